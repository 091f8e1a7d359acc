/*
 * Wraps one row of a multi-type list for the adapter library's MultiItemEntity. The item type
 * chooses the row layout, and each constructor fills either a title or a BleBean reading. Expanded
 * and selected flags carry per-row view state; expansion starts as true and selection as false.
 */
package com.valsato.health.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ComparBean implements MultiItemEntity, Serializable {
    /**
     * Every constructor overwrites this default.
     */
    private int itemType = 0;


    private String title;


    /**
     * Null for rows built with only a type or a title.
     */
    private BleBean bleBean;

    private boolean isExpansion=true;

    private boolean isSelect=false;


    public ComparBean(int itemType) {
        this.itemType = itemType;
    }


    public ComparBean(int itemType, BleBean bleBean) {
        this.itemType = itemType;
        this.bleBean = bleBean;
    }



    public ComparBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public BleBean getBleBean() {
        return bleBean;
    }

    public void setBleBean(BleBean bleBean) {
        this.bleBean = bleBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public void setExpansion(boolean expansion) {
        isExpansion = expansion;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The adapter calls this to choose the view type for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

}
