/*
 * Holds the VIP reply with getters only. price stays display text, so no sums are made from it.
 */
package com.valsato.health.bean;

/**
 * The account's VIP state: level (0 ordinary, above 0 VIP, as MainUserBean.u_level), the price of
 * an upgrade as display text, and the number of the upgrade order still waiting for payment
 * (empty when there is none).
 */
public class VipBean {

    private int level;

    private String price;

    private String orderno;

    public int getLevel() {
        return level;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderno() {
        return orderno;
    }
}
