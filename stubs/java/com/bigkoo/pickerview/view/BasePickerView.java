/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry doesn't serve:
 * the dialog both pickers share, an android.app.AlertDialog holding a row of
 * android.widget.NumberPicker columns, with the builder's button texts and colours. "OK" hands
 * the picked values to the subclass, "Cancel" just closes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /**
     * Fills the row with the picker's columns.
     */
    protected abstract void addColumns(LinearLayout columns);

    /**
     * Called when "OK" is pressed, with the row of columns.
     */
    protected abstract void onSubmit(LinearLayout columns);

    public void show() {
        LinearLayout columns = new LinearLayout(options.context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        addColumns(columns);
        // Android-PickerView falls back to its own submit and cancel strings, not to the
        // platform's OK and Cancel.
        String submit = options.textContentConfirm != null ? options.textContentConfirm : options.context.getString(android.R.string.ok);
        String cancel = options.textContentCancel != null ? options.textContentCancel : options.context.getString(android.R.string.cancel);
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(columns)
                .setPositiveButton(submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onSubmit(columns);
                    }
                })
                .setNegativeButton(cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
        // The buttons exist only once the dialog is shown.
        if (options.textColorConfirm != 0) {
            // Android-PickerView starts both colours at its own blue rather than 0, so the dialog
            // theme's colour never shows there by default.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.textColorConfirm);
        }
        if (options.textColorCancel != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.textColorCancel);
        }
    }

    /**
     * Adds one column of min..max opening at value, shown as displayedValues when given, followed
     * by its label when there is one.
     */
    protected NumberPicker addColumn(LinearLayout columns, int min, int max, int value, String[] displayedValues, String label) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(displayedValues);
        picker.setValue(value);
        columns.addView(picker);
        if (label != null) {
            TextView labelView = new TextView(options.context);
            labelView.setText(label);
            columns.addView(labelView);
        }
        return picker;
    }
}
