/*
 * View receives the member list and add, update and delete results as BaseBean wrappers; the
 * Presenter takes RequestBody objects for add and update, a string id for delete, and nothing for
 * the list.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.UserBean;

import java.util.List;

import okhttp3.RequestBody;

public interface MineContract extends BaseContract {

    interface View extends BaseView {

        void getMineList(BaseBean<List<UserBean>> memberList);

        void addMem(BaseBean baseBean);

        void updateMem(BaseBean baseBean);

        void deleteMem(BaseBean baseBean);

    }

    interface Presenter {

        void addMem(RequestBody requestBody);

        void updateMem(RequestBody requestBody);

        void deleteMem(String memberId);

        void getMemList();

    }

}
