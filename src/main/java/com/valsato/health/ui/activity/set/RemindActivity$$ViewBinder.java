/*
 * Fills RemindActivity's reminder list from activity_remind by id and clears it on unbind.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valsato.health.R;

/**
 * Binds the reminder list of activity_remind by id.
 */
public class RemindActivity$$ViewBinder<T extends RemindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.remind_recyclerview, "field 'remindRecyclerview'");
        target.remindRecyclerview = (RecyclerView) finder.castView(view, R.id.remind_recyclerview, "field 'remindRecyclerview'");
    }

    @Override
    public void unbind(T target) {
        // Drops the activity's reference to the list view.
        target.remindRecyclerview = null;
    }
}
