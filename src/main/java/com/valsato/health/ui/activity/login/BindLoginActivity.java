/*
 * Logs in with an existing account's email and password and binds that account to the third-party
 * uid passed in. Two requests run in sequence: login validates the input and calls
 * presenter.bindThird, thirdLogin on success calls presenter.login with the same email and
 * password, and loginData on success saves the credentials and opens MainActivity. A blocking
 * progress dialog covers each request, and every callback, showError included, dismisses it.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.MainActivity;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.LoginBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.contract.LoginContract;
import com.valsato.health.customview.MyEditTextView;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.presenter.LoginPresenter;
import com.valsato.health.utils.AppManager;
import com.valsato.health.utils.SPUtils;

public class BindLoginActivity extends BaseActivity<LoginPresenter> implements
        LoginContract.View {

    @Bind(R.id.login_back)
    ImageView loginBack;
    @Bind(R.id.login_mail)
    MyEditTextView loginMail;
    @Bind(R.id.login_password)
    MyEditTextView loginPassword;
    @Bind(R.id.login_eye)
    MyImageView loginEye;
    @Bind(R.id.login_remember_pass)
    MyImageView loginRememberPass;
    @Bind(R.id.login_forget_pass)
    TextView loginForgetPass;
    @Bind(R.id.login_bt)
    Button loginBt;

    /**
     * Third-party account id from the starting Intent; forwarded to SendCodeActivity when the user
     * asks to reset the password.
     */
    private String uid;

    @Override
    public void loginData(BaseBean<LoginBean> data) {
        progressDissmiss();
        if (data.getMeta().isSuccess()) {
            // The password is saved only when the remember toggle is checked; tokenid, email and
            // token are saved on every successful login.
            if (loginRememberPass.isChecked()) {
                SPUtils.put(this, "password", loginPassword.getText().toString());
            }
            SPUtils.put(this, "tokenid", data.getData().getTokenid());
            SPUtils.put(this, "email", data.getData().getEmail());
            SPUtils.put(this, "token", data.getData().getToken());
            startActivity(new Intent(this, MainActivity.class));
            // Closing this screen keeps back navigation from MainActivity from landing here again.
            finish();
        }
        // The server's message is shown whether or not the request succeeded.
        ToastUtils.show(data.getMeta().getMessage());

    }

    @Override
    public void getUserInfo(BaseBean<MainUserBean> data) {

    }

    @Override
    public void thirdLogin(BaseBean data) {
        progressDissmiss();
        if (data.getMeta().isSuccess()) {
            // The dismiss above ended the bind request's dialog, so it is shown again for the
            // login request that follows.
            progressShowUncancelable();
            presenter.login(loginMail.getText().toString(), loginPassword.getText().toString());
        }
        ToastUtils.show(data.getMeta().getMessage());
    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable throwable) {
        // Only dismisses the dialog and shows no message, leaving the inputs as they are so the
        // user can try again.
        progressDissmiss();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView() {
        uid = getIntent().getStringExtra("uid");
        // ForgetActivity starts this screen with forget set to true, together with the uid, after
        // a password reset succeeds.
        if (getIntent().getBooleanExtra("forget", false)) {
            AppManager.finish(this);
        }
    }

    @OnClick({R.id.login_back, R.id.login_eye, R.id.login_remember_pass, R.id.login_forget_pass
            , R.id.login_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_eye:
                passWordEyeClick(loginPassword, loginEye);
                break;
            case R.id.login_remember_pass:
                // Flips the custom checked state; loginData reads it to decide whether to store
                // the password.
                if (loginRememberPass.isChecked()) {
                    loginRememberPass.setChecked(false);
                } else {
                    loginRememberPass.setChecked(true);
                }
                break;
            case R.id.login_forget_pass:
                startActivity(new Intent(this, SendCodeActivity.class).putExtra("uid", uid));
                break;
            case R.id.login_bt:
                login();
                break;
        }
    }

    private void login() {
        // Empty email or password stops here. A 5-character password such as abc12 passes this
        // check but fails the next one because 5 < 6.
        if (TextUtils.isEmpty(loginMail.getText().toString()) || TextUtils.isEmpty(loginPassword.getText().toString())) {
            ToastUtils.show(getString(R.string.mail_pass_null));
            return;
        }
        if (loginPassword.getText().length() < 6) {
            ToastUtils.show(getString(R.string.pass_six));
            return;
        }
        // Reads uid from the Intent again; it holds the same value as the uid field set in
        // initView.
        presenter.bindThird(getIntent().getStringExtra("uid"), loginMail.getText().toString(), loginPassword.getText().toString());
        progressShowUncancelable();
    }

    private void passWordEyeClick(EditText editText, MyImageView myImageView) {
        // Checked means the password is visible: unchecking restores masking, checking switches to
        // a method that shows the text as typed.
        if (myImageView.isChecked()) {
            myImageView.setChecked(false);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            myImageView.setChecked(true);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the display method is swapped, so typing
        // continues where it left off.
        editText.setSelection(editText.getText().length());
    }
}
