/*
 * A single request with no arguments; the View receives the app version as a BaseBean wrapping
 * VersionBean.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.VersionBean;

public interface VersionContract extends BaseContract {

    interface View extends BaseView {

        void getAppVersion(BaseBean<VersionBean> versionBeanBaseBean);

    }

    interface Presenter {

        void getAppVersion();

    }

}
