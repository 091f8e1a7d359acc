/*
 * Binds the calendar and header views of ChoiceDateActivity by resource id and casts each to its
 * field's type. A missing or mistyped view fails through the finder, with the field name in the
 * message. unbind sets both fields back to null.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.calendar.CalendarList;

public class ChoiceDateActivity$$ViewBinder<T extends ChoiceDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendarList, "field 'calendarList'");
    target.calendarList = (CalendarList) finder.castView(view, R.id.calendarList, "field 'calendarList'");
    view = finder.findRequiredView(source, R.id.choiceHeader, "field 'choiceHeader'");
    target.choiceHeader = (MyHeaderView) finder.castView(view, R.id.choiceHeader, "field 'choiceHeader'");
  }

  @Override public void unbind(T target) {
    target.calendarList = null;
    target.choiceHeader = null;
  }
}
