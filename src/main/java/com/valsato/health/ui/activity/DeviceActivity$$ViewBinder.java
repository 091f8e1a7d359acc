/*
 * Connects DeviceActivity to its layout: bind looks up the gif, list, back button and tip button
 * by id and casts each into the matching field. It gives the two buttons debouncing click
 * listeners that both call onViewClicked with the tapped view, and unbind clears the four fields
 * again. findRequiredView fails with an exception naming the field when an id is absent, so the
 * layout must hold all four views.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class DeviceActivity$$ViewBinder<T extends DeviceActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_gif, "field 'deviceGif'");
    target.deviceGif = finder.castView(view, R.id.device_gif, "field 'deviceGif'");
    view = finder.findRequiredView(source, R.id.device_recyclerview, "field 'deviceRecyclerview'");
    target.deviceRecyclerview = finder.castView(view, R.id.device_recyclerview, "field 'deviceRecyclerview'");
    view = finder.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'onViewClicked'");
    target.pageBack = finder.castView(view, R.id.page_back, "field 'pageBack'");
    // The listener goes on the same view just stored in pageBack; onViewClicked tells the two
    // buttons apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.deviceTip, "field 'deviceTip' and method 'onViewClicked'");
    target.deviceTip = finder.castView(view, R.id.deviceTip, "field 'deviceTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.deviceGif = null;
    target.deviceRecyclerview = null;
    target.pageBack = null;
    target.deviceTip = null;
  }
}
