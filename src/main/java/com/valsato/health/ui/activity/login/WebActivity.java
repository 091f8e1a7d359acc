/*
 * Shows a web page in an in-app WebView with JavaScript and DOM storage enabled. The URL comes
 * from LanguageUtil.getYsString, given a language index taken from preferences or from the system
 * language.
 */
package com.valsato.health.ui.activity.login;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.utils.LanguageUtil;
import com.valsato.health.utils.SPUtils;

import java.util.Locale;

public class WebActivity extends BaseActivity {

    @Bind(R.id.web_view)
    WebView webView;


    @Override
    protected void initView() {
        // The stored "language" value is used as is unless it equals the default 7, in which case
        // the system language picks the index.
        int language = (int) SPUtils.get(this, "language", 7);
        WebSettings webSettings = webView.getSettings();
        //启用DOM存储和js
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //为webview 添加chromeclient
        webView.setWebChromeClient(new WebChromeClient());
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL keeps followed links inside this WebView
            // instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //在当前的webview中跳转到新的url
                return true;
            }
        });
        if(language==7){
            String systemLanguage = getResources().getConfiguration().locale.getLanguage();
            String locale = Locale.getDefault().toString();   //zh_CN
            String country = getResources().getConfiguration().locale.getCountry();
            Log.e(TAG, "initView: "+systemLanguage+"   "+locale+"  "+country );
            // Example: a system language of "zh" gives 0, "ja" gives 6, and any other, such as
            // "fr", stays at 7.
            switch (systemLanguage){
                case "zh":
                    language = 0;
                    break;
                case "ja":
                    language = 6;
                    break;
                default:
                    language = 7;
            }
        }
        webView.loadUrl(LanguageUtil.getYsString(language));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
