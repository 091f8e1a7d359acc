/*
 * Holds one row of the shared image for a multi-type list adapter, which reads getItemType to pick
 * the row layout. Each constructor fills only what its row type uses, and the other getters return
 * null. Header rows carry a user and a time, metric rows a DataInfoBean, and footer rows only a
 * time.
 */
package com.valsato.health.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of the shared result image: 1 the header with the user and the date, 2 a metric row, 3 the
 * footer.
 */
public class ShareBean implements MultiItemEntity {

    private int itemType;

    private UserBean userBean;

    private String time;

    private DataInfoBean historyBean;

    public ShareBean(int itemType, UserBean userBean, String time) {
        this.itemType = itemType;
        this.userBean = userBean;
        this.time = time;
    }

    public ShareBean(int itemType, DataInfoBean historyBean) {
        this.itemType = itemType;
        this.historyBean = historyBean;
    }

    public ShareBean(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public String getTime() {
        return time;
    }

    public DataInfoBean getHistoryBean() {
        return historyBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
