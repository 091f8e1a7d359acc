/*
 * Binds the share screen's tab bar and pager to ShareActivity's fields, failing at bind time if
 * the layout lacks either id. No click listeners are attached, and unbind clears both fields.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_tab, "field 'shareTab'");
    target.shareTab = finder.castView(view, R.id.share_tab, "field 'shareTab'");
    view = finder.findRequiredView(source, R.id.share_viewpager, "field 'shareViewpager'");
    target.shareViewpager = finder.castView(view, R.id.share_viewpager, "field 'shareViewpager'");
  }

  @Override
  public void unbind(T target) {
    target.shareTab = null;
    target.shareViewpager = null;
  }
}
