/*
 * Connects BindActivity's back, no and yes views to its fields and sends all three clicks to its
 * onViewClicked, which tells them apart by view id. unbind clears the same fields, so the activity
 * stops holding the views.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class BindActivity$$ViewBinder<T extends com.valsato.health.ui.activity.login.BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so the layout and these ids must stay in step.
    view = finder.findRequiredView(source, R.id.bind_back, "field 'bindBack' and method 'onViewClicked'");
    target.bindBack = finder.castView(view, R.id.bind_back, "field 'bindBack'");
    // DebouncingOnClickListener ignores a click that follows the previous one before the main
    // thread has run again, which guards against a double tap starting two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_no, "field 'bindNo' and method 'onViewClicked'");
    target.bindNo = finder.castView(view, R.id.bind_no, "field 'bindNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_yes, "field 'bindYes' and method 'onViewClicked'");
    target.bindYes = finder.castView(view, R.id.bind_yes, "field 'bindYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Must clear every field that bind sets, so the two methods have to list the same fields.
    target.bindBack = null;
    target.bindNo = null;
    target.bindYes = null;
  }
}
