/*
 * Two-field target for parsing an article's summary JSON; with getters only, its values come from
 * the parser.
 */
package com.valsato.health.bean;

/**
 * An article's summary, parsed from TweetBean.RowsBean's summary text: a line of text and the
 * image URL shown in the list.
 */
public class TweetTitle {

    private String title;

    private String imgurl;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}
