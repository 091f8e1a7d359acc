/*
 * Fills ModifyPassActivity's password and confirm fields from activity_modify_pass and wires
 * modify_bt to onViewClicked. unbind clears the two fields but leaves the button's listener in
 * place.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

/**
 * Binds the two password fields of activity_modify_pass; the button goes to onViewClicked.
 */
public class ModifyPassActivity$$ViewBinder<T extends ModifyPassActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.modify_pass, "field 'modifyPass'");
        target.modifyPass = (EditText) finder.castView(view, R.id.modify_pass, "field 'modifyPass'");
        view = finder.findRequiredView(source, R.id.modify_confirm, "field 'modifyConfirm'");
        target.modifyConfirm = (EditText) finder.castView(view, R.id.modify_confirm, "field 'modifyConfirm'");
        // The button is looked up only to attach the listener and is not kept.
        view = finder.findRequiredView(source, R.id.modify_bt, "method 'onViewClicked'");
        // Repeated quick taps are dropped, so one tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The button had no field, so only the inputs are cleared.
        target.modifyPass = null;
        target.modifyConfirm = null;
    }
}
