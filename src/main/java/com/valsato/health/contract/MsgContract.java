/*
 * View receives new messages and history as MsgHistory and send results as BaseBean; the Presenter
 * fetches new messages by int id, history by page and pageSize, and sends a prepared RequestBody.
 */
package com.valsato.health.contract;

import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MsgHistory;

import okhttp3.RequestBody;

public interface MsgContract extends BaseContract {

    interface View extends BaseView {

        void getNewMsg(MsgHistory msgHistory);

        void sendMsg(BaseBean baseBean);

        void getMsgHistory(MsgHistory msgHistory);

    }

    interface Presenter {

        void getNewMsg(int id);

        void sendMsg(RequestBody requestBody);

        void getMsgHistory(int page, int pageSize);

    }

}
