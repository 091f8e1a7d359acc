/*
 * Holds one Home row as parallel arrays indexed by column 0 to 2, plus two display flags that
 * start false, so a new row starts collapsed with no chart.
 */
package com.valsato.health.bean;

/**
 * One row of three metrics on the Home tab. Each array holds the three columns: titles, raw
 * values (0 or below shows "--"), text colours and display texts; the units the screen passes
 * are not kept (the display texts carry them). show opens the row's explanation; stateShow shows
 * its range chart.
 */
public class HomeBean {

    private String[] strings;

    private float[] num;

    private String[] color;

    private String[] contents;

    private boolean show = false;

    private boolean stateShow = false;

    /**
     * The arrays are kept as passed, not copied; each must have one entry per column, for example
     * three titles with three values.
     */
    public HomeBean(String[] strings, float[] num, String[] color, String[] units, String[] contents) {
        this.strings = strings;
        this.num = num;
        this.color = color;
        this.contents = contents;
    }

    public String[] getStrings() {
        return strings;
    }

    public float[] getNum() {
        return num;
    }

    public String[] getColor() {
        return color;
    }

    public String[] getContents() {
        return contents;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isStateShow() {
        return stateShow;
    }

    public void setStateShow(boolean stateShow) {
        this.stateShow = stateShow;
    }
}
