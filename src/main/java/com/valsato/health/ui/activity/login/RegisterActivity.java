/*
 * Runs the email registration screen: onViewClicked dispatches clicks by view id, register()
 * validates the inputs and hands a form body to RegisterPresenter, and the presenter answers
 * through the RegisterContract.View callbacks. A successful registration in getData is followed at
 * once by a login with the same mail and password. A successful login stores the returned token
 * data in SPUtils and opens MainActivity. Each request shows an uncancelable progress dialog that
 * the matching callback or showError dismisses.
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
import com.valsato.health.contract.RegisterContract;
import com.valsato.health.customview.MyEditTextView;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.presenter.RegisterPresenter;
import com.valsato.health.utils.SPUtils;

import okhttp3.FormBody;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {

    /**
     * Filled by RegisterActivity$$ViewBinder when the layout is bound and set to null again on
     * unbind, so these fields must not be read outside that window.
     */
    @Bind(R.id.register_back)
    ImageView registerBack;
    @Bind(R.id.register_mail)
    MyEditTextView registerMail;
    @Bind(R.id.register_pass)
    MyEditTextView registerPass;
    @Bind(R.id.register_pass_eye)
    MyImageView registerPassEye;
    @Bind(R.id.register_pass_confirm)
    MyEditTextView registerPassConfirm;
    @Bind(R.id.register_eye_confirm)
    MyImageView registerEyeConfirm;
    @Bind(R.id.register_ys)
    MyImageView registerYs;
    @Bind(R.id.register_login)
    TextView registerLogin;
    @Bind(R.id.register_bt)
    Button registerBt;
    @Bind(R.id.register_ys_text)
    TextView registerYsText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView() {
        // A true "bind" extra hides the go-to-login link; when the extra is absent, the default
        // false keeps the link visible.
        if (getIntent().getBooleanExtra("bind",false)){
            registerLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter();
    }

    @OnClick({R.id.register_eye_confirm,R.id.register_ys_text, R.id.register_login, R.id.register_bt, R.id.register_ys, R.id.register_back, R.id.register_pass_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_back://返回
                finish();
                break;
            case R.id.register_pass_eye://密码可见
                passWordEyeClick(registerPass,registerPassEye);
                break;
            case R.id.register_eye_confirm://密码可见
                passWordEyeClick(registerPassConfirm,registerEyeConfirm);
                break;
            case R.id.register_ys://用户协议 隐私政策
                // Toggles the agreement box; register() refuses to submit until it is checked.
                if (registerYs.isChecked()) {
                    registerYs.setChecked(false);
                } else {
                    registerYs.setChecked(true);
                }
                break;
            case R.id.register_ys_text://用户协议 隐私政策
                startActivity(new Intent(this,WebActivity.class));
                break;
            case R.id.register_login://去登录
                // Finishing after starting LoginActivity removes this screen from the back stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.register_bt://注册
                register();//网络请求
                break;
        }
    }

    private void register() {
        // Checks run in a fixed order, and only the first failure is shown: any empty field, then
        // a mismatch, then length, then the agreement. For example, "abc12" typed in both boxes
        // passes the match check and stops at the six-character minimum.
        if (!TextUtils.isEmpty(registerPass.getText().toString())
                && !TextUtils.isEmpty(registerPassConfirm.getText().toString())
                && !TextUtils.isEmpty(registerMail.getText().toString())) {
            if (!registerPass.getText().toString().equals(registerPassConfirm.getText().toString())) {
                ToastUtils.show(getString(R.string.register_password_again_error));
            } else if (registerPass.getText().length() < 6 || registerPassConfirm.getText().length() < 6) {
                ToastUtils.show(getString(R.string.pass_six));
            } else if (!registerYs.isChecked()) {
                ToastUtils.show(getString(R.string.register_check_agreement));
            } else {
                // The caller's "uid" extra travels to the server as the facebookid form field.
                String uid = getIntent().getStringExtra("uid");
                FormBody body = new FormBody.Builder()
                        .add("email", registerMail.getText().toString())
                        .add("u_pwd", registerPass.getText().toString())
                        .add("facebookid", uid + "")
                        .build();
                // The dialog is shown after the call is handed off; getData or showError dismisses
                // it.
                presenter.register(body);
                progressShowUncancelable();
            }
        } else {
            ToastUtils.show(getString(R.string.mail_pass_null));
        }
    }

    private String getLanguage() {
        //要获取的语言下标
        int lang;
        int language = (int) SPUtils.get(this, "language", 7);
        if (language != 7) {
            String systemLanguage = getResources().getConfiguration().locale.getLanguage();
            switch (systemLanguage) {
                case "zh":
                    lang = 1;
                    break;
                case "ja":
                    lang = 7;
                    break;
                case "es":
                    lang = 3;
                    break;
                case "fr":
                    lang = 5;
                    break;
                case "de":
                    lang = 6;
                    break;
                case "it":
                    lang = 4;
                    break;
                default:
                    lang = 2;
            }
        } else {
            lang = language + 1;
        }
        return String.valueOf(lang);
    }

    /**
     * The eye's checked state is the visibility flag: checked means plain text and unchecked means
     * masked, and each click flips both together.
     */
    private void passWordEyeClick(EditText text, MyImageView eye) {
        if (eye.isChecked()) {
            eye.setChecked(false);
            text.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {
            eye.setChecked(true);
            text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //移动光标到末尾
        text.setSelection(text.getText().length());
    }

    @Override
    public void checkCode(BaseBean bean) {

    }

    @Override
    public void getData(BaseBean bean) {
        // The registration dialog is dismissed first, then a new one is shown for the follow-up
        // login.
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            progressShowUncancelable();
            // Uses the confirm field as the password; register() already required it to equal the
            // password field.
            presenter.login(registerMail.getText().toString(),registerPassConfirm.getText().toString());
        }
        // The server's message is shown whether or not the call succeeded.
        ToastUtils.show(bean.getMeta().getMessage());
    }

    @Override
    public void login(BaseBean<LoginBean> bean) {
        progressDissmiss();
        if(bean.getMeta().isSuccess()){
            // Any saved "password" entry is dropped, and tokenid, email and token from the
            // response are written before MainActivity starts.
            SPUtils.remove(this,"password");
            SPUtils.put(this,"tokenid",bean.getData().getTokenid());
            SPUtils.put(this,"email",bean.getData().getEmail());
            SPUtils.put(this,"token",bean.getData().getToken());
            startActivity(new Intent(this,MainActivity.class));
        }
        ToastUtils.show(bean.getMeta().getMessage());
    }

    @Override
    public void showError(int action, Throwable e) {
        // Only the dialog is dismissed; no message is shown on failure.
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }
}
