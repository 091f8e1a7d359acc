/*
 * Runs an in-app OAuth sign-in with response_type=token, so the credentials come back in the
 * redirect URL's fragment rather than through a code exchange. initView enables JavaScript and
 * loads the authorize page. When the redirect arrives, the token and user id are written to
 * SPUtils as "fitToken" and "fitId", RESULT_OK is set and the activity finishes. That result is
 * what FitActivity's request 818 waits for before it marks the link as on.
 */
package com.valsato.health.ui.activity.fit;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import butterknife.Bind;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.utils.SPUtils;

/**
 * 类描述  Fit绑定web
 *
 */
public class FitWebActivity extends BaseActivity {

    @Bind(R.id.fit_webview)
    WebView fitWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fit_web;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setStatusBarColor();
        // This client checks each navigation for the redirect that carries the access token. The
        // URL form is the one called below API 24; from 24 the request form hands it the URL.
        fitWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("access_token")) {
                    Log.e(TAG, "shouldOverrideUrlLoading: access_token received");
                    String params = url.replace("ace://fitapp.example#access_token=", "");
                    String[] split = params.split("&");
                    SPUtils.put(FitWebActivity.this, "fitToken", split[0]);
                    SPUtils.put(FitWebActivity.this, "fitId", split[1].replace("user_id=", ""));
                    ToastUtils.show("ok");
                    // The result is set before finish so the calling activity receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();

                    Log.e(TAG, "shouldOverrideUrlLoading:  token " + split[1].replace("user_id=", ""));
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are logged only when the current page URL carries the token, that is, on
                // the redirect itself; load errors on the sign-in pages are ignored.
                if (view.getUrl().contains("access_token")) {
                    Log.e(TAG, "shouldOverrideUrlLoading: error");
                    Log.e(TAG, "shouldOverrideUrlLoading: " + error.getDescription().toString());
                }
            }
        });
        WebSettings mSettings = fitWebview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        fitWebview.loadUrl("https://www.fitbit.com/oauth2/authorize?response_type=token&client_id=YOUR_CLIENT_ID&redirect_uri=ace%3A%2F%2Ffitapp.example&scope=activity%20heartrate%20location%20nutrition%20profile%20settings%20sleep%20social%20weight&expires_in=31536000");
    }
}
