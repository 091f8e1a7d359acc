/*
 * Binds FitWebActivity's fit_webview into its fitWebview field, failing at bind time if the layout
 * lacks that view, and nulls the field on unbind; no click handlers are wired here.
 */
package com.valsato.health.ui.activity.fit;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class FitWebActivity$$ViewBinder<T extends FitWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fit_webview, "field 'fitWebview'");
    target.fitWebview = finder.castView(view, R.id.fit_webview, "field 'fitWebview'");
  }

  @Override
  public void unbind(T target) {
    target.fitWebview = null;
  }
}
