/*
 * Drives a button from a CountDownTimer that counts only once start() is called. The platform
 * calls onTick every countDownInterval on the creating thread's looper and onFinish at the end.
 * The button's text is captured at construction so that onFinish can put it back.
 */
package com.valsato.health.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown on the "get code" button: disabled and showing the seconds left while it runs, then
 * enabled again with its text restored.
 */
public class TimeCount extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public TimeCount(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59,999 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
