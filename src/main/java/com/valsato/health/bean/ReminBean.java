/*
 * A reminder row whose day text is fixed at construction; only the on/off flag changes afterwards,
 * one row at a time.
 */
package com.valsato.health.bean;

/**
 * A weigh-in reminder day and whether it is switched on.
 */
public class ReminBean {

    private String date;

    private boolean checked;

    public ReminBean(String date, boolean checked) {
        this.date = date;
        this.checked = checked;
    }

    public String getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
