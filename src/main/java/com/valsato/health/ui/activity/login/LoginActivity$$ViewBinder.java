/*
 * Connects the login screen's view fields to the views in its layout and sends their clicks to one
 * handler. bind looks up each view by id through the Finder, casts it into the matching
 * LoginActivity field, and gives seven of the nine views a click listener that calls
 * onViewClicked. unbind clears the same nine fields. The fields can only be used after bind has
 * run; after unbind they are null again.
 */
package com.valsato.health.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

/**
 * T is bounded by LoginActivity so bind and unbind can write the activity's package-private view
 * fields directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view so that the same instance is cast into the field and
    // then given the click listener.
    View view;
    // findRequiredView fails rather than returning null when the id is not in the layout, and the
    // description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.login_back, "field 'loginBack' and method 'onViewClicked'");
    target.loginBack = finder.castView(view, R.id.login_back, "field 'loginBack'");
    // DebouncingOnClickListener drops further clicks until the library re-enables clicking, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        // Every listener calls the same method with the clicked view, and the activity tells the
        // buttons apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    // The mail and password inputs are only cast into fields and get no listener, because they are
    // not part of the click handler's id list.
    target.loginMail = finder.castView(finder.findRequiredView(source, R.id.login_mail, "field 'loginMail'"), R.id.login_mail, "field 'loginMail'");
    target.loginPassword = finder.castView(finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'"), R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.login_eye, "field 'loginEye' and method 'onViewClicked'");
    target.loginEye = finder.castView(view, R.id.login_eye, "field 'loginEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_remember_pass, "field 'loginRememberPass' and method 'onViewClicked'");
    target.loginRememberPass = finder.castView(view, R.id.login_remember_pass, "field 'loginRememberPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_pass, "field 'loginForgetPass' and method 'onViewClicked'");
    target.loginForgetPass = finder.castView(view, R.id.login_forget_pass, "field 'loginForgetPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onViewClicked'");
    target.loginBt = finder.castView(view, R.id.login_bt, "field 'loginBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_facebook, "field 'loginFacebook' and method 'onViewClicked'");
    target.loginFacebook = finder.castView(view, R.id.login_facebook, "field 'loginFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared, so the activity stops holding the views. The listeners
   * set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.loginBack = null;
    target.loginMail = null;
    target.loginPassword = null;
    target.loginEye = null;
    target.loginRememberPass = null;
    target.loginForgetPass = null;
    target.loginBt = null;
    target.loginFacebook = null;
    target.loginRegister = null;
  }
}
