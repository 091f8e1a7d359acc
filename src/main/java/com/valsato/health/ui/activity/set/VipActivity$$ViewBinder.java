/*
 * Wires the VIP screen's views into VipActivity. bind finds each required view by id, casts it
 * into the matching field and hangs a debouncing listener on the upgrade and confirm buttons that
 * passes the tapped view to onViewClicked. unbind nulls the six view fields. Each field's type
 * must match the view in the layout, otherwise castView fails when binding.
 */
package com.valsato.health.ui.activity.set;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.R;

/**
 * Binds the views of activity_vip; both buttons go to onViewClicked, which tells them apart by id.
 */
public class VipActivity$$ViewBinder<T extends VipActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails binding with an error naming the quoted field or method.
        view = finder.findRequiredView(source, R.id.vip_level, "field 'vipLevel'");
        target.vipLevel = (TextView) finder.castView(view, R.id.vip_level, "field 'vipLevel'");
        view = finder.findRequiredView(source, R.id.vip_upgrade_layout, "field 'vipUpgradeLayout'");
        target.vipUpgradeLayout = (LinearLayout) finder.castView(view, R.id.vip_upgrade_layout, "field 'vipUpgradeLayout'");
        view = finder.findRequiredView(source, R.id.vip_price, "field 'vipPrice'");
        target.vipPrice = (TextView) finder.castView(view, R.id.vip_price, "field 'vipPrice'");
        view = finder.findRequiredView(source, R.id.vip_phone, "field 'vipPhone'");
        target.vipPhone = (EditText) finder.castView(view, R.id.vip_phone, "field 'vipPhone'");
        view = finder.findRequiredView(source, R.id.vip_order_layout, "field 'vipOrderLayout'");
        target.vipOrderLayout = (LinearLayout) finder.castView(view, R.id.vip_order_layout, "field 'vipOrderLayout'");
        view = finder.findRequiredView(source, R.id.vip_order, "field 'vipOrder'");
        target.vipOrder = (TextView) finder.castView(view, R.id.vip_order, "field 'vipOrder'");
        // Neither button is kept in a field; only its listener refers to the activity.
        view = finder.findRequiredView(source, R.id.vip_upgrade, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The tapped view is passed on so onViewClicked can switch on its id.
                target.onViewClicked(clicked);
            }
        });
        // Same handler as the upgrade button; the id of clicked tells the two apart.
        view = finder.findRequiredView(source, R.id.vip_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Cleared so the activity's fields no longer point at views of a layout that is gone.
        target.vipLevel = null;
        target.vipUpgradeLayout = null;
        target.vipPrice = null;
        target.vipPhone = null;
        target.vipOrderLayout = null;
        target.vipOrder = null;
    }
}
