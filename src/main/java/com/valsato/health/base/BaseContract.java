/*
 * Pairs a view, told of finished or failed actions, with a presenter attached to it.
 */
package com.valsato.health.base;

public interface BaseContract {
    interface BaseView {
        void complete(int action);
        void showError(int action, Throwable error);
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();

        void cancelAll();
    }

}
