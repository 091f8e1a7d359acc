package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.TrendBean;

public interface TrendContract extends BaseContract {

    interface View extends BaseView {

        void getTrend(TrendBean trendBean);

    }

    interface Presenter {

        /**
         * bodyPart is an int code; userId and the date range are strings.
         */
        void getTrend(int bodyPart, String userId, String startDate, String endDate);

    }

}
