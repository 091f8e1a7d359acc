/*
 * Looks up the find page's pager and its two tab labels in the inflated view and assigns them to
 * the fragment's fields. Clicks on both labels go to the fragment's single onViewClicked handler.
 * bind has to run before the fragment uses those fields, and unbind sets all three back to null.
 */
package com.valsato.health.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops the bind with the quoted description if the layout lacks this id, so
    // all three ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.find_viewpager, "field 'findViewpager'");
    target.findViewpager = finder.castView(view, R.id.find_viewpager, "field 'findViewpager'");
    view = finder.findRequiredView(source, R.id.find_tweet, "field 'findTweet' and method 'onViewClicked'");
    target.findTweet = finder.castView(view, R.id.find_tweet, "field 'findTweet'");
    // Each label gets its own debouncing listener, but both forward to the same onViewClicked,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.find_msg, "field 'findMsg' and method 'onViewClicked'");
    target.findMsg = finder.castView(view, R.id.find_msg, "field 'findMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.findViewpager = null;
    target.findTweet = null;
    target.findMsg = null;
  }
}
