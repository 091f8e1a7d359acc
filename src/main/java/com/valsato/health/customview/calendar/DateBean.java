/*
 * Holds the fields of one calendar grid cell. The calendar lists set them when they build the grid
 * and when the user taps, and the adapters read them to pick a layout and a look. itemType chooses
 * the layout and itemState the highlight, while haveData and selected are separate marks that
 * CalendarList never sets.
 */
package com.valsato.health.customview.calendar;

import java.util.Date;

/**
 * One cell of the calendar lists: a month header (item_type_month) or a day (item_type_day, the
 * default). A blank cell before or after a month's days is a day cell with no date and no day
 * text.
 */
public class DateBean {

    /**
     * These values also serve as RecyclerView view types, so they must stay distinct.
     */
    public static final int item_type_day = 1;
    public static final int item_type_month = 2;

    public static final int ITEM_STATE_NORMAL = 0;
    /**
     * CalendarList2: the picked day. CalendarList: a day inside the picked range.
     */
    public static final int ITEM_STATE_SELECTED = 1;
    /**
     * CalendarList: the first and the last day of the picked range.
     */
    public static final int ITEM_STATE_BEGIN_DATE = 2;
    /**
     * CalendarList draws it the same way as ITEM_STATE_BEGIN_DATE.
     */
    public static final int ITEM_STATE_END_DATE = 3;

    /**
     * New cells default to day cells, so a blank needs no type set.
     */
    private int itemType = item_type_day;
    private int itemState = ITEM_STATE_NORMAL;
    /**
     * Midnight of the day for day cells, the 1st of the month for month headers, null for blanks.
     */
    private Date date;
    /**
     * Day of the month as text, such as "7"; null for blank and month cells.
     */
    private String day;
    /**
     * "yyyy-MM" of the month the cell belongs to.
     */
    private String monthStr;
    /**
     * A reading was taken on this day.
     */
    private boolean haveData;
    /**
     * Checked for deletion (the check mark in CalendarList2).
     */
    private boolean selected;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
