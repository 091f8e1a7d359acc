/*
 * Binds ForgetActivity's back button, two password inputs, their two eye toggles and the submit
 * button to its fields. Clicks on the back button, both eye toggles and the submit button go to
 * onViewClicked, which acts on the view id. The two inputs are bound without listeners, and unbind
 * nulls all six fields.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class ForgetActivity$$ViewBinder<T extends com.valsato.health.ui.activity.login.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.forget_back, "field 'forgetBack' and method 'onViewClicked'");
    target.forgetBack = finder.castView(view, R.id.forget_back, "field 'forgetBack'");
    // The debouncing listener ignores a click that comes before the main thread has run again, so
    // one double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Password inputs are bound only; the activity reads their text when the user submits.
    view = finder.findRequiredView(source, R.id.forget_pass, "field 'forgetPass'");
    target.forgetPass = finder.castView(view, R.id.forget_pass, "field 'forgetPass'");
    view = finder.findRequiredView(source, R.id.forget_eye, "field 'forgetEye' and method 'onViewClicked'");
    target.forgetEye = finder.castView(view, R.id.forget_eye, "field 'forgetEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_confirm, "field 'forgetConfirm'");
    target.forgetConfirm = finder.castView(view, R.id.forget_confirm, "field 'forgetConfirm'");
    view = finder.findRequiredView(source, R.id.forget_confirm_eye, "field 'forgetConfirmEye' and method 'onViewClicked'");
    target.forgetConfirmEye = finder.castView(view, R.id.forget_confirm_eye, "field 'forgetConfirmEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_bt, "field 'forgetBt' and method 'onViewClicked'");
    target.forgetBt = finder.castView(view, R.id.forget_bt, "field 'forgetBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the same six fields that bind sets; the two methods must stay in step.
    target.forgetBack = null;
    target.forgetPass = null;
    target.forgetEye = null;
    target.forgetConfirm = null;
    target.forgetConfirmEye = null;
    target.forgetBt = null;
  }
}
