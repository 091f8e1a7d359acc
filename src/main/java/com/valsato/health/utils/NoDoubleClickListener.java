/*
 * Throttles taps per listener instance, so two views sharing one instance also throttle each
 * other.
 */
package com.valsato.health.utils;

import android.view.View;

/**
 * Click listener that ignores a click coming within MIN_CLICK_DELAY_TIME of the last one it
 * passed on, so a double tap runs the action once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strictly greater: a tap exactly 1000 ms after the last one passed is still dropped; the
        // first tap always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            noDoubleClick(v);
        }
    }

    protected abstract void noDoubleClick(View v);
}
