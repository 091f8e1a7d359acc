package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;

import okhttp3.RequestBody;

/**
 * Registration and password recovery; only checkCode and login have View methods of the same name.
 */
public interface RegisterContract extends BaseContract {

    interface View extends BaseView {


        void checkCode(BaseBean baseBean);

        void login(BaseBean<LoginBean> baseBean);

        void getData(BaseBean baseBean);
    }

    interface Presenter {

        void login(String phone, String code);

        void checkCode(String type, String value);

        /**
         * getMailCOde keeps this exact spelling, so callers and implementations must match it.
         */
        void getMailCOde(String email);

        void forget(String phone, String code);

        void register(RequestBody body);

        void modifyPass(String confirmPassword, String email);


    }

}
