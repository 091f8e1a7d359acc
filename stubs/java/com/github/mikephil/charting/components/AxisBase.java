/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * what both axes keep: the label formatter, limit lines and a fixed minimum. The stand-in draws
 * no grid or axis line, so the grid, axis-line, granularity and label-count setters only accept
 * their values.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean customAxisMin;
    private float axisMinimum;

    public void setValueFormatter(ValueFormatter formatter) {
        // A null formatter is kept as is here, so drawing labels then throws; the library swaps
        // null for its default formatter.
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /**
     * The axis starts at this value instead of at the lowest value shown.
     */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setGranularity(float granularity) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
