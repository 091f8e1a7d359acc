/*
 * View receives user info, member list, app version and unread count as typed BaseBean wrappers;
 * the Presenter starts each request with no argument or a prepared RequestBody, except
 * reportingData.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;

import java.util.List;

import okhttp3.RequestBody;

public interface UserContract extends BaseContract {

    interface View extends BaseView {

        void getUserInfo(BaseBean<MainUserBean> userInfo);

        void updateUserInfo(BaseBean baseBean);

        void getMineList(BaseBean<List<UserBean>> memberList);

        /**
         * Carries an int position with its result, like the position argument of reportingData.
         */
        void reporting(int position, BaseBean baseBean);

        void getAppVersion(BaseBean<VersionBean> versionBeanBaseBean);

        void getNotReadCount(BaseBean<Integer> integerBaseBean);
    }

    interface Presenter {

        void getUserInfo();

        void getAppVersion();

        void getMemList();

        void updateUserInfo(RequestBody body);

        void reportingData(int position, RequestBody body);

        void midUnit(RequestBody body);

        void getNotReadCount();
    }

}
