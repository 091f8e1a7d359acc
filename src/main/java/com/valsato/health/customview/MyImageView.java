/*
 * Keeps a checked flag on an image view and exposes it to its drawable as android:state_checked;
 * setChecked stores the flag and asks for a new drawable state, which the platform then builds
 * through onCreateDrawableState, so a selector drawable swaps images with no other code.
 */
package com.valsato.health.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Two-state image: an ImageView with a checked state, which is added to the drawable state, so
 * the image set in the layout should be a selector with an android:state_checked="true" item
 * (for example an open eye or a switch turned on) and a default item for the unchecked image.
 * It starts unchecked; clicks do not toggle it, the callers decide with setChecked.
 */
public class MyImageView extends AppCompatImageView {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked = false;

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Only a real change refreshes, so repeated calls with the same value do no drawable work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked; without it mergeDrawableStates would have
        // no room to add the state to the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
