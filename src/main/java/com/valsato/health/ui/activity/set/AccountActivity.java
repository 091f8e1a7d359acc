/*
 * Shows the saved account email and opens the change-password screen when the password row is
 * tapped.
 */
package com.valsato.health.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.utils.SPUtils;

/**
 * @des 账户设置
 */
public class AccountActivity extends BaseActivity {
    @Bind(R.id.account_mail)
    LinearLayout accountMail;
    @Bind(R.id.account_pass)
    LinearLayout accountPass;
    @Bind(R.id.linear_content)
    TextView mailText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Reads the stored email, falling back to an empty string, so the field stays blank when
        // none is saved.
        String email = (String) SPUtils.get(this, "email", "");
        mailText.setText(email);
    }

    @OnClick({R.id.account_pass})
    public void onViewClicked(View view) {
        // Only the password row is registered for clicks, so this switch has one case; it opens
        // ModifyPassActivity on top of this screen.
        switch (view.getId()) {
            case R.id.account_pass://修改密码
                startActivity(new Intent(AccountActivity.this, ModifyPassActivity.class));
                break;
        }
    }
}
