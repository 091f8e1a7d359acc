/*
 * Binds the language list view into LanguageActivity and clears it on unbind; the view is
 * required, so a layout without that id fails to bind.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_recyclerview, "field 'languageRecyclerview'");
    target.languageRecyclerview = finder.castView(view, R.id.language_recyclerview, "field 'languageRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.languageRecyclerview = null;
  }
}
