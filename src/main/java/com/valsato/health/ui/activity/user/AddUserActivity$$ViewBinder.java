/*
 * Binds the add-member screen's views to its fields and sends clicks on six of them to one
 * handler. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. Each clickable view also gets a DebouncingOnClickListener that passes the clicked
 * view to onViewClicked, which picks the action by id. unbind sets the same fourteen fields back
 * to null, and bind has to run before anything reads them.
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
import com.valsato.health.customview.ShadowContainer;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T, so any subclass of AddUserActivity is bound by the same code.
 */
public class AddUserActivity$$ViewBinder<T extends AddUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable lookup, so the same reference both fills the field
    // and receives the listener.
    View view;
    // findRequiredView fails when no view has this id, and the string names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onViewClicked'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // the previous one, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_man, "field 'userMan' and method 'onViewClicked'");
    target.userMan = finder.castView(view, R.id.user_man, "field 'userMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_woman, "field 'userWoman' and method 'onViewClicked'");
    target.userWoman = finder.castView(view, R.id.user_woman, "field 'userWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // userName is an input only, so it is bound without a listener.
    target.userName = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_date, "field 'userDate' and method 'onViewClicked'");
    target.userDate = finder.castView(view, R.id.user_date, "field 'userDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_height, "field 'userHeight' and method 'onViewClicked'");
    target.userHeight = finder.castView(view, R.id.user_height, "field 'userHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userWeight = finder.castView(finder.findRequiredView(source, R.id.user_weight, "field 'userWeight'"), R.id.user_weight, "field 'userWeight'");
    view = finder.findRequiredView(source, R.id.user_ok, "field 'userOk' and method 'onViewClicked'");
    target.userOk = finder.castView(view, R.id.user_ok, "field 'userOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listener but are still required, so a layout lacking the
    // stone/pound fields or either weight layout fails here even when only one weight mode is
    // shown.
    target.addCm = finder.castView(finder.findRequiredView(source, R.id.add_cm, "field 'addCm'"), R.id.add_cm, "field 'addCm'");
    target.addKg = finder.castView(finder.findRequiredView(source, R.id.add_kg, "field 'addKg'"), R.id.add_kg, "field 'addKg'");
    target.userWeightSt = finder.castView(finder.findRequiredView(source, R.id.user_weight_st, "field 'userWeightSt'"), R.id.user_weight_st, "field 'userWeightSt'");
    target.userWeightLb = finder.castView(finder.findRequiredView(source, R.id.user_weight_lb, "field 'userWeightLb'"), R.id.user_weight_lb, "field 'userWeightLb'");
    target.addStLayout = finder.castView(finder.findRequiredView(source, R.id.add_st_layout, "field 'addStLayout'"), R.id.add_st_layout, "field 'addStLayout'");
    target.addKgLayout = finder.castView(finder.findRequiredView(source, R.id.add_kg_layout, "field 'addKgLayout'"), R.id.add_kg_layout, "field 'addKgLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the listeners set on the views themselves stay in place.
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
    target.userWeightSt = null;
    target.userWeightLb = null;
    target.addStLayout = null;
    target.addKgLayout = null;
  }
}
