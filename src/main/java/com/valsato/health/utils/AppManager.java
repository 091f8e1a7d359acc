/*
 * Tracks every open screen in a static stack so code outside an activity can reach the newest one
 * or close all but one. Screens enter through addActivity and leave through finishActivity, which
 * also finishes them when they are still running.
 */
package com.valsato.health.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens in start order. BaseActivity adds each screen in onCreate and removes
 * it in onDestroy.
 */
public class AppManager {
    /**
     * Static, so it lasts as long as the process and holds each activity until finishActivity
     * removes it.
     */
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes activity from the stack and finishes it unless it is already finishing or
     * destroyed (BaseActivity calls this from onDestroy).
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish for a screen that is already closing, such as the one whose onDestroy
            // led here.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * The screen added last, or null when none is open.
     */
    public static Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Finishes every open screen except keep, which stays as the only one on the stack.
     */
    public static void finish(Activity keep) {
        // Iterates over a copy because finishActivity removes from the stack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }
}
