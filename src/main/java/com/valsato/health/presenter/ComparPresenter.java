/*
 * Fetches comparison records for a member over a start and end range, and deletes records in
 * batch. Each is one RxJava request that runs on the IO scheduler and calls the view back on the
 * Android main thread. Each subscription's Disposable is handed to addReqs in MainPresenter. Each
 * request then ends in the view with either complete(tag) or showError(tag, e): tag 0 is getRecord
 * and tag 1 is batchDelete.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.contract.ComparContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ComparPresenter extends MainPresenter<ComparContract.View> implements ComparContract.Presenter {
    @Override
    public void getRecord(String start, String end, String memberId) {
        // start, end and memberId go to Api.getRecord exactly as given; no check or formatting
        // happens here, so an empty or reversed range is sent unchanged.
        Api.getInstance()
                .getRecord(start, end, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<List<RowsBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<List<RowsBean>> listBaseBean) {
                        // The whole BaseBean wrapper reaches the view, not just the list, so
                        // unwrapping the List<RowsBean> is the view's job.
                        mView.getRecord(listBaseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base observer's own handling happens
                        // before the view hears of the failure.
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        // Under the RxJava contract onComplete never follows onError, so
                        // complete(0) means success. A failed fetch reaches showError(0).
                        mView.complete(0);
                    }
                });

    }

    @Override
    public void batchDelete(String ids) {
        // ids is one String passed through unchanged; how several ids are joined inside it is up
        // to the caller.
        Api.getInstance()
                .batchDelete(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    // The reply body is ignored, so the view learns of a successful delete only
                    // through complete(1).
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
