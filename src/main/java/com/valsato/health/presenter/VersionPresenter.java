/*
 * Asks the API for the current app version and passes the BaseBean<VersionBean> to the view on the
 * main thread, after running the request on the IO scheduler. Success ends with complete(0). A
 * failure goes only to the base observer, so the view is not called.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.VersionContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VersionPresenter extends MainPresenter<VersionContract.View> implements VersionContract.Presenter {

    @Override
    public void getAppVersion() {
        Api.getInstance().getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<VersionBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable goes to the inherited addReqs before the version result
                        // arrives.
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<VersionBean> bean) {
                        mView.getAppVersion(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Since onComplete does not follow onError, a failed request triggers
                        // neither showError nor complete(0) on the view.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // This uses tag 0, while UserPresenter's version request uses 3. Tags are
                        // only read by each presenter's own view.
                        mView.complete(0);
                    }
                });
    }
}
