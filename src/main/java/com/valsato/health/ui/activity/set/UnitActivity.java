package com.valsato.health.ui.activity.set;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.valsato.health.MainActivity;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.UserContract;
import com.valsato.health.presenter.UserPresenter;
import com.valsato.health.ui.activity.user.UserInfoActivity;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.util.List;

import okhttp3.FormBody;

/**
 * @des 单位设置
 * Weight unit (kg, lb, st:lb) and height unit (cm, ft). A saved choice is stored under "weight"
 * and "height" and sent through midUnit. From login ("fromLogin") the profile comes next;
 * otherwise the main screen is rebuilt so every tab shows the new units.
 */
public class UnitActivity extends BaseActivity<UserPresenter> implements UserContract.View {

    /**
     * The buttons of unit_weight follow Constant.UNIT_WEIGHT, those of unit_height this array.
     */
    private static final String[] UNIT_HEIGHT = {"cm", "ft"};

    @Bind(R.id.unit_weight)
    RadioGroup unitWeight;
    @Bind(R.id.unit_height)
    RadioGroup unitHeight;

    /**
     * Hold the units between the request and its answer, so updateUserInfo saves exactly what was
     * sent.
     */
    private String weightUnit;
    private String heightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit;
    }

    @Override
    protected UserPresenter getPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void initView() {
        // The child order of each group must match its unit array: UnitUtils.getIndex gives the
        // weight button, and any stored height other than "cm" checks the second height button.
        weightUnit = SPUtils.getWeightUnit(this);
        heightUnit = SPUtils.getHeightUnit(this);
        ((RadioButton) unitWeight.getChildAt(UnitUtils.getIndex(weightUnit))).setChecked(true);
        ((RadioButton) unitHeight.getChildAt(UNIT_HEIGHT[0].equals(heightUnit) ? 0 : 1)).setChecked(true);
    }

    @OnClick(R.id.unit_ok)
    public void onViewClicked() {
        // initView checks one button in each group, so the child index found here points into the
        // unit arrays; e.g. the second height button gives index 1 and "ft".
        weightUnit = Constant.UNIT_WEIGHT[unitWeight.indexOfChild(findViewById(unitWeight.getCheckedRadioButtonId()))];
        heightUnit = UNIT_HEIGHT[unitHeight.indexOfChild(findViewById(unitHeight.getCheckedRadioButtonId()))];
        // Nothing is stored yet; the units are saved only when the server accepts this request.
        FormBody body = new FormBody.Builder()
                .add("weightunit", weightUnit)
                .add("heightunit", heightUnit)
                .build();
        presenter.midUnit(body);
        // The dialog is closed again in updateUserInfo or showError.
        progressShow();
    }

    /**
     * The answer of midUnit.
     */
    @Override
    public void updateUserInfo(BaseBean baseBean) {
        progressDissmiss();
        if (baseBean.getMeta().isSuccess()) {
            // Stored only after success, so a refused change leaves the earlier units in place.
            SPUtils.put(this, "weight", weightUnit);
            SPUtils.put(this, "height", heightUnit);
            if (getIntent().getBooleanExtra("fromLogin", false)) {
                // The login flow passes the user bean along; it is forwarded to UserInfoActivity
                // with fromLogin still set.
                MainUserBean userBean = (MainUserBean) getIntent().getSerializableExtra("user");
                // UserInfoActivity fills the weight in from the bean only when the bean's unit is
                // the stored one, so both carry the new choice.
                userBean.setWeightunit(weightUnit);
                userBean.setHeightunit(heightUnit);
                startActivity(new Intent(this, UserInfoActivity.class)
                        .putExtra("user", userBean)
                        .putExtra("fromLogin", true));
            } else {
                // NEW_TASK with CLEAR_TASK drops every screen on the back stack and starts a new
                // MainActivity, so tabs built with the old units are recreated.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            // This screen closes only after success; on failure it stays open and shows the
            // server's message.
            finish();
        } else {
            ToastUtils.show(baseBean.getMeta().getMessage());
        }
    }

    @Override
    public void getUserInfo(BaseBean<MainUserBean> stringBaseBean) {

    }

    @Override
    public void getMineList(BaseBean<List<UserBean>> stringBaseBean) {

    }

    @Override
    public void reporting(int position, BaseBean baseBean) {

    }

    @Override
    public void getAppVersion(BaseBean<VersionBean> versionBeanBaseBean) {

    }

    @Override
    public void getNotReadCount(BaseBean<Integer> integerBaseBean) {

    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable error) {
        // Only the dialog is closed; nothing is stored, so the user can confirm again.
        progressDissmiss();
    }
}
