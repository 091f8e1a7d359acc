/*
 * Looks up the six views of a ReportThrendFragment layout by id, casts each into the matching
 * field of the target, and wires the share button's click to onViewClicked; unbind clears the same
 * fields again.
 */
package com.valsato.health.ui.fragment.report;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.valsato.health.R;

public class ReportThrendFragment$$ViewBinder<T extends com.valsato.health.ui.fragment.report.ReportThrendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.number_text, "field 'numberText'");
    target.numberText = finder.castView(view, R.id.number_text, "field 'numberText'");
    view = finder.findRequiredView(source, R.id.report_trend_weight, "field 'reportTrendWeight'");
    target.reportTrendWeight = finder.castView(view, R.id.report_trend_weight, "field 'reportTrendWeight'");
    view = finder.findRequiredView(source, R.id.report_trend_tz, "field 'reportTrendTz'");
    target.reportTrendTz = finder.castView(view, R.id.report_trend_tz, "field 'reportTrendTz'");
    // The description names both the field and the method because this one view gets a field and a
    // click listener, and the view variable is reused for the listener below.
    view = finder.findRequiredView(source, R.id.report_trend_share, "field 'reportTrendShare' and method 'onViewClicked'");
    target.reportTrendShare = finder.castView(view, R.id.report_trend_share, "field 'reportTrendShare'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap opens the share
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.report_trend_text, "field 'reportTrendText'");
    target.reportTrendText = finder.castView(view, R.id.report_trend_text, "field 'reportTrendText'");
    view = finder.findRequiredView(source, R.id.report_trend_unit, "field 'reportTrendUnit'");
    target.reportTrendUnit = finder.castView(view, R.id.report_trend_unit, "field 'reportTrendUnit'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references after its view is
   * gone; bind must run again before the fields are used.
   */
  @Override
  public void unbind(T target) {
    target.numberText = null;
    target.reportTrendWeight = null;
    target.reportTrendTz = null;
    target.reportTrendShare = null;
    target.reportTrendText = null;
    target.reportTrendUnit = null;
  }
}
