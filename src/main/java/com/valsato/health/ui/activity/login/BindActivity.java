/*
 * Lets a user who arrived with a third-party uid choose between making a new account and logging
 * into an existing one to bind that uid. Both choices forward the uid with bind set to true; back
 * simply closes the screen.
 */
package com.valsato.health.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;

public class BindActivity extends BaseActivity {
    @Bind(R.id.bind_back)
    ImageView bindBack;
    @Bind(R.id.bind_no)
    TextView bindNo;
    @Bind(R.id.bind_yes)
    TextView bindYes;

    private String uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // The screen sends no requests of its own, so it supplies no presenter.
        return null;
    }

    @Override
    protected void initView() {
        // Kept so each button can pass it on; it is null if the caller gave no uid extra.
        uid = getIntent().getStringExtra("uid");
    }

    @OnClick({R.id.bind_back, R.id.bind_no, R.id.bind_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_back:
                finish();
                break;
            case R.id.bind_no:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("bind", true).putExtra("uid", uid));
                break;
            case R.id.bind_yes:
                startActivity(new Intent(this, BindLoginActivity.class).putExtra("bind", true).putExtra("uid", uid));
                break;
        }
    }
}
