/*
 * Shows the settings menu and turns each tap into navigation. Seven entries each start their own
 * screen. The logout button clears stored preferences but keeps the saved email and password, then
 * opens the login screen in a fresh task.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.customview.MyLinearLayout;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.ui.activity.login.WebActivity;
import com.valsato.health.ui.activity.set.AboutActivity;
import com.valsato.health.ui.activity.set.AccountActivity;
import com.valsato.health.ui.activity.set.LanguageActivity;
import com.valsato.health.ui.activity.set.RawActivity;
import com.valsato.health.ui.activity.set.RemindActivity;
import com.valsato.health.ui.activity.set.UnitActivity;
import com.valsato.health.utils.SPUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.setting_account)
    MyLinearLayout settingAccount;
    @Bind(R.id.setting_unit)
    MyLinearLayout settingUnit;
    @Bind(R.id.setting_remind)
    MyLinearLayout settingRemind;
    @Bind(R.id.setting_language)
    MyLinearLayout settingLanguage;
    @Bind(R.id.setting_raw)
    MyLinearLayout settingRaw;
    @Bind(R.id.setting_ys)
    MyLinearLayout settingYs;
    @Bind(R.id.setting_about)
    MyLinearLayout settingAbout;
    @Bind(R.id.setting_logout)
    Button settingLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is supplied, since this screen only navigates.
        return null;
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.setting_account, R.id.setting_unit, R.id.setting_remind, R.id.setting_language, R.id.setting_raw, R.id.setting_ys, R.id.setting_about, R.id.setting_logout})
    public void onViewClicked(View view) {
        // The switch dispatches on the tapped view's id; every bound id has its own case.
        switch (view.getId()) {
            //账号信息
            case R.id.setting_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            //单位
            case R.id.setting_unit:
                startActivity(new Intent(this, UnitActivity.class));
                break;
            //提醒
            case R.id.setting_remind:
                startActivity(new Intent(this, RemindActivity.class));
                break;
            //语言
            case R.id.setting_language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            //原始数据
            case R.id.setting_raw:
                startActivity(new Intent(this, RawActivity.class));
                break;
            // Opens WebActivity with a plain intent that carries no extras.
            case R.id.setting_ys:
                startActivity(new Intent(this, WebActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            //退出登录
            case R.id.setting_logout:
                // The credentials are read before the clear below so they survive it. Keys that
                // were never saved come back as the empty-string default.
                String email = (String) SPUtils.get(this, "email", "");
                String password = (String) SPUtils.get(this, "password", "");
                SPUtils.clear(this);
                // Writing the values back keeps the email and password for the next login. If none
                // were saved, both are now stored as empty strings.
                SPUtils.put(this,"password",password);
                SPUtils.put(this,"email",email);
                // NEW_TASK together with CLEAR_TASK discards the current task's activities, so
                // Back from the login screen cannot return to this session's screens.
                startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
    }
}
