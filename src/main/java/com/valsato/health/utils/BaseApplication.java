/*
 * Sets up toasts, the LitePal database, the BLE manager and the default load-more view once per
 * process, and exposes the application through a static instance for code without a Context.
 */
package com.valsato.health.utils;

import android.app.Application;

import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.clj.fastble.BleManager;
import com.hjq.toast.ToastUtils;
import com.valsato.health.customview.CustomLoadMoreView;

import org.litepal.LitePal;

/**
 * The app's Application: starts the libraries the screens use and keeps the member currently
 * picked on Home (0 is the main user).
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * Kept only in memory: a new process starts again at 0, the main user.
     */
    private int selectUserId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        LitePal.initialize(this);
        // BleManager is a shared instance, initialised here once with the application context.
        BleManager.getInstance().init(this);
        LoadMoreModuleConfig.setDefLoadMoreView(new CustomLoadMoreView());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public int getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(int selectUserId) {
        this.selectUserId = selectUserId;
    }
}
