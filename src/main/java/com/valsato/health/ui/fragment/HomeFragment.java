/*
 * Runs the home screen for one selected person, either the main user or a family member. The
 * screen has a weight dial, five rows of three body measures each, and a comparison with the
 * previous measurement. A change of person arrives as a sticky EventBus message or a pick in the
 * popup. That rebuilds the user field, stores it in SPUtils and asks DevicePresenter for measures,
 * and getMeasures then fills the rows from the newest returned row. A scale reading from
 * MeasureActivity is checked against the last weight, then displayed, uploaded, sent to Google Fit
 * and Fitbit when enabled, and kept in LitePal when offline. The user, selectId, bleBean and
 * rowsBean fields are shared by all of these paths.
 */
package com.valsato.health.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.HomeAdapter;
import com.valsato.health.adapter.PopupAdapter;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.HomeBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.DeviceContract;
import com.valsato.health.customview.BaseAlterDialog;
import com.valsato.health.customview.BodyStateView;
import com.valsato.health.customview.HomeWeightView;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.customview.ShadowContainer;
import com.valsato.health.presenter.DevicePresenter;
import com.valsato.health.ui.activity.AllocateActivity;
import com.valsato.health.ui.activity.DeviceActivity;
import com.valsato.health.ui.activity.MeasureActivity;
import com.valsato.health.ui.activity.ShareActivity;
import com.valsato.health.ui.activity.TargetActivity;
import com.valsato.health.ui.activity.UnKnownActivity;
import com.valsato.health.ui.activity.home.ComparActivity;
import com.valsato.health.ui.activity.user.AddUserActivity;
import com.valsato.health.utils.BaseApplication;
import com.valsato.health.utils.BodyLevelUtil;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.ByteUtil;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.NoDoubleClickListener;
import com.valsato.health.utils.RangeUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.TopLayoutManager;
import com.valsato.health.utils.UnitUtils;
import com.valsato.health.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Acts as the DeviceContract.View for the DevicePresenter created in getPresenter. The presenter
 * answers through reporting, getMeasures, complete and showError.
 */
public class HomeFragment extends BaseFragment<DevicePresenter> implements DeviceContract.View {


    /**
     * These fields are filled by the ViewBinder when the layout is bound and set back to null on
     * unbind, so they are only usable while the view exists.
     */
    @Bind(R.id.home_weightView)
    HomeWeightView homeWeightView;
    @Bind(R.id.home_header)
    CircleImageView homeHeader;
    @Bind(R.id.home_target)
    TextView homeTarget;
    @Bind(R.id.home_target_layout)
    LinearLayout homeTargetLayout;
    @Bind(R.id.home_tz)
    TextView homeTz;
    @Bind(R.id.home_tz_layout)
    LinearLayout homeTzLayout;
    @Bind(R.id.home_date)
    TextView homeDate;
    @Bind(R.id.home_recyclerview)
    RecyclerView homeRecyclerview;
    @Bind(R.id.home_name)
    TextView homeName;
    @Bind(R.id.home_scroll)
    NestedScrollView homeScroll;
    @Bind(R.id.home_more)
    ImageButton homeMore;
    @Bind(R.id.home_compar_time)
    TextView homeComparTime;
    @Bind(R.id.home_compar_weight)
    TextView homeComparWeight;
    @Bind(R.id.home_compar_bmi)
    TextView homeComparBmi;
    @Bind(R.id.home_compar_tz)
    TextView homeComparTz;
    @Bind(R.id.home_compar_layout)
    ShadowContainer homeComparLayout;
    @Bind(R.id.home_unknown)
    TextView homeUnknown;
    @Bind(R.id.home_unknown_layout)
    ShadowContainer homeUnknownLayout;
    /**
     * Backing list of the HomeAdapter. setTz and setTz2 clear it and refill it with five rows of
     * three columns, in a fixed order. A cell at row position p and column c therefore maps to
     * titles index 3*p+c, which is also the type used in setContent.
     */
    private List<HomeBean> homeBeanList = new ArrayList<>();
    private HomeAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Scratch arrays reassigned once per row in setTz and setTz2. Each HomeBean receives the array
     * instances current at that moment, so a later reassignment does not change rows already
     * built.
     */
    private String[] strings, colors, units, contents, titles;
    private float[] nums;
    private String weightUnit, heightUnit;
    private List<UserBean> memberBeanList = new ArrayList<>();
    /**
     * Holds the main user's u_id after updateUser, or a member's member_id after a popup pick.
     * updateData decides between main user and member by isMainUser, not by this value.
     */
    public int selectId = 0;//选择的用户id
    /**
     * Starts as an empty UserBean rather than null. It is replaced on every person change and read
     * by setContent, setTz, setTz2 and reportingData. It is also passed as the "user" extra to the
     * measure, target, share and compare screens.
     */
    private UserBean user = new UserBean();
    //最近一次的测量数据
    private BleBean bleBean;
    /**
     * The previous measurement used for comparison. getMeasures resets it to null and sets it only
     * when exactly two rows come back; an 812 result also sets it.
     */
    private RowsBean rowsBean;
    private MainUserBean mainUserBean;
    /**
     * Starts from SP "mac" and is replaced by the main user's cuurmac. It is attached to every
     * reading and uploaded as devmac.
     */
    private String mac;
    /**
     * Hex form of the last reading's scan record, handed to the next MeasureActivity launch. It
     * stays empty until the first reading returns.
     */
    private String mScanRecord = "";
    /**
     * Height taken from the latest displayed measurement. setContent uses it in preference to the
     * profile height whenever it is above 0.
     */
    private int bleHeight = 0;


    @Override
    protected DevicePresenter getPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters. initData may already call updateUser, which uses the presenter and the bound
     * views. Registering with EventBus last means sticky MainUserBean and member-list messages are
     * delivered only after the stored profile has been applied, so they can override it.
     */
    @Override
    protected void initView() {
        mac = (String) SPUtils.get(getContext(), "mac", "");
        initData();
        initAdapter();
        // The unknown-reading banner shows whenever LitePal holds any BleBean row. Rows are added
        // by offline readings in setWeightData and by the "not me" choice in showNotMeDialog.
        if (LitePal.findAll(BleBean.class).size() > 0) {
            homeUnknownLayout.setVisibility(View.VISIBLE);
        }else{
            homeUnknownLayout.setVisibility(View.GONE);
        }
        EventBusUtils.register(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The SP "userid" value is only a starting point. updateUser replaces selectId with u_id
        // whenever a stored "userbean" JSON is present.
        selectId = (int) SPUtils.get(getContext(), "userid", 0);
        String userJson = (String) SPUtils.get(getContext(), "userbean", "");
        if (!TextUtils.isEmpty(userJson)) {
            MainUserBean mainUserBean = new Gson().fromJson(userJson, MainUserBean.class);
            updateUser(mainUserBean);
        }

        // Loads the fifteen titles indexed by type; setTz and setTz2 reload them before building
        // rows.
        titles = getResources().getStringArray(R.array.details_body);
    }

    /**
     * 获取体重趋势数据
     */
    private void initTz() {
        // The third argument is 0 for the main user, as in updateData, which passes selectId for
        // members. The progress indicator opened here is closed in getMeasures or showError.
        presenter.getMeasures(1, 2, 0);
        progressShow();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new HomeAdapter(homeBeanList);
        // Vertical scrolling is switched off, so the list lays out all five rows and the outer
        // NestedScrollView does the scrolling. clickAdapter relies on this when it calls
        // fullScroll.
        manager = new TopLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                clickAdapter(adapter, view, position);

            }
        });
        homeRecyclerview.setAdapter(adapter);
        homeRecyclerview.setLayoutManager(manager);
    }

    /**
     * 点击数据信息
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void clickAdapter(BaseQuickAdapter adapter, View view, int position) {

        // Hiding the chart before the switch means showView, reached from here, always finds it
        // GONE and takes its show-and-draw branch. The three arrow images are this row's column
        // markers.
        BodyStateView bodyStateView = (BodyStateView) adapter.getViewByPosition(position, R.id.home_view);
        TextView homeText = (TextView) adapter.getViewByPosition(position, R.id.home_text);
        MyImageView homeImg = (MyImageView) adapter.getViewByPosition(position, R.id.home_img);
        MyImageView homeImg2 = (MyImageView) adapter.getViewByPosition(position, R.id.home_img2);
        MyImageView homeImg3 = (MyImageView) adapter.getViewByPosition(position, R.id.home_img3);
        bodyStateView.setVisibility(View.GONE);

        // Each column id passes its column as state (0, 1 or 2) and 3*position+column as type. For
        // example, row 2 column 1 gives type 7, which setContent draws with the
        // RangeUtil.getTsRang range and titles[7].
        switch (view.getId()) {
            case R.id.home_layout:
                // setContent returns false on every path, so this arrow toggle always runs.
                // Tapping the column whose arrow is visible collapses the row. Otherwise setShow
                // expands only this row and the arrow moves to this column.
                if (!setContent(bodyStateView, homeText, 0, homeBeanList.get(position).getNum()[0], position, 3 * position)) {
                    if (homeImg.getVisibility() == View.VISIBLE) {
                        homeBeanList.get(position).setShow(false);
                        homeImg.setVisibility(View.INVISIBLE);

                    } else {
                        setShow(position);
                        homeImg.setVisibility(View.VISIBLE);
                        homeImg2.setVisibility(View.INVISIBLE);
                        homeImg3.setVisibility(View.INVISIBLE);

                    }

                }

                // stateShow is false for exactly the cells whose type is 3, 4, 13 or 14, the types
                // for which setContent draws no range chart. For example, row 1 column 0 is type
                // 3.
                if (position == 1) {
                    homeBeanList.get(position).setStateShow(false);
                } else {

                    homeBeanList.get(position).setStateShow(true);
                }
                // Rebinds every row from the show and stateShow flags just changed, which is why
                // the flags, not only the view visibilities, must be updated.
                adapter.notifyDataSetChanged();
                break;
            case R.id.home_layout2:
                if (!setContent(bodyStateView, homeText, 1, homeBeanList.get(position).getNum()[1], position, 3 * position + 1)) {
                    if (homeImg2.getVisibility() == View.VISIBLE) {
                        homeImg2.setVisibility(View.INVISIBLE);
                        homeBeanList.get(position).setShow(false);
                    } else {
                        setShow(position);
                        homeImg2.setVisibility(View.VISIBLE);
                        homeImg.setVisibility(View.INVISIBLE);
                        homeImg3.setVisibility(View.INVISIBLE);
                    }
                }

                // Row 1 column 1 is type 4 and row 4 column 1 is type 13; both have no chart.
                if (position == 1 || position == 4) {
                    homeBeanList.get(position).setStateShow(false);
                } else {

                    homeBeanList.get(position).setStateShow(true);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.home_layout3:
                if (!setContent(bodyStateView, homeText, 2, homeBeanList.get(position).getNum()[2], position, 3 * position + 2)) {
                    if (homeImg3.getVisibility() == View.VISIBLE) {
                        homeBeanList.get(position).setShow(false);
                        homeImg3.setVisibility(View.INVISIBLE);
                    } else {
                        setShow(position);
                        homeImg3.setVisibility(View.VISIBLE);
                        homeImg2.setVisibility(View.INVISIBLE);
                        homeImg.setVisibility(View.INVISIBLE);
                    }

                }

                // Row 4 column 2 is type 14, which has no chart.
                if (position == 4) {
                    homeBeanList.get(position).setStateShow(false);
                } else {

                    homeBeanList.get(position).setStateShow(true);
                }
                adapter.notifyDataSetChanged();
                break;
        }


        // A tap in any row except the first scrolls the outer scroll view to its end.
        if (position != 0) {
            homeScroll.fullScroll(View.FOCUS_DOWN);

        }

    }

    /**
     * 展开数据 隐藏箭头
     *
     * @param position
     */
    private void setShow(int position) {
        // Clearing every row first keeps at most one row expanded at a time.
        for (int i = 0; i < homeBeanList.size(); i++) {
            homeBeanList.get(i).setShow(false);
        }
        homeBeanList.get(position).setShow(true);
    }

    /**
     * 控制显示图形
     *
     * @param bodyStateView
     * @param homeText
     * @param state
     * @param num
     * @param type
     * @return
     */
    public boolean setContent(BodyStateView bodyStateView, TextView homeText, int state, float num, int position, int type) {
        // Returns false before touching the chart when there is no user, so the caller's arrow
        // toggle still runs.
        if (user == null) {
            return false;
        }
        // Sex and age select the fat, subcutaneous and water ranges. The height, from the last
        // measurement or else the profile, selects the weight and muscle ranges.
        int sex = user.isM_gender();
        int age = user.getAgeByBirthday(user.strToDate(user.getM_birthday()));
        int height = this.bleHeight;
        if (height <= 0) {
            height = user.getHeight();
        }
        Log.e(TAG, "setContent: " + num + "   " + type + "   " + state);
        // The unit comes from SPUtils, not from the weightUnit field. BodyUtil.getUnits uses it to
        // convert the ranges for type 0 (weight), type 9 and type 10 into that unit.
        String unit = SPUtils.getWeightUnit(getContext());
        // type is 3*row+column. Types 3, 4, 13 and 14 have no range chart and only hide it. Every
        // other type picks a label array, a threshold array and a color set for showView.
        switch (type) {
            case 0:
                showView(bodyStateView, getResources().getStringArray(R.array.weight_status), BodyUtil.getUnits(RangeUtil.getWeightArray(sex, height), unit), state, num, Constant.COLORSWeight);

                break;
            case 1:
                showView(bodyStateView, getResources().getStringArray(R.array.have_red_status), Constant.BMI, state, num, Constant.COLORSHaveRed);
                break;
            case 2:
                showView(bodyStateView, getResources().getStringArray(R.array.fat_status), RangeUtil.getFatRang(sex, age), state, num, Constant.COLORSFat);

                break;
            case 13:
            case 3:
                bodyStateView.setVisibility(View.GONE);

                break;
            case 14:
            case 4:
                bodyStateView.setVisibility(View.GONE);
                break;
            case 5:
                showView(bodyStateView, getResources().getStringArray(R.array.have_red_status), RangeUtil.getPxRang(sex), state, num, Constant.COLORSHaveRed);
                break;
            case 6:
                showView(bodyStateView, getResources().getStringArray(R.array.visceral_fat), Constant.NZZZ, state, num, Constant.COLORS);
                break;
            case 7:
                showView(bodyStateView, getResources().getStringArray(R.array.no_red_status), RangeUtil.getTsRang(sex), state, num, Constant.COLORSNoRed);
                break;
            case 8:
                showView(bodyStateView, getResources().getStringArray(R.array.no_red_status), Constant.GGJ, state, num, Constant.COLORSNoRed);

                break;
            case 9:
                showView(bodyStateView, getResources().getStringArray(R.array.no_red_status), BodyUtil.getUnits(RangeUtil.getJRRange(sex, height), unit), state, num, Constant.COLORSNoRed);

                break;
            case 10:
                showView(bodyStateView, getResources().getStringArray(R.array.no_red_status), BodyUtil.getUnits(Constant.GL, unit), state, num, Constant.COLORSNoRed);

                break;
            case 11:
                showView(bodyStateView, getResources().getStringArray(R.array.no_red_status), Constant.DBZ, state, num, Constant.COLORSNoRed);

                break;
            case 12:
                showView(bodyStateView, getResources().getStringArray(R.array.base_metabolic), Constant.JCDX, state, num, Constant.COLORS);
                break;
        }
        // Descriptions share the type index with titles, so details_body_description must have at
        // least fifteen entries (types 0 through 14).
        homeText.setText(getResources().getStringArray(R.array.details_body_description)[type]);
        return false;
    }


    /**
     * Toggles the chart for a column. If it is visible for the same state, it is hidden. If it is
     * visible for another state, it is redrawn. If it is GONE, it is shown and drawn. An INVISIBLE
     * chart is left unchanged.
     */
    private void showView(BodyStateView bodyStateView, String[] strs, float[] nums, int state, float value, String[] colors) {
        if (bodyStateView.getVisibility() == View.VISIBLE) {
            if (bodyStateView.getState() != state) {
                bodyStateView.setVisibility(View.VISIBLE);
                bodyStateView.canvasContent(strs, nums, value, colors, state);
            } else if (bodyStateView.getState() == state) {
                bodyStateView.setVisibility(View.GONE);
            }
        } else if (bodyStateView.getVisibility() == View.GONE) {
            bodyStateView.setVisibility(View.VISIBLE);
            bodyStateView.canvasContent(strs, nums, value, colors, state);
        }
    }

    /**
     * Sticky and on the main thread, so the latest MainUserBean posted before registration is
     * delivered as soon as initView registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEventMain(MainUserBean mainUserBean) {
        this.mainUserBean = mainUserBean;
        updateUser(mainUserBean);
    }

    private void updateUser(MainUserBean mainUserBean) {
        // A null message changes nothing.
        if (mainUserBean != null) {
            mac = mainUserBean.getCuurmac();
            // The units must be set before updateView, which appends weightUnit to the target
            // weight text.
            heightUnit = mainUserBean.getHeightunit();
            weightUnit = mainUserBean.getWeightunit();
            //默认显示首页
            this.mainUserBean = mainUserBean;
            Log.e(TAG, "updateUser: " + selectId + "   " + mainUserBean.getU_id());
            updateView(mainUserBean.getU_avatar(), mainUserBean.isU_gender(), mainUserBean.getU_nickname(), mainUserBean.getU_weight(), mainUserBean.getU_goal());
            // Requests the main user's measures with member id 0. selectId is updated after the
            // request is made, but the request does not read selectId.
            initTz();
            selectId = mainUserBean.getU_id();
            SPUtils.put(getContext(), "isMainUser", 0);
            // The main user is selected here without a code 6 message, so the trend pages take
            // its goals from these keys.
            SPUtils.put(getContext(), "targetWeight", mainUserBean.getU_weight());
            SPUtils.put(getContext(), "targetTz", String.valueOf(mainUserBean.getU_goal()));
            //用来记录选择的user
            user = new UserBean(mainUserBean.isU_gender(), mainUserBean.getU_height(), mainUserBean.getU_weight(), mainUserBean.getU_birthday(), mainUserBean.getHeightunit(), mainUserBean.getWeightunit(), true, mainUserBean.getU_goal());
            user.setM_avatar(mainUserBean.getU_avatar());
            user.setM_nickname(mainUserBean.getU_nickname());
            SPUtils.put(getContext(), "selectUser", new Gson().toJson(user));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEventMain(EventBusUtils.EventMessage eventMessage) {
        // Code 5 carries the whole member list, which replaces memberBeanList. Every member whose
        // member_id equals selectId goes through updateData, so with duplicates the last match
        // wins; with no match the current person stays. Messages with any other code are ignored.
        if (eventMessage.getCode() == 5) {//成员列表

            memberBeanList.clear();
            memberBeanList.addAll(eventMessage.getUserBeanList());
            for (int i = 0; i < memberBeanList.size(); i++) {
                if (memberBeanList.get(i).getMember_id() == selectId) {
                    updateData(memberBeanList.get(i));
                }
            }
        }
    }

    /**
     * 更新界面
     *
     * @param targetWeight
     */
    private void updateView(String avatar, int sex, String name, String targetWeight, double targetTz) {
        // A non-empty avatar is loaded by Glide. Otherwise a default image chosen by sex is shown.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(homeHeader);
        } else {
            homeHeader.setImageResource(Utils.getImgRes(sex));
        }
        homeName.setText(name);
        // targetWeight is already text, so "60.0" with kg gives "60.0kg". A goal of 20.0 gives
        // "20.0%".
        homeTarget.setText(targetWeight + weightUnit);
        homeTz.setText(targetTz + "%");
    }

    /**
     * 更新体重目标数据
     *
     * @param userBean
     */
    private void updateData(UserBean userBean) {

        // The user is rebuilt with the fragment's heightUnit and weightUnit, which come from the
        // main user, rather than with the member's own units.
        updateView(userBean.getM_avatar(), userBean.isM_gender(), userBean.getM_nickname(), userBean.getM_weight(), userBean.getM_goal());
        user = new UserBean(userBean.isM_gender(), userBean.getM_height(), userBean.getM_weight(), userBean.getM_birthday(), heightUnit, weightUnit, userBean.isMainUser(), userBean.getM_goal());
        user.setM_avatar(userBean.getM_avatar());
        // Clears the dial with a value of -1 and empty strings until a reading or measure arrives
        // for this person.
        homeWeightView.setWeightValue(-1, "", "");
        SPUtils.put(getContext(), "selectUser", new Gson().toJson(user));
        // Main user and member are told apart by isMainUser. In both cases, SP "isMainUser", the
        // application's selected id and the sticky code 6 message carry 0 for the main user or
        // selectId for a member. That message also carries the weight and the goal as text.
        if (userBean.isMainUser()) {
            //首页
            SPUtils.put(getContext(), "isMainUser", 0);
            presenter.getMeasures(1, 2, 0);
            BaseApplication.getInstance().setSelectUserId(0);
            EventBusUtils.postSticky(new EventBusUtils.EventMessage<>(6, 0, userBean.getM_weight(), String.valueOf(userBean.getM_goal())));
            Log.e(TAG, "updateData: 0");
        } else {
            BaseApplication.getInstance().setSelectUserId(selectId);
            //成员信息
            EventBusUtils.postSticky(new EventBusUtils.EventMessage<>(6, selectId, userBean.getM_weight(), String.valueOf(userBean.getM_goal())));
            SPUtils.put(getContext(), "isMainUser", selectId);
            presenter.getMeasures(1, 2, selectId);
        }
        progressShow();

    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so a destroyed fragment stops receiving sticky
        // messages.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Override
    public void reporting(BaseBean baseBean) {
        progressDissmiss();

        //上传数据成功
    }

    @Override
    public void getMeasures(MeasureBean measureBean) {
        // rowsBean is cleared so a comparison from a previous person is not carried over when
        // fewer than two rows return.
        progressDissmiss();

        this.rowsBean = null;
        if (measureBean.getRows().size() > 0) {
            // Row 0 becomes the displayed measurement. The mass values pass through
            // UnitUtils.getFloatWeight, and the height through UnitUtils.getHeight.
            RowsBean rowBean = measureBean.getRows().get(0);
            BleBean latestBean = new BleBean(rowBean.getRecordid(), rowBean.getBody_score(), rowBean.getBmi(), rowBean.getProtein_rate(), UnitUtils.getFloatWeight(rowBean.getMuscle_mass()), UnitUtils.getFloatWeight(rowBean.getBone_mass()), rowBean.getVisceral_fat(), rowBean.getBodywater_rate(), rowBean.getBasalmetabolic_rate(), rowBean.getSkeletalfat_percentage(), rowBean.getBodyfat_rate(), rowBean.getObesity_grade(), UnitUtils.getFloatWeight(rowBean.getFfm()), UnitUtils.getFloatWeight(rowBean.getIbw()), rowBean.getSubcutaneousfat_rate(), UnitUtils.getFloatWeight(rowBean.getWeight()), rowBean.getWeightunit(), UnitUtils.getHeight(rowBean.getHeight()));
            latestBean.setTx(BodyUtil.getTx(Constant.SHAPE, rowBean.getShape()));
            // The cast to long happens before the multiplication, so the seconds value is widened
            // before being scaled to milliseconds and cannot overflow int.
            latestBean.setDate(new Date(((long) rowBean.getMeasuredate() * 1000)));
            // Keeping the server row makes bleBean.getRowsBean() non-null. That decides the
            // weight-difference check in onActivityResult and allows sharing.
            latestBean.setRowsBean(rowBean);
            this.bleBean = latestBean;
            // An exception in setTz2 is only logged. The list may then be left cleared or partly
            // filled.
            try {

                setTz2(latestBean, rowBean.getWeightunit());
            } catch (Exception e) {
                Log.e(TAG, "getMeasures: " + e.getMessage());
            }

        } else {
            // With no rows, a new BleBean goes through setTz, so the rows show that bean's default
            // values and the current date.
            bleBean = new BleBean();
            setTz(bleBean, weightUnit);
        }

        //对比数据
        Log.e(TAG, "getMeasures:  触发了" + measureBean.getRows().size());
        // The comparison card shows only when exactly two rows come back; row 1 is kept for
        // sharing and for ComparActivity.
        if (measureBean.getRows().size() == 2) {
            this.rowsBean = measureBean.getRows().get(1);
            comparData(measureBean.getRows().get(0), measureBean.getRows().get(1));
            homeComparLayout.setVisibility(View.VISIBLE);

        } else {
            homeComparLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 对比数据
     *
     * @param rowsBean1
     * @param rowsBean2
     */
    private void comparData(RowsBean rowsBean1, RowsBean rowsBean2) {
        // Each difference is newest minus previous. A negative result gets a "-", a positive one a
        // "+" followed by the absolute value, and zero has no sign. For example, weights 70.0 then
        // 71.5 give -1.5, shown with a leading "-".
        double weight1 = UnitUtils.getFloatWeight2(rowsBean1.getWeight());
        double weight2 = UnitUtils.getFloatWeight2(rowsBean2.getWeight());
        double weightDiffer = weight1 - weight2;
        Log.e(TAG, "getMeasures: " + weight1 + "   " + weight2 + "  " + weightDiffer);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        // The "from" time is the previous measurement's seconds value times 1000.
        Date date = new Date((long) rowsBean2.getMeasuredate() * 1000);
        homeComparTime.setText(getString(R.string.form_time) + sdf.format(date));
        // In st:lb the difference is labelled in lb and rounded with oneF. Other units use twoF
        // and the weightUnit field as the label.
        if (weightUnit.equals("st:lb")) {
            if (weightDiffer < 0) {
                homeComparWeight.setText("-" + Math.abs(UnitUtils.oneF((float) weightDiffer)) + "lb");
            } else if (weightDiffer > 0) {
                homeComparWeight.setText("+" + Math.abs(UnitUtils.oneF((float) weightDiffer)) + "lb");
            } else {
                homeComparWeight.setText(Math.abs(UnitUtils.oneF((float) weightDiffer)) + "lb");
            }
        } else {
            if (weightDiffer < 0) {
                homeComparWeight.setText("-" + UnitUtils.twoF((float) Math.abs(weightDiffer)) + weightUnit);
            } else if (weightDiffer > 0) {
                homeComparWeight.setText("+" + UnitUtils.twoF((float) Math.abs(weightDiffer)) + weightUnit);
            } else {
                homeComparWeight.setText(UnitUtils.twoF((float) Math.abs(weightDiffer)) + weightUnit);
            }
        }


        // The BMI and tz differences are rounded before the sign test, so a difference that rounds
        // to zero is shown without a sign.
        double bmi1 = rowsBean1.getBmi();
        double bmi2 = rowsBean2.getBmi();
        float bmiDiffer = UnitUtils.twoF((float) (bmi1 - bmi2));
        if (bmiDiffer < 0) {
            homeComparBmi.setText("-" + Math.abs(bmiDiffer));
        } else if (bmiDiffer > 0) {
            homeComparBmi.setText("+" + Math.abs(bmiDiffer));
        } else {
            homeComparBmi.setText(String.valueOf(Math.abs(bmiDiffer)));
        }
        Log.e(TAG, "getMeasures: " + bmi1 + "   " + bmi2 + "  " + bmiDiffer);


        double tz1 = rowsBean1.getBodyfat_rate();
        double tz2 = rowsBean2.getBodyfat_rate();
        float tzDiffer = UnitUtils.twoF((float) (tz1 - tz2));
        Log.e(TAG, "getMeasures: " + tz1 + "   " + tz2 + "  " + tzDiffer);
        if (tzDiffer < 0) {
            homeComparTz.setText("-" + Math.abs(tzDiffer) + "%");
        } else if (tzDiffer > 0) {
            homeComparTz.setText("+" + Math.abs(tzDiffer) + "%");
        } else {
            homeComparTz.setText(Math.abs(tzDiffer) + "%");
        }
    }

    /**
     * Builds the five rows from a BleBean, either a fresh reading or a blank one. Display text is
     * made here. For st:lb it comes from the raw weight bytes and UnitUtils.st2StLb; otherwise it
     * is the kg value converted to the user's unit.
     */
    private void setTz(BleBean bleBeanRep, String weightUnit) {
        homeBeanList.clear();
        titles = getResources().getStringArray(R.array.details_body);
        float weight = UnitUtils.getWeight(UnitUtils.getIndex(user.getWeightunit()), bleBeanRep.getKgWeight());

        String u_weight = String.valueOf(weight);
        String u_gl = String.valueOf(bleBeanRep.getGl());
        String u_jr = String.valueOf(bleBeanRep.getJr());
        String u_QZ = String.valueOf(bleBeanRep.getQz());
        String u_lxWeight = String.valueOf(bleBeanRep.getLxweight());
        //判断用户信息
        if (weightUnit.equals(Constant.UNIT_WEIGHT[2]) && bleBeanRep.getWeight() != null) {//英制
            // Byte 1 of the weight is read as a hex byte value for stones, and byte 0 divided by
            // 10 for pounds. For example, bytes 0x2D and 0x0B give "11:4.5".
            u_weight = Integer.parseInt(ByteUtil.byteToHex(bleBeanRep.getWeight()[1]), 16) + ":" +
                    (Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", (Integer.parseInt
                            (ByteUtil.byteToHex(bleBeanRep.getWeight()[0]), 16) / 10.0f))));
            Log.e(TAG, "reportingData: " + u_weight);
            u_gl = UnitUtils.st2StLb(bleBeanRep.getGl());
            u_jr = UnitUtils.st2StLb(bleBeanRep.getJr());
            u_QZ = UnitUtils.st2StLb(bleBeanRep.getQz());
            u_lxWeight = UnitUtils.st2StLb(bleBeanRep.getLxweight());
        } else {//公制
            u_weight = String.valueOf(weight);
        }
        if (user == null) {
            return;
        }
        // Keeps this reading's height for setContent. A blank BleBean gives whatever its default
        // height is.
        bleHeight = (int) bleBeanRep.getHeight();
        int sex = user.isM_gender();
        Log.e(TAG, "setTz: " + user.getM_birthday());
        int age;
        // Age falls back to 18 when the birthday is empty; it is used only for the fat range.
        if(!TextUtils.isEmpty(user.getM_birthday())){
            age = user.getAgeByBirthday(user.strToDate(user.getM_birthday()));
        }else{
            age = 18;
        }

        //年龄先默认是18
        float height = bleBeanRep.getHeight();
        //根据判断重量是正常、低还偏高
        int weightLevel = BodyLevelUtil.getWeightLevel(bleBeanRep.getKgWeight(), sex, height);
        // contents holds the display text and nums the raw numbers the charts compare against.
        // colors picks a status color from each value's range.
        contents = new String[]{
                u_weight + weightUnit,
                bleBeanRep.getBmi() + "",
                bleBeanRep.getTz() + "%"
        };


        nums = new float[]{weight, bleBeanRep.getBmi(), bleBeanRep.getTz()};
        colors = new String[]{
                BodyUtil.getWeightColor(weightLevel),
                BodyUtil.getColorBmi(Constant.BMI, bleBeanRep.getBmi()),
                BodyUtil.getColorTz(RangeUtil.getFatRang(sex, age), bleBeanRep.getTz())
        };
        units = new String[]{
                weightUnit,
                "",
                "%",
        };

        strings = new String[]{titles[0], titles[1], titles[2]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));
        //第二条信息
        contents = new String[]{
                bleBeanRep.getTx() + "",
                u_QZ + weightUnit,
                bleBeanRep.getPx() + "%"
        };


        nums = new float[]{bleBeanRep.getTx(), bleBeanRep.getQz(), bleBeanRep.getPx()};
        // Columns 0 and 1 of row 2 always use the same fixed color. Only the third column is
        // graded against a range.
        colors = new String[]{"#0EDAAE", "#0EDAAE", BodyUtil.getColorPx(RangeUtil.getPxRang(sex), bleBeanRep.getPx())};
        units = new String[]{
                "",
                weightUnit,
                "%",
        };

        strings = new String[]{titles[3], titles[4], titles[5]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));

        //第三条信息

        contents = new String[]{

                bleBeanRep.getNz() + "",
                bleBeanRep.getTs() + "%",
                bleBeanRep.getGgj() + "%"
        };

        nums = new float[]{bleBeanRep.getNz(), bleBeanRep.getTs(), bleBeanRep.getGgj()};
        colors = new String[]{
                BodyUtil.getColorNz(Constant.NZZZ, bleBeanRep.getNz()),
                BodyUtil.getColorTs(RangeUtil.getTsRang(sex), bleBeanRep.getTs()),
                BodyUtil.getColorTs(Constant.GGJ, bleBeanRep.getGgj()),
        };
        units = new String[]{
                "",
                "%",
                "%",
        };

        strings = new String[]{titles[6], titles[7], titles[8]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));


        //第四条数据
        contents = new String[]{
                u_jr + weightUnit,
                u_gl + weightUnit,
                bleBeanRep.getDbz() + "%"
        };

        nums = new float[]{bleBeanRep.getJr(), bleBeanRep.getGl(), bleBeanRep.getDbz()};
        colors = new String[]{
                BodyUtil.getColorTs(BodyUtil.getUnits(RangeUtil.getJRRange(sex, height), weightUnit), bleBeanRep.getJr()),
                BodyUtil.getColorTs(BodyUtil.getUnits(Constant.GL, weightUnit), bleBeanRep.getGl()),
                BodyUtil.getColorTs(Constant.DBZ, bleBeanRep.getDbz())
        };
        units = new String[]{
                weightUnit,
                weightUnit,
                "%",
        };

        strings = new String[]{titles[9], titles[10], titles[11]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));

        //第五条

        contents = new String[]{
                bleBeanRep.getJcdx() + "kcal",
                u_lxWeight + weightUnit,
                bleBeanRep.getScore() + ""
        };

        nums = new float[]{bleBeanRep.getJcdx(), bleBeanRep.getLxweight(), bleBeanRep.getScore()};
        colors = new String[]{
                BodyUtil.getColorJcdx(Constant.JCDX, bleBeanRep.getJcdx()),
                "#0EDAAE",
                BodyUtil.getColorScore(bleBeanRep.getScore())
        };
        units = new String[]{
                "kcal",
                weightUnit,
                "",
        };

        strings = new String[]{titles[12], titles[13], titles[14]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));
        // All five rows are in place before the adapter is notified. The date line shows the
        // bean's date, or the current date string when it has none.
        adapter.notifyDataSetChanged();
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        if (bleBeanRep.getDate() != null) {
            homeDate.setText(sdfs.format(bleBeanRep.getDate()));
        } else {
            homeDate.setText(DateUtil.getStringDate());
        }
    }

    /**
     * Same row layout as setTz, but built from a server row. The weight, ffm, muscle, bone and ibw
     * text is taken unchanged from the RowsBean strings, and weightUnit here is the row's own
     * unit, which hides the field of that name.
     */
    private void setTz2(BleBean bleBeanRep, String weightUnit) {
        homeBeanList.clear();
        titles = getResources().getStringArray(R.array.details_body);
        // The list was already cleared above, so a null user leaves the rows empty.
        if (user == null) {
            return;
        }
        bleHeight = (int) bleBeanRep.getHeight();
        int sex = user.isM_gender();
        //年龄先默认是18
        int age;
        if(!TextUtils.isEmpty(user.getM_birthday())){
            age = user.getAgeByBirthday(user.strToDate(user.getM_birthday()));
        }else{
            age = 18;
        }
        float height = bleBeanRep.getHeight();
        //根据判断重量是正常、低还偏高
        int weightLevel = BodyLevelUtil.getWeightLevel(UnitUtils.getKgWeight(bleBeanRep.getWeightValue(), weightUnit), sex, height);
        contents = new String[]{
                bleBeanRep.getRowsBean().getWeight() + weightUnit,
                bleBeanRep.getBmi() + "",
                bleBeanRep.getTz() + "%"
        };


        nums = new float[]{bleBeanRep.getWeightValue(), bleBeanRep.getBmi(), bleBeanRep.getTz()};
        colors = new String[]{
                BodyUtil.getWeightColor(weightLevel),
                BodyUtil.getColorBmi(Constant.BMI, bleBeanRep.getBmi()),
                BodyUtil.getColorTz(RangeUtil.getFatRang(sex, age), bleBeanRep.getTz())
        };
        units = new String[]{
                weightUnit,
                "",
                "%",
        };

        strings = new String[]{titles[0], titles[1], titles[2]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));
        //第二条信息
        contents = new String[]{
                bleBeanRep.getTx() + "",
                bleBeanRep.getRowsBean().getFfm() + weightUnit,
                bleBeanRep.getPx() + "%"
        };


        nums = new float[]{bleBeanRep.getTx(), bleBeanRep.getQz(), bleBeanRep.getPx()};
        colors = new String[]{"#0EDAAE", "#0EDAAE", BodyUtil.getColorPx(RangeUtil.getPxRang(sex), bleBeanRep.getPx())};
        units = new String[]{
                "",
                weightUnit,
                "%",
        };

        strings = new String[]{titles[3], titles[4], titles[5]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));

        //第三条信息

        contents = new String[]{

                bleBeanRep.getNz() + "",
                bleBeanRep.getTs() + "%",
                bleBeanRep.getGgj() + "%"
        };

        nums = new float[]{bleBeanRep.getNz(), bleBeanRep.getTs(), bleBeanRep.getGgj()};
        colors = new String[]{
                BodyUtil.getColorNz(Constant.NZZZ, bleBeanRep.getNz()),
                BodyUtil.getColorTs(RangeUtil.getTsRang(sex), bleBeanRep.getTs()),
                BodyUtil.getColorTs(Constant.GGJ, bleBeanRep.getGgj()),
        };
        units = new String[]{
                "",
                "%",
                "%",
        };

        strings = new String[]{titles[6], titles[7], titles[8]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));


        //第四条数据
        contents = new String[]{
                bleBeanRep.getRowsBean().getMuscle_mass() + weightUnit,
                bleBeanRep.getRowsBean().getBone_mass() + weightUnit,
                bleBeanRep.getDbz() + "%"
        };

        nums = new float[]{bleBeanRep.getJr(), bleBeanRep.getGl(), bleBeanRep.getDbz()};
        colors = new String[]{
                BodyUtil.getColorTs(BodyUtil.getUnits(RangeUtil.getJRRange(sex, height), weightUnit), bleBeanRep.getJr()),
                BodyUtil.getColorTs(BodyUtil.getUnits(Constant.GL, weightUnit), bleBeanRep.getGl()),
                BodyUtil.getColorTs(Constant.DBZ, bleBeanRep.getDbz())
        };
        units = new String[]{
                weightUnit,
                weightUnit,
                "%",
        };

        strings = new String[]{titles[9], titles[10], titles[11]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));

        //第五条

        contents = new String[]{
                bleBeanRep.getJcdx() + "kcal",
                bleBeanRep.getRowsBean().getIbw() + weightUnit,
                bleBeanRep.getScore() + ""
        };

        nums = new float[]{bleBeanRep.getJcdx(), bleBeanRep.getLxweight(), bleBeanRep.getScore()};
        colors = new String[]{
                BodyUtil.getColorJcdx(Constant.JCDX, bleBeanRep.getJcdx()),
                "#0EDAAE",
                BodyUtil.getColorScore(bleBeanRep.getScore())
        };
        units = new String[]{
                "kcal",
                weightUnit,
                "",
        };

        strings = new String[]{titles[12], titles[13], titles[14]};
        homeBeanList.add(new HomeBean(strings, nums, colors, units, contents));
        adapter.notifyDataSetChanged();
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        if (bleBeanRep.getDate() != null) {
            homeDate.setText(sdfs.format(bleBeanRep.getDate()));
        } else {
            homeDate.setText(DateUtil.getStringDate());
        }
    }

    @Override
    public void complete(int type) {

    }

    /**
     * Every error closes the progress indicator. Type 3 also shows a toast and turns the Fitbit
     * switch off, so fitBit stops posting until it is enabled again.
     */
    @Override
    public void showError(int type, Throwable error) {
        progressDissmiss();
        if (type == 3) {
            ToastUtils.show(getString(R.string.fitbit_sq));
            SPUtils.put(getContext(), "fitbit", false);
        }
        Log.e(TAG, "showError: " + error.getMessage());
    }

    /**
     * Shared by both popups and holds whichever was opened last. The touch listeners set it to
     * null after dismissing.
     */
    PopupWindow pop;

    /**
     * 展开选择用户列表
     */
    private void showPopupWidow() {
        // Lists the main user, the members and an "add" entry, anchored under the avatar.
        View view = getLayoutInflater().inflate(R.layout.dialog_option, null, false);
        initPopupAdapter(view);

        // Passing true makes the popup focusable, so a touch outside dismisses it and the dismiss
        // listener restores the window brightness.
        pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pop.showAsDropDown(homeHeader,0,0);
        pop.setTouchable(true);
        backgroundAlpha(0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Any touch on the popup's content dismisses it. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
    }

    /**
     * 返回列表user
     *
     * @return
     */
    private List<UserBean> getMemberList() {
        // Builds a new list on each call, with the main user first when known (its id, units and
        // isMainUser set to true), followed by the members. Callers can therefore append to it
        // without changing memberBeanList.
        List<UserBean> userBeanList = new ArrayList<>();
        //首页user
        if (mainUserBean != null) {
            UserBean mainUser = new UserBean(mainUserBean.getU_nickname(), mainUserBean.isU_gender(), mainUserBean.getU_height(), mainUserBean.getU_weight(), mainUserBean.getU_avatar(), mainUserBean.getU_birthday(), mainUserBean.getU_id(), heightUnit, weightUnit, true, mainUserBean.getU_goal());
            mainUser.setM_avatar(mainUserBean.getU_avatar());
            userBeanList.add(mainUser);
        }
        //成员user
        userBeanList.addAll(memberBeanList);
        return userBeanList;
    }

    /**
     * 显示可以切换的user列表
     *
     * @param view
     */
    private void initPopupAdapter(View view) {
        List<UserBean> userBeanList = getMemberList();
        //添加新成员
        userBeanList.add(new UserBean(getString(R.string.mine_add), 1));

        RecyclerView recyclerView = view.findViewById(R.id.popup_recyclerivew);
        PopupAdapter popupAdapter = new PopupAdapter(userBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(popupAdapter);
        popupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (userBeanList.get(position).getPic() == 0) {
                    selectId = userBeanList.get(position).getMember_id();
                    updateData(userBeanList.get(position));
                } else {
                    // Started through the activity with request 800, so the host activity receives
                    // the result, not this fragment.
                    getActivity().startActivityForResult(new Intent(getContext(), AddUserActivity.class), 800);

                }
                pop.dismiss();
            }
        });
    }

    /**
     * 透明度动画
     *
     * @param alpha
     */
    private void backgroundAlpha(float alpha) {
        // Dims the whole activity window, 0.4 while a popup is open and 1.0 after it is dismissed.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * 显示Popup
     */
    private void showMorePopupWidow() {
        // Offers pairing and sharing in a popup anchored under the more button.
        View view = getLayoutInflater().inflate(R.layout.pop_more, null, false);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout popConnect = view.findViewById(R.id.pop_connect);
        LinearLayout popShare = view.findViewById(R.id.pop_share);
        //蓝牙连接
        popConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location services must be on before the device screen opens. Otherwise the
                // settings screen opens with request 304 and the popup stays open.
                if (!Utils.isLocServiceEnable(getContext())) {
                    ToastUtils.show("Please turn on mobile location");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 304);
                    return;
                }
                startActivity(new Intent(getContext(), DeviceActivity.class));
                pop.dismiss();
            }
        });
        //分享
        popShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a reading backed by a RowsBean. The "compar" extra may be null
                // when no previous measurement was loaded.
                if (bleBean != null && bleBean.getRowsBean() != null) {
                    startActivity(new Intent(getContext(), ShareActivity.class).putExtra("blebean", bleBean).putExtra("compar", rowsBean).putExtra("user", user));
                    pop.dismiss();
                } else {
                    ToastUtils.show(getString(R.string.no_tz));
                }
            }
        });
        // Shifted 60 pixels up so it overlaps the button.
        pop.showAsDropDown(homeMore, 0, -60);
        pop.setTouchable(true);
        backgroundAlpha(0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
    }


    @OnClick({R.id.home_weightView, R.id.home_header, R.id.home_more, R.id.home_target_layout,
            R.id.home_tz_layout, R.id.home_compar_layout, R.id.home_unknown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_weightView://连接设备
                // Same location check as the pairing entry in the more popup.
                if (!Utils.isLocServiceEnable(getContext())) {
                    ToastUtils.show("Please turn on mobile location");
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 304);
                    return;
                }
                // Without a scale address saved on this phone (SP "mac", the one MeasureActivity
                // looks for), pairing starts (request 801, answered in the activity). Otherwise a
                // measurement starts (request 810, answered here).
                if (TextUtils.isEmpty((String) SPUtils.get(getContext(), "mac", ""))) {
                    getActivity().startActivityForResult(new Intent(getContext(), DeviceActivity.class), 801);
                } else {
                    startActivityForResult(new Intent(getContext(), MeasureActivity.class).putExtra("user", user).putExtra("mScanRecord", mScanRecord), 810);
                }
                break;
            case R.id.home_header://切换成员
                showPopupWidow();
                break;
            case R.id.home_more://展开里面
                showMorePopupWidow();
                break;
            case R.id.home_compar_layout://上次称重详情，点击前往上次称重详情
                // Needs a dated reading. The date in milliseconds goes as "bleId" together with
                // the previous row, the user and selectId, and the result comes back as request
                // 812.
                if (bleBean != null && bleBean.getDate() != null) {
                    //获取上次体重
                    startActivityForResult(new Intent(getContext(), ComparActivity.class).putExtra("bleId", bleBean.getDate().getTime()).putExtra("rowsBean", rowsBean).putExtra("user", user).putExtra("id", selectId), 812);
                }
                break;
            case R.id.home_unknown://未知成员

                // Opening the unknown-reading list needs a network connection. The member list is
                // passed as JSON.
                if (Utils.checkNetState(getContext()) == Utils.NET_NONE) {
                    ToastUtils.show("No network");
                    return;

                }
                List<UserBean> userBeanList = getMemberList();
                Gson gson = new Gson();
                String json = gson.toJson(userBeanList);
                startActivity(new Intent(getContext(), UnKnownActivity.class).putExtra("member", json));
                break;
            case R.id.home_target_layout://修改目标
            case R.id.home_tz_layout://修改tz
                // Both the target and the tz layouts open TargetActivity through the activity with
                // request 802, so the result goes to the host activity.
                if (user != null) {
                    getActivity().startActivityForResult(new Intent(getContext(), TargetActivity.class).putExtra("id", selectId).putExtra("user", user), 802);

                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reading is accepted outright when there is no earlier reading backed by a server row
        // to compare with.
        if (resultCode == Activity.RESULT_OK && requestCode == 810) {
            if (bleBean == null || bleBean.getRowsBean() == null) {
                bleBean = (BleBean) data.getSerializableExtra("data");
                bleBean.setUnit(weightUnit);
                bleBean.setMac(mac);
                mScanRecord = ByteUtil.bytesToHex(bleBean.getmScanRecord());
                setWeightData(bleBean);
            } else {
                //与上次体重相差较大时提示是否本人
                float lastKgWeight = UnitUtils.getKgWeight(bleBean.getWeightValue(), weightUnit);
                Log.e(TAG, "onActivityResult: " + bleBean.getWeightValue() + "   " + lastKgWeight);
                BleBean bleBeanGaoLan = (BleBean) data.getSerializableExtra("data");
                bleBeanGaoLan.setUnit(weightUnit);
                bleBeanGaoLan.setMac(mac);
                mScanRecord = ByteUtil.bytesToHex(bleBeanGaoLan.getmScanRecord());
                Log.e(TAG, "onActivityResult:  last  " + lastKgWeight + "   " + bleBeanGaoLan.getKgWeight());
                // Accepted when within 2.5 kg of the last weight, or when offline. For example,
                // last 70.0 and new 71.8 differ by 1.8 and are accepted, while 73.0 differs by 3.0
                // and opens the "not me" dialog.
                if (Math.abs(lastKgWeight - bleBeanGaoLan.getKgWeight()) < 2.5 || Utils.checkNetState(getContext()) == Utils.NET_NONE) {
                    bleBean = (BleBean) data.getSerializableExtra("data");
                    setWeightData((BleBean) data.getSerializableExtra("data"));
                } else {
                    BleBean reading = (BleBean) data.getSerializableExtra("data");
                    reading.setUnit(weightUnit);
                    reading.setMac(mac);
                    showNotMeDialog(reading);

                }
            }
        } else if (resultCode == 2 && requestCode == 810) {
            BleBean reading = (BleBean) data.getSerializableExtra("data");
            reading.setUnit(weightUnit);
            setCirView(reading);
            setTz(reading, weightUnit);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 812) {
            //对比的称重信息
            rowsBean = (RowsBean) data.getSerializableExtra("data");
            comparData(this.bleBean.getRowsBean(), rowsBean);
            homeComparLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 收到数据bleban之后，修改界面显示的体重值以及动画
     *
     * @param bleBean
     */
    private String setCirView(BleBean bleBean) {
        // The dial always receives the kg weight as its value, plus display text in the SPUtils
        // unit. Any other unit string leaves the text empty and the dial unchanged.
        String weightText = "";
        String unit = SPUtils.getWeightUnit(getContext());
        switch (unit) {
            case "kg":
                weightText = bleBean.getKgWeight() + "";
                homeWeightView.setWeightValue(bleBean.getKgWeight(), unit, bleBean.getKgWeight() + "");

                break;
            case "lb":
                weightText = bleBean.getLbWeight() + "";
                homeWeightView.setWeightValue(bleBean.getKgWeight(), unit, bleBean.getLbWeight() + "");

                break;
            case "st:lb":
                bleBean.getStWeight();
                // Same byte reading as setTz. Byte 1 gives stones and byte 0 divided by 10 gives
                // pounds.
                int st = Integer.parseInt(ByteUtil.byteToHex(bleBean.getWeight()[1]), 16);
                float lb = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", (Integer.parseInt
                        (ByteUtil.byteToHex(bleBean.getWeight()[0]), 16) / 10.0f)));
                // Pounds above 10 are rounded to whole numbers. For example, 11 st 12.3 lb shows
                // "11:12", while 11 st 4.5 lb shows "11:4.5".
                if (lb > 10) {
                    weightText = String.valueOf(st + ":" + Math.round(lb));
                } else {
                    weightText = String.valueOf(st + ":" + lb);
                }

                homeWeightView.setWeightValue(bleBean.getKgWeight(), "st:lb", weightText);

                break;
        }
        return weightText;

    }

    /**
     * 收到数据
     * 修改数据上传到服务器
     *
     * @param bleBean
     */
    private void setWeightData(BleBean bleBean) {
        // The dial is set from the raw values first. gl, jr, qz and lxweight are then converted in
        // place to weightUnit, so a bean must pass through here only once or the conversion
        // repeats.
        String u_weight = setCirView(bleBean);

        Log.e(TAG, "setWeightData: " + u_weight);
        bleBean.setGl(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getGl()));
        bleBean.setJr(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getJr()));
        bleBean.setQz(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getQz()));
        bleBean.setLxweight(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getLxweight()));
        bleBean.setU_id(selectId);
        // Offline readings are stored locally with upload set to false, which also makes the
        // unknown banner show on the next resume.
        if (Utils.checkNetState(getContext()) == Utils.NET_NONE) {
            bleBean.setUpload(false);
            bleBean.save();
        }
        // Upload, Google Fit, Fitbit and then the rows. setTz also records bleHeight for the
        // charts.
        reportingData(bleBean);
        googleFit(bleBean.getKgWeight());
        fitBit(bleBean.getKgWeight(), bleBean.getTz());
        setTz(bleBean, weightUnit);
    }

    //googleFit上传体重
    private void googleFit(float kgWeight) {
        // Runs only when the SP "google" switch is on.
        if (!((boolean) SPUtils.get(getContext(), "google", false))) {
            return;
        }
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        // With no signed-in account, the switch is turned off after a toast, so later readings
        // skip Google Fit.
        if (googleSignInAccount == null) {
            ToastUtils.show(getString(R.string.google_sq));
            SPUtils.put(getContext(), "google", false);
            return;
        }
        FitnessOptions fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                        .build();

        GoogleSignInAccount signedInAccount =
                GoogleSignIn.getAccountForExtension(getContext(), fitnessOptions);
        // The data point covers the year before now, from startTime to endTime.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();//结束时间
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();//开始时间
        DataType dataType = DataType.TYPE_WEIGHT;
        DataSet dataSet = createDataForRequest(dataType, Field.FIELD_WEIGHT, kgWeight, startTime, endTime);
        //谷歌健身信息
        Fitness.getHistoryClient(getContext(), signedInAccount)
                .insertData(dataSet)
                .addOnSuccessListener(
                        aVoid -> Log.d(TAG, "OnSuccess()"))
                .addOnFailureListener(
                        e -> Log.d(TAG, "OnFailure()", e));
    }

    /*
     *生成数据点
     * */
    private DataSet createDataForRequest(DataType dataType, Field field, Float value, long startTime, long endTime) {
        //数据来源
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(getContext())
                .setDataType(dataType)
                .setStreamName("streamName")
                .setType(DataSource.TYPE_RAW)
                .build();
        //创建数据集
        DataSet dataSet = DataSet.create(dataSource);
        //数据
        DataPoint dataPoint = dataSet.createDataPoint()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // Calorie and heart-rate types set the named field. Every other type, including
        // TYPE_WEIGHT from googleFit, stores the value with setFloatValues.
        if (dataType == DataType.TYPE_CALORIES_EXPENDED || dataType == DataType.TYPE_HEART_RATE_BPM) {
            dataPoint.getValue(field).setFloat(value);
        } else {
            dataPoint.setFloatValues(value);
        }
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * 上传fitbit
     *
     * @param weight
     */
    private void fitBit(float weight, float fat) {
        // Runs only when the SP "fitbit" switch is on, and posts only when both fitToken and fitId
        // are non-empty. Weight and fat go as two separate posts dated today as yyyy-MM-dd.
        if (!((boolean) SPUtils.get(getContext(), "fitbit", false))) {
            return;
        }
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        Date date = new Date(System.currentTimeMillis());
        String tokenfit = (String) SPUtils.get(getContext(), "fitToken", "");
        String id = (String) SPUtils.get(getContext(), "fitId", "");
        //提交数据
        if (!TextUtils.isEmpty(tokenfit) && !TextUtils.isEmpty(id)) {
            FormBody weightBody = new FormBody.Builder()
                    .add("weight", String.valueOf(weight))
                    .add("date", sdfs.format(date))
                    .build();
            FormBody fatBody = new FormBody.Builder()
                    .add("fat", String.valueOf(fat))
                    .add("date", sdfs.format(date))
                    .build();
            presenter.fitWeight(id, weightBody);
            presenter.fitFat(id, fatBody);
        }
    }

    /**
     * 上传数据
     *
     * @param bleBean
     */
    private void reportingData(BleBean bleBean) {
        // The server gets member_id 0 for the main user and selectId for a member.
        int memberId;
        if (!this.user.isMainUser()) {
            memberId = selectId;
        } else {
            memberId = 0;
        }
        Log.e(TAG, "reportingData: " + memberId);
        // The weight is converted to the user's unit. In st:lb the text comes from the raw weight
        // bytes and the masses go through UnitUtils.st2StLb.
        float weight = UnitUtils.getWeight(UnitUtils.getIndex(this.user.getWeightunit()), bleBean.getKgWeight());
        String u_weight = String.valueOf(weight);
        String u_gl = String.valueOf(bleBean.getGl());
        String u_jr = String.valueOf(bleBean.getJr());
        String u_QZ = String.valueOf(bleBean.getQz());
        String u_lxWeight = String.valueOf(bleBean.getLxweight());
        //判断用户信息

        if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {//英制
            u_weight = Integer.parseInt(ByteUtil.byteToHex(bleBean.getWeight()[1]), 16) + ":" +
                    (Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", (Integer.parseInt
                            (ByteUtil.byteToHex(bleBean.getWeight()[0]), 16) / 10.0f))));
            Log.e(TAG, "reportingData: " + u_weight);
            u_gl = UnitUtils.st2StLb(bleBean.getGl());
            u_jr = UnitUtils.st2StLb(bleBean.getJr());
            u_QZ = UnitUtils.st2StLb(bleBean.getQz());
            u_lxWeight = UnitUtils.st2StLb(bleBean.getLxweight());
        } else {//公制
            u_weight = String.valueOf(weight);
        }


        // The row is attached to this.bleBean before the score check. Even an unuploaded reading
        // then counts as having a row for sharing and for the next weight-difference check.
        RowsBean rowsBean = new RowsBean();
        rowsBean.setWeight(u_weight);
        rowsBean.setBmi(bleBean.getBmi());
        rowsBean.setBodyfat_rate(bleBean.getTz());
        rowsBean.setMuscle_mass(u_jr);
        rowsBean.setFfm(u_QZ);
        rowsBean.setIbw(u_lxWeight);
        rowsBean.setBone_mass(u_gl);
        rowsBean.setMeasuredate((int) (bleBean.getDate().getTime() / 1000));
        this.bleBean.setRowsBean(rowsBean);
        // A negative score (no body composition, body type -1) ends here without an upload.
        if (bleBean.getScore() < 0) {
            return;
        }
        // The tx value is used as an index into Constant.SHAPE, for the row and again for the
        // upload.
        rowsBean.setShape(Constant.SHAPE[(int) bleBean.getTx()]);
        int sex = user.isM_gender();
        int age = user.getAgeByBirthday(user.strToDate(user.getM_birthday()));
        // Whole seconds are sent as measuredate.
        long measureSeconds = (int) (bleBean.getDate().getTime() / 1000);
        Log.e(TAG, "reportingData: " + u_weight);
        FormBody body = new FormBody.Builder()
                .add("basalmetabolic_rate", String.valueOf(bleBean.getJcdx()))
                .add("bmi", String.valueOf(bleBean.getBmi()))
                .add("body_score", String.valueOf(bleBean.getScore()))
                .add("bodyfat_rate", String.valueOf(bleBean.getTz()))
                .add("bodywater_rate", String.valueOf(bleBean.getTs()))
                .add("bone_mass", u_gl)
                .add("measuredate", String.valueOf(measureSeconds))
                .add("ffm", u_QZ)
                .add("member_id", String.valueOf(memberId))
                .add("visceral_fat", String.valueOf(bleBean.getNz()))
                .add("muscle_mass", u_jr)
                //皮下脂肪率
                .add("subcutaneousfat_rate", String.valueOf(bleBean.getPx()))
                //骨骼肌率
                .add("skeletalfat_percentage", String.valueOf(bleBean.getGgj()))
                .add("protein_rate", String.valueOf(bleBean.getDbz()))
                .add("obesity_grade", String.valueOf(bleBean.getFp()))
                .add("ibw", u_lxWeight)
                .add("weight", u_weight)
                .add("height", this.user.getM_height())
                .add("heightunit", this.user.getHeightunit())
                .add("weightunit", this.user.getWeightunit())
                .add("shape", Constant.SHAPE[(int) bleBean.getTx()])
                .add("devmac", mac)
                .build();
        presenter.reportingData(body);
        progressShow();
        // The reading's date is cut to whole seconds to match the upload. For example, 12345 ms
        // becomes 12 s and then 12000 ms.
        bleBean.getDate().setTime(measureSeconds * 1000);
    }


    private void showNotMeDialog(BleBean bleBean) {

        // The dialog cannot be cancelled, so the user must choose one of the two buttons.
        BaseAlterDialog dialog = new BaseAlterDialog(getContext(), getString(R.string.notme_content), R.layout.dialog_notme);
        dialog.setTitle(getString(R.string.notme_title));
        dialog.setCancelable(false);
        dialog.setmCancelBtn(getString(R.string.notme_cancel), new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View view) {
                // Declining does the same unit conversion as setWeightData, saves the reading
                // locally and opens AllocateActivity. It passes a one-element JSON list of
                // readings and the member list.
                bleBean.setGl(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getGl()));
                bleBean.setJr(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getJr()));
                bleBean.setQz(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getQz()));
                bleBean.setLxweight(UnitUtils.getWeight(UnitUtils.getIndex(weightUnit), bleBean.getLxweight()));
                bleBean.save();

                List<BleBean> list = new ArrayList<>();
                list.add(bleBean);

                Gson gson = new Gson();
                String readingsJson = gson.toJson(list);
                List<UserBean> userBeanList = getMemberList();
                String json = gson.toJson(userBeanList);
                startActivity(new Intent(getContext(), AllocateActivity.class).putExtra("json", readingsJson).putExtra("member", json));
                dialog.dismiss();
            }
        });
        dialog.setmOkBtn(getString(R.string.notme_ok), new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View view) {
                // Accepting makes the reading current and runs the full display and upload path.
                HomeFragment.this.bleBean = bleBean;
                setWeightData(bleBean);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    @Override
    public void onResume() {
        // The banner is recomputed each time the fragment returns to the front, so it follows the
        // local BleBean table.
        super.onResume();
        if (LitePal.findAll(BleBean.class).size() > 0) {
            homeUnknownLayout.setVisibility(View.VISIBLE);
        }else{
            homeUnknownLayout.setVisibility(View.GONE);
        }
    }
}
