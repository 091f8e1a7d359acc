/*
 * Shows the account's membership level and drives the upgrade flow through VipPresenter. initView
 * paints the level passed in by the caller, then asks for the server's state with getVipMsg; each
 * answer repaints the level, price and any pending order number. upgradeVip and modifyUpgrade are
 * sent from the two buttons, and both answers lead to reading the server state again, so the
 * screen never changes the level on its own.
 */
package com.valsato.health.ui.activity.set;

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
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.VipBean;
import com.valsato.health.contract.VipContract;
import com.valsato.health.presenter.VipPresenter;

/**
 * @des 会员
 * The account's VIP level as the server has it. An ordinary member opens an upgrade order with a
 * contact phone; the order is completed with modifyUpgrade once paid, and the level changes only
 * when the server says so.
 */
public class VipActivity extends BaseActivity<VipPresenter> implements VipContract.View {

    @Bind(R.id.vip_level)
    TextView vipLevel;
    @Bind(R.id.vip_upgrade_layout)
    LinearLayout vipUpgradeLayout;
    @Bind(R.id.vip_price)
    TextView vipPrice;
    @Bind(R.id.vip_phone)
    EditText vipPhone;
    @Bind(R.id.vip_order_layout)
    LinearLayout vipOrderLayout;
    @Bind(R.id.vip_order)
    TextView vipOrder;

    /**
     * Number of the upgrade order waiting for payment; empty when there is none.
     */
    private String orderNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected VipPresenter getPresenter() {
        return new VipPresenter();
    }

    @Override
    protected void initView() {
        // The level the Mine tab showed, until the server answers.
        MainUserBean user = (MainUserBean) getIntent().getSerializableExtra("user");
        // The extra may be absent; the level text then stays as the layout has it until getVipMsg
        // answers.
        if (user != null) {
            setLevel(user.getU_level());
        }
        presenter.getVipMsg();
        // Pairs with the progressDissmiss at the start of each answer and of showError.
        progressShow();
    }

    /**
     * Level 0 is an ordinary member, who is offered the upgrade; any other level is VIP.
     */
    private void setLevel(int level) {
        if (level == 0) {
            vipLevel.setText(getString(R.string.pt_vip));
            vipUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            vipLevel.setText(getString(R.string.gj_vip));
            vipUpgradeLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.vip_upgrade, R.id.vip_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_upgrade:
                // A blank phone stops here with a toast and no request; any non-empty text is sent
                // as typed.
                if (TextUtils.isEmpty(vipPhone.getText().toString())) {
                    ToastUtils.show(getString(R.string.nonull));
                    return;
                }
                presenter.upgradeVip(vipPhone.getText().toString());
                progressShow();
                break;
            case R.id.vip_confirm:
                // Sends the order number last reported by getVipMsg; it stays empty until an
                // answer has carried one.
                presenter.modifyUpgrade(orderNo);
                progressShow();
                break;
        }
    }

    @Override
    public void getVipMsg(BaseBean<VipBean> vipBeanBaseBean) {
        progressDissmiss();
        // A failed or empty answer leaves the screen as it was; the dialog is closed either way.
        if (vipBeanBaseBean.getMeta().isSuccess() && vipBeanBaseBean.getData() != null) {
            VipBean vipBean = vipBeanBaseBean.getData();
            setLevel(vipBean.getLevel());
            vipPrice.setText(vipBean.getPrice());
            // A null order number becomes "", which hides the order row; after a successful
            // upgradeVip the next answer carries the new number and the row appears.
            orderNo = vipBean.getOrderno() == null ? "" : vipBean.getOrderno();
            vipOrder.setText(orderNo);
            vipOrderLayout.setVisibility(TextUtils.isEmpty(orderNo) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void upgradeVip(BaseBean baseBean) {
        progressDissmiss();
        // The server's message is shown on success and failure alike.
        ToastUtils.show(baseBean.getMeta().getMessage());
        if (baseBean.getMeta().isSuccess()) {
            // The new order is shown from the server's state.
            presenter.getVipMsg();
        }
    }

    /**
     * An unpaid order is refused with the server's message; the level is read again either way.
     */
    @Override
    public void modifyUpgrade(BaseBean baseBean) {
        progressDissmiss();
        ToastUtils.show(baseBean.getMeta().getMessage());
        presenter.getVipMsg();
    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable error) {
        // Only the dialog is closed; the last shown state stays on screen.
        progressDissmiss();
    }
}
