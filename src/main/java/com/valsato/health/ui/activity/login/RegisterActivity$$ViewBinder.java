/*
 * Wires the registration layout into a RegisterActivity. bind looks up ten views by id and stores
 * each in the activity's package-visible field of the same name. Seven of them also get a
 * debouncing click listener that forwards every click to the single onViewClicked handler, which
 * then switches on the view id. unbind nulls the same ten fields, so it must run only after bind,
 * and the activity must not touch these views afterwards.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyEditTextView;
import com.valsato.health.customview.MyImageView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable view, so the found view can be cast into its field and given a
    // listener without a second lookup.
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error; castView likewise fails with that text if the view
    // is not of the field's type.
    view = finder.findRequiredView(source, R.id.register_back, "field 'registerBack' and method 'onViewClicked'");
    target.registerBack = finder.castView(view, R.id.register_back, "field 'registerBack'");
    // DebouncingOnClickListener ignores a click that follows too closely on one still being
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mail field and both password fields get only a field assignment and no click listener.
    target.registerMail = finder.castView(finder.findRequiredView(source, R.id.register_mail, "field 'registerMail'"), R.id.register_mail, "field 'registerMail'");
    target.registerPass = finder.castView(finder.findRequiredView(source, R.id.register_pass, "field 'registerPass'"), R.id.register_pass, "field 'registerPass'");
    view = finder.findRequiredView(source, R.id.register_pass_eye, "field 'registerPassEye' and method 'onViewClicked'");
    target.registerPassEye = finder.castView(view, R.id.register_pass_eye, "field 'registerPassEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerPassConfirm = finder.castView(finder.findRequiredView(source, R.id.register_pass_confirm, "field 'registerPassConfirm'"), R.id.register_pass_confirm, "field 'registerPassConfirm'");
    view = finder.findRequiredView(source, R.id.register_eye_confirm, "field 'registerEyeConfirm' and method 'onViewClicked'");
    target.registerEyeConfirm = finder.castView(view, R.id.register_eye_confirm, "field 'registerEyeConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_ys, "field 'registerYs' and method 'onViewClicked'");
    target.registerYs = finder.castView(view, R.id.register_ys, "field 'registerYs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login, "field 'registerLogin' and method 'onViewClicked'");
    target.registerLogin = finder.castView(view, R.id.register_login, "field 'registerLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_bt, "field 'registerBt' and method 'onViewClicked'");
    target.registerBt = finder.castView(view, R.id.register_bt, "field 'registerBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_ys_text, "field 'registerYsText' and method 'onViewClicked'");
    target.registerYsText = finder.castView(view, R.id.register_ys_text, "field 'registerYsText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound reference lets the views be released with the activity; any field
    // access after this sees null.
    target.registerBack = null;
    target.registerMail = null;
    target.registerPass = null;
    target.registerPassEye = null;
    target.registerPassConfirm = null;
    target.registerEyeConfirm = null;
    target.registerYs = null;
    target.registerLogin = null;
    target.registerBt = null;
    target.registerYsText = null;
  }
}
