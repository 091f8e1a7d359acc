/*
 * Shows the user's profile header (avatar, name, target weight, VIP level) above a grid of
 * members, and opens other screens from its rows. The header is first filled from JSON cached
 * under "userbean", then from sticky MainUserBean events. The member grid is filled either by a
 * sticky event with code 5 or by the presenter's getMineList reply. Both paths rebuild the list
 * with an "add" entry at index 0 followed by the members. Registration comes last in onCreateView,
 * after the views are bound and initView has built the adapter, so sticky events delivered at
 * registration find both ready.
 */
package com.valsato.health.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.adapter.MemberAdapter;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.MineContract;
import com.valsato.health.customview.MyLinearLayout;
import com.valsato.health.presenter.MinePresenter;
import com.valsato.health.ui.activity.SettingActivity;
import com.valsato.health.ui.activity.fit.FitActivity;
import com.valsato.health.ui.activity.fit.GoogleFitActivity;
import com.valsato.health.ui.activity.fit.SamsungActivity;
import com.valsato.health.ui.activity.set.VipActivity;
import com.valsato.health.ui.activity.user.AddUserActivity;
import com.valsato.health.ui.activity.user.DeleteUserActivity;
import com.valsato.health.ui.activity.user.UserInfoActivity;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View {


    @Bind(R.id.mine_pic)
    CircleImageView minePic;
    @Bind(R.id.mine_name)
    TextView mineName;
    @Bind(R.id.mine_target)
    TextView mineTarget;
    @Bind(R.id.mine_update)
    ImageView mineUpdate;
    @Bind(R.id.mine_recyclerview)
    RecyclerView mineRecyclerview;
    @Bind(R.id.mine_layout)
    RelativeLayout mineLayout;
    @Bind(R.id.mine_google)
    MyLinearLayout mineGoogle;
    @Bind(R.id.mine_fitbit)
    MyLinearLayout mineFitbit;
    @Bind(R.id.mine_sx)
    MyLinearLayout mineSx;
    @Bind(R.id.mine_setting)
    MyLinearLayout mineSetting;
    @Bind(R.id.mineVipPic)
    ImageView mineVipPic;
    @Bind(R.id.mineVipLevel)
    TextView mineVipLevel;
    @Bind(R.id.mineVipLayout2)
    LinearLayout mineVipLayout2;
    @Bind(R.id.mineVipLayout)
    MyLinearLayout mineVipLayout;
    @Bind(R.id.mine_mail)
    MyLinearLayout mineMail;

    private MainUserBean mainUserBean;
    private List<UserBean> memberBeanList = new ArrayList<>();
    private MemberAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This override does not call super, so inflating, binding and initView all happen here,
        // in this order, before the EventBus registration.
        view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        EventBusUtils.register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Because the subscription is sticky, the last MainUserBean posted before registration is
     * delivered as soon as this fragment registers. The stored copy replaces the cached one, and
     * it is what the header and VIP clicks pass on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(MainUserBean user) {
        Log.e(TAG, "onMessageEventMain:  4444");
        this.mainUserBean = user;
        updateUser(mainUserBean);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainList(EventBusUtils.EventMessage eventMessage) {
        Log.e(TAG, "onMessageEventMain: " + eventMessage.getCode());
        // Only code 5 carries the member list; events with any other code are just logged.
        if (eventMessage.getCode() == 5) {
            memberBeanList.clear();
            // The "add" placeholder keeps index 0 for the add tile, which the item click listener
            // relies on when it checks position 0.
            memberBeanList.add(new UserBean("add", 1));
            memberBeanList.addAll(eventMessage.getUserBeanList());
            // If there is no adapter yet, only the list is updated.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null user leaves the header unchanged. Without an avatar URL, the picture falls back to a
     * drawable chosen by gender.
     */
    private void updateUser(MainUserBean user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getU_avatar())) {
                Glide.with(this).load(user.getU_avatar()).into(minePic);
            } else {
                minePic.setImageResource(Utils.getImgRes(user.isU_gender()));
            }
            // Level 0 shows the ordinary VIP icon and label, and any other level shows the other
            // pair.
            if (user.getU_level() == 0) {
                Glide.with(this).load(R.drawable.ic_vip_f).into(mineVipPic);
                mineVipLevel.setText(getString(R.string.pt_vip));
            } else {
                mineVipLevel.setText(getString(R.string.gj_vip));
                Glide.with(this).load(R.drawable.ic_vip_m).into(mineVipPic);
            }
            mineName.setText(user.getU_nickname());
            // Weight and unit are appended to the title string with no separator; for example,
            // weight 60 and unit "kg" give the title followed directly by 60kg.
            mineTarget.setText(getString(R.string.target_title) + user.getU_weight() + user.getWeightunit());
        }
    }

    @Override
    protected void initView() {
        // Fills the header and mainUserBean from the JSON cached under "userbean" so they are
        // there before any event arrives. An empty string skips this.
        String userJson = (String) SPUtils.get(getContext(), "userbean", "");
        if (!TextUtils.isEmpty(userJson)) {
            mainUserBean = new Gson().fromJson(userJson, MainUserBean.class);
            updateUser(mainUserBean);
        }
        adapter = new MemberAdapter(memberBeanList);
        // Five members per row. canScrollVertically always returns true.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mineRecyclerview.setLayoutManager(gridLayoutManager);
        mineRecyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // the first item is the "add member" entry
                if (position == 0) {
                    // Both requests are started on the activity, so the results for 0x320 and
                    // 0x323 go to the activity's onActivityResult.
                    getActivity().startActivityForResult(new Intent(getContext(), AddUserActivity.class), 0x320);
                } else {
                    // position indexes memberBeanList directly, so positions 1 and up are members
                    // and position 0 is never sent here.
                    getActivity().startActivityForResult(new Intent(getContext(), DeleteUserActivity.class)
                            .putExtra("user", memberBeanList.get(position)), 0x323);
                }
            }
        });
        // A size of 0 or 1 means at most the add entry is present. On a first creation the list is
        // empty, because initView runs before registration delivers any sticky list. When the view
        // is rebuilt on a fragment that already holds members, the fetch and the progress are
        // skipped.
        if (memberBeanList.size() <= 1) {
            presenter.getMemList();
            progressShow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter();
    }

    @Override
    public void addMem(BaseBean bean) {

    }

    @Override
    public void updateMem(BaseBean bean) {

    }

    @Override
    public void deleteMem(BaseBean bean) {

    }

    @Override
    public void getMineList(BaseBean<List<UserBean>> bean) {
        // Hides the progress shown in initView, then rebuilds the list the same way as the code 5
        // event. bean.getData must not be null for the addAll call.
        progressDissmiss();
        memberBeanList.clear();
        memberBeanList.add(new UserBean("add", 1));
        memberBeanList.addAll(bean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, Throwable e) {
        // Only hides the progress; the member list keeps whatever it held before.
        progressDissmiss();
    }

    @Override
    public void complete(int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
    @OnClick({R.id.mine_layout, R.id.mine_google, R.id.mine_fitbit, R.id.mine_sx, R.id.mine_setting, R.id.mineVipLayout, R.id.mine_mail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_layout:
                // Before the event arrives, mainUserBean is the cached user. The result code 0x321
                // goes to the activity.
                getActivity().startActivityForResult(new Intent(getContext(), UserInfoActivity.class)
                        .putExtra("user", mainUserBean), 0x321);
                break;
            case R.id.mine_google:
                // The next four rows start their screens with no extras and expect no result.
                startActivity(new Intent(getContext(), GoogleFitActivity.class));
                break;
            case R.id.mine_fitbit:
                startActivity(new Intent(getContext(), FitActivity.class));
                break;
            case R.id.mine_sx:
                startActivity(new Intent(getContext(), SamsungActivity.class));
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.mineVipLayout:
                // mainUserBean is null here if there was no cached JSON and no MainUserBean event
                // has arrived yet; the extra is then null.
                startActivity(new Intent(getContext(), VipActivity.class).putExtra("user", mainUserBean));
                break;
            case R.id.mine_mail:
                String mailSubject = "Android Example Fit";
                // The mail opens with this fixed subject and an empty body, sent to the support
                // address below.
                String mailBody = "";
                String supportMail = "support@vendor.example";
                sendEmail(getContext(), mailSubject, mailBody, supportMail);
                break;
        }
    }

    /**
     * Builds a mailto URI for ACTION_SENDTO so that only apps handling mailto links are offered,
     * then shows them through a chooser with an empty title. context must be non-null, because
     * startActivity is called on it.
     */
    public void sendEmail(Context context, String mailSubject, String mailBody, String mailTo) {

        Uri uri = Uri.parse("mailto:" + mailTo);
        Intent it = new Intent(Intent.ACTION_SENDTO,uri);
        it.putExtra(Intent.EXTRA_EMAIL,mailTo);
        it.putExtra(Intent.EXTRA_SUBJECT,mailSubject);
        context.startActivity(Intent.createChooser(it,""));
    }
}
