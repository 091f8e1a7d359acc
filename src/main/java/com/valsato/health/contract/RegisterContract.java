/*
 * View receives code-check, login and generic data results as BaseBean wrappers; the Presenter
 * covers login, requesting and checking a mail code, password reset and change, and registration
 * from a prepared RequestBody.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;

import okhttp3.RequestBody;

public interface RegisterContract extends BaseContract {

    interface View extends BaseView {


        void checkCode(BaseBean baseBean);

        void login(BaseBean<LoginBean> baseBean);

        void getData(BaseBean baseBean);
    }

    interface Presenter {

        void login(String email, String password);

        void checkCode(String email, String code);

        void getMailCode(String email);

        void forget(String email, String password);

        void register(RequestBody body);

        /**
         * Argument order is password then email, the reverse of forget.
         */
        void modifyPass(String password, String email);


    }

}
