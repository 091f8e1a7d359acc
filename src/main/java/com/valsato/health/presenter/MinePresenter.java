/*
 * Lists, adds, deletes and updates member entries, each through one RxJava request on the IO
 * scheduler whose callbacks land on the Android main thread. Each reply goes to a matching view
 * method and is then followed by complete with a tag: 0 for the list, 1 for add, 2 for delete and
 * 3 for update. Add, delete and update report failure through showError with the same tag. Each
 * Disposable is handed to addReqs in MainPresenter.
 */
package com.valsato.health.presenter;

import com.valsato.health.base.MainPresenter;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.MineContract;
import com.valsato.health.http.Api;
import com.valsato.health.http.BaseResourceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class MinePresenter extends MainPresenter<MineContract.View> implements MineContract.Presenter {
    @Override
    public void getMemList() {
        // The request takes no paging or filter arguments, so the whole list comes back in one
        // BaseBean<List<UserBean>>.
        Api.getInstance()
                .getMemList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean<List<UserBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean<List<UserBean>> listBaseBean) {
                        mView.getMineList(listBaseBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.complete(0);
                    }
                });
    }

    @Override
    public void addMem(RequestBody body) {
        // body is built by the caller and passed on unchanged; updateMem takes the same kind of
        // body.
        Api.getInstance()
                .addMem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The raw BaseBean reaches the view before complete(1), so the view can
                        // check the server's answer before treating the add as done.
                        mView.addMem(baseBean);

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
    public void deleteMem(String memberId) {
        // memberId is a String here, while DevicePresenter.getMeasures takes an int memberId; each
        // is passed to its Api call as given.
        Api.getInstance()
                .deleteMem(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.deleteMem(baseBean);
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
    public void updateMem(RequestBody body) {
        // Same flow as addMem, but through Api.updateMem and with tag 3.
        Api.getInstance()
                .updateMem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResourceObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReqs(d);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // updateMem gets the reply before complete(3); a failed update skips this
                        // and goes to showError(3, e).
                        mView.updateMem(baseBean);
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
}
