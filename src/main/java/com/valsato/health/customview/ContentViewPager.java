/*
 * A ViewPager subclass that adds no behaviour of its own: both constructors pass straight to the
 * parent, so it can be created in code or inflated from layout XML.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ContentViewPager extends ViewPager {
    public ContentViewPager(@NonNull Context context) {
        super(context);
    }

    public ContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
