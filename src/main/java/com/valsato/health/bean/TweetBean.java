/*
 * Holds a page of articles as the rows list. Each row keeps its summary and body as raw text, and
 * the summary becomes a TweetTitle only when it is parsed on its own.
 */
package com.valsato.health.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of articles.
 */
public class TweetBean {

    /**
     * Inside this file the nested RowsBean shadows the package's RowsBean, so this list holds
     * articles, not readings.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * An article: its id, title, summary (a JSON text of a TweetTitle), HTML body and like count.
     */
    public static class RowsBean {

        private int pushmessageid;

        @SerializedName("title")
        private String titleX;

        private String summary;

        @SerializedName("content")
        private String contentX;

        private int giveuptotal;

        public int getPushmessageid() {
            return pushmessageid;
        }

        public String getTitleX() {
            return titleX;
        }

        public String getSummary() {
            return summary;
        }

        public String getContentX() {
            return contentX;
        }

        public int getGiveuptotal() {
            return giveuptotal;
        }
    }
}
