/*
 * Builds in its constructor a centered dialog from the dialog_step layout, 85% of the screen width
 * wide, whose step_ok button dismisses it; show displays that same dialog, so one instance can be
 * shown again after it is closed.
 */
package com.valsato.health.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsato.health.R;

/**
 * Guide to binding a scale: the steps to follow on the device screen, closed with its button.
 */
public class StepDialog {

    private final Dialog dialog;

    public StepDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_step, null);
        dialog.setContentView(view);
        // LayoutParams exist only once setContentView has added the view to the window.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Example: on a screen 1080 px wide the dialog becomes 918 px wide.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.MenuDialog_Animation);
        view.findViewById(R.id.step_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss hides the dialog but the instance keeps it, so a later show brings back
                // the same view.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
