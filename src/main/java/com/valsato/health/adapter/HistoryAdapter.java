/*
 * Lists BleBean records as rows of time, weight with the given unit, BMI and body fat percent.
 * Taps on compar_go go to the child-click listener. The check mark's state follows the selected
 * flag, and its visibility follows the connect flag.
 */
package com.valsato.health.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.BleBean;
import com.valsato.health.customview.MyImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistoryAdapter extends BaseQuickAdapter<BleBean, BaseViewHolder> {
    /**
     * Only hour and minute are formatted.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    private String unit;

    public HistoryAdapter(String unit, @Nullable List<BleBean> data) {
        super(R.layout.recyclerview_history, data);
        addChildClickViewIds(R.id.compar_go);
        this.unit = unit;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BleBean item) {

        helper.setText(R.id.compar_date, formatter.format(item.getDate()))
                .setText(R.id.compar_weight, item.getRowsBean().getWeight() + unit)
                .setText(R.id.compar_bmi, String.valueOf(item.getRowsBean().getBmi()))
                .setText(R.id.compar_fat, item.getRowsBean().getBodyfat_rate() + "%");
        MyImageView selectView = helper.getView(R.id.compar_select);
        selectView.setChecked(item.isSelected());

        // Visibility depends on isConnect, not on isSelected. A selected item whose connect flag
        // is false shows no mark.
        if (item.isConnect()) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }
    }
}
