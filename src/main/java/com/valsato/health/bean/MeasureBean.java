/*
 * Gson fills rows from the reply; it stays null when the reply has no rows field.
 */
package com.valsato.health.bean;

import java.util.List;

/**
 * One page of a member's readings, newest first.
 */
public class MeasureBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }
}
