/*
 * Binds each RawInfo to a row of name, time, a checkable play icon and a tick mark, and the icon
 * and tick both follow the same isSelect flag. Taps on the play icon are registered as child
 * clicks, so the owning screen handles them through the adapter's child-click listener.
 */
package com.valsato.health.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.RawInfo;
import com.valsato.health.customview.MyImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RawAdapter extends BaseQuickAdapter<RawInfo, BaseViewHolder> {

    public RawAdapter(@Nullable List<RawInfo> data) {
        super(R.layout.recyclerview_raw, data);
        addChildClickViewIds(R.id.raw_icon);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RawInfo rawInfo) {
        baseViewHolder.setText(R.id.raw_name, rawInfo.getName())
                .setText(R.id.raw_time, rawInfo.getTime());
        MyImageView playView = baseViewHolder.getView(R.id.raw_icon);
        ImageView tickView=baseViewHolder.getView(R.id.raw_select);
        playView.setChecked(rawInfo.isSelect());
        if (rawInfo.isSelect()) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether selected
            // or not.
            tickView.setVisibility(View.INVISIBLE);
        }
    }
}
