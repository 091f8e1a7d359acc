/*
 * Attaches six views of ReportShareActivity's layout to the activity's fields by id. It fails with
 * the field's name when a view is missing. No click listeners are set, and unbind clears the
 * fields.
 */
package com.valsato.health.ui.activity.report;

import android.view.View;

import butterknife.ButterKnife;

import com.valsato.health.R;

public class ReportShareActivity$$ViewBinder<T extends com.valsato.health.ui.activity.report.ReportShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_name, "field 'shareName'");
    target.shareName = finder.castView(view, R.id.share_name, "field 'shareName'");
    view = finder.findRequiredView(source, R.id.share_title, "field 'shareTitle'");
    target.shareTitle = finder.castView(view, R.id.share_title, "field 'shareTitle'");
    view = finder.findRequiredView(source, R.id.share_header, "field 'shareHeader'");
    target.shareHeader = finder.castView(view, R.id.share_header, "field 'shareHeader'");
    // shareScroll is the view that the activity later captures as the shared image.
    view = finder.findRequiredView(source, R.id.share_scroll, "field 'shareScroll'");
    target.shareScroll = finder.castView(view, R.id.share_scroll, "field 'shareScroll'");
    view = finder.findRequiredView(source, R.id.share_time, "field 'shareTime'");
    target.shareTime = finder.castView(view, R.id.share_time, "field 'shareTime'");
    view = finder.findRequiredView(source, R.id.share_user_name, "field 'shareUserName'");
    target.shareUserName = finder.castView(view, R.id.share_user_name, "field 'shareUserName'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.shareName = null;
    target.shareTitle = null;
    target.shareHeader = null;
    target.shareScroll = null;
    target.shareTime = null;
    target.shareUserName = null;
  }
}
