/*
 * Binds the home screen's views to HomeFragment through ButterKnife. bind() looks up eighteen
 * required views by id, casts each one to the field's type and stores it on the fragment. For
 * seven of those views it also attaches a debounced click listener that forwards to
 * HomeFragment.onViewClicked. unbind() clears the same eighteen fields so the fragment no longer
 * holds references to views.
 */
package com.valsato.health.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.HomeWeightView;
import com.valsato.health.customview.ShadowContainer;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by HomeFragment, so every package-visible field and the onViewClicked method
 * written here must exist on that class with a matching type.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted description when the id is
     * absent from the layout. castView then checks the view's type, and its description names the
     * field for that error. The order of lookups does not matter, but every id must be present in
     * the inflated layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local variable is reused for every lookup. Each listener captures target
        // rather than this variable, so reassigning it later does not change which fragment
        // receives a click.
        view = (View) finder.findRequiredView(source, R.id.home_weightView, "field 'homeWeightView' and method 'onViewClicked'");
        target.homeWeightView = (HomeWeightView) finder.castView(view, R.id.home_weightView, "field 'homeWeightView'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops a repeated click that arrives before its debounce
            // resets. doClick is the hook it calls once a click is accepted.
            @Override
            public void doClick(View p0) {
                // All seven clickable views send clicks to the same onViewClicked, which tells the
                // sources apart by view id.
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_header, "field 'homeHeader' and method 'onViewClicked'");
        target.homeHeader = (CircleImageView) finder.castView(view, R.id.home_header, "field 'homeHeader'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // home_target gets a field but no listener. Taps on the target text reach the fragment
        // only through home_target_layout, bound next.
        view = (View) finder.findRequiredView(source, R.id.home_target, "field 'homeTarget'");
        target.homeTarget = (TextView) finder.castView(view, R.id.home_target, "field 'homeTarget'");
        view = (View) finder.findRequiredView(source, R.id.home_target_layout, "field 'homeTargetLayout' and method 'onViewClicked'");
        target.homeTargetLayout = (LinearLayout) finder.castView(view, R.id.home_target_layout, "field 'homeTargetLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_tz, "field 'homeTz'");
        target.homeTz = (TextView) finder.castView(view, R.id.home_tz, "field 'homeTz'");
        view = (View) finder.findRequiredView(source, R.id.home_tz_layout, "field 'homeTzLayout' and method 'onViewClicked'");
        target.homeTzLayout = (LinearLayout) finder.castView(view, R.id.home_tz_layout, "field 'homeTzLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_date, "field 'homeDate'");
        target.homeDate = (TextView) finder.castView(view, R.id.home_date, "field 'homeDate'");
        view = (View) finder.findRequiredView(source, R.id.home_recyclerview, "field 'homeRecyclerview'");
        target.homeRecyclerview = (RecyclerView) finder.castView(view, R.id.home_recyclerview, "field 'homeRecyclerview'");
        view = (View) finder.findRequiredView(source, R.id.home_name, "field 'homeName'");
        target.homeName = (TextView) finder.castView(view, R.id.home_name, "field 'homeName'");
        view = (View) finder.findRequiredView(source, R.id.home_scroll, "field 'homeScroll'");
        target.homeScroll = (NestedScrollView) finder.castView(view, R.id.home_scroll, "field 'homeScroll'");
        view = (View) finder.findRequiredView(source, R.id.home_more, "field 'homeMore' and method 'onViewClicked'");
        target.homeMore = (ImageButton) finder.castView(view, R.id.home_more, "field 'homeMore'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_compar_time, "field 'homeComparTime'");
        target.homeComparTime = (TextView) finder.castView(view, R.id.home_compar_time, "field 'homeComparTime'");
        view = (View) finder.findRequiredView(source, R.id.home_compar_weight, "field 'homeComparWeight'");
        target.homeComparWeight = (TextView) finder.castView(view, R.id.home_compar_weight, "field 'homeComparWeight'");
        view = (View) finder.findRequiredView(source, R.id.home_compar_bmi, "field 'homeComparBmi'");
        target.homeComparBmi = (TextView) finder.castView(view, R.id.home_compar_bmi, "field 'homeComparBmi'");
        view = (View) finder.findRequiredView(source, R.id.home_compar_tz, "field 'homeComparTz'");
        target.homeComparTz = (TextView) finder.castView(view, R.id.home_compar_tz, "field 'homeComparTz'");
        view = (View) finder.findRequiredView(source, R.id.home_compar_layout, "field 'homeComparLayout' and method 'onViewClicked'");
        target.homeComparLayout = (ShadowContainer) finder.castView(view, R.id.home_compar_layout, "field 'homeComparLayout'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // home_unknown is the clickable text. The enclosing home_unknown_layout, bound below, gets
        // only a field, which the fragment uses to show or hide the whole block.
        view = (View) finder.findRequiredView(source, R.id.home_unknown, "field 'homeUnknown' and method 'onViewClicked'");
        target.homeUnknown = (TextView) finder.castView(view, R.id.home_unknown, "field 'homeUnknown'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_unknown_layout, "field 'homeUnknownLayout'");
        target.homeUnknownLayout = (ShadowContainer) finder.castView(view, R.id.home_unknown_layout, "field 'homeUnknownLayout'");
    }

    /**
     * Nulls exactly the eighteen fields set in bind(). Listeners stay attached to the views
     * themselves, but the fragment stops referencing them.
     */
    @Override
    public void unbind(T target) {
        target.homeWeightView = null;
        target.homeHeader = null;
        target.homeTarget = null;
        target.homeTargetLayout = null;
        target.homeTz = null;
        target.homeTzLayout = null;
        target.homeDate = null;
        target.homeRecyclerview = null;
        target.homeName = null;
        target.homeScroll = null;
        target.homeMore = null;
        target.homeComparTime = null;
        target.homeComparWeight = null;
        target.homeComparBmi = null;
        target.homeComparTz = null;
        target.homeComparLayout = null;
        target.homeUnknown = null;
        target.homeUnknownLayout = null;
    }
}
