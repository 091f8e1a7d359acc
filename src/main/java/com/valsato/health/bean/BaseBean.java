/*
 * Gson fills both fields from the reply by reflection, so there are no setters or constructors.
 * Callers check getMeta().isSuccess() before they read getData.
 */
package com.valsato.health.bean;

/**
 * Envelope of every server reply: meta tells whether the call succeeded and carries the message
 * the screens show; data holds the payload. With the raw type, data is whatever Gson made of the
 * JSON (Boolean, Double, a map or a list).
 */
public class BaseBean<T> {

    private MetaBean meta;

    private T data;

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * Null when the reply has no data, even on success; MainActivity.getNotReadCount checks for
     * that.
     */
    public T getData() {
        return data;
    }

    /**
     * success false is an ordinary refusal whose message the screen shows; code 401 means the
     * token is missing or unknown.
     */
    public static class MetaBean {

        private boolean success;

        private String message;

        private int code;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
