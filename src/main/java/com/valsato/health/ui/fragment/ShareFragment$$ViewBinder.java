/*
 * Binds the share screen's recycler view and two buttons from the inflated layout onto the
 * fragment's fields, and sends clicks on both buttons to the single onViewClicked handler; unbind
 * clears those fields again.
 */
package com.valsato.health.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_recyclerview, "field 'shareRecycler'");
    target.shareRecycler = finder.castView(view, R.id.share_recyclerview, "field 'shareRecycler'");
    // Both buttons use one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.share_save_img, "field 'shareSaveImg' and method 'onViewClicked'");
    target.shareSaveImg = finder.castView(view, R.id.share_save_img, "field 'shareSaveImg'");
    // ButterKnife's debouncing listener collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.share_now_share, "field 'shareNowShare' and method 'onViewClicked'");
    target.shareNowShare = finder.castView(view, R.id.share_now_share, "field 'shareNowShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the view references once the layout is torn down, so the fragment must not use
    // these fields after this.
    target.shareRecycler = null;
    target.shareSaveImg = null;
    target.shareNowShare = null;
  }
}
