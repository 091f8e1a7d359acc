/*
 * Runs the account creation and recovery requests: register with a caller-built body, email login,
 * password reset, mail code request, code check and password change. Each is one RxJava request on
 * the IO scheduler whose callbacks reach the view on the Android main thread. Each subscription's
 * Disposable goes to addReqs in MainPresenter. For each request the view gets the reply first,
 * then exactly one of complete(tag) or showError(tag, e).
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.contract.RegisterContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/**
 * Presenter for registration and account recovery. complete() and showError() share these tags: 0
 * register and login, 1 forget, 2 getMailCode, 3 checkCode, 4 modifyPass.
 */
public class RegisterPresenter extends MainPresenter<RegisterContract.View> implements RegisterContract.Presenter {
    @Override
    public void register( RequestBody body) {
        // body is sent as the caller built it; this presenter does not read its fields.
        Api.getInstance()
                .register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // register, forget, modifyPass and getMailCode all answer through
                        // mView.getData. onNext comes first, so the view can only tell them apart
                        // by the complete tag that follows.
                        mView.getData(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the view is told, so the base observer's
                        // handling always comes first.
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }

    @Override
    public void forget(String email, String password) {
        // Same endpoint and arguments as LoginPresenter.forget, but here the reply goes to
        // mView.getData; the tag is 1 in both presenters.
        Api.getInstance()
                .forget(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.getData(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(1,e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }

    @Override
    public void modifyPass(String password, String email) {
        // The argument order is password then email, the reverse of forget and login, and it is
        // passed to Api.modifyPass in that order.
        Api.getInstance()
                .modifyPass(password, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.getData(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(4,e);

                    }

                    @Override
                    public void onComplete() {
                        mView.complete(4);
                    }
                });
    }

    @Override
    public void getMailCode(String email) {
        // getMailCode sends the email address through Api.getCode.
        Api.getInstance()
                .getCode(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                        // This presenter uses no data from the mail code reply; getData and then
                        // complete(2) tell the view that the code was requested.
                        mView.getData(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(2,e);


                    }

                    @Override
                    public void onComplete() {
                        mView.complete(2);
                    }
                });
    }

    @Override
    public void checkCode(String email, String code) {
        // email and code are sent together; besides login, this is the only request here with its
        // own view callback instead of getData.
        Api.getInstance()
                .checkCode(email,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any check of the server's answer happens in the view; complete(3)
                        // follows only to mark the request as finished.
                        mView.checkCode(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(3,e);

                    }

                    @Override
                    public void onComplete() {
                        mView.complete(3);
                    }
                });
    }

    @Override
    public void login(String email, String password) {
        // Same request as LoginPresenter.login, but it shares tag 0 with register, so if both run
        // the view sees complete(0) from each.
        Api.getInstance()
                .login(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<LoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<LoginBean> loginBeanBaseBean) {
                        // The typed BaseBean<LoginBean> goes to mView.login, not getData, so the
                        // LoginBean is read there.
                        mView.login(loginBeanBaseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error and completion are exclusive, so showError(0) is the only end
                        // signal for a failed login; a failed register gets showError(0) too.
                        mView.showError(0,e);

                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }
}
