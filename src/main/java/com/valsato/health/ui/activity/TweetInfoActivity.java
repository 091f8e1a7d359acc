/*
 * Shows one post as HTML with its title, lets the user like or unlike it, and offers a service
 * link that returns to the caller. initView reads the title, id and content from the launching
 * intent, then asks StatusPresenter for the current like state and like count. The presenter
 * answers through the StatusContract.View callbacks below, which update the icon and the counter.
 * A tap on the icon changes the counter locally at once and then reports the change to the
 * presenter with the same id.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.contract.StatusContract;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.presenter.StatusPresenter;

public class TweetInfoActivity extends BaseActivity<StatusPresenter> implements StatusContract.View {

    @Bind(R.id.tweet_content)
    WebView tweetContent;
    @Bind(R.id.tweet_agree)
    MyImageView tweetAgree;
    @Bind(R.id.tweet_kf)
    TextView tweetKf;
    @Bind(R.id.tweet_header)
    MyHeaderView tweetHeader;
    @Bind(R.id.tweet_num)
    TextView tweetNum;


    /**
     * Post id from the intent extra; it is 0 when the caller sends none, and that 0 is then what
     * goes to the presenter.
     */
    private int id;
    /**
     * Shown like total, set from the server count and then adjusted by one per tap.
     */
    private int likeCount;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_tweet_info;
    }

    @Override
    protected void initView() {

        tweetHeader.setTitle(getIntent().getStringExtra("title"));
        id = getIntent().getIntExtra("id", 0);

        // With a null base URL the HTML is loaded against about:blank, so relative links in it are
        // not resolved against any site.
        tweetContent.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
        presenter.getStatus(id);

        presenter.getGiveUpCount(id);

        tweetKf.setText(getString(R.string.service));


    }

    @Override
    protected StatusPresenter getPresenter() {
        return new StatusPresenter();
    }

    @Override
    public void getStatus(BaseBean bean) {
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            tweetAgree.setChecked((Boolean) bean.getData());
        }
        // The message is shown whether or not the request succeeded.
        ToastUtils.show(bean.getMeta().getMessage());

    }

    @Override
    public void giveUpStatus(BaseBean bean) {
        progressDissmiss();
        ToastUtils.show(bean.getMeta().getMessage());
    }

    @Override
    public void getGiveUpCount(BaseBean bean) {
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            // The data arrives as a Double, so a count of 12.0 becomes 12 here.
            likeCount = ((Double) bean.getData()).intValue();
            tweetNum.setText(String.valueOf(likeCount));
        }
    }


    @Override
    public void showError(int action, Throwable e) {
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    @OnClick({R.id.tweet_agree, R.id.tweet_kf})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tweet_agree:
                if (tweetAgree.isChecked()) {
                    tweetAgree.setChecked(false);
                    // This check keeps the counter from going below zero when the server count was
                    // 0.
                    if (likeCount > 0) {
                        likeCount--;
                        tweetNum.setText(String.valueOf(likeCount));
                    }
                } else {
                    tweetAgree.setChecked(true);
                    likeCount++;
                    tweetNum.setText(String.valueOf(likeCount));
                }
                presenter.giveUpStatus(id);
                break;
            case R.id.tweet_kf:
                setResult(RESULT_OK, new Intent().putExtra("title", getIntent().getStringExtra("title")));
                finish();
                break;
        }
    }
}
