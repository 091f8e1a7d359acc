/*
 * Makes a ViewPager whose swiping can be switched off. While slide is false, it neither intercepts
 * nor handles touches, so a drag cannot change pages, but child views still receive events. Only
 * touch handling is overridden here.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so touch paging stays off until setScrollable(true) is called.
     */
    private boolean slide = false;

    public void setScrollable(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slide) {
            return super.onTouchEvent(event);
        } else {
            // Returning false marks the event as unhandled, so it goes back to the parent instead
            // of moving pages.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slide) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slide) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
