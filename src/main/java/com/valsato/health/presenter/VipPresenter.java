/*
 * Sends the three VIP requests through the Api singleton and passes each answer to the view. Each
 * chain does the network work on an io thread and calls back on the main thread. Each chain hands
 * its Disposable to the MainPresenter base through addReqs. It lets BaseResourceObserver handle an
 * error first and then tells the view, using the request's tag. For a given request the view gets
 * either onNext followed by complete, or showError, because RxJava calls onError and onComplete at
 * most once and never both.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.VipBean;
import com.valsato.health.contract.VipContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the VIP page. complete() and showError() use the same tag for each request:
 * 0 getVipMsg, 1 upgradeVip, 2 modifyUpgrade.
 */
public class VipPresenter extends MainPresenter<VipContract.View> implements VipContract.Presenter {

    //会员信息
    @Override
    public void getVipMsg() {
        // subscribeOn keeps the request off the main thread, and observeOn moves the callbacks
        // back onto it so mView can touch widgets.
        Api.getInstance().getVipMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<VipBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Gives the subscription to the MainPresenter base before any result
                        // arrives.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<VipBean> bean) {
                        mView.getVipMsg(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling, such as the 401 return to login, runs before the view
                        // sees the error.
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        // Only reached after a normal finish, never after onError, so a screen
                        // using tag 0 gets one of complete(0) or showError(0).
                        mView.complete(0);
                    }
                });
    }

    //申请升级
    @Override
    public void upgradeVip(String phone) {
        Api.getInstance().upgradeVip(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // The bean carries no typed data and is passed on whole, whether it
                        // reports success or not.
                        mView.upgradeVip(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 1 lets the view tell this failure apart from the other two requests.
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }

    //确认升级订单
    @Override
    public void modifyUpgrade(String orderNo) {
        Api.getInstance().modifyUpgrade(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Passed on without checking the bean; the view reads its meta.
                        mView.modifyUpgrade(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 2, the same number complete gets below.
                        mView.showError(2, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(2);
                    }
                });
    }
}
