/*
 * Shows comparison history as a multi-type list. Type 1 rows are headers with a title and an
 * expand toggle. Type 2 rows are single measurements with a select mark. A content row is shrunk
 * to zero size and hidden whenever its item is not expanded. Through LoadMoreModule the list can
 * use the library's load-more paging.
 */
package com.valsato.health.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.ComparBean;
import com.valsato.health.customview.MyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComparDataAdapter extends BaseMultiItemQuickAdapter<ComparBean, BaseViewHolder> implements LoadMoreModule {

    public ComparDataAdapter(List<ComparBean> data) {
        super(data);
        // The row type comes from each ComparBean's item type, so beans must report 1 or 2 to
        // match one of these layouts.
        addItemType(1, R.layout.compar_header);
        addItemType(2, R.layout.compar_content);

    }

    @Override
    protected void convert(BaseViewHolder helper, ComparBean item) {
        switch (helper.getItemViewType()) {
            case 2:
                MyImageView selectView = helper.getView(R.id.compar_content_select);
                selectView.setChecked(item.isSelect());
                //展开item
                if (item.isExpansion()) {
                    // setVisibility both hides the row and replaces its layout params, so a
                    // collapsed row takes no space.
                    setVisibility(true, helper.itemView);
                } else {
                    setVisibility(false, helper.itemView);
                }
                // One date fills two fields, e.g. month-day "03-05" and time "14:07:30". The
                // weight text is the weight joined directly to the bean's unit string, e.g. 60.5
                // and "kg" give "60.5kg".
                helper.setText(R.id.history_info_month, monthToString(item.getBleBean().getDate()))
                        .setText(R.id.history_info_hour, hourToString(item.getBleBean().getDate()))
                        .setText(R.id.history_info_weight, item.getBleBean().getRowsBean().getWeight() + item.getBleBean().getUnit())
                        .setText(R.id.history_info_tz, item.getBleBean().getTz() + "%")
                        .setText(R.id.history_info_bmi, item.getBleBean().getBmi() + "");
                break;

            case 1:
                helper.setText(R.id.compar_header_date, item.getTitle());
                MyImageView expansionView = helper.getView(R.id.compar_header_expansion);
                // The header's toggle shows the header item's own expansion flag. Keeping it in
                // step with the content items' flags is left to the code that fills the list.
                expansionView.setChecked(item.isExpansion());
                break;
        }
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone.
     */
    public String monthToString(Date time) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd");
        return sdFormatter.format(time);
    }

    public String hourToString(Date time) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm:ss");
        return sdFormatter.format(time);
    }

    public void setVisibility(boolean visible, View itemView) {
        // A fresh params object replaces the row's params on every call, so earlier size changes
        // never carry over.
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (visible) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);

        } else {
            // Width and height are zeroed along with GONE, so a collapsed row leaves no gap.
            param.height = 0;
            param.width = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(param);
    }
}
