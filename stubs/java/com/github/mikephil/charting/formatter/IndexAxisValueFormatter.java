/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * labels an axis value x with values[x]; values that are not an index of the array get no label.
 */
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter() {
        this(new String[0]);
    }

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // A null element gives an empty label; the library returns the null.
        if (index < 0 || index >= values.length || index != value || values[index] == null) {
            return "";
        }
        return values[index];
    }
}
