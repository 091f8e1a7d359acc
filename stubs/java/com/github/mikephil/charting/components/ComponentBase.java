/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
 * what every part of a chart (axes, description) has: whether it is shown.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Label spacing; the stand-in's labels keep a fixed place.
     */
    public void setXOffset(float xOffset) {
    }
}
