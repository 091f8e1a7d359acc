/*
 * Binds ComparActivity's five views by id: the month label, the previous and next arrows, the
 * calendar and the record list. Both arrows get their own debounced listener, and each passes the
 * tapped view to onViewClicked(View), which tells the arrows apart by id. Every view is required,
 * so a layout missing any of them fails at bind time. unbind nulls all five fields.
 */
package com.valsato.health.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class ComparActivity$$ViewBinder<T extends ComparActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.compar_time, "field 'comparTime'");
    target.comparTime = finder.castView(view, R.id.compar_time, "field 'comparTime'");
    view = finder.findRequiredView(source, R.id.compar_previous, "field 'comparPrevious' and method 'onViewClicked'");
    target.comparPrevious = finder.castView(view, R.id.compar_previous, "field 'comparPrevious'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.compar_next, "field 'comparNext' and method 'onViewClicked'");
    target.comparNext = finder.castView(view, R.id.compar_next, "field 'comparNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.calendarList, "field 'calendarList'");
    target.calendarList = finder.castView(view, R.id.calendarList, "field 'calendarList'");
    view = finder.findRequiredView(source, R.id.compar_recyclerview, "field 'comparRecyclerview'");
    target.comparRecyclerview = finder.castView(view, R.id.compar_recyclerview, "field 'comparRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.comparTime = null;
    target.comparPrevious = null;
    target.comparNext = null;
    target.calendarList = null;
    target.comparRecyclerview = null;
  }
}
