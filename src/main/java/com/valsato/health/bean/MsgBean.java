/*
 * Gson fills the server fields; the two-argument constructor makes local rows whose id, msgtype
 * and createtime stay 0, so a local row reads as plain text.
 */
package com.valsato.health.bean;

/**
 * A customer-service chat message. type 0 is from the service, 1 from the user; other types are
 * date rows made by the list, whose msg holds the date text. msgtype 2 means msg is an image URL,
 * any other value plain text. contentText is the message as plain text (for an image, its
 * description). createtime is in seconds.
 */
public class MsgBean {

    private int id;

    private int type;

    private int msgtype;

    private String msg;

    private String contentText;

    private long createtime;

    public MsgBean() {
    }

    /**
     * A row made on the device, such as a date row.
     */
    public MsgBean(int type, String msg) {
        // new MsgBean(2, dateText) makes a date row, since type 2 is neither 0 nor 1.
        this.type = type;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getMsg() {
        return msg;
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * In seconds, so multiply by 1000 before building a java.util.Date or comparing with
     * System.currentTimeMillis.
     */
    public long getCreatetime() {
        return createtime;
    }
}
