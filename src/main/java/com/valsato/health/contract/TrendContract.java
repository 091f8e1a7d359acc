package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.TrendBean;

public interface TrendContract extends BaseContract {

    interface View extends BaseView {

        void getTrend(TrendBean trendBean);

    }

    interface Presenter {

        /**
         * memberId is an int; the date range and the metric type are strings.
         */
        void getTrend(int memberId, String start, String end, String type);

    }

}
