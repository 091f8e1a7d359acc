/*
 * Loads message history page by page, sends a message and fetches new messages for an id. Each is
 * one RxJava request run on the IO scheduler, with callbacks on the Android main thread. History
 * pages and new messages both arrive as MsgHistory but reach different view methods, getMsgHistory
 * and getNewMsg. A sent message's BaseBean goes to sendMsg. Each subscription's Disposable goes to
 * addReqs in MainPresenter.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MsgHistory;
import com.valsato.health.contract.MsgContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class MsgPresenter extends MainPresenter<MsgContract.View> implements MsgContract.Presenter {
    @Override
    public void getMsgHistory(int page, int pageSize) {
        // page and pageSize pass through unchanged with no bound check, so the caller must keep
        // them in the range the server expects.
        Api.getInstance()
                .getMsgHistory(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<MsgHistory>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(MsgHistory msgHistory) {
                        // A history page reaches the view as one MsgHistory before complete(0).
                        mView.getMsgHistory(msgHistory);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }

    @Override
    public void sendMsg(RequestBody body) {
        // body is sent as the caller built it, and the reply BaseBean goes to mView.sendMsg.
        Api.getInstance()
                .sendMsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.sendMsg(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    @Override
    public void getNewMsg(int id) {
        // id goes to Api.getNewMsg as an int; the result has the same MsgHistory type as a history
        // page but is delivered through getNewMsg.
        Api.getInstance()
                .getNewMsg(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<MsgHistory>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(MsgHistory msgHistory) {
                        mView.getNewMsg(msgHistory);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // showError uses tag 0, the same tag getMsgHistory passes to complete.
                        mView.showError(0,e);
                    }

                });
    }
}
