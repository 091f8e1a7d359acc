/*
 * Gives only a layout id for the mall page. It returns no presenter and initView does nothing, so
 * the page shows its layout unchanged.
 */
package com.valsato.health.ui.fragment;

import com.valsato.health.R;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.BaseFragment;

public class MallFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }
}
