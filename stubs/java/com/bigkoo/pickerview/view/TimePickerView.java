/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * a date/time picker over android.widget.NumberPicker columns (year 1900-2100, month, day,
 * hours, minutes, seconds, as the builder's type asks), opening at the current time. "OK" calls
 * OnTimeSelectListener with the picked date.
 */
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * One picker per field, null where the builder's type hides it.
     */
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addColumns(LinearLayout columns) {
        Calendar now = Calendar.getInstance();
        // The year range is fixed at 1900-2100, and every column opens at the current time,
        // because only the type and labels of the options are read here. Android-PickerView limits
        // the columns to setRangDate's range and opens at setDate's date when these are given.
        int[] min = new int[]{1900, 1, 1, 0, 0, 0};
        int[] max = new int[]{2100, 12, now.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                // Calendar counts months from 0; the column shows 1-12.
                int value = now.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                pickers[i] = addColumn(columns, min[i], max[i], value, null, options.labels[i]);
            }
        }
        if (pickers[2] != null) {
            // The day column follows the length of the picked month.
            NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    pickers[2].setMaxValue(pickedCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            if (pickers[0] != null) {
                pickers[0].setOnValueChangedListener(monthLength);
            }
            if (pickers[1] != null) {
                pickers[1].setOnValueChangedListener(monthLength);
            }
        }
    }

    @Override
    protected void onSubmit(LinearLayout columns) {
        options.timeSelectListener.onTimeSelect(pickedCalendar().getTime(), columns);
    }

    /**
     * The shown columns' values over the current time; a day beyond the picked month's end is
     * clamped to its last day (a hidden day column must not roll into the next month).
     */
    private Calendar pickedCalendar() {
        Calendar calendar = Calendar.getInstance();
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) {
            calendar.set(Calendar.YEAR, pickers[0].getValue());
        }
        if (pickers[1] != null) {
            calendar.set(Calendar.MONTH, pickers[1].getValue() - 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                calendar.set(FIELDS[i], pickers[i].getValue());
            }
        }
        return calendar;
    }
}
