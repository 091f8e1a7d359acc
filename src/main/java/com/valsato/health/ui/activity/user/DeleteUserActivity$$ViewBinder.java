/*
 * Binds a DeleteUserActivity's views to its fields by resource id and sends clicks on six of them
 * to the target's onViewClicked. Unbinding clears those fields again. bind looks up each id with
 * findRequiredView, casts the view to the field's type with castView, and gives each clickable
 * view a DebouncingOnClickListener. unbind nulls the same fifteen fields. The quoted strings
 * describe the field or method, and ButterKnife puts them in the error it throws when a required
 * view is missing or has the wrong type.
 */
package com.valsato.health.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.ShadowContainer;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeleteUserActivity$$ViewBinder<T extends com.valsato.health.ui.activity.user.DeleteUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The local view is reused for each clickable id, so the one view found serves both the field
    // assignment and the listener.
    View view;
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onViewClicked'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    // DebouncingOnClickListener ignores a further click that arrives before its posted reset runs,
    // so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, which tells the views apart by getId().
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
    // Views with no click handler are found and cast in a single expression, with no listener
    // attached.
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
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
    target.userWeight = finder.castView(finder.findRequiredView(source, R.id.user_weight, "field 'userWeight'"), R.id.user_weight, "field 'userWeight'");
    view = finder.findRequiredView(source, R.id.user_ok, "field 'userOk' and method 'onViewClicked'");
    target.userOk = finder.castView(view, R.id.user_ok, "field 'userOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining seven views are bound as fields only, with no click handling.
    target.userHeader = finder.castView(finder.findRequiredView(source, R.id.user_header, "field 'userHeader'"), R.id.user_header, "field 'userHeader'");
    target.addCm = finder.castView(finder.findRequiredView(source, R.id.add_cm, "field 'addCm'"), R.id.add_cm, "field 'addCm'");
    target.addKg = finder.castView(finder.findRequiredView(source, R.id.add_kg, "field 'addKg'"), R.id.add_kg, "field 'addKg'");
    target.addKgLayout = finder.castView(finder.findRequiredView(source, R.id.add_kg_layout, "field 'addKgLayout'"), R.id.add_kg_layout, "field 'addKgLayout'");
    target.userWeightSt = finder.castView(finder.findRequiredView(source, R.id.user_weight_st, "field 'userWeightSt'"), R.id.user_weight_st, "field 'userWeightSt'");
    target.userWeightLb = finder.castView(finder.findRequiredView(source, R.id.user_weight_lb, "field 'userWeightLb'"), R.id.user_weight_lb, "field 'userWeightLb'");
    target.addStLayout = finder.castView(finder.findRequiredView(source, R.id.add_st_layout, "field 'addStLayout'"), R.id.add_st_layout, "field 'addStLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, in the same order, so the target no longer refers to
    // these views. The listeners stay attached to the views themselves.
    target.userImg = null;
    target.userMan = null;
    target.userWoman = null;
    target.userName = null;
    target.userDate = null;
    target.userHeight = null;
    target.userWeight = null;
    target.userOk = null;
    target.userHeader = null;
    target.addCm = null;
    target.addKg = null;
    target.addKgLayout = null;
    target.userWeightSt = null;
    target.userWeightLb = null;
    target.addStLayout = null;
  }
}
