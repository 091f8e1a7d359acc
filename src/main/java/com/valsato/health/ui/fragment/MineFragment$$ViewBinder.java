/*
 * Binds fifteen views of the profile page to MineFragment's fields by id. Clicks on seven of them
 * go to the fragment's one onViewClicked handler, which tells them apart by view id: the header
 * layout, the Google, Fitbit and mine_sx rows, settings, the VIP row and the mail row. Every
 * lookup is required, so the bind stops at the first id missing from the layout. unbind sets all
 * fifteen fields back to null.
 */
package com.valsato.health.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_pic, "field 'minePic'");
    // castView converts the found view to the field's declared type. If the layout puts a view of
    // another class under this id, the bind fails here with the quoted description.
    target.minePic = finder.castView(view, R.id.mine_pic, "field 'minePic'");
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mineName'");
    target.mineName = finder.castView(view, R.id.mine_name, "field 'mineName'");
    view = finder.findRequiredView(source, R.id.mine_target, "field 'mineTarget'");
    target.mineTarget = finder.castView(view, R.id.mine_target, "field 'mineTarget'");
    view = finder.findRequiredView(source, R.id.mine_update, "field 'mineUpdate'");
    target.mineUpdate = finder.castView(view, R.id.mine_update, "field 'mineUpdate'");
    view = finder.findRequiredView(source, R.id.mine_recyclerview, "field 'mineRecyclerview'");
    target.mineRecyclerview = finder.castView(view, R.id.mine_recyclerview, "field 'mineRecyclerview'");
    // From this point the views also take clicks. The longer description, which names both the
    // field and the method, only appears in the error if the lookup fails.
    view = finder.findRequiredView(source, R.id.mine_layout, "field 'mineLayout' and method 'onViewClicked'");
    target.mineLayout = finder.castView(view, R.id.mine_layout, "field 'mineLayout'");
    // Each clickable view gets its own debouncing listener. They all call the same target method,
    // so adding a clickable view here also needs a matching case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_google, "field 'mineGoogle' and method 'onViewClicked'");
    target.mineGoogle = finder.castView(view, R.id.mine_google, "field 'mineGoogle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_fitbit, "field 'mineFitbit' and method 'onViewClicked'");
    target.mineFitbit = finder.castView(view, R.id.mine_fitbit, "field 'mineFitbit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_sx, "field 'mineSx' and method 'onViewClicked'");
    target.mineSx = finder.castView(view, R.id.mine_sx, "field 'mineSx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting, "field 'mineSetting' and method 'onViewClicked'");
    target.mineSetting = finder.castView(view, R.id.mine_setting, "field 'mineSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The VIP picture, level text and second VIP layout are bound only so they can be displayed.
    // They get no listener; only mineVipLayout, further down, takes clicks.
    view = finder.findRequiredView(source, R.id.mineVipPic, "field 'mineVipPic'");
    target.mineVipPic = finder.castView(view, R.id.mineVipPic, "field 'mineVipPic'");
    view = finder.findRequiredView(source, R.id.mineVipLevel, "field 'mineVipLevel'");
    target.mineVipLevel = finder.castView(view, R.id.mineVipLevel, "field 'mineVipLevel'");
    view = finder.findRequiredView(source, R.id.mineVipLayout2, "field 'mineVipLayout2'");
    target.mineVipLayout2 = finder.castView(view, R.id.mineVipLayout2, "field 'mineVipLayout2'");
    view = finder.findRequiredView(source, R.id.mineVipLayout, "field 'mineVipLayout' and method 'onViewClicked'");
    target.mineVipLayout = finder.castView(view, R.id.mineVipLayout, "field 'mineVipLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_mail, "field 'mineMail' and method 'onViewClicked'");
    target.mineMail = finder.castView(view, R.id.mine_mail, "field 'mineMail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, in the same order. A field added to bind should also be
    // cleared here so the fragment keeps no reference to its old views.
    target.minePic = null;
    target.mineName = null;
    target.mineTarget = null;
    target.mineUpdate = null;
    target.mineRecyclerview = null;
    target.mineLayout = null;
    target.mineGoogle = null;
    target.mineFitbit = null;
    target.mineSx = null;
    target.mineSetting = null;
    target.mineVipPic = null;
    target.mineVipLevel = null;
    target.mineVipLayout2 = null;
    target.mineVipLayout = null;
    target.mineMail = null;
  }
}
