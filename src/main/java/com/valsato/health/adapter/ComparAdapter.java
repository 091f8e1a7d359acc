/*
 * Lists BleBean measurements as rows of time, weight with the given unit, BMI and body fat
 * percent. Each row also has a selection mark shown only for selected items and a compar_go view
 * whose taps go to the adapter's child-click listener.
 */
package com.valsato.health.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.BleBean;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComparAdapter extends BaseQuickAdapter<BleBean, BaseViewHolder> {
    /**
     * Only hour and minute are shown, so two records from different days at the same minute look
     * alike.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    private String unit;

    public ComparAdapter(String unit, @Nullable List<BleBean> data) {
        super(R.layout.recyclerview_compar, data);
        // Registering compar_go lets the child-click listener set on this adapter receive taps on
        // that view.
        addChildClickViewIds(R.id.compar_go);
        this.unit = unit;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, BleBean item) {
        /**
         * 重复比较以及选项
         * */
        helper.setText(R.id.compar_date, formatter.format(item.getDate()))
                .setText(R.id.compar_weight, item.getRowsBean().getWeight() + unit)
                .setText(R.id.compar_bmi, String.valueOf(item.getRowsBean().getBmi()))
                .setText(R.id.compar_fat, item.getRowsBean().getBodyfat_rate() + "%");
        ImageView selectView = helper.getView(R.id.compar_select);
        // Both branches set visibility, so a recycled row never keeps another item's mark.
        if (item.isSelected()) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }
    }

}
