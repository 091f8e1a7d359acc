/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * the chart's description text; the app turns it off and the stand-in never draws one.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
