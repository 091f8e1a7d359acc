/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * the listener OptionsPickerView calls when its "OK" button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * @param options1 picked index in the first column
     * @param options2 picked index in the second column, 0 when there is none
     * @param options3 picked index in the third column, 0 when there is none
     * @param v        the picker's content view
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
