/*
 * Adds nothing to LinearLayoutManager; orientation and reverseLayout go straight to the parent
 * constructor.
 */
package com.valsato.health.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of Home's metric list (HomeFragment makes one that does not scroll
 * vertically). Nothing smooth-scrolls that list, so it lays out as a plain LinearLayoutManager.
 */
public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
