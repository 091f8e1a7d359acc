/*
 * Sets up the window's status bar through window flags and the system UI visibility bits on the
 * decor view. setTranslucentStatus lets content extend under a transparent bar, and
 * setRootViewFitsSystemWindows pads the root so it starts below. setStatusBarDarkTheme flips only
 * the light-bar bit, and setStatusBarColor paints the bar. setTranslucentStatus replaces all
 * visibility bits, so setStatusBarDarkTheme must come after it.
 */
package com.valsato.health.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings that BaseActivity applies to every screen.
 */
public class StatusBarUtil {

    /**
     * Sets fitsSystemWindows on the layout's root view, so that with a translucent bar the layout
     * starts below it. Before setContentView (as BaseActivity calls it) there is no root view
     * yet, and the content frame that will hold it gets the flag instead.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup winContent = activity.findViewById(android.R.id.content);
        if (winContent.getChildCount() > 0) {
            winContent.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        } else {
            winContent.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Lets the layout draw behind the status bar, which becomes transparent.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw a system scrim and ignore setStatusBarColor; the
        // bar-background flag must be on for the color to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the bar, and LAYOUT_STABLE keeps insets fixed as
        // bars show or hide; this overwrites every earlier visibility bit, including the light-bar
        // one.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * dark true gives dark icons and text for a light bar, false light ones. Returns whether the
     * platform supports it (API 23 and up).
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current bits and changes only LIGHT_STATUS_BAR, so the layout flags set by
        // setTranslucentStatus survive.
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
