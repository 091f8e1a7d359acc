/*
 * Connects the inflated unit screen to UnitActivity. bind looks up the two radio groups and the
 * confirm button by id, stores the groups in the activity's fields and routes confirm taps to
 * onViewClicked; unbind clears the groups again.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

/**
 * Binds the two unit groups of activity_unit; the confirm button goes to onViewClicked.
 */
public class UnitActivity$$ViewBinder<T extends UnitActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only names the field in the error raised when the layout lacks
        // this id.
        view = finder.findRequiredView(source, R.id.unit_weight, "field 'unitWeight'");
        target.unitWeight = (RadioGroup) finder.castView(view, R.id.unit_weight, "field 'unitWeight'");
        view = finder.findRequiredView(source, R.id.unit_height, "field 'unitHeight'");
        target.unitHeight = (RadioGroup) finder.castView(view, R.id.unit_height, "field 'unitHeight'");
        view = finder.findRequiredView(source, R.id.unit_ok, "method 'onViewClicked'");
        // DebouncingOnClickListener drops taps that follow in quick succession, so a quick double
        // tap sends one midUnit request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.unitWeight = null;
        target.unitHeight = null;
    }
}
