/*
 * Binds the single WebView with id web_view into the activity's webView field, failing if it is
 * absent or not a WebView, and clears the field on unbind.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'webView'"), R.id.web_view, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
