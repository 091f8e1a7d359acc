/*
 * Lists scale devices by MAC address, using the item's connect flag to choose the icons. A
 * connected device shows the connected image and the filled logo. Otherwise the connect view and
 * the other logo are shown.
 */
package com.valsato.health.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valsato.health.R;
import com.valsato.health.bean.BleBean;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<BleBean, BaseViewHolder> {
    public DeviceAdapter(@Nullable List<BleBean> data) {
        super(R.layout.recyclerview_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleBean item) {
        /***
         * 设置mac
         * */
        helper.setText(R.id.device_mac, getContext().getString(R.string.mac) + item.getMac());
        /**
         * 设置连接
         * */
        if (item.isConnect()) {
            // Each branch shows one view and hides the other, so recycling cannot leave both
            // visible.
            helper.setVisible(R.id.device_connect_img, true);
            helper.setGone(R.id.device_connect, true);
            helper.setImageDrawable(R.id.device_logo, getContext().getResources().getDrawable(R.drawable.ic_tzc));
        } else {
            helper.setVisible(R.id.device_connect, true);
            helper.setGone(R.id.device_connect_img, true);
            helper.setImageDrawable(R.id.device_logo, getContext().getResources().getDrawable(R.drawable.ic_tzc_f));
        }
    }
}
