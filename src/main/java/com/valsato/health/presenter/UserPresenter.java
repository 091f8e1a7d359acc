/*
 * Groups seven user-related requests: app version, data reporting, member list, user info, unread
 * count, user-info update and a unit-based calculation. Each method starts one independent request
 * on the IO scheduler, passes its Disposable to addReqs, and delivers its result to one
 * UserContract view method on the main thread. The int tags in showError and complete let the view
 * tell requests apart, but several are shared. Tag 0 means user info, and tag 1 means both the
 * unread count and the user-info update. Tag 2 covers the member list, reporting and midUnit, and
 * tag 3 is used only for the version completion. A view running two requests with the same tag at
 * once cannot tell from the tag alone which one ended.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.UserContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class UserPresenter extends MainPresenter<UserContract.View> implements UserContract.Presenter {

    @Override
    public void getAppVersion() {
        // This is the same endpoint as VersionPresenter.getAppVersion, but this one completes with
        // tag 3 instead of 0.
        Api.getInstance().getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<VersionBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<VersionBean> bean) {
                        mView.getAppVersion(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed version check reaches only the base observer. The view gets
                        // neither showError nor complete, because onComplete never follows
                        // onError.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(3);
                    }
                });
    }

    //上报数据
    @Override
    public void reportingData(int position, RequestBody body) {
        // position is not sent to the server. It is only echoed back through reporting so the
        // view knows which report the answer belongs to.
        Api.getInstance().reportingData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        mView.reporting(position, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure tag carries no position. With no onComplete override,
                        // success is signalled only through reporting(position, bean).
                        mView.showError(2, e);
                    }

                });
    }

    //获得成员列表
    @Override
    public void getMemList() {
        Api.getInstance().getMemList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<List<UserBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<List<UserBean>> bean) {
                        // The list arrives wrapped in BaseBean and is passed on without checks, so
                        // an empty or null list reaches the view as given.
                        mView.getMineList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(2, e);
                    }

                    @Override
                    public void onComplete() {
                        // Tag 2 here is also used by reportingData failures and by midUnit.
                        mView.complete(2);
                    }
                });
    }

    //获得用户信息
    @Override
    public void getUserInfo() {
        Api.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<MainUserBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<MainUserBean> mainUserBean) {
                        // The wrapped MainUserBean goes to the view unchanged. Tag 0 in the
                        // handlers below belongs to this request alone.
                        mView.getUserInfo(mainUserBean);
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

    //获得用户未阅读消息数
    @Override
    public void getNotReadCount() {
        Api.getInstance().getNotReadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<Integer>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<Integer> bean) {
                        // The unread count is a BaseBean<Integer> and is not unwrapped or
                        // range-checked here.
                        mView.getNotReadCount(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                       // Tag 1 is shared with updateUserInfo, so concurrent calls of both complete
                       // with the same tag.
                       mView.complete(1);
                    }
                });

    }




    //修改用户信息
    @Override
    public void updateUserInfo(RequestBody body) {
        // This matches TargetPresenter.updateUserInfo, including the same endpoint and tag 1 for
        // both error and completion.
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
                        mView.showError(1, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(1);
                    }
                });
    }


    //根据单位计算数据
    @Override
    public void midUnit(RequestBody body) {
        // The body is forwarded unchanged to the midUnit endpoint.
        Api.getInstance().midUnit(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // The midUnit result is delivered through updateUserInfo, the same view
                        // method the user-info update uses. Only the tag 2 in showError and
                        // complete sets it apart from that request.
                        mView.updateUserInfo(bean);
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
}
