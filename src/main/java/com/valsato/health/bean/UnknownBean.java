/*
 * One row of the unassigned readings list for a multi-type adapter. Day-title rows carry only a
 * title and reading rows only a BleBean, so the other getter returns null. selected starts false
 * and is the only field that changes after construction.
 */
package com.valsato.health.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of the unassigned readings list: 1 a day title, 2 a reading.
 */
public class UnknownBean implements MultiItemEntity {

    private int itemType;

    private String title;

    private BleBean bleBean;

    private boolean selected = false;

    public UnknownBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public UnknownBean(int itemType, BleBean bleBean) {
        this.itemType = itemType;
        this.bleBean = bleBean;
    }

    public String getTitle() {
        return title;
    }

    public BleBean getBleBean() {
        return bleBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
