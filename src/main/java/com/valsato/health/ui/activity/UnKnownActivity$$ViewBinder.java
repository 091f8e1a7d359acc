/*
 * Attaches UnKnownActivity's header, record list, two buttons and container layout to their views
 * by id. Taps on the delete and distribution buttons go to the activity's onViewClicked. unbind
 * drops the same five references once the screen is torn down.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;

public class UnKnownActivity$$ViewBinder<T extends UnKnownActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails straight away when the id is missing from the layout and uses the
        // quoted field name in its message. A renamed id therefore shows up on first launch rather
        // than as a null later.
        view = finder.findRequiredView(source, R.id.unknown_header, "field 'unknownHeader'");
        target.unknownHeader = (MyHeaderView) finder.castView(view, R.id.unknown_header, "field 'unknownHeader'");
        view = finder.findRequiredView(source, R.id.unknown_recyclerview, "field 'unknownRecyclerview'");
        target.unknownRecyclerview = (RecyclerView) finder.castView(view, R.id.unknown_recyclerview, "field 'unknownRecyclerview'");
        view = finder.findRequiredView(source, R.id.unknown_delete, "field 'unknownDelete' and method 'onViewClicked'");
        target.unknownDelete = (Button) finder.castView(view, R.id.unknown_delete, "field 'unknownDelete'");
        // Both buttons share one handler, which tells them apart by view id. The debouncing
        // wrapper drops rapid repeat taps, so one double tap does not delete twice or open the
        // next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.unknown_distribution, "field 'unknownDistribution' and method 'onViewClicked'");
        target.unknownDistribution = (Button) finder.castView(view, R.id.unknown_distribution, "field 'unknownDistribution'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.unknown_layout, "field 'unknownLayout'");
        target.unknownLayout = (LinearLayout) finder.castView(view, R.id.unknown_layout, "field 'unknownLayout'");
    }

    @Override
    public void unbind(T target) {
        target.unknownHeader = null;
        target.unknownRecyclerview = null;
        target.unknownDelete = null;
        target.unknownDistribution = null;
        target.unknownLayout = null;
    }
}
