/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * the chart's legend; the app hides it (LegendForm.NONE) and the stand-in never draws one.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE
    }

    public void setForm(LegendForm form) {
    }
}
