/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * one line of a LineChart, its entries and how the stand-in draws it (colour, width, fill, value
 * labels). The lines are drawn straight, without circles or highlight lines, so the setters for
 * those only accept their values.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;

    public LineDataSet(List<Entry> values, String label) {
        // The label is dropped and a null list is kept, so getEntryCount throws; the library keeps
        // the label and starts an empty list for null.
        this.values = values;
    }

    public enum Mode {
        CUBIC_BEZIER
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * In dp.
     */
    public void setLineWidth(float width) {
        // Stored as given; the library clamps the width to at most 10 dp.
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /**
     * Drawn below the line when drawFilled is on.
     */
    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * Turns each entry's y into the label drawn above it; an empty label is not drawn.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setMode(Mode mode) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setCircleHoleColor(int color) {
    }

    public void setCircleHoleRadius(float radius) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormSize(float size) {
    }

    public void setHighLightColor(int color) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightLineWidth(float width) {
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }
}
