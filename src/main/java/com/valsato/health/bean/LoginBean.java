/*
 * Read-only: Gson fills the three fields from the login reply's data, and the getters return them
 * unchanged.
 */
package com.valsato.health.bean;

/**
 * Payload of a successful login: the token sent with later calls, the account id and its email.
 */
public class LoginBean {

    private String token;

    private int tokenid;

    private String email;

    public String getToken() {
        return token;
    }

    public int getTokenid() {
        return tokenid;
    }

    public String getEmail() {
        return email;
    }
}
