/*
 * Each of the three Presenter requests has a same-named View callback that receives an untyped
 * BaseBean; View extends BaseView from BaseContract.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;

/**
 * getStatus, giveUpStatus and getGiveUpCount all take the article's id.
 */
public interface StatusContract extends BaseContract {

    interface View extends BaseView {

        void giveUpStatus(BaseBean baseBean);

        void getStatus(BaseBean baseBean);

        void getGiveUpCount(BaseBean baseBean);
    }

    interface Presenter {

        void giveUpStatus(int id);

        void getStatus(int id);

        void getGiveUpCount(int id);
    }

}
