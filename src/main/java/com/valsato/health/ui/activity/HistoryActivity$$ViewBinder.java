/*
 * Looks up the nine views of HistoryActivity's layout by id, casts each to its field's type and
 * stores it on the activity, then attaches click listeners to the previous, next, cancel and
 * delete views, all of which call the single onViewClicked(View) method. bind must run after the
 * layout is inflated and before the activity reads any of these fields, and unbind clears them
 * again.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.calendar.CalendarList2;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is needed only until its field is set
        // and any listener is attached.
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every view
        // bound here must exist in the layout; castView also fails with that text if the view has
        // another type.
        view = finder.findRequiredView(source, R.id.history_time, "field 'historyTime'");
        target.historyTime = (TextView) finder.castView(view, R.id.history_time, "field 'historyTime'");
        view = finder.findRequiredView(source, R.id.history_previous, "field 'historyPrevious' and method 'onViewClicked'");
        target.historyPrevious = (ImageView) finder.castView(view, R.id.history_previous, "field 'historyPrevious'");
        // ButterKnife's debouncing listener filters rapid repeated clicks. It passes on the
        // clicked view itself, so onViewClicked can tell the four buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.history_next, "field 'historyNext' and method 'onViewClicked'");
        target.historyNext = (ImageView) finder.castView(view, R.id.history_next, "field 'historyNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // calendarList is bound without a listener here; the activity registers its date-selected
        // callback itself in initView.
        view = finder.findRequiredView(source, R.id.calendarList, "field 'calendarList'");
        target.calendarList = (CalendarList2) finder.castView(view, R.id.calendarList, "field 'calendarList'");
        view = finder.findRequiredView(source, R.id.history_recyclerview, "field 'historyRecyclerview'");
        target.historyRecyclerview = (RecyclerView) finder.castView(view, R.id.history_recyclerview, "field 'historyRecyclerview'");
        view = finder.findRequiredView(source, R.id.history_title, "field 'historyTitle'");
        target.historyTitle = (MyHeaderView) finder.castView(view, R.id.history_title, "field 'historyTitle'");

        // Cancel and delete share the same onViewClicked handler as the month arrows, so adding
        // another button only needs a new case there.
        view = finder.findRequiredView(source, R.id.history_cancel, "field 'historyCancel' and method 'onViewClicked'");
        target.historyCancel = (Button) finder.castView(view, R.id.history_cancel, "field 'historyCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.history_delete, "field 'historyDelete' and method 'onViewClicked'");
        target.historyDelete = (Button) finder.castView(view, R.id.history_delete, "field 'historyDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.history_layout, "field 'historyLayout'");
        target.historyLayout = (LinearLayout) finder.castView(view, R.id.history_layout, "field 'historyLayout'");
    }

    /**
     * Drops the view references so the activity no longer holds them; historyAdapter and the lists
     * are left untouched.
     */
    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are nulled, in the same order; a field added to bind
        // needs a matching line here.
        target.historyTime = null;
        target.historyPrevious = null;
        target.historyNext = null;
        target.calendarList = null;
        target.historyRecyclerview = null;
        target.historyTitle = null;
        target.historyCancel = null;
        target.historyDelete = null;
        target.historyLayout = null;

    }
}
