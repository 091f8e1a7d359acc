package com.valsato.health.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.DataInfoBean;

import java.util.List;

/**
 * One metric row in the history detail, showing a title, an icon, a value and a state badge tinted
 * with the item's color.
 */
public class DataInfoAdapter extends BaseQuickAdapter<DataInfoBean, BaseViewHolder> {
    public DataInfoAdapter(@Nullable List<DataInfoBean> data) {
        super(R.layout.recyclerview_history_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataInfoBean item) {
        helper.setText(R.id.history_info_title, item.getTitle())
                .setImageResource(R.id.history_info_img, item.getImg());
        Log.e("TAG", "convert: " + item.getTitle() + " " + item.getLevel() + "  state " + item.getState());
            // A negative number means there is no value. The content shows "--" and the badge is
            // hidden.
            if (item.getNum() >= 0.0f) {
                // The badge background must be a GradientDrawable, or this cast throws. mutate()
                // gives this badge its own copy, so its colour is not every badge's.
                GradientDrawable grad = (GradientDrawable) helper.getView(R.id.history_info_state).getBackground().mutate();

                if (!TextUtils.isEmpty(item.getColor()))
                    grad.setColor(Color.parseColor(item.getColor()));
                helper.setText(R.id.history_info_content, item.getContent())
                        .setText(R.id.history_info_state, item.getState())
                        .setVisible(R.id.history_info_state, true);

            } else {
                helper.setText(R.id.history_info_content, "--")
                        .setVisible(R.id.history_info_state, false);
            }
        // This runs after the branch above, so an empty state hides the badge even when a value
        // exists.
        if (TextUtils.isEmpty(item.getState())) {
            helper.setGone(R.id.history_info_state, true);
        }
    }
}
