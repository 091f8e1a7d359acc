/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * a horizontal line at a value of the axis it is added to (e.g. a target), with its label.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {
    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);
    private int textColor = Color.BLACK;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /**
     * Null for a solid line.
     */
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
