/*
 * Pairs a UserBean with a flag that starts false; nothing here keeps only one row selected, which
 * is left to whoever calls setSelected.
 */
package com.valsato.health.bean;

/**
 * A user offered when allocating a reading, and whether it is the one picked.
 */
public class Allocate {

    private UserBean userBean;

    private boolean selected = false;

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
