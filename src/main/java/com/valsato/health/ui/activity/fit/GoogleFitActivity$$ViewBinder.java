/*
 * Looks up the required google_switch view, stores it in googleSwitch and forwards its clicks,
 * debounced, to onViewClicked; unbind nulls the field. If the view id or the handler name changes,
 * this wiring has to change with it.
 */
package com.valsato.health.ui.activity.fit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class GoogleFitActivity$$ViewBinder<T extends GoogleFitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.google_switch, "field 'googleSwitch' and method 'onViewClicked'");
    target.googleSwitch = finder.castView(view, R.id.google_switch, "field 'googleSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.googleSwitch = null;
  }
}
