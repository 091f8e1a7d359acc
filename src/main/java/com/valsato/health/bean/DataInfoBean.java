/*
 * Built with only an icon and a title, then filled by one of the three setContent overloads, each
 * of which chains to the shorter one and adds a field. Fields an overload does not take keep their
 * earlier values, which are null or zero at first.
 */
package com.valsato.health.bean;

/**
 * One metric row of a reading's detail: icon and title, then the display text, raw value
 * (negative means no value), level, status text and badge colour that setContent fills. colors
 * are the band colours of the row's range chart, when it has its own.
 */
public class DataInfoBean {

    private int img;

    private String title;

    private String content;

    /**
     * Starts at -1, so a row never given content counts as having no value.
     */
    private float num = -1;

    private int level;

    private String state;

    private String color;

    private String[] colors;

    private boolean last = false;

    public DataInfoBean(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public void setContent(String content, float num, int level, String state) {
        this.content = content;
        this.num = num;
        this.level = level;
        this.state = state;
    }

    public void setContent(String content, float num, int level, String state, String color) {
        setContent(content, num, level, state);
        this.color = color;
    }

    /**
     * setContent("22.0", 22f, 1, label, color, COLORSHaveRed) sets all six fields; the shorter
     * forms leave colors null, so the row has no chart of its own.
     */
    public void setContent(String content, float num, int level, String state, String color, String[] colors) {
        setContent(content, num, level, state, color);
        this.colors = colors;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public float getNum() {
        return num;
    }

    public int getLevel() {
        return level;
    }

    public String getState() {
        return state;
    }

    public String getColor() {
        return color;
    }

    public String[] getColors() {
        return colors;
    }

    public boolean isLast() {
        return last;
    }
}
