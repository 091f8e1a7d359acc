/*
 * Connects the layout views of a MeasureActivity to its fields and its back-button click handler.
 * bind runs first and fills every field; unbind later clears them all.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class MeasureActivity$$ViewBinder<T extends MeasureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView demands that the view exists. The description string names the field and
    // method that need it, so a layout without this id fails in bind itself.
    view = finder.findRequiredView(source, R.id.measure_back, "field 'measureBack' and method 'onViewClicked'");
    target.measureBack = finder.castView(view, R.id.measure_back, "field 'measureBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.measure_gif, "field 'measureGif'");
    target.measureGif = finder.castView(view, R.id.measure_gif, "field 'measureGif'");
    view = finder.findRequiredView(source, R.id.measure_num, "field 'measureNum'");
    target.measureNum = finder.castView(view, R.id.measure_num, "field 'measureNum'");
    view = finder.findRequiredView(source, R.id.measure_state, "field 'measureState'");
    target.measureState = finder.castView(view, R.id.measure_state, "field 'measureState'");
  }

  /**
   * Nulling the fields lets the views be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.measureBack = null;
    target.measureGif = null;
    target.measureNum = null;
    target.measureState = null;
  }
}
