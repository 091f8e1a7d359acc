package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.RowsBean;

import java.util.List;

/**
 * Record comparison: each Presenter call pairs with the View method of the same name where one
 * exists.
 */
public interface ComparContract extends BaseContract {

    interface View extends BaseView {

        void getRecord(BaseBean<List<RowsBean>> dataBean);

    }

    interface Presenter {

        /**
         * The start and end dates and the memberId are all passed as strings.
         */
        void getRecord(String start, String end, String memberId);

        void batchDelete(String ids);

    }

}
