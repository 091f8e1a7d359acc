/*
 * Fetches report data for one member over a start–end range and type, and hands the BaseBean
 * result to the ReportContract view. The request runs on the IO scheduler, and its callbacks run
 * on the Android main thread, so the view is only touched there. Both failure and normal
 * completion report tag 0, which lets the view match either outcome to this request.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.contract.ReportContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReportPresenter extends MainPresenter<ReportContract.View> implements ReportContract.Presenter {

    //获得报告数据
    @Override
    public void getReport(String start, String end, String memberId, String type) {
        // The four strings go to the API unchanged and in this order. Nothing is checked here, so
        // empty or null values reach the request as given.
        Api.getInstance().getReport(start, end, memberId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is the first callback RxJava makes, so the inherited addReqs
                        // receives this Disposable before any result or error arrives.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean mainReportBean) {
                        mView.getReport(mainReportBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        // Under the RxJava contract, onComplete follows a successful onNext and
                        // never follows onError. The view therefore gets either complete(0) or
                        // showError(0, e) for one request, never both.
                        mView.complete(0);
                    }
                });
    }
}
