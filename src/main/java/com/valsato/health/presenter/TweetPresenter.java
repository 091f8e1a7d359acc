/*
 * Loads one page of the tweet list from the API and gives the TweetBean to the view. The request
 * runs on the IO scheduler and calls back on the main thread. Tag 0 marks both failure and
 * completion, and the RxJava contract ensures only one of the two arrives.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.TweetBean;
import com.valsato.health.contract.TweetContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TweetPresenter extends MainPresenter<TweetContract.View> implements TweetContract.Presenter {

    //获取话题列表
    @Override
    public void getTweetList(int page, int pageSize) {
        // page and pageSize go to the API as given. No paging state is kept here.
        Api.getInstance().getTweetList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<TweetBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable reaches the inherited addReqs before the page is
                        // delivered.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(TweetBean bean) {
                        // Each call yields only the page asked for. Any merging with earlier pages
                        // is left to the view.
                        mView.getTweetList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        // A view that shows a loading state can end it at either showError(0, e)
                        // or complete(0).
                        mView.complete(0);
                    }
                });
    }
}
