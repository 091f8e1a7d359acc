/*
 * Displays the activity_samsung layout and nothing else: there is no presenter, no bound view, and
 * initView does no work.
 */
package com.valsato.health.ui.activity.fit;

import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;

/**
 * 类描述  三星Fit
 *
 */
public class SamsungActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_samsung;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }
}
