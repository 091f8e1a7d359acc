/*
 * Binds the two views of AllocateActivity: unbind sets both fields back to null. bind looks up the
 * header and the list by resource id and stores each, cast to its field's type, in the target's
 * field. A view that is missing or of the wrong type fails through the finder, with the field name
 * as the message.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;

public class AllocateActivity$$ViewBinder<T extends AllocateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast, so a missing view and a wrong type fail at separate
    // calls, both naming the same field.
    view = finder.findRequiredView(source, R.id.allocate_header, "field 'allocateHeader'");
    target.allocateHeader = (MyHeaderView) finder.castView(view, R.id.allocate_header, "field 'allocateHeader'");
    view = finder.findRequiredView(source, R.id.allocate_recyclerview, "field 'allocateRecyclerview'");
    target.allocateRecyclerview = (RecyclerView) finder.castView(view, R.id.allocate_recyclerview, "field 'allocateRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.allocateHeader = null;
    target.allocateRecyclerview = null;
  }
}
