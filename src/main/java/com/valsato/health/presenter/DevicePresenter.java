/*
 * Sends measurement reports, pushes body data under a fitbitUserId through fitFat and fitWeight,
 * pages through stored measures, and deletes one measure. Each is one RxJava request run on the IO
 * scheduler, with callbacks on the Android main thread and its Disposable handed to addReqs in
 * MainPresenter. reporting, reportingData and deleteMeasures all deliver their BaseBean through
 * mView.reporting, so the view tells them apart only by the tag that follows: 0, 2 and 6. fitFat
 * uses tag 3, fitWeight 4 and getMeasures 5, for both complete and showError.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.contract.DeviceContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class DevicePresenter extends MainPresenter<DeviceContract.View> implements DeviceContract.Presenter{
    @Override
    public void reporting(RequestBody body) {
        // body is sent as the caller built it; this presenter neither reads nor changes it.
        Api.getInstance()
                .reporting(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.reporting(baseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 0 matches its complete(0), and onComplete does not run after an
                        // error.
                        mView.showError(0,e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }

    @Override
    public void reportingData(RequestBody body) {
        // Same shape as reporting but through Api.reportingData with tag 2, so a view that starts
        // both must key on the tag given to complete or showError.
        Api.getInstance()
                .reportingData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.reporting(baseBean);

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
    public void fitFat(String fitbitUserId, RequestBody body) {
        // fitbitUserId and body go to Api.fitFat unchanged, and the reply is typed as a raw String
        // instead of a BaseBean.
        Api.getInstance()
                .fitFat(fitbitUserId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    // The String reply is dropped, so success reaches the view only as
                    // complete(3).
                    @Override
                    public void onNext(String response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so the failure goes straight to
                        // showError(3, e).
                        mView.showError(3, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(3);
                    }
                });
    }

    @Override
    public void fitWeight(String fitbitUserId, RequestBody body) {
        // Mirrors fitFat step for step; only the endpoint, Api.fitWeight, and the tag, 4, differ.
        Api.getInstance()
                .fitWeight(fitbitUserId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    // The reply is ignored as in fitFat, so complete(4) is the only success
                    // signal.
                    @Override
                    public void onNext(String response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(4, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(4);
                    }
                });
    }

    @Override
    public void getMeasures(int page, int pageSize, int memberId) {
        // page, pageSize and memberId pass through as ints with no range check, so zero or
        // negative values reach Api.getMeasures unchanged.
        Api.getInstance()
                .getMeasures(page, pageSize, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<MeasureBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(MeasureBean measureBean) {
                        // This request hands the view a MeasureBean directly, not wrapped in a
                        // BaseBean like the other replies here.
                        mView.getMeasures(measureBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(5, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(5);
                    }
                });
    }

    @Override
    public void deleteMeasures(int id) {
        // id picks one measure to delete, and the result comes back through mView.reporting, the
        // same callback that reporting and reportingData use.
        Api.getInstance()
                .deleteMeasures(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.reporting(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 6 keeps a failed delete apart from a failed report, because both
                        // share the mView.reporting path on success.
                        mView.showError(6, e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(6);
                    }
                });

    }
}
