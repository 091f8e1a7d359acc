/*
 * Edits the goal weight and body-fat goal of one user and saves them to the server. initView reads
 * the id and UserBean from the intent and fills either the single weight field or the st and lb
 * pair, depending on the user's weight unit. onViewClicked checks that the fields are not empty
 * and builds a form body. Which parameter names it uses depends on isMainUser. The presenter's
 * answer, or an error, closes the progress dialog that onViewClicked opened.
 */
package com.valsato.health.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.TargetContract;
import com.valsato.health.presenter.TargetPresenter;

import okhttp3.FormBody;

/**
 * Goal weight and body-fat goal of the user selected on Home. The main user is saved through
 * updateUserInfo, a member through updateMem; a saved goal returns RESULT_OK to request 802.
 */
public class TargetActivity extends BaseActivity<TargetPresenter> implements TargetContract.View {

    @Bind(R.id.target_kg_layout)
    LinearLayout targetKgLayout;
    @Bind(R.id.target_weight)
    EditText targetWeight;
    @Bind(R.id.target_weight_unit)
    TextView targetWeightUnit;
    @Bind(R.id.target_st_layout)
    LinearLayout targetStLayout;
    @Bind(R.id.target_st)
    EditText targetSt;
    @Bind(R.id.target_lb)
    EditText targetLb;
    @Bind(R.id.target_tz)
    EditText targetTz;

    /**
     * u_id of the main user or member_id of a member, as HomeFragment's selectId.
     */
    private int id;
    /**
     * Taken from the "user" extra; the code below dereferences it without a null check, so the
     * extra is required.
     */
    private UserBean user;
    /**
     * Read once in initView and compared again on save, so both screens agree on which inputs are
     * live.
     */
    private String weightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_target;
    }

    @Override
    protected TargetPresenter getPresenter() {
        return new TargetPresenter();
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the extra is missing.
        id = getIntent().getIntExtra("id", 0);
        user = (UserBean) getIntent().getSerializableExtra("user");
        weightUnit = user.getWeightunit();
        // In st:lb the goal is kept as "st:lb", e.g. "10:4", like the profile weight.
        if (Constant.UNIT_WEIGHT[2].equals(weightUnit)) {
            targetKgLayout.setVisibility(View.GONE);
            targetStLayout.setVisibility(View.VISIBLE);
            // Without a ":" the st and lb fields stay empty. "10:4" gives st "10" and lb "4".
            if (!TextUtils.isEmpty(user.getM_weight()) && user.getM_weight().contains(":")) {
                targetSt.setText(user.getM_weight().split(":")[0]);
                targetLb.setText(user.getM_weight().split(":")[1]);
            }
        } else {
            // For the other units the unit label is shown next to the single field.
            targetWeightUnit.setText(weightUnit);
            targetWeight.setText(user.getM_weight());
        }
        // The body-fat goal is shown in every unit mode.
        targetTz.setText(String.valueOf(user.getM_goal()));
    }

    @OnClick(R.id.target_ok)
    public void onViewClicked() {
        String weight;
        // Only emptiness is checked here; the text goes to the server as typed.
        if (Constant.UNIT_WEIGHT[2].equals(weightUnit)) {
            if (TextUtils.isEmpty(targetSt.getText().toString()) || TextUtils.isEmpty(targetLb.getText().toString())) {
                ToastUtils.show(getString(R.string.nonull));
                return;
            }
            // st 10 and lb 4 are sent as "10:4".
            weight = targetSt.getText().toString() + ":" + targetLb.getText().toString();
        } else {
            if (TextUtils.isEmpty(targetWeight.getText().toString())) {
                ToastUtils.show(getString(R.string.nonull));
                return;
            }
            weight = targetWeight.getText().toString();
        }
        String tz = targetTz.getText().toString();
        if (TextUtils.isEmpty(tz)) {
            ToastUtils.show(getString(R.string.nonull));
            return;
        }
        // Both bodies carry the same values and differ only in parameter names and presenter
        // method.
        if (user.isMainUser()) {
            FormBody body = new FormBody.Builder()
                    .add("u_id", String.valueOf(id))
                    .add("u_weight", weight)
                    .add("u_goal", tz)
                    .build();
            presenter.updateUserInfo(body);
        } else {
            FormBody body = new FormBody.Builder()
                    .add("member_id", String.valueOf(id))
                    .add("m_weight", weight)
                    .add("m_goal", tz)
                    .build();
            presenter.updateMem(body);
        }
        // The dialog is dismissed in updateUserInfo, updateMem or showError.
        progressShow();
    }

    @Override
    public void updateUserInfo(BaseBean baseBean) {
        // Both save paths end in saved, so success handling lives in one place.
        progressDissmiss();
        saved(baseBean);
    }

    @Override
    public void updateMem(BaseBean baseBean) {
        progressDissmiss();
        saved(baseBean);
    }

    /**
     * On success MainActivity reloads the user or the member list for request 802.
     */
    private void saved(BaseBean baseBean) {
        if (baseBean.getMeta().isSuccess()) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(baseBean.getMeta().getMessage());
        }
    }

    /**
     * Nothing to do, because the result callbacks already close the dialog.
     */
    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable error) {
        // Only the dialog is closed; the inputs stay, so the user can retry.
        progressDissmiss();
    }
}
