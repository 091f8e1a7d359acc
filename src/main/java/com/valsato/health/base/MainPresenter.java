/*
 * Base for presenters: subclasses read mView to deliver answers and hand each RxJava subscription
 * to addReqs. BaseFragment calls attachView in onCreate, then cancelAll and detachView in
 * onDestroy.
 */
package com.valsato.health.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter. It keeps the attached view in mView and every request's Disposable, so the
 * screen can cancel what is still running (cancelAll) and drop the view (detachView) when it
 * goes away.
 */
public class MainPresenter<V> implements BaseContract.BasePresenter<V> {
    protected V mView;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // After this, mView is null, so a subclass that answers late must check it before calling
        // the view.
        this.mView = null;
    }

    /**
     * Keeps a request so that cancelAll can dispose of it.
     */
    public void addReqs(Disposable disposable) {
        mDisposable.add(disposable);
    }

    /**
     * Disposes of every kept request; the presenter can still take new ones afterwards.
     */
    @Override
    public void cancelAll() {
        // clear, unlike dispose, leaves the container usable; after dispose every later addReqs
        // would dispose its request at once.
        mDisposable.clear();
    }
}
