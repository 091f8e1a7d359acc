/*
 * Sets a new password for the email saved under "email", through RegisterPresenter. onViewClicked
 * checks the inputs, shows progress and starts modifyPass. getData shows the server message. On
 * success it updates any remembered password and closes the screen. checkCode, login and complete
 * have nothing to do on this screen.
 */
package com.valsato.health.ui.activity.set;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.contract.RegisterContract;
import com.valsato.health.presenter.RegisterPresenter;
import com.valsato.health.utils.SPUtils;

/**
 * @des 修改密码
 * A new password, typed twice, for the signed-in account's email.
 */
public class ModifyPassActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {

    @Bind(R.id.modify_pass)
    EditText modifyPass;
    @Bind(R.id.modify_confirm)
    EditText modifyConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.modify_bt)
    public void onViewClicked() {
        String password = modifyPass.getText().toString();
        String confirm = modifyConfirm.getText().toString();
        // The checks run in this order: empty, then mismatch, then length. So "abc" typed twice
        // fails only the length check.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            ToastUtils.show(getString(R.string.register_password_empty));
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtils.show(getString(R.string.register_password_again_error));
            return;
        }
        // Counted in chars, so five characters are refused and six are accepted.
        if (password.length() < 6) {
            ToastUtils.show(getString(R.string.pass_six));
            return;
        }
        progressShow();
        // confirm equals password at this point. With no saved email, "" is sent.
        presenter.modifyPass(confirm, (String) SPUtils.get(this, "email", ""));
    }

    /**
     * The answer of modifyPass.
     */
    @Override
    public void getData(BaseBean baseBean) {
        progressDissmiss();
        // The server message is shown on both success and failure.
        ToastUtils.show(baseBean.getMeta().getMessage());
        if (baseBean.getMeta().isSuccess()) {
            // A remembered password is replaced, so the login screen offers the new one.
            if (!TextUtils.isEmpty((String) SPUtils.get(this, "password", ""))) {
                // The text is read from the field again after the request; it still matches unless
                // it was edited while the request ran.
                SPUtils.put(this, "password", modifyConfirm.getText().toString());
            }
            finish();
        }
    }

    @Override
    public void checkCode(BaseBean baseBean) {

    }

    @Override
    public void login(BaseBean<LoginBean> baseBean) {

    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable error) {
        // The dialog is closed and the inputs are kept, so the user can retry.
        progressDissmiss();
    }
}
