/*
 * A row of the sound choice list: name, time and id are fixed at construction and only select
 * changes afterwards, so moving the choice means clearing one row's flag and setting another's.
 */
package com.valsato.health.bean;

/**
 * A weigh-in sound: its name, its length as text, its raw resource id, and whether it is the
 * chosen one.
 */
public class RawInfo {

    private String name;

    private String time;

    private int id;

    private boolean select;

    public RawInfo(String name, String time, int id, boolean select) {
        this.name = name;
        this.time = time;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
