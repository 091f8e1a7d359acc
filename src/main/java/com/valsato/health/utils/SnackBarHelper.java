/*
 * Shows a long Snackbar anchored to the activity's content frame, so the caller's layout needs no
 * view of its own to host it.
 */
package com.valsato.health.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar messages at the bottom of a screen.
 */
public class SnackBarHelper {

    /**
     * Shows message for Snackbar.LENGTH_LONG over the screen's content.
     */
    public static void showLong(Activity activity, String message) {
        View view = activity.findViewById(android.R.id.content);
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
