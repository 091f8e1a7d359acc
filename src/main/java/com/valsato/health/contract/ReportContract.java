package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;

public interface ReportContract extends BaseContract {

    interface View extends BaseView {


        void getReport(BaseBean baseBean);
    }

    interface Presenter {

        /**
         * Dates, memberId and type are passed as strings; the matching View method is getReport.
         */
        void getReport(String start, String end, String memberId, String type);

    }

}
