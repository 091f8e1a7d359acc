/*
 * Binds the three views of ShareComparFragment's layout into its fields and sends clicks from both
 * buttons to its onViewClicked method. bind looks up each view by resource id in the given source
 * and casts it. findRequiredView throws when a view is missing, and the quoted field name appears
 * in that error. unbind clears the same three fields, so the fragment must not use them after
 * unbinding.
 */
package com.valsato.health.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class ShareComparFragment$$ViewBinder<T extends ShareComparFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.shareComparRecyclerview = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.share_compar_recyclerview, "field 'shareComparRecyclerview'"), R.id.share_compar_recyclerview, "field 'shareComparRecyclerview'");

        View view = (View) finder.findRequiredView(source, R.id.share_compar_img, "field 'shareComparImg' and method 'onViewClicked'");
        target.shareComparImg = (Button) finder.castView(view, R.id.share_compar_img, "field 'shareComparImg'");
        // DebouncingOnClickListener drops repeated clicks fired in quick succession, so a double
        // tap on either button runs onViewClicked once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        };
        view.setOnClickListener(listener);
        // The local view is reused for the second button, after the first button's listener has
        // already been attached.
        view = (View) finder.findRequiredView(source, R.id.share_compar_now_share, "field 'shareComparNowShare' and method 'onViewClicked'");
        target.shareComparNowShare = (Button) finder.castView(view, R.id.share_compar_now_share, "field 'shareComparNowShare'");
        listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        };
        view.setOnClickListener(listener);
    }

    @Override
    public void unbind(T target) {
        target.shareComparRecyclerview = null;
        target.shareComparImg = null;
        target.shareComparNowShare = null;
    }
}
