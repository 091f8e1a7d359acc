/*
 * Fills MainActivity's two @Bind fields from the inflated layout and clears them again: bind looks
 * up each view by id and casts it to the field's type, and unbind nulls both fields so the
 * activity stops holding the views.
 */
package com.valsato.health;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the tab bar and the unread badge of activity_main by id.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing from the
        // layout, so renaming an id in activity_main needs the same change here.
        view = finder.findRequiredView(source, R.id.main_tab, "field 'mainTab'");
        target.mainTab = (TabLayout) finder.castView(view, R.id.main_tab, "field 'mainTab'");
        view = finder.findRequiredView(source, R.id.main_msg_count, "field 'mainMsgCount'");
        target.mainMsgCount = (TextView) finder.castView(view, R.id.main_msg_count, "field 'mainMsgCount'");
    }

    @Override
    public void unbind(T target) {
        target.mainTab = null;
        target.mainMsgCount = null;
    }
}
