/*
 * Fills TargetActivity's @Bind fields from the activity_target layout and wires the confirm button
 * to onViewClicked. bind must run before the activity reads any of these fields. unbind clears
 * them again.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

/**
 * Binds the goal inputs of activity_target; the confirm button goes to onViewClicked.
 */
public class TargetActivity$$ViewBinder<T extends TargetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup before its typed cast.
        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.target_kg_layout, "field 'targetKgLayout'");
        // castView fails with the same description if the view is not a LinearLayout.
        target.targetKgLayout = (LinearLayout) finder.castView(view, R.id.target_kg_layout, "field 'targetKgLayout'");
        view = finder.findRequiredView(source, R.id.target_weight, "field 'targetWeight'");
        target.targetWeight = (EditText) finder.castView(view, R.id.target_weight, "field 'targetWeight'");
        view = finder.findRequiredView(source, R.id.target_weight_unit, "field 'targetWeightUnit'");
        target.targetWeightUnit = (TextView) finder.castView(view, R.id.target_weight_unit, "field 'targetWeightUnit'");
        view = finder.findRequiredView(source, R.id.target_st_layout, "field 'targetStLayout'");
        target.targetStLayout = (LinearLayout) finder.castView(view, R.id.target_st_layout, "field 'targetStLayout'");
        view = finder.findRequiredView(source, R.id.target_st, "field 'targetSt'");
        target.targetSt = (EditText) finder.castView(view, R.id.target_st, "field 'targetSt'");
        view = finder.findRequiredView(source, R.id.target_lb, "field 'targetLb'");
        target.targetLb = (EditText) finder.castView(view, R.id.target_lb, "field 'targetLb'");
        view = finder.findRequiredView(source, R.id.target_tz, "field 'targetTz'");
        target.targetTz = (EditText) finder.castView(view, R.id.target_tz, "field 'targetTz'");
        // The confirm button is only given a listener and is never stored in a field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.target_ok, "method 'onViewClicked'");
        // The debouncing listener drops further clicks that arrive in quick succession, so a
        // double tap does not send two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views; the click listener
        // stays on the button.
        target.targetKgLayout = null;
        target.targetWeight = null;
        target.targetWeightUnit = null;
        target.targetStLayout = null;
        target.targetSt = null;
        target.targetLb = null;
        target.targetTz = null;
    }
}
