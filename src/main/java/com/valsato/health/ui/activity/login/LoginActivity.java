/*
 * Runs the login screen. On start it either goes straight to the main screen when a saved token
 * exists, or fills in the saved email and password. Email login, Facebook login and the
 * reset-password dialog each send a request through LoginPresenter. The presenter answers through
 * the LoginContract.View callbacks loginData, thirdLogin, getUserInfo and showError. A successful
 * login stores the session values in SPUtils and then asks for the user's info, and that reply
 * decides whether the unit screen or the main screen opens next. A progress dialog stays up from
 * each request until one of those callbacks dismisses it.
 */
package com.valsato.health.ui.activity.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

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
import com.valsato.health.customview.PassAlterDialog;
import com.valsato.health.presenter.LoginPresenter;
import com.valsato.health.ui.activity.set.UnitActivity;
import com.valsato.health.utils.AppManager;
import com.valsato.health.utils.NoDoubleClickListener;
import com.valsato.health.utils.SPUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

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
    @Bind(R.id.login_facebook)
    ImageView loginFacebook;
    @Bind(R.id.login_register)
    TextView loginRegister;
    /**
     * Holds the Facebook user id from the last completed authorization; thirdLogin passes it to
     * BindActivity when the third-party login is rejected.
     */
    private String uid;
    /**
     * Read from SPUtils in initView; a non-empty value is taken to mean a session already exists.
     */
    String token;

    @Override
    protected void initView() {
        // AppManager.finish is called when the "forget" extra is true, but initView still runs the
        // rest of its steps afterwards.
        if (getIntent().getBooleanExtra("forget", false)) {
            AppManager.finish(this);
        }


        token = (String) SPUtils.get(this, "token", "");

        // Computes a SHA digest of each signing certificate of the named package and logs it in
        // Base64. If the package or the algorithm is missing, the exception is swallowed so
        // initView carries on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.zy", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        Log.e(TAG, "initView: " + !TextUtils.isEmpty(token));
        // With a saved token the main screen is started at once, and this activity is not finished
        // here.
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            String pass = (String) SPUtils.get(this, "password", "");
            String mail = (String) SPUtils.get(this, "email", "");
            // The fields are only filled in when a password was saved, which loginData or
            // thirdLogin do only while the remember box is checked. The box then starts out
            // checked again.
            if (!TextUtils.isEmpty(pass)) {
                loginMail.setText(mail);
                loginPassword.setText(pass);
                loginRememberPass.setChecked(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    /**
     * Every id listed here must have a case below; a click on a listed view without a case would
     * do nothing.
     */
    @OnClick({R.id.login_back, R.id.login_eye, R.id.login_facebook, R.id.login_forget_pass, R.id.login_register, R.id.login_bt, R.id.login_remember_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_eye:
                passWordEyeClick(loginPassword, loginEye);
                break;
            case R.id.login_forget_pass:
                startActivity(new Intent(this, SendCodeActivity.class));
                break;
            case R.id.login_facebook:
                // The dialog is shown before authorization starts; the Facebook callbacks or the
                // later thirdLogin or showError dismiss it.
                progressShow();
                loginFacebook();
                break;
            case R.id.login_bt:
                login();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_remember_pass:
                // Flips the remember state. The state is only read when a login succeeds, to
                // decide whether the password is saved.
                if (loginRememberPass.isChecked()) {
                    loginRememberPass.setChecked(false);
                } else {
                    loginRememberPass.setChecked(true);
                }
                break;
        }
    }


    private void loginFacebook() {
        Log.e(TAG, "loginFacebook: 点击了");
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        // A previously valid authorization is removed first, so each tap starts a new
        // authorization instead of reusing the old account.
        if (facebook.isAuthValid()) { facebook.removeAccount(true); }
        facebook.SSOSetting(false);

        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Log.e(TAG, "onComplete:  成功");
                // Platform callbacks can arrive off the main thread, so the dialog change is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressShowUncancelable();
                    }
                });
                PlatformDb platformDb = platform.getDb();
                uid = platformDb.getUserId();
                Log.e(TAG, "onComplete: token  " + uid);
                // A non-empty id is sent to presenter.thirdLogin, and its reply arrives in
                // thirdLogin below. An empty id shows a toast and dismisses the dialog.
                if (!TextUtils.isEmpty(platformDb.getUserId())) {
                    presenter.thirdLogin(platformDb.getUserId());
                } else {
                    ToastUtils.show(getString(R.string.newlogin));
                    runOnUiThread(() -> progressDissmiss());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.e(TAG, "onComplete:  错误" + throwable.getMessage());
                ToastUtils.show(throwable.getMessage());
                progressDissmiss();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                progressDissmiss();
                Log.e(TAG, "onComplete:  错误" + action);
            }
        });
        // Starts the request, and its outcome arrives only through the listener set above.
        facebook.showUser(null);
    }

    private void login() {
        // Both fields must be non-empty; otherwise a toast is shown and no request or progress
        // dialog is started.
        if (TextUtils.isEmpty(loginMail.getText().toString()) || TextUtils.isEmpty(loginPassword.getText().toString())) {
            ToastUtils.show(getString(R.string.mail_pass_null));
            return;
        }
        // The dialog cannot be cancelled, so the user waits until loginData or showError dismisses
        // it.
        presenter.login(loginMail.getText().toString(), loginPassword.getText().toString());
        progressShowUncancelable();
    }

    @Override
    public void loginData(BaseBean<LoginBean> loginBeanBaseBean) {
        progressDissmiss();
        if (loginBeanBaseBean.getMeta().isSuccess()) {
            // The password is saved only when the box is checked and removed otherwise, so a later
            // unchecked login forgets an earlier saved one.
            if (loginRememberPass.isChecked()){
                SPUtils.put(this, "password", loginPassword.getText().toString());
            }else {
                SPUtils.remove(this, "password");
            }
            SPUtils.put(this, "tokenid", loginBeanBaseBean.getData().getTokenid());
            SPUtils.put(this, "email", loginBeanBaseBean.getData().getEmail());
            SPUtils.put(this, "token", loginBeanBaseBean.getData().getToken());
            // Only the session values are stored here; the next screen is chosen in getUserInfo
            // when this reply comes back.
            presenter.getUserInfo();
        } else if (loginBeanBaseBean.getMeta().getMessage().equals("Please reset the password")) {

            showResetDialog();
        }
        ToastUtils.show(loginBeanBaseBean.getMeta().getMessage());
    }

    /**
     * Cancel just closes the dialog, and OK closes it only after checkPass accepts the two entries
     * and has sent the reset request.
     */
    private void showResetDialog() {
        final PassAlterDialog alterDialog = new PassAlterDialog(this, "", R.layout.dialog_pass);
        alterDialog.setmCancelBtn(new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View view) {
                alterDialog.dismiss();
            }
        });
        alterDialog.setmOkBtn(new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View view) {
                // The dialog stays open, with what was typed, while the passwords don't pass.
                if (checkPass(alterDialog.getNewEdit(), alterDialog.getConfirmEdit())) {
                    alterDialog.dismiss();
                }
            }
        });
        alterDialog.show();
    }

    /**
     * Checks run in this order: both entries non-empty, then equal, then at least 6 characters.
     * For "abc" typed twice, the first two checks pass and the length check fails, because 3 is
     * less than 6. Only if all pass does it send the current mail field and the new password to
     * presenter.forget and return true.
     */
    private boolean checkPass(EditText new_pass_text, EditText confirm_pass_text) {
        if (TextUtils.isEmpty(confirm_pass_text.getText().toString()) || TextUtils.isEmpty(new_pass_text.getText().toString())) {
            ToastUtils.show(getString(R.string.register_password_empty));
            return false;
        }

        if (!confirm_pass_text.getText().toString().equals(new_pass_text.getText().toString())) {
            ToastUtils.show(getString(R.string.register_password_again_error));
            return false;
        }

        if (new_pass_text.getText().toString().length() < 6 || confirm_pass_text.getText().toString().length() < 6) {
            ToastUtils.show(getString(R.string.pass_six));
            return false;
        }
        presenter.forget(loginMail.getText().toString(), confirm_pass_text.getText().toString());
        return true;
    }


    /**
     * Stores the same session values as loginData on success. On rejection it opens BindActivity
     * with the Facebook uid so the account can be linked.
     */
    @Override
    public void thirdLogin(BaseBean<LoginBean> loginBeanBaseBean) {
        progressDissmiss();
        if (loginBeanBaseBean.getMeta().isSuccess()) {
            if (loginRememberPass.isChecked()){
                SPUtils.put(this, "password", loginPassword.getText().toString());
            }else {
                SPUtils.remove(this, "password");
            }

            SPUtils.put(this, "email", loginBeanBaseBean.getData().getEmail());
            SPUtils.put(this, "tokenid", loginBeanBaseBean.getData().getTokenid());
            SPUtils.put(this, "email", loginBeanBaseBean.getData().getEmail());
            SPUtils.put(this, "token", loginBeanBaseBean.getData().getToken());

            presenter.getUserInfo();
        } else {
            startActivity(new Intent(this, BindActivity.class).putExtra("uid", uid));
        }
        ToastUtils.show(loginBeanBaseBean.getMeta().getMessage());
    }

    /**
     * The user id is stored first. A status of 0 opens UnitActivity with the user and a fromLogin
     * flag. A status of 1 opens MainActivity as a new task, clearing the back stack, and finishes
     * this screen. Any other status, or a failed reply, leaves the user here with the dialog
     * dismissed.
     */
    @Override
    public void getUserInfo(BaseBean<MainUserBean> mainUserBeanBaseBean) {
        progressDissmiss();
        if (mainUserBeanBaseBean.getMeta().isSuccess()) {
            SPUtils.put(this, "userid", mainUserBeanBaseBean.getData().getU_id());
            if (mainUserBeanBaseBean.getData().getU_status() == 0) {
                //   单位修改
                startActivity(new Intent(this, UnitActivity.class)
                        .putExtra("user", mainUserBeanBaseBean.getData())
                        .putExtra("fromLogin", true));
            } else if (mainUserBeanBaseBean.getData().getU_status() == 1) {
                startActivity(new Intent(this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }
    }

    /**
     * Left empty; completion needs no handling here because each result callback dismisses the
     * dialog itself.
     */
    @Override
    public void complete(int action) {

    }

    /**
     * Only the dialog is dismissed, so a failed request shows no message.
     */
    @Override
    public void showError(int action, Throwable ex) {
        progressDissmiss();
    }

    /**
     * A checked eye means the password is shown: a click toggles the state and switches between
     * hidden and plain text.
     */
    private void passWordEyeClick(EditText view, MyImageView eye) {
        if (eye.isChecked()) {
            eye.setChecked(false);
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            eye.setChecked(true);
            view.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back after the last character once the display mode has changed.
        view.setSelection(view.getText().length());
    }
}
