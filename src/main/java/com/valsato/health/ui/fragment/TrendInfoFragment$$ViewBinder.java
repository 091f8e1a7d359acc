/*
 * Binds the views that TrendInfoFragment uses into its package-private fields and clears them
 * again. bind looks up the line chart, four summary TextViews and a LinearLayout by id and casts
 * each one to its field's type. unbind sets the same six fields back to null.
 */
package com.valsato.health.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.valsato.health.R;

public class TrendInfoFragment$$ViewBinder<T extends TrendInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the source layout, and castView throws if
        // the view is not of the field's type; the quoted field name appears in that error.
        view = (View) finder.findRequiredView(source, R.id.trend_linechart, "field 'trendLinechart'");
        target.trendLinechart = (LineChart) finder.castView(view, R.id.trend_linechart, "field 'trendLinechart'");
        view = (View) finder.findRequiredView(source, R.id.trend_total_day, "field 'trendTotalDay'");
        target.trendTotalDay = (TextView) finder.castView(view, R.id.trend_total_day, "field 'trendTotalDay'");
        view = (View) finder.findRequiredView(source, R.id.trend_total_num, "field 'trendTotalNum'");
        target.trendTotalNum = (TextView) finder.castView(view, R.id.trend_total_num, "field 'trendTotalNum'");
        view = (View) finder.findRequiredView(source, R.id.trend_total_max, "field 'trendTotalMax'");
        target.trendTotalMax = (TextView) finder.castView(view, R.id.trend_total_max, "field 'trendTotalMax'");
        view = (View) finder.findRequiredView(source, R.id.trend_total_min, "field 'trendTotalMin'");
        target.trendTotalMin = (TextView) finder.castView(view, R.id.trend_total_min, "field 'trendTotalMin'");
        view = (View) finder.findRequiredView(source, R.id.trend_scroll, "field 'trendScroll'");
        target.trendScroll = (LinearLayout) finder.castView(view, R.id.trend_scroll, "field 'trendScroll'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the fragment no longer refers to these views, and any later use of the
        // fields sees null.
        target.trendLinechart = null;
        target.trendTotalDay = null;
        target.trendTotalNum = null;
        target.trendTotalMax = null;
        target.trendTotalMin = null;
        target.trendScroll = null;
    }
}
