/*
 * Connects MonthReportActivity to its layout. bind looks up five views by id and casts each one
 * into the matching field of the target. The back and date buttons both get click listeners that
 * call the same onViewClicked, which tells them apart by id. unbind clears the fields afterwards.
 */
package com.valsato.health.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class MonthReportActivity$$ViewBinder<T extends com.valsato.health.ui.activity.report.MonthReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // source, so every one of these views must be in the layout.
    view = finder.findRequiredView(source, R.id.report_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.report_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'llDot'");
    target.llDot = finder.castView(view, R.id.ll_dot, "field 'llDot'");
    view = finder.findRequiredView(source, R.id.report_time, "field 'reportTime'");
    target.reportTime = finder.castView(view, R.id.report_time, "field 'reportTime'");
    view = finder.findRequiredView(source, R.id.report_back, "field 'reportBack' and method 'onViewClicked'");
    target.reportBack = finder.castView(view, R.id.report_back, "field 'reportBack'");
    // The debouncing listener ignores a repeat tap that arrives before the main thread's next
    // pass, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_date, "field 'reportDate' and method 'onViewClicked'");
    target.reportDate = finder.castView(view, R.id.report_date, "field 'reportDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.llDot = null;
    target.reportTime = null;
    target.reportBack = null;
    target.reportDate = null;
  }
}
