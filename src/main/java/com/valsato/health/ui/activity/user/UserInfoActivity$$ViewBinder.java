/*
 * Connects each view of the user-info layout to its field in UserInfoActivity and wires six of
 * them to the activity's click handler. bind looks every view up by id in source, casts it to the
 * field's type and stores it. For userImg, userMan, userWoman, userDate, userHeight and userOk it
 * also sets a debounced listener that passes the clicked view to onViewClicked, which branches on
 * the view's id. unbind sets the same fourteen fields back to null.
 */
package com.valsato.health.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class UserInfoActivity$$ViewBinder<T extends com.valsato.health.ui.activity.user.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onViewClicked'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    // Debouncing drops a repeat click that arrives before the previous one has been handled, so
    // saveUserInfo or the pickers are not started twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_man, "field 'userMan' and method 'onViewClicked'");
    target.userMan = finder.castView(view, R.id.user_man, "field 'userMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_woman, "field 'userWoman' and method 'onViewClicked'");
    target.userWoman = finder.castView(view, R.id.user_woman, "field 'userWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // userName is only assigned, with no listener; its text is read when the form is saved.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_date, "field 'userDate' and method 'onViewClicked'");
    target.userDate = finder.castView(view, R.id.user_date, "field 'userDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_height, "field 'userHeight' and method 'onViewClicked'");
    target.userHeight = finder.castView(view, R.id.user_height, "field 'userHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_weight, "field 'userWeight'");
    target.userWeight = finder.castView(view, R.id.user_weight, "field 'userWeight'");
    view = finder.findRequiredView(source, R.id.user_ok, "field 'userOk' and method 'onViewClicked'");
    target.userOk = finder.castView(view, R.id.user_ok, "field 'userOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unit labels and the two weight layouts are bound without listeners; initView sets their
    // text and shows either addKgLayout or addStLayout.
    view = finder.findRequiredView(source, R.id.add_cm, "field 'addCm'");
    target.addCm = finder.castView(view, R.id.add_cm, "field 'addCm'");
    view = finder.findRequiredView(source, R.id.add_kg, "field 'addKg'");
    target.addKg = finder.castView(view, R.id.add_kg, "field 'addKg'");
    view = finder.findRequiredView(source, R.id.add_kg_layout, "field 'addKgLayout'");
    target.addKgLayout = finder.castView(view, R.id.add_kg_layout, "field 'addKgLayout'");
    view = finder.findRequiredView(source, R.id.user_weight_st, "field 'userWeightSt'");
    target.userWeightSt = finder.castView(view, R.id.user_weight_st, "field 'userWeightSt'");
    view = finder.findRequiredView(source, R.id.user_weight_lb, "field 'userWeightLb'");
    target.userWeightLb = finder.castView(view, R.id.user_weight_lb, "field 'userWeightLb'");
    view = finder.findRequiredView(source, R.id.add_st_layout, "field 'addStLayout'");
    target.addStLayout = finder.castView(view, R.id.add_st_layout, "field 'addStLayout'");
  }

  @Override
  public void unbind(T target) {
    target.userImg = null;
    target.userMan = null;
    target.userWoman = null;
    target.userName = null;
    target.userDate = null;
    target.userHeight = null;
    target.userWeight = null;
    target.userOk = null;
    target.addCm = null;
    target.addKg = null;
    target.addKgLayout = null;
    target.userWeightSt = null;
    target.userWeightLb = null;
    target.addStLayout = null;
  }
}
