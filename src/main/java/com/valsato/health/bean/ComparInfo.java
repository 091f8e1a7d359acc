/*
 * Describes one row of a comparison list as an adapter MultiItemEntity whose item type selects the
 * layout. Each constructor fills a different subset of fields. One stores a user with day, weight
 * and tz text, one stores a title alone, one stores a title with two comparison values and a
 * comparNum string, and one stores a title with the isLast flag. Every value is held as
 * already-formatted text, so no arithmetic happens here. The two comparison dates can only be set
 * through their setters.
 */
package com.valsato.health.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ComparInfo implements MultiItemEntity {
    /**
     * Every constructor overwrites this default.
     */
    private int itemType = 0;

    private String title;


    /**
     * Preformatted display text; this class never parses it.
     */
    private String day;
    private String weight;
    private String tz;
    private UserBean userBean;
    /**
     * No constructor fills these two fields.
     */
    private String comparDateOne;
    private String comparDateTwo;
    private String comparOne;
    private String comparTwo;
    private String comparNum;
    /**
     * Only the title-and-flag constructor or setLast makes this true.
     */
    private boolean isLast=false;

    public ComparInfo(int itemType) {
        this.itemType = itemType;
    }


    /**
     * Leaves the title and the comparison fields null.
     */
    public ComparInfo(int itemType, UserBean userBean,String day,String weight,String tz) {
        this.itemType = itemType;
        this.userBean = userBean;
        this.day=day;
        this.weight=weight;
        this.tz=tz;
    }



    public ComparInfo(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Leaves userBean, the day and weight text, and both dates null.
     */
    public ComparInfo(int itemType, String title,String comparOne, String comparTwo,String comparNum) {
        this.itemType = itemType;
        this.title = title;
        this.comparOne=comparOne;
        this.comparTwo=comparTwo;
        this.comparNum=comparNum;
    }
    /**
     * Leaves every field except the type, title and flag at its default.
     */
    public ComparInfo(int itemType, String title,boolean isLast) {
        this.itemType = itemType;
        this.title = title;
        this.isLast=isLast;
    }



    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getComparDateOne() {
        return comparDateOne;
    }

    public void setComparDateOne(String comparDateOne) {
        this.comparDateOne = comparDateOne;
    }

    public String getComparDateTwo() {
        return comparDateTwo;
    }

    public void setComparDateTwo(String comparDateTwo) {
        this.comparDateTwo = comparDateTwo;
    }

    public String getComparOne() {
        return comparOne;
    }

    public void setComparOne(String comparOne) {
        this.comparOne = comparOne;
    }

    public String getComparTwo() {
        return comparTwo;
    }

    public void setComparTwo(String comparTwo) {
        this.comparTwo = comparTwo;
    }

    public String getComparNum() {
        return comparNum;
    }

    public void setComparNum(String comparNum) {
        this.comparNum = comparNum;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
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

    /**
     * The adapter calls this to choose which layout the row uses.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

}
