/*
 * Shows each reminder as its date, a checkable switch icon and an on/off label string, and the
 * icon and label are both set from the bean's checked flag. Taps on the switch are reported as
 * child clicks; this adapter only reflects the state and does not change the bean.
 */
package com.valsato.health.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.ReminBean;
import com.valsato.health.customview.MyImageView;

import java.util.List;

public class RemindAdapter extends BaseQuickAdapter<ReminBean, BaseViewHolder> {

    public RemindAdapter(@Nullable List<ReminBean> data) {
        super(R.layout.recyclerview_remind, data);
        addChildClickViewIds(R.id.remind_switch);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReminBean bean) {
        baseViewHolder.setText(R.id.remind_date, bean.getDate());
        MyImageView myImageView = baseViewHolder.getView(R.id.remind_switch);
        myImageView.setChecked(bean.isChecked());

        // Both branches set the label, so a recycled row never keeps the other state's text.
        if (bean.isChecked()) {

            baseViewHolder.setText(R.id.remind_open, getContext().getString(R.string.open_true));

        } else {

            baseViewHolder.setText(R.id.remind_open, getContext().getString(R.string.open_false));


        }

    }

}
