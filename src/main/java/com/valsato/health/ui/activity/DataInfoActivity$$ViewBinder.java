/*
 * Butter Knife binder that, on bind, finds the required RecyclerView by id in the source, casts it
 * and stores it in the activity's field; unbind clears that field.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import com.valsato.health.R;

public class DataInfoActivity$$ViewBinder<T extends DataInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_info_recyclerview, "field 'dataInfoRecyclerview'");
    target.dataInfoRecyclerview = finder.castView(view, R.id.data_info_recyclerview, "field 'dataInfoRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.dataInfoRecyclerview = null;
  }
}
