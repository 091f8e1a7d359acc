/*
 * Wires FitActivity's views after inflation: bind looks up the required fit_switch view, stores it
 * in fitSwitch and sends its clicks through a debouncing listener to onViewClicked. unbind clears
 * the field so the view is no longer referenced.
 */
package com.valsato.health.ui.activity.fit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class FitActivity$$ViewBinder<T extends FitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fit_switch, "field 'fitSwitch' and method 'onViewClicked'");
    target.fitSwitch = finder.castView(view, R.id.fit_switch, "field 'fitSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fitSwitch = null;
  }
}
