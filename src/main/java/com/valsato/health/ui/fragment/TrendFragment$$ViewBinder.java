/*
 * Looks up the trend screen's views in a source view, assigns six of them to the fragment's
 * fields, and routes clicks from eight views to the fragment's single onViewClicked handler. bind
 * must run after the layout exists and before the fragment uses any bound field. unbind clears
 * those six fields afterward. Every lookup is required, so a layout missing any listed id fails at
 * bind time, and the quoted description appears in the error.
 */
package com.valsato.health.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class TrendFragment$$ViewBinder<T extends TrendFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * finder decides how source is searched for each id. castView casts the found view to the
     * field's declared type, so an id placed on the wrong widget type fails here rather than at
     * first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.trendTab = finder.castView(finder.findRequiredView(source, R.id.trend_tab, "field 'trendTab'"), R.id.trend_tab, "field 'trendTab'");
        view = finder.findRequiredView(source, R.id.trend_week, "field 'trendWeek' and method 'onViewClicked'");
        target.trendWeek = finder.castView(view, R.id.trend_week, "field 'trendWeek'");
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so one quick double tap cannot open two screens or post the same range twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_month, "field 'trendMonth' and method 'onViewClicked'");
        target.trendMonth = finder.castView(view, R.id.trend_month, "field 'trendMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_year, "field 'trendYear' and method 'onViewClicked'");
        target.trendYear = finder.castView(view, R.id.trend_year, "field 'trendYear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_date, "field 'trendDate' and method 'onViewClicked'");
        target.trendDate = finder.castView(view, R.id.trend_date, "field 'trendDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.trendViewpager = finder.castView(finder.findRequiredView(source, R.id.trend_viewpager, "field 'trendViewpager'"), R.id.trend_viewpager, "field 'trendViewpager'");
        // These four containers are bound only for their clicks. No field receives them, which is
        // why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.trend_compar_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_week_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_month_layout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.trend_history, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.trendTab = null;
        target.trendWeek = null;
        target.trendMonth = null;
        target.trendYear = null;
        target.trendDate = null;
        target.trendViewpager = null;
    }
}
