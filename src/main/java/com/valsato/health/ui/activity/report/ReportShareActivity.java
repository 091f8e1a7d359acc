/*
 * Builds a shareable image of a report and posts it to Facebook. initView fills the header from
 * the stored selected user and the intent extras. It then feeds four reports, decoded from the
 * "list" extra, into four fragments declared in the layout, and asks for storage and camera
 * permission. Once permission is granted, a progress dialog shows, and three seconds later the
 * scroll view is captured to a file and shared. Every share outcome closes the screen, and so does
 * a denied permission.
 */
package com.valsato.health.ui.activity.report;

import android.Manifest;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.Bind;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.ui.fragment.report.BodyScoreFragment;
import com.valsato.health.ui.fragment.report.NumberFragment;
import com.valsato.health.ui.fragment.report.OptimalWeightFragment;
import com.valsato.health.ui.fragment.report.ReportThrendFragment;
import com.valsato.health.utils.ImageUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.SystemUtil;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportShareActivity extends BaseActivity {

    @Bind(R.id.share_name)
    TextView shareName;
    @Bind(R.id.share_title)
    TextView shareTitle;
    @Bind(R.id.share_header)
    CircleImageView shareHeader;
    @Bind(R.id.share_scroll)
    ScrollView shareScroll;
    @Bind(R.id.share_time)
    TextView shareTime;
    @Bind(R.id.share_user_name)
    TextView shareUserName;

    private NumberFragment numberFragment;
    private BodyScoreFragment bodyScoreFragment;
    private OptimalWeightFragment optimalWeightFragment;
    private ReportThrendFragment reportThrendFragment;

    private UserBean userBean ;

    private List<BaseBean> baseBeanList = new ArrayList<>();
    /**
     * Runs the delayed screenshot; what it still holds is dropped when the screen is destroyed.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {

        // Read as a JSON string; when nothing is stored, Gson gives null and the name and avatar
        // keep their layout defaults.
        String userJson = (String) SPUtils.get(this,"selectUser","");
        userBean = new Gson().fromJson(userJson,UserBean.class);
        if (userBean != null){
            shareUserName.setText(userBean.getM_nickname());
            // A stored avatar URL is loaded with Glide; otherwise a built-in picture chosen by
            // gender is shown.
            if (!TextUtils.isEmpty(userBean.getM_avatar())) {
                Glide.with(this).load(userBean.getM_avatar()).into(shareHeader);
            } else {
                shareHeader.setImageResource(Utils.getImgRes(userBean.isM_gender()));
            }
        }
        String time = getIntent().getStringExtra("time");
        shareTime.setText(time);
        String title = getIntent().getStringExtra("title");
        shareTitle.setText(title);
        Button reportTrendShare = findViewById(R.id.report_trend_share);
        // The report_trend_share button is hidden on this screen.
        reportTrendShare.setVisibility(View.GONE);
        String listJson = getIntent().getStringExtra("list");
        Log.e(TAG, "initView: " + listJson);
        // The list extra must be a JSON array of at least four reports in page order: number,
        // score, weight, trend, as indexed below.
        baseBeanList = new Gson().fromJson(listJson,new TypeToken<List<BaseBean>>() {}.getType());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The four fragments come from the layout, so their ids must be present for the casts and
        // calls below.
        numberFragment = (NumberFragment) fragmentManager.findFragmentById(R.id.share_number);
        bodyScoreFragment = (BodyScoreFragment) fragmentManager.findFragmentById(R.id.share_score);
        optimalWeightFragment  = (OptimalWeightFragment) fragmentManager.findFragmentById(R.id.share_weight);
        reportThrendFragment  = (ReportThrendFragment) fragmentManager.findFragmentById(R.id.share_trend);
        // isWeek defaults to 0 when the extra is absent and is passed unchanged to every fragment.
        int isWeek = getIntent().getIntExtra("isWeek", 0);
        numberFragment.setWeek(isWeek);
        bodyScoreFragment.setWeek(isWeek);
        optimalWeightFragment.setWeek(isWeek);
        reportThrendFragment.setWeek(isWeek);
        numberFragment.getReport(baseBeanList.get(0));
        bodyScoreFragment.getReport(baseBeanList.get(1));
        optimalWeightFragment.getReport(baseBeanList.get(2));
        reportThrendFragment.getReport(baseBeanList.get(3));
        // 608 is the only request code that permissionSuccess acts on.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA},608);


    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 608){
            progressShow();
            // The capture and share run 3000 ms after the progress dialog appears; onDestroy
            // removes this post if the screen closes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareFaceBook();
                }
            },3000);
        }
    }

    private void shareFaceBook() {
        // Without a network the screen closes without sharing.
        if (Utils.checkNetState(this) == Utils.NET_NONE){
            ToastUtils.show("No network");
            finish();
            return;
        }
        // A millisecond timestamp names each capture, so repeated shares write separate files
        // under fit/imageCache on external storage.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "fit" + File.separator + "imageCache" + File.separator + System.currentTimeMillis() + ".jpg");
        //保存到SD卡
        boolean isSave = ImageUtils.saveBitmap(this, SystemUtil.shotScrollView(shareScroll), file.getAbsolutePath());
        if (!isSave) {
            ToastUtils.show(getString(R.string.jietu_fail));
            progressDissmiss();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(getString(R.string.app_name));
        sp.setShareType(Platform.SHARE_IMAGE);//非常重要：一定要设置分享属性
        sp.setFilePath(file.getAbsolutePath());//设置分享的图片

        // The image file path and the app name go to ShareSDK's Facebook platform.
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);

        // Complete, error and cancel all dismiss the progress dialog and finish, so the screen
        // ends after one share attempt.
        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                progressDissmiss() ;
                finish();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                progressDissmiss() ;
                finish();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                progressDissmiss() ;
                finish();

            }
        });// 设置分享事件回调
// 执行图文分享

        facebook.share(sp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void permissionFail(int requestCode) {
        // Any denied request shows a toast and closes the screen.
        super.permissionFail(requestCode);
        ToastUtils.show(getString(R.string.permiss_fail));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_share;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }
}
