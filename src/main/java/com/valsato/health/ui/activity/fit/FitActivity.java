/*
 * Shows one switch for the web-account link and keeps its state in SPUtils under "fitbit",
 * together with the "fitToken" and "fitId" strings. initView restores the switch from that flag. A
 * tap on a checked switch turns it off and blanks all three values. A tap on an unchecked switch
 * turns it on at once when a token and id are already stored, and otherwise opens FitWebActivity
 * with request code 818. onActivityResult sets the switch and flag only when that request comes
 * back RESULT_OK.
 */
package com.valsato.health.ui.activity.fit;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.utils.SPUtils;

/**
 * 类描述  FIt运动信息
 *
 */
public class FitActivity extends BaseActivity {

    @Bind(R.id.fit_switch)
    MyImageView fitSwitch;
    private boolean isFit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fit;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        isFit = (boolean) SPUtils.get(this, "fitbit", false);
        fitSwitch.setChecked(isFit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== 818&&resultCode== RESULT_OK){
            fitSwitch.setChecked(true);
            SPUtils.put(this,"fitbit",true);
        }
    }

    @OnClick(R.id.fit_switch)
    public void onViewClicked() {
        if (fitSwitch.isChecked()){
            fitSwitch.setChecked(false);
            SPUtils.put(this,"fitToken","");
            SPUtils.put(this,"fitId","");
            SPUtils.put(this,"fitbit",false);
        }else {
            String fitToken = (String) SPUtils.get(this, "fitToken", "");
            String fitId = (String) SPUtils.get(this, "fitId", "");
            // Both values must be non-empty. Turning the switch off writes empty strings, so the
            // next turn-on after a turn-off always goes through the web page.
            if (!TextUtils.isEmpty(fitToken)&&!TextUtils.isEmpty(fitId)){
                fitSwitch.setChecked(true);
                SPUtils.put(this,"fitbit",true);
            }else {
                //跳转页面
                startActivityForResult(new Intent(this, FitWebActivity.class), 818);
            }
        }
    }
}
