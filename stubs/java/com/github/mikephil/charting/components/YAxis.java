/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * a vertical axis (left or right). The stand-in scales the plot to the values and limit lines
 * shown, so the top and bottom space settings only accept their values.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setSpaceTop(float percent) {
    }

    public void setSpaceBottom(float percent) {
    }
}
