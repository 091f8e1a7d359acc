/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * the settings a builder collects and hands to its picker view.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public boolean outSideCancelable = true;
    /**
     * Button texts; null keeps the platform's own OK and Cancel.
     */
    public String textContentConfirm;
    public String textContentCancel;
    /**
     * Button text colours; 0 keeps the dialog theme's colour.
     */
    public int textColorConfirm;
    public int textColorCancel;

    /**
     * Time picker: which of year, month, day, hours, minutes, seconds are shown, and their labels.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * Null labels show no label here; Android-PickerView shows its own year, month and day words
     * instead.
     */
    public String[] labels = new String[6];

    /**
     * Options picker: the index the first column opens at.
     */
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
