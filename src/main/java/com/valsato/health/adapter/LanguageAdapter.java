/*
 * Lists selectable languages. Each row shows the language text, a check mark and a background that
 * marks the checked entry.
 */
package com.valsato.health.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.LanguageBean;
import com.valsato.health.customview.MyImageView;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {
    public LanguageAdapter(@Nullable List<LanguageBean> data) {
        super(R.layout.recyclerview_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        helper.setText(R.id.language_text, item.getText());
        MyImageView myImageView = helper.getView(R.id.language_img);
        myImageView.setChecked(item.isChecked());

        // The checked row gets the language_background drawable and all others the flat #EDF7F5.
        // Both cases are set, so recycled rows stay correct.
        if (item.isChecked()) {
            helper.itemView.setBackground(getContext().getResources().getDrawable(R.drawable.language_background));
        } else {

            helper.itemView.setBackgroundColor(Color.parseColor("#EDF7F5"));
        }

    }
}
