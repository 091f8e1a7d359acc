/*
 * Wires the send-code layout into a SendCodeActivity. bind stores five views in the activity's
 * fields and gives the back, get-code and next buttons debouncing listeners that all call
 * onViewClicked, while the mail and code inputs are only assigned. unbind nulls the same five
 * fields.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyEditTextView;

public class SendCodeActivity$$ViewBinder<T extends SendCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView throw with the given description if a view is missing or of
    // the wrong type, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.code_back, "field 'codeBack' and method 'onViewClicked'");
    target.codeBack = finder.castView(view, R.id.code_back, "field 'codeBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.codeMail = finder.castView(finder.findRequiredView(source, R.id.code_mail, "field 'codeMail'"), R.id.code_mail, "field 'codeMail'");
    target.codeEdit = finder.castView(finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'"), R.id.code_edit, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.code_get, "field 'codeGet' and method 'onViewClicked'");
    target.codeGet = finder.castView(view, R.id.code_get, "field 'codeGet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code_next, "field 'codeNext' and method 'onViewClicked'");
    target.codeNext = finder.castView(view, R.id.code_next, "field 'codeNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Called after bind; the fields hold null afterwards, so no callback may touch them.
    target.codeBack = null;
    target.codeMail = null;
    target.codeEdit = null;
    target.codeGet = null;
    target.codeNext = null;
  }
}
