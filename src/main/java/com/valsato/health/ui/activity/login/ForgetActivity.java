/*
 * Sets a new password for the email passed in the mail extra. checkPass validates both entries,
 * then calls presenter.forget under a blocking progress dialog. getData handles the reply: on
 * success it opens the login screen that matches how the user arrived, passing forget set to true,
 * and closes itself. Of the RegisterContract callbacks, only getData and showError do anything
 * here.
 */
package com.valsato.health.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.contract.RegisterContract;
import com.valsato.health.customview.MyEditTextView;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.presenter.RegisterPresenter;

public class ForgetActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {
    @Bind(R.id.forget_back)
    ImageView forgetBack;
    @Bind(R.id.forget_pass)
    MyEditTextView forgetPass;
    @Bind(R.id.forget_eye)
    MyImageView forgetEye;
    @Bind(R.id.forget_confirm)
    MyEditTextView forgetConfirm;
    @Bind(R.id.forget_confirm_eye)
    MyImageView forgetConfirmEye;
    @Bind(R.id.forget_bt)
    Button forgetBt;

    /**
     * Email from the starting Intent; checkPass will not send a request without it.
     */
    private String mail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        mail = getIntent().getStringExtra("mail");
    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void getData(BaseBean data) {
        progressDissmiss();
        if (data.getMeta().isSuccess()) {
            // No uid means an ordinary account, which goes back to LoginActivity. With a uid the
            // user is in the middle of binding, so the uid is carried back to BindLoginActivity.
            if (TextUtils.isEmpty(getIntent().getStringExtra("uid"))) {
                startActivity(new Intent(this, LoginActivity.class).putExtra("forget", true));
            } else {
                startActivity(new Intent(this, BindLoginActivity.class).putExtra("forget", true).putExtra("uid", getIntent().getStringExtra("uid")));
            }
            finish();
        }
        // The server's message is shown on success and on failure alike.
        ToastUtils.show(data.getMeta().getMessage());
    }

    @Override
    public void showError(int action, Throwable throwable) {
        // Only dismisses the dialog; no message is shown and the inputs are kept.
        progressDissmiss();
    }

    @Override
    public void login(BaseBean<LoginBean> data) {

    }

    @Override
    public void checkCode(BaseBean data) {

    }

    @OnClick({R.id.forget_back, R.id.forget_eye, R.id.forget_confirm_eye
            , R.id.forget_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_back:
                finish();
                break;
            case R.id.forget_eye:
                passWordEyeClick(forgetPass, forgetEye);
                break;
            case R.id.forget_confirm_eye:
                passWordEyeClick(forgetConfirm, forgetConfirmEye);
                break;
            case R.id.forget_bt:
                checkPass();
                break;
        }
    }


    private void checkPass() {
        // Checks run in this order: empty, mismatch, length, mail; only the first failure is
        // reported. For example, abc12 typed twice passes the match test but stops at the length
        // test because 5 < 6.
        if (TextUtils.isEmpty(forgetPass.getText().toString()) || TextUtils.isEmpty(forgetConfirm.getText().toString())) {

            ToastUtils.show(getString(R.string.register_password_empty));
            return;
        }
        if (!forgetPass.getText().toString().equals(forgetConfirm.getText().toString())) {

            ToastUtils.show(getString(R.string.register_password_again_error));
            return;
        }

        if (forgetPass.getText().toString().length() < 6 || forgetConfirm.getText().toString().length() < 6) {
            ToastUtils.show(getString(R.string.pass_six));
            return;
        }
        // A missing mail extra is reported with the email hint string, and no request is sent.
        if (TextUtils.isEmpty(mail)) {
            ToastUtils.show(getString(R.string.login_email_hint));
            return;
        }
        progressShowUncancelable();
        // forgetConfirm holds the same text as forgetPass here, because the equality check above
        // has already passed.
        presenter.forget(mail, forgetConfirm.getText().toString());
    }

    private void passWordEyeClick(EditText editText, MyImageView myImageView) {
        // Checked means the text is visible: unchecking masks it again, checking shows it as
        // typed.
        if (myImageView.isChecked()) {
            myImageView.setChecked(false);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            myImageView.setChecked(true);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the display method is swapped, so further typing
        // appends.
        editText.setSelection(editText.getText().length());
    }
}
