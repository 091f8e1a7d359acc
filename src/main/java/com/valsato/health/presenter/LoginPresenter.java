/*
 * Signs a user in by email and password or by a third-party openid, binds an openid to an email
 * account, loads the user profile and requests a password reset. Each is one RxJava request run on
 * the IO scheduler, with callbacks on the Android main thread. Each subscription's Disposable is
 * passed to addReqs in MainPresenter. The view first gets the reply through the method tied to
 * that request. It then gets either complete(tag) or showError(tag, e), never both for one
 * request.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.contract.LoginContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the login screen. complete() tags: 0 login, 1 thirdLogin and forget, 2 bindThird,
 * 3 getUserInfo. A failure goes to super.onError and then to showError with the same tag.
 */
public class LoginPresenter extends MainPresenter<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void login(String email, String password) {
        // email and password go to Api.login as given; nothing is validated in this presenter, so
        // empty fields are sent as they are.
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
                    public void onNext(BaseBean<LoginBean> loginBean) {
                        // loginData receives the whole BaseBean, so checking the server's answer
                        // and reading the LoginBean inside both happen in the view.
                        mView.loginData(loginBean);

                    }

                    @Override
                    public void onError(Throwable e) {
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
    public void thirdLogin(String openid) {
        // openid is the only credential sent; the reply has the same BaseBean<LoginBean> shape as
        // email login but goes to mView.thirdLogin.
        Api.getInstance()
                .thirdLogin(openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<LoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<LoginBean> loginBean) {
                        mView.thirdLogin(loginBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }

    @Override
    public void bindThird(String openid, String email, String password) {
        // openid, email and password are sent in one request, and the reply is an untyped
        // BaseBean.
        Api.getInstance()
                .bindThird(openid, email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The bind reply also goes to mView.thirdLogin, so that callback runs for
                        // both openid login and binding; only the following tag, 1 or 2, tells
                        // them apart.
                        mView.thirdLogin(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(2, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(2);
                    }
                });
    }

    @Override
    public void getUserInfo() {
        // No user id is passed from here; the request carries no arguments at all.
        Api.getInstance()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<MainUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<MainUserBean> mainUserBeanBaseBean) {
                        // The reply is BaseBean<MainUserBean>, a different payload type from the
                        // two login replies.
                        mView.getUserInfo(mainUserBeanBaseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(3, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(3);
                    }
                });
    }

    @Override
    public void forget(String email, String password) {
        // Tag 1 is shared with thirdLogin in both complete and showError, so the view must know
        // which of the two it started.
        Api.getInstance()
                .forget(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    // The reply is discarded; a reset request reports success only through
                    // complete(1).
                    @Override
                    public void onNext(BaseBean baseBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }
}
