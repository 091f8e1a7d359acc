/*
 * Binds the chat views of the message page into MsgFragment. bind stores the refresh layout, list
 * and input in the fragment's fields and routes debounced send taps to onViewClicked; unbind nulls
 * the three fields so the fragment does not keep the destroyed view tree.
 */
package com.valsato.health.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valsato.health.R;

/**
 * Binds the chat list, its pull layout and the input of fragment_msg; the send button goes to
 * onViewClicked.
 */
public class MsgFragment$$ViewBinder<T extends MsgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails binding with the quoted name when the layout lacks the id, and
        // castView fails when the view has another type.
        view = finder.findRequiredView(source, R.id.msg_smart, "field 'msgSmart'");
        target.msgSmart = (SmartRefreshLayout) finder.castView(view, R.id.msg_smart, "field 'msgSmart'");
        view = finder.findRequiredView(source, R.id.msg_recyclerview, "field 'msgRecyclerview'");
        target.msgRecyclerview = (RecyclerView) finder.castView(view, R.id.msg_recyclerview, "field 'msgRecyclerview'");
        view = finder.findRequiredView(source, R.id.msg_edit, "field 'msgEdit'");
        target.msgEdit = (EditText) finder.castView(view, R.id.msg_edit, "field 'msgEdit'");
        // The send button is not kept in a field; only its listener refers to the fragment.
        view = finder.findRequiredView(source, R.id.msg_send, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.msgSmart = null;
        target.msgRecyclerview = null;
        target.msgEdit = null;
    }
}
