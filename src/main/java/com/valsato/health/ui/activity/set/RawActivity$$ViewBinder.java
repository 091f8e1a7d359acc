/*
 * Connects RawActivity's fields to its layout views. bind looks up the switch and the list by id,
 * casts each into the activity's fields, and routes taps on the switch to onViewClicked. unbind
 * clears both fields so the activity no longer holds the views.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyImageView;

public class RawActivity$$ViewBinder<T extends RawActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in the layout, and the description string
        // names the field and method that needed it.
        view = (View) finder.findRequiredView(source, R.id.raw_switch, "field 'rawSwitch' and method 'onViewClicked'");
        target.rawSwitch = (MyImageView) finder.castView(view, R.id.raw_switch, "field 'rawSwitch'");
        // The debouncing listener ignores a tap that arrives while an earlier tap is still being
        // handled, so one quick double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.raw_recyclerview, "field 'rawRecyclerview'");
        target.rawRecyclerview = (RecyclerView) finder.castView(view, R.id.raw_recyclerview, "field 'rawRecyclerview'");
    }

    @Override
    public void unbind(T target) {
        target.rawSwitch = null;
        target.rawRecyclerview = null;
    }
}
