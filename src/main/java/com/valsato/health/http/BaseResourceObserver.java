/*
 * An abstract RxJava observer that response observers extend to share one error path, while
 * subclasses supply onSubscribe and onNext. On error, requestHandle picks a message and reacts by
 * type. An ApiException with result code 401 clears the stored token and reopens the login screen.
 * An UnknownHostException shows a no-network toast, and any other error shows a generic one. The
 * chosen message is only logged, and onComplete does nothing.
 */
package com.valsato.health.http;

import android.content.Intent;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.utils.AppManager;
import com.valsato.health.utils.BaseApplication;
import com.valsato.health.utils.SPUtils;

import io.reactivex.Observer;

import java.net.UnknownHostException;

public abstract class BaseResourceObserver<T> implements Observer<T> {

    private static final int FORBIDDEN = 403;//服务器拒绝请求
    private static final int REQUEST_TIMEOUT = 408;//请求超时
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器内部错误
    private static final int NOT_FOUND = 404;//资源未找到
    private static final int BAD_GATEWAY = 502;//错误网关
    private static final int SERVICE_UNAVAILABLE = 503;//服务不可用
    private static final int GATEWAY_TIMEOUT = 504;//网关超时
    private static final int UNAUTHORIZED = 401;//token失效

    @Override
    public void onError(Throwable e) {
        // 可以在这里自定义异常处理
        String msg = requestHandle(e);
        Log.e("tag", "onError: "+msg );

    }

    /**
     * 统一处理错误回调
     */
    private String requestHandle(Throwable e) {
        // For any error other than ApiException, the logged text stays the throwable's own
        // message, while the user sees only the fixed toast text.
        String msg = e.getMessage();
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            msg = exception.getMsg();
            if (exception.getResultCode() == UNAUTHORIZED) {
                backToLogin();
            }
        } else if (e instanceof UnknownHostException) {
            ToastUtils.show("No network");
        } else {
            ToastUtils.show("An error occurred");
        }
        return msg;
    }


    /**
     * 重新登录
     */
    private void backToLogin() {
        //清除 token
        SPUtils.remove(BaseApplication.getInstance(), "token");
        // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back from the
        // login screen cannot return to screens that needed the dropped token.
        AppManager.currentActivity().startActivity(new Intent(AppManager.currentActivity(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        AppManager.currentActivity().finish();
        ToastUtils.show("The account has been offline. Please login again");
    }

    @Override
    public void onComplete() {

    }


}
