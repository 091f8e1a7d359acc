/*
 * Assigns a batch of scale readings to one chosen user and uploads them. The readings and
 * candidate users arrive as JSON lists in the intent extras "json" and "member". The users are
 * shown as a single-choice list. A tap on the header's menu text sends the first reading through
 * DevicePresenter. Each successful reporting callback drops that reading, then sends the next or
 * opens MainActivity. The readings list is a queue, and its head is always the reading in flight.
 * The member field carries the chosen user from the tap into each later callback.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.valsato.health.MainActivity;
import com.valsato.health.R;
import com.valsato.health.adapter.AllocateAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.Allocate;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.DeviceContract;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.presenter.DevicePresenter;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;
import com.valsato.health.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class AllocateActivity extends BaseActivity<DevicePresenter> implements DeviceContract.View {

    /**
     * Backed by allocateList itself, so changes to that list show after a notify call.
     */
    private AllocateAdapter allocateAdapter;
    /**
     * One entry per user from the intent, in the same order, each holding the selection flag the
     * click listener sets.
     */
    private List<Allocate> allocateList = new ArrayList<>();
    /**
     * Pending readings: index 0 is the one being uploaded, and it is removed only after the server
     * reports success.
     */
    private List<BleBean> bleBeanList = new ArrayList<>();


    @Bind(R.id.allocate_header)
    MyHeaderView allocateHeader;
    @Bind(R.id.allocate_recyclerview)
    RecyclerView allocateRecyclerview;

    private List<UserBean> userBeanList;
    /**
     * Only a loop variable for initData: it ends up pointing at the last entry added.
     */
    private Allocate allocate;
    /**
     * The member the records are being given to.
     */
    private UserBean member;
    /**
     * Units from settings, read once in initView: they pick the conversion branch in reportingData
     * and are sent as "weightunit" and "heightunit".
     */
    private String weightUnit,heightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocate;
    }

    @Override
    protected DevicePresenter getPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected void initView() {
        weightUnit = SPUtils.getWeightUnit(this);
        heightUnit = SPUtils.getHeightUnit(this);
        // The adapter must exist before initData runs, since initData ends by notifying it.
        initAdapter();
        initData();
        allocateHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View v) {
                if (Utils.checkNetState(AllocateActivity.this) == Utils.NET_NONE) {
                    ToastUtils.show("No network");
                    return;
                }
                UserBean chosen = null;
                // The loop keeps the last selected entry, but the click listener leaves at most
                // one selected. With none selected, the tap does nothing.
                for (int i = 0; i < allocateList.size(); i++) {
                    if (allocateList.get(i).isSelected()) {
                        chosen = allocateList.get(i).getUserBean();
                    }
                }
                if (chosen != null) {

                    // The records go up one at a time, from the first: reporting deletes each one
                    // only once its upload has succeeded, then sends the next, and starts
                    // MainActivity after the last (this screen is not finished). A failed upload
                    // keeps it and the rest here for another tap.
                    member = chosen;
                    reportingData(bleBeanList.get(0), chosen);
                }

            }
        });
    }


    private void initData() {
        String bleJson = getIntent().getStringExtra("json");
        bleBeanList = new Gson().fromJson(bleJson, new TypeToken<List<BleBean>>() {
        }.getType());

        String memberJson = getIntent().getStringExtra("member");
        // The users are parsed into their own list, then each one is wrapped in an Allocate so the
        // adapter can track selection beside it.
        userBeanList = new Gson().fromJson(memberJson, new TypeToken<List<UserBean>>() {
        }.getType());
        for (int i = 0; i < userBeanList.size(); i++) {
            allocate = new Allocate();
            allocate.setUserBean(userBeanList.get(i));
            allocateList.add(allocate);
        }
        allocateAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        allocateAdapter = new AllocateAdapter(allocateList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        allocateRecyclerview.setAdapter(allocateAdapter);
        allocateRecyclerview.setLayoutManager(manager);
        allocateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears every flag before setting the tapped one, so the list behaves as single
                // choice.
                for (int i = 0; i < allocateList.size(); i++) {
                    allocateList.get(i).setSelected(false);
                }
                allocateList.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getMeasures(MeasureBean measureBean) {

    }

    @Override
    public void reporting(BaseBean baseBean) {
        // On a failed upload the server message is shown and the queue is untouched, so the same
        // head reading is sent again on the next tap.
        if (!baseBean.getMeta().isSuccess()) {
            ToastUtils.show(baseBean.getMeta().getMessage());
            return;
        }
        // remove(0) returns the reading just confirmed, and delete() is called on it.
        bleBeanList.remove(0).delete();
        if (bleBeanList.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // The callback carries no user, so the member saved at tap time is used for every
            // later reading in the batch.
            reportingData(bleBeanList.get(0), member);
        }
    }

    @Override
    public void showError(int action, Throwable e) {
        // The base observer has shown the error; the record that failed and the ones after it
        // stay kept, for another tap on the header.
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    /**
     * Builds and sends one upload form for bleBean under the given user. Masses are converted
     * from the scale's unit to the unit chosen in settings, so the numbers agree with the
     * "weightunit" field sent with them.
     */
    private void reportingData(BleBean bleBean, UserBean user) {
        // The main user is sent as member id 0, and any other user as their own member id.
        int member_id = 0;
        if (!user.isMainUser()) {
            member_id = user.getMember_id();

        }
        Log.e(TAG, "reportingData: "+member_id );
        float weight;
        String scaleUnit = bleBean.getUnit();
        // These are the defaults, kept when no pair below matches, such as the same unit on both
        // sides. Weight comes from UnitUtils for the scale's unit index, and the other masses are
        // sent in the reading's unit, as computed below.
        int index = UnitUtils.getIndex(scaleUnit);
        // The reading is computed again for this member as MeasureActivity computes it, its
        // masses kept in the reading's own unit as Home keeps them.
        boolean male = user.isM_gender() == 0;
        String m_birthday = user.getM_birthday();
        int age = user.getAgeByBirthday(user.strToDate(m_birthday));
        byte[] scanRecord = bleBean.getmScanRecord();
        // The last argument reads scan-record bytes 10 and 9, in that order, as one big-endian hex
        // number. For example, bytes 0x01 and 0xF4 give "01f4", which is 500. The record must hold
        // at least 11 bytes.
        bleBean.computeTz(user.getHeight(), male ? 1 : 0, age, bleBean.getKgWeight(),
                Integer.parseInt(HexUtil.formatHexString(new byte[]{scanRecord[10], scanRecord[9]}, false), 16));
        // These four setters overwrite the reading's own fields, so the branches below start from
        // the values after getWeight.
        bleBean.setGl(UnitUtils.getWeight(index, bleBean.getGl()));
        bleBean.setJr(UnitUtils.getWeight(index, bleBean.getJr()));
        bleBean.setQz(UnitUtils.getWeight(index, bleBean.getQz()));
        bleBean.setLxweight(UnitUtils.getWeight(index, bleBean.getLxweight()));
        // The whole weight is taken from getKgWeight here, while the branches below use the weight
        // getter that matches the scale's unit.
        weight = UnitUtils.getWeight(index, bleBean.getKgWeight());
        String member_weight = String.valueOf(weight);
        String ibw = String.valueOf(bleBean.getLxweight());
        String bone_mass = String.valueOf(bleBean.getGl());
        String ffm = String.valueOf(bleBean.getQz());
        String muscle_mass = String.valueOf(bleBean.getJr());

        // Each branch is keyed on the scale's unit and the settings unit, and rewrites all five
        // mass strings. For example, a "kg" scale with "lb" in settings sends every mass through
        // kg2Lb. Targets of "st:lb" use helpers that return a string directly.
        if (bleBean.getUnit().equals("kg") && weightUnit.equals("lb")) {
            member_weight = String.valueOf(UnitUtils.kg2Lb(bleBean.getKgWeight()));
            bone_mass = String.valueOf(UnitUtils.kg2Lb(bleBean.getGl()));
            muscle_mass = String.valueOf(UnitUtils.kg2Lb(bleBean.getJr()));
            ffm = String.valueOf(UnitUtils.kg2Lb(bleBean.getQz()));
            ibw = String.valueOf(UnitUtils.kg2Lb(bleBean.getLxweight()));
        } else if (bleBean.getUnit().equals("kg") && weightUnit.equals("st:lb")) {
            member_weight = UnitUtils.kg2Stlb(bleBean.getKgWeight());
            bone_mass = UnitUtils.kg2Stlb(bleBean.getGl());
            muscle_mass = UnitUtils.kg2Stlb(bleBean.getJr());
            ffm = UnitUtils.kg2Stlb(bleBean.getQz());
            ibw = UnitUtils.kg2Stlb(bleBean.getLxweight());
        } else if (bleBean.getUnit().equals("lb") && weightUnit.equals("kg")) {
            member_weight = String.valueOf(UnitUtils.lb2Kg(bleBean.getLbWeight()));
            bone_mass = String.valueOf(UnitUtils.lb2Kg(bleBean.getGl()));
            muscle_mass = String.valueOf(UnitUtils.lb2Kg(bleBean.getJr()));
            ffm = String.valueOf(UnitUtils.lb2Kg(bleBean.getQz()));
            ibw = String.valueOf(UnitUtils.lb2Kg(bleBean.getLxweight()));
        } else if (bleBean.getUnit().equals("lb") && weightUnit.equals("st:lb")) {
            member_weight = UnitUtils.lb2Stlb(bleBean.getLbWeight());
            bone_mass = UnitUtils.lb2Stlb(bleBean.getGl());
            muscle_mass = UnitUtils.lb2Stlb(bleBean.getJr());
            ffm = UnitUtils.lb2Stlb(bleBean.getQz());
            ibw = UnitUtils.lb2Stlb(bleBean.getLxweight());
        } else if (bleBean.getUnit().equals("st:lb") && weightUnit.equals("kg")) {
            member_weight = String.valueOf(UnitUtils.st2Kg(bleBean.getStWeight()));
            bone_mass = String.valueOf(UnitUtils.st2Kg(bleBean.getGl()));
            muscle_mass = String.valueOf(UnitUtils.st2Kg(bleBean.getJr()));
            ffm = String.valueOf(UnitUtils.st2Kg(bleBean.getQz()));
            ibw = String.valueOf(UnitUtils.st2Kg(bleBean.getLxweight()));
        } else if (bleBean.getUnit().equals("st:lb") && weightUnit.equals("lb")) {
            member_weight = String.valueOf(UnitUtils.st2Lb(bleBean.getStWeight()));
            bone_mass = String.valueOf(UnitUtils.st2Lb(bleBean.getGl()));
            muscle_mass = String.valueOf(UnitUtils.st2Lb(bleBean.getJr()));
            ffm = String.valueOf(UnitUtils.st2Lb(bleBean.getQz()));
            ibw = String.valueOf(UnitUtils.st2Lb(bleBean.getLxweight()));
        } else if (bleBean.getUnit().equals(Constant.UNIT_WEIGHT[2]) && weightUnit.equals("st:lb")) {
            member_weight = UnitUtils.st2StLb(bleBean.getStWeight());
            bone_mass = UnitUtils.st2StLb(bleBean.getGl());
            muscle_mass = UnitUtils.st2StLb(bleBean.getJr());
            ffm = UnitUtils.st2StLb(bleBean.getQz());
            ibw = UnitUtils.st2StLb(bleBean.getLxweight());
        }

        // A negative body-type value is raised to 0, so it can still index Constant.SHAPE when the
        // form is built.
        if (bleBean.getTx() < 0) {
            bleBean.setTx(0);
        }

        // Milliseconds become whole seconds, and the fraction is dropped. For example, 90,500 ms
        // gives 90.
        long time = (int) (bleBean.getDate().getTime() / 1000);
        Log.e(TAG, "reportingData: " + member_weight);
        //上报体脂数据
        FormBody body = new FormBody.Builder()
                .add("basalmetabolic_rate", String.valueOf(bleBean.getJcdx()))
                .add("bmi", String.valueOf(bleBean.getBmi()))
                .add("body_score", String.valueOf(bleBean.getScore()))
                .add("bodyfat_rate", String.valueOf(bleBean.getTz()))
                .add("bodywater_rate", String.valueOf(bleBean.getTs()))
                .add("bone_mass", bone_mass)
                .add("measuredate", String.valueOf(time))
                .add("ffm", ffm)
                .add("member_id", String.valueOf(member_id))
                .add("visceral_fat", String.valueOf(bleBean.getNz()))
                .add("muscle_mass", muscle_mass)
                .add("subcutaneousfat_rate", String.valueOf(bleBean.getPx()))
                .add("skeletalfat_percentage", String.valueOf(bleBean.getGgj()))
                .add("protein_rate", String.valueOf(bleBean.getDbz()))
                .add("obesity_grade", String.valueOf(bleBean.getFp()))
                .add("ibw", ibw)
                .add("weight", member_weight)
                .add("height", user.getM_height())
                .add("heightunit", heightUnit)
                .add("weightunit", weightUnit)
                .add("shape", Constant.SHAPE[(int) bleBean.getTx()])
                .add("devmac", bleBean.getMac())
                .build();

        presenter.reportingData(body);
        // After sending, the reading's date is cut to whole seconds, so it matches the
        // "measuredate" just sent. For example, 90,500 ms becomes 90,000.
        bleBean.getDate().setTime(time * 1000);
    }




}
