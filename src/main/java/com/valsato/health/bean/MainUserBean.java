/*
 * Gson builds this from the profile reply, and MainActivity also stores it as JSON under
 * "userbean" and reads it back. Renaming a field therefore changes both the server mapping and the
 * cached form, and a cache written earlier would lose that field. Only the two unit fields can
 * change after parsing. Serializable lets it travel in an intent or a bundle.
 */
package com.valsato.health.bean;

import java.io.Serializable;

/**
 * The signed-in account's profile. u_weight is the goal weight in weightunit ("S:L" for st:lb),
 * u_goal the goal body-fat percentage, u_status 0 until the profile has been completed, u_level 0
 * for an ordinary member and above 0 for VIP, cuurmac the id of the bound scale (empty when none).
 */
public class MainUserBean implements Serializable {

    private int u_id;

    private String u_nickname;

    private int u_gender;

    private String u_height;

    private String u_weight;

    private String u_birthday;

    private String u_avatar;

    private double u_goal;

    private int u_status;

    private int u_level;

    private String weightunit;

    private String heightunit;

    private String cuurmac;

    public int getU_id() {
        return u_id;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    /**
     * 0 man, 1 woman.
     */
    public int isU_gender() {
        return u_gender;
    }

    public String getU_height() {
        return u_height;
    }

    public String getU_weight() {
        return u_weight;
    }

    public String getU_birthday() {
        return u_birthday;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public double getU_goal() {
        return u_goal;
    }

    public int getU_status() {
        return u_status;
    }

    public int getU_level() {
        return u_level;
    }

    public String getWeightunit() {
        return weightunit;
    }

    /**
     * Changes only this object; the copy cached under "userbean" keeps the old value until it is
     * written again.
     */
    public void setWeightunit(String weightunit) {
        this.weightunit = weightunit;
    }

    public String getHeightunit() {
        return heightunit;
    }

    public void setHeightunit(String heightunit) {
        this.heightunit = heightunit;
    }

    public String getCuurmac() {
        return cuurmac;
    }
}
