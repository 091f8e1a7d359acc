/*
 * Requests a page of tweets by page number and size; the View receives it as one TweetBean.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.TweetBean;

public interface TweetContract extends BaseContract {

    interface View extends BaseView {

        void getTweetList(TweetBean tweetBean);

    }

    interface Presenter {

        void getTweetList(int page, int pageSize);

    }

}
