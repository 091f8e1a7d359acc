/*
 * Gson fills rows from the reply; a reply without rows leaves it null, not empty.
 */
package com.valsato.health.bean;

import java.util.List;

/**
 * Chat messages answered by getMsgHistory and getNewMsg, oldest first.
 */
public class MsgHistory {

    private List<MsgBean> rows;

    public List<MsgBean> getRows() {
        return rows;
    }
}
