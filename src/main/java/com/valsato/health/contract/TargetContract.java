/*
 * Both Presenter calls send a prepared RequestBody, one to update user info and one to update a
 * member; the View receives each result as a BaseBean.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;

import okhttp3.RequestBody;

public interface TargetContract extends BaseContract {

    interface View extends BaseView {


        void updateUserInfo(BaseBean baseBean);

        void updateMem(BaseBean baseBean);

    }

    interface Presenter {

        void updateUserInfo(RequestBody body);

        void updateMem(RequestBody body);

    }

}
