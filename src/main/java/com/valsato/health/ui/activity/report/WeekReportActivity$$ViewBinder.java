/*
 * Connects a WeekReportActivity to its layout: bind looks up five views by id and stores each in
 * the matching activity field. The back and date views also get click listeners that forward to
 * onViewClicked, where the activity's switch on view id picks the action. unbind clears the same
 * five fields once the activity is done with them.
 */
package com.valsato.health.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class WeekReportActivity$$ViewBinder<T extends WeekReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so every view
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.report_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.report_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'llDot'");
    target.llDot = finder.castView(view, R.id.ll_dot, "field 'llDot'");
    view = finder.findRequiredView(source, R.id.report_time, "field 'reportTime'");
    target.reportTime = finder.castView(view, R.id.report_time, "field 'reportTime'");
    view = finder.findRequiredView(source, R.id.register_back, "field 'registerBack' and method 'onViewClicked'");
    target.registerBack = finder.castView(view, R.id.register_back, "field 'registerBack'");
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap runs the handler once.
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
    target.registerBack = null;
    target.reportDate = null;
  }
}
