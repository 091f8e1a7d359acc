/*
 * Runs three independent requests that take the same int id. Each is subscribed on the IO
 * scheduler, and its result is delivered on the main thread to the matching StatusContract view
 * method. The three calls share no state beyond the inherited view and the addReqs hook, and they
 * can be issued in any order. Their responses come back in whatever order the requests finish.
 * None of them overrides onComplete, so the view hears only of results and, for two of the three
 * requests, of failures.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.contract.StatusContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for an article's likes: whether the user likes it (getStatus), the like toggle
 * (giveUpStatus) and the like count (getGiveUpCount). The showError tags 0 and 1 tell the view
 * which request failed.
 */
public class StatusPresenter extends MainPresenter<StatusContract.View> implements StatusContract.Presenter {


    //获得动态列表
    @Override
    public void getStatus(int id) {
        // id is passed to the API unchanged. Callbacks arrive on the main thread.
        Api.getInstance().getStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe first, so the Disposable is passed to the
                        // inherited addReqs before any result lands.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // If no view is attached when the response arrives, the result is dropped
                        // without error.
                        if(mView != null) {
                            mView.getStatus(baseBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here goes only to the base observer, and no showError tag is
                        // sent to the view for this request.
                        super.onError(e);
                    }
                });
    }

    //放弃提醒
    @Override
    public void giveUpStatus(int id) {

        // The id is forwarded unchanged, and the response goes straight to the view's
        // giveUpStatus.
        Api.getInstance().giveUpStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean giveUp) {
                        mView.giveUpStatus(giveUp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Tag 1 marks a failed like request, so it stays apart from the count
                        // request's tag 0.
                        mView.showError(1, e);
                    }

                });
    }

    //获得放弃提醒的数量
    @Override
    public void getGiveUpCount(int id) {
        // This runs independently of giveUpStatus. If both are issued together, nothing orders
        // them, so the count may be read before the toggle request has finished.
        Api.getInstance().getGiveUpCount(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseResourceObserver<BaseBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addReqs(d);
                }

                @Override
                public void onNext(BaseBean giveUpCount) {
                    // As in getStatus, a missing view means the count is silently dropped.
                    if(mView != null) {
                        mView.getGiveUpCount(giveUpCount);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Tag 0 is how the view recognises a failed count request. No onComplete
                    // override exists here, so on success the view is told only through
                    // getGiveUpCount.
                    mView.showError(0, e);
                }

            });
    }
}
