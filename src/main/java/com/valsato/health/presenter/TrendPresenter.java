/*
 * Requests trend data for one member between start and end for a given type, and passes the
 * TrendBean to the view. The call runs on the IO scheduler, and its callbacks run on the main
 * thread. A failure yields showError(0, e) and a normal finish yields complete(0), never both.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.TrendBean;
import com.valsato.health.contract.TrendContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TrendPresenter extends MainPresenter<TrendContract.View> implements TrendContract.Presenter {

    //获取趋势数据
    @Override
    public void getTrend(int memberId, String start, String end, String type) {
        // All four arguments are passed through in the same order.
        Api.getInstance().getTrend(memberId, start, end, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<TrendBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The inherited addReqs receives the Disposable before any trend data is
                        // delivered.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(TrendBean trendBean) {
                        // The result is typed as TrendBean rather than BaseBean, and it goes to
                        // the view without being inspected here.
                        mView.getTrend(trendBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError(0, e);
                    }

                    @Override
                    public void onComplete() {
                        // This runs only after a successful onNext, so complete(0) marks the end
                        // of a loaded trend.
                        mView.complete(0);
                    }
                });
    }
}
