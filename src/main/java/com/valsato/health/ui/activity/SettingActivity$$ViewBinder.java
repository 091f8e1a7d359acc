/*
 * ButterKnife uses this binder to find the eight settings-screen views in the activity's layout
 * and store them in SettingActivity's fields. It also sends a click on any of them to the
 * activity's single onViewClicked method. unbind clears the same eight fields.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view; each lookup overwrites it before its listener is
    // attached, so every listener lands on the view just found.
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a removed id shows up at bind time instead of as a null field.
    view = finder.findRequiredView(source, R.id.setting_account, "field 'settingAccount' and method 'onViewClicked'");
    target.settingAccount = finder.castView(view, R.id.setting_account, "field 'settingAccount'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a fast double tap calls
    // onViewClicked once instead of opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, which tells the views apart by v.getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_unit, "field 'settingUnit' and method 'onViewClicked'");
    target.settingUnit = finder.castView(view, R.id.setting_unit, "field 'settingUnit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_remind, "field 'settingRemind' and method 'onViewClicked'");
    target.settingRemind = finder.castView(view, R.id.setting_remind, "field 'settingRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_language, "field 'settingLanguage' and method 'onViewClicked'");
    target.settingLanguage = finder.castView(view, R.id.setting_language, "field 'settingLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_raw, "field 'settingRaw' and method 'onViewClicked'");
    target.settingRaw = finder.castView(view, R.id.setting_raw, "field 'settingRaw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_ys, "field 'settingYs' and method 'onViewClicked'");
    target.settingYs = finder.castView(view, R.id.setting_ys, "field 'settingYs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about, "field 'settingAbout' and method 'onViewClicked'");
    target.settingAbout = finder.castView(view, R.id.setting_about, "field 'settingAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'settingLogout' and method 'onViewClicked'");
    target.settingLogout = finder.castView(view, R.id.setting_logout, "field 'settingLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.settingAccount = null;
    target.settingUnit = null;
    target.settingRemind = null;
    target.settingLanguage = null;
    target.settingRaw = null;
    target.settingYs = null;
    target.settingAbout = null;
    target.settingLogout = null;
  }
}
