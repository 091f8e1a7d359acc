/*
 * Builds every week and its label once in the constructor, shows the labels as an AlertDialog list
 * and hands the tapped row's Week to the listener. show can be called again on the same dialog.
 */
package com.valsato.health.weekpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valsato.health.R;

import java.util.Calendar;

/**
 * Picks a Sunday-to-Saturday week from a list: the week of the given day first, then the
 * WEEK_COUNT - 1 weeks before it.
 */
public class WeekPickerDialog {
    /**
     * A year of weeks.
     */
    public static final int WEEK_COUNT = 53;

    public interface OnWeekSelectListener {
        void onWeekSelect(Week selectWeek);
    }

    private final AlertDialog dialog;

    public WeekPickerDialog(Context context, Calendar calendar, OnWeekSelectListener listener) {
        final Week[] weeks = new Week[WEEK_COUNT];
        String[] items = new String[WEEK_COUNT];
        // Cloned so that stepping back does not move the caller's Calendar.
        Calendar day = (Calendar) calendar.clone();
        for (int i = 0; i < WEEK_COUNT; i++) {
            weeks[i] = new Week(day.getTime());
            items[i] = weeks[i].getSelectWeekBeginAndEnd();
            // Seven days back always lands in the previous week, e.g. a Wednesday goes to the
            // Wednesday before it.
            day.add(Calendar.DAY_OF_MONTH, -7);
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the tapped row, and items and weeks share indexes, so this
                        // picks that row's week.
                        listener.onWeekSelect(weeks[which]);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
