/*
 * Stand-in for hjq toast (com.hjq.toast.ToastUtils), which the registry doesn't serve:
 * shows text with android.widget.Toast, from any thread (the toast is posted to the main
 * thread), a new toast replacing the one still showing; empty text is ignored.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static Toast toast;

    private ToastUtils() {
    }

    /**
     * Must be called once, from Application.onCreate, before any show.
     */
    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
