/*
 * View receives VIP details as a BaseBean wrapping VipBean and the upgrade and modify results
 * untyped; upgradeVip takes a phone string and modifyUpgrade an order number.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.VipBean;

public interface VipContract extends BaseContract {

    interface View extends BaseView {

        void getVipMsg(BaseBean<VipBean> vipBeanBaseBean);

        void upgradeVip(BaseBean baseBean);

        void modifyUpgrade(BaseBean baseBean);

    }

    interface Presenter {

        void getVipMsg();

        void upgradeVip(String phone);

        void modifyUpgrade(String orderNo);
    }

}
