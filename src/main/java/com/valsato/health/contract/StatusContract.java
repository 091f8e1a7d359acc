package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;

/**
 * getStatus and getGiveUpCount take a user id, while giveUpStatus takes the status value itself.
 */
public interface StatusContract extends BaseContract {

    interface View extends BaseView {

        void giveUpStatus(BaseBean baseBean);

        void getStatus(BaseBean baseBean);

        void getGiveUpCount(BaseBean baseBean);
    }

    interface Presenter {

        void giveUpStatus(int status);

        void getStatus(int UserId);

        void getGiveUpCount(int UserId);
    }

}
