/*
 * A row of the language choice list; checked can change after construction, and nothing here
 * limits the tick to one row.
 */
package com.valsato.health.bean;

/**
 * A language of the settings list and whether it is the chosen one.
 */
public class LanguageBean {

    private String text;

    private boolean checked;

    public LanguageBean(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
