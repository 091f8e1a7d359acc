/*
 * Fills AboutActivity's two version rows from activity_about by id and clears them on unbind.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.MyLinearLayout;

/**
 * Binds the two version rows of activity_about by id.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, if the layout lacks about_version.
        view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
        target.aboutVersion = (MyLinearLayout) finder.castView(view, R.id.about_version, "field 'aboutVersion'");
        view = finder.findRequiredView(source, R.id.about_new, "field 'aboutNew'");
        target.aboutNew = (MyLinearLayout) finder.castView(view, R.id.about_new, "field 'aboutNew'");
    }

    @Override
    public void unbind(T target) {
        // Clears both rows so the activity no longer holds the views after unbind.
        target.aboutVersion = null;
        target.aboutNew = null;
    }
}
