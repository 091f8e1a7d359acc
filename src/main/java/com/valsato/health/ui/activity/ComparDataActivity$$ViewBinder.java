/*
 * Wires the three views of the comparison screen into its fields, and clears them again on unbind.
 * bind looks up each id in source; the lookup is required, so a layout without that id fails there
 * instead of leaving a null field. It then casts the view to the field's type. The description
 * string names the field in any failure message.
 */
package com.valsato.health.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;

public class ComparDataActivity$$ViewBinder<T extends ComparDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.compar_header, "field 'comparHeader'");
    target.comparHeader = finder.castView(view, R.id.compar_header, "field 'comparHeader'");
    view = finder.findRequiredView(source, R.id.compar_tip, "field 'comparTip'");
    target.comparTip = finder.castView(view, R.id.compar_tip, "field 'comparTip'");
    view = finder.findRequiredView(source, R.id.compar_recyclerview, "field 'comparRecyclerview'");
    target.comparRecyclerview = finder.castView(view, R.id.compar_recyclerview, "field 'comparRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the destroyed screen's view tree be collected; the fields stay
    // null until the next bind.
    target.comparHeader = null;
    target.comparTip = null;
    target.comparRecyclerview = null;
  }
}
