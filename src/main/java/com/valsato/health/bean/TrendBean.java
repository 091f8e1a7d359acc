/*
 * The type argument makes BaseBean's payload a list of DataBean points, one per reading day.
 */
package com.valsato.health.bean;

import java.util.List;

/**
 * The values of one metric over a date range, oldest first.
 */
public class TrendBean extends BaseBean<List<TrendBean.DataBean>> {

    /**
     * content is the metric's value: a number, or an "S:L" text for weights in st:lb.
     * measuredate is the reading's day, "yyyy-MM-dd".
     */
    public static class DataBean {

        /**
         * Typed Object because it may be a number or an "S:L" text, so a reader has to test its
         * type before casting.
         */
        private Object content;

        private String measuredate;

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getMeasuredate() {
            return measuredate;
        }
    }
}
