/*
 * Pairs a View that receives login, third-party login and user-info results as BaseBean wrappers
 * with a Presenter that takes the credentials or openid behind each request.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.bean.MainUserBean;

public interface LoginContract extends BaseContract {

    interface View extends BaseView {

        void loginData(BaseBean<LoginBean> loginBean);

        void thirdLogin(BaseBean<LoginBean> loginBean);

        void getUserInfo(BaseBean<MainUserBean> userInfo);

    }

    interface Presenter {

        void login(String email, String password);

        void thirdLogin(String openid);

        /**
         * Takes the same openid as thirdLogin, along with the email and password.
         */
        void bindThird(String openid, String email, String password);

        /**
         * Takes the same email and password pair as login.
         */
        void forget(String email, String password);

        void getUserInfo();

    }

}
