/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * the listener TimePickerView calls when its "OK" button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * @param date the picked date; columns the picker does not show keep the current time
     * @param v    the picker's content view
     */
    void onTimeSelect(Date date, View v);
}
