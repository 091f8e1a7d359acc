/*
 * Drives a two-step email check. getCode asks RegisterPresenter to mail a code, and the getData
 * callback records the address and starts a 60-second countdown on the get-code button. checkCode
 * then sends that recorded address with the typed code for verification. When the presenter
 * reports the code valid, ForgetActivity opens with the mail and the caller's uid extra. Every
 * request shows an uncancelable progress dialog that the callback or showError dismisses.
 */
package com.valsato.health.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.valsato.health.presenter.RegisterPresenter;
import com.valsato.health.utils.TimeCount;

/**
 * @Description: 输入邮箱发送验证码
 */
public class SendCodeActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View {

    @Bind(R.id.code_back)
    ImageView codeBack;
    @Bind(R.id.code_mail)
    MyEditTextView codeMail;
    @Bind(R.id.code_edit)
    MyEditTextView codeEdit;
    @Bind(R.id.code_get)
    Button codeGet;
    @Bind(R.id.code_next)
    Button codeNext;
    private String code;
    /**
     * Copied from the mail field alongside sentMail and passed to ForgetActivity as the "mail"
     * extra.
     */
    private String email;
    /**
     * The address the code was sent to, set only after a successful send. checkCode() verifies
     * against it, not the current text, so later edits to the mail field do not change
     * the address checked.
     */
    private String sentMail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_code;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void getData(BaseBean bean) {
        //向邮箱发送验证码
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            // Both addresses are read from the field when the success response arrives, not when
            // the request was sent.
            email = codeMail.getText().toString();
            sentMail = codeMail.getText().toString();
            // Counts down 60000 ms in 1000 ms steps, about sixty ticks, bound to the codeGet
            // button.
            TimeCount timeCount = new TimeCount(this, codeGet, 60000, 1000);//构造CountDownTimer对象
            timeCount.start();

        }
        ToastUtils.show(bean.getMeta().getMessage());
    }

    @Override
    public void login(BaseBean<LoginBean> bean) {

    }

    @Override
    public void checkCode(BaseBean bean) {
        //提交
        progressDissmiss();
        // On success, the uid extra this screen received is passed through unchanged.
        if (bean.getMeta().isSuccess()) {
            startActivity(new Intent(this, ForgetActivity.class)
                    .putExtra("mail", email)
                    .putExtra("uid",getIntent().getStringExtra("uid")));
        }
        ToastUtils.show(bean.getMeta().getMessage());
    }


    @Override
    public void showError(int action, Throwable e) {
        // Dismisses the dialog only; no toast is shown.
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    @OnClick({R.id.code_back,R.id.code_get,R.id.code_next})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.code_back:
                finish();
                break;
            case R.id.code_get://获取验证码
                getCode();
                break;
            case R.id.code_next://校验验证码
                checkCode();
                break;
        }
    }

    private void getCode() {
        // Only emptiness is checked here; any non-empty text goes to the presenter.
        if(TextUtils.isEmpty(codeMail.getText().toString())){
            ToastUtils.show(getString(R.string.login_email_hint));
        }else{
            progressShowUncancelable();
            presenter.getMailCode(codeMail.getText().toString());
        }
    }

    private void checkCode(){
        //判断是否为空
        if(TextUtils.isEmpty(codeEdit.getText().toString())){
            ToastUtils.show(getString(R.string.forget_code_empty));
        } else if(TextUtils.isEmpty(sentMail)){
            ToastUtils.show("Please send the verification code first");
        }else{
            progressShowUncancelable();
            presenter.checkCode(sentMail,codeEdit.getText().toString());
        }
    }
}
