/*
 * Overrides both of ViewPager's touch hooks to return false, so the pager neither takes gestures
 * from its pages nor scrolls under a finger, and setCurrentItem stays the only way to switch
 * pages.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the Trend tab. Its pages hold line charts that are dragged sideways, so the pager
 * never takes a swipe for itself: pages change only through the tabs (setCurrentItem), and the
 * horizontal drags go to the charts.
 */
public class TrendViewPager extends ViewPager {

    public TrendViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // False never claims a gesture, so every touch stays with the child under the finger.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the pager itself are not consumed and pass back up to its parent.
        return false;
    }
}
