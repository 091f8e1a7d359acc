/*
 * Connects ComparInfoActivity to its layout: bind looks up the recycler view and header by
 * resource id in the source and stores them in the target's fields, and unbind sets both back to
 * null.
 */
package com.valsato.health.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valsato.health.R;
import com.valsato.health.customview.MyHeaderView;

public class ComparInfoActivity$$ViewBinder<T extends ComparInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // then casts the view to the field's type.
    target.comparInfoRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.compar_info_recyclerview, "field 'comparInfoRecyclerview'"), R.id.compar_info_recyclerview, "field 'comparInfoRecyclerview'");
    target.comparInfoHeader = (MyHeaderView) finder.castView((View) finder.findRequiredView(source, R.id.compar_info_header, "field 'comparInfoHeader'"), R.id.compar_info_header, "field 'comparInfoHeader'");
  }

  @Override public void unbind(T target) {
    target.comparInfoRecyclerview = null;
    target.comparInfoHeader = null;
  }
}
