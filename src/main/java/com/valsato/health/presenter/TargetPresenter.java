/*
 * Sends two kinds of caller-built RequestBody updates, one to updateMem and one to suppleMentUser,
 * and routes each result to its own view method. In the view, the two requests are told apart by
 * tag: 0 for the member update and 1 for the user-info update, in both showError and complete.
 * Each request runs on the IO scheduler and calls back on the main thread, and neither depends on
 * the other.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.contract.TargetContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class TargetPresenter extends MainPresenter<TargetContract.View> implements TargetContract.Presenter {

    //更新mem信息
    @Override
    public void updateMem(RequestBody body) {
        // The body is forwarded as is, and this presenter never reads or alters it.
        Api.getInstance().updateMem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        mView.updateMem(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 0 on both failure and completion lets the view match either outcome
                        // to updateMem. Only one of the two is ever delivered per request.
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }

    //修改用户信息
    @Override
    public void updateUserInfo(RequestBody body) {
        // The view method is named updateUserInfo, but the endpoint called is suppleMentUser.
        Api.getInstance().suppleMentUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        mView.updateUserInfo(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 1 separates this outcome from the member update's tag 0. On success,
                        // complete(1) follows updateUserInfo.
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }
}
