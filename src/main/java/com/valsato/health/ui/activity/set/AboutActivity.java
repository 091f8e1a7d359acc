/*
 * Shows the installed version name in one row and asks VersionPresenter for the server's latest
 * version for the other. The server row is filled only by a successful answer with data. Errors
 * leave both rows as they were.
 */
package com.valsato.health.ui.activity.set;

import android.content.pm.PackageManager;
import android.util.Log;

import butterknife.Bind;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.VersionContract;
import com.valsato.health.customview.MyLinearLayout;
import com.valsato.health.presenter.VersionPresenter;

/**
 * @des 关于
 * This app's version and the latest one the server offers.
 */
public class AboutActivity extends BaseActivity<VersionPresenter> implements VersionContract.View {

    @Bind(R.id.about_version)
    MyLinearLayout aboutVersion;
    @Bind(R.id.about_new)
    MyLinearLayout aboutNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected VersionPresenter getPresenter() {
        return new VersionPresenter();
    }

    @Override
    protected void initView() {
        try {
            // versionName of this package's own PackageInfo; flags 0 asks for no extra data.
            aboutVersion.setContent(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version row keeps its layout default.
            Log.e(TAG, "initView: " + e.getMessage());
        }
        // The answer arrives in getAppVersion.
        presenter.getAppVersion();
    }

    @Override
    public void getAppVersion(BaseBean<VersionBean> versionBeanBaseBean) {
        // A failed meta or null data leaves the row unchanged.
        if (versionBeanBaseBean.getMeta().isSuccess() && versionBeanBaseBean.getData() != null) {
            aboutNew.setContent(versionBeanBaseBean.getData().getVersion());
        }
    }

    @Override
    public void complete(int action) {

    }

    /**
     * A failed request shows nothing and leaves the row as it was.
     */
    @Override
    public void showError(int action, Throwable error) {

    }
}
