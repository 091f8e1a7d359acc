/*
 * Binds AccountActivity's three view fields by id. Only the password row gets a debounced click
 * listener, which forwards to onViewClicked, and unbind clears all three fields.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // accountMail gets no listener here, so only the password row responds to taps.
    view = finder.findRequiredView(source, R.id.account_mail, "field 'accountMail'");
    target.accountMail = finder.castView(view, R.id.account_mail, "field 'accountMail'");
    view = finder.findRequiredView(source, R.id.account_pass, "field 'accountPass' and method 'onViewClicked'");
    target.accountPass = finder.castView(view, R.id.account_pass, "field 'accountPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field is bound to the linear_content id, so the layout must give that id to a
    // TextView or the cast fails.
    view = finder.findRequiredView(source, R.id.linear_content, "field 'mailText'");
    target.mailText = finder.castView(view, R.id.linear_content, "field 'mailText'");
  }

  @Override
  public void unbind(T target) {
    target.accountMail = null;
    target.accountPass = null;
    target.mailText = null;
  }
}
