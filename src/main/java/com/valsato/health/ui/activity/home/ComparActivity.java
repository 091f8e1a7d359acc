/*
 * Lets the user pick an earlier measurement to compare with the current one. The month shown in
 * the label and in CalendarList2 drives getRecord, which asks ComparPresenter for that month's
 * records of one user. The presenter's callback rebuilds bleBeans for the month, marks which dates
 * have data and fills bleBeanList with today's records. Choosing a calendar day refills
 * bleBeanList with that day's records. Tapping a row returns its RowsBean with RESULT_OK, unless
 * the row is the measurement passed in as "bleId"; the row's arrow opens its details instead.
 */
package com.valsato.health.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.ComparAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.ComparContract;
import com.valsato.health.customview.calendar.CalendarList2;
import com.valsato.health.presenter.ComparPresenter;
import com.valsato.health.ui.activity.DataInfoActivity;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述  对比
 *
 */
public class ComparActivity extends BaseActivity<ComparPresenter> implements ComparContract.View {

    @Bind(R.id.compar_time)
    TextView comparTime;
    @Bind(R.id.compar_previous)
    ImageView comparPrevious;
    @Bind(R.id.compar_next)
    ImageView comparNext;
    @Bind(R.id.calendarList)
    CalendarList2 calendarList;
    @Bind(R.id.compar_recyclerview)
    RecyclerView comparRecyclerview;
    private ComparAdapter comparAdapter;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * These are the rows the adapter displays, and the adapter holds this same list. It is
     * therefore cleared and refilled in place and never reassigned.
     */
    private List<BleBean> bleBeanList = new ArrayList<>();
    /**
     * Holds all records of the loaded month; each response rebuilds it, and day selections filter
     * from it.
     */
    List<BleBean> bleBeans = new ArrayList<>();
    /**
     * Dates of the loaded records, handed to the calendar so it can mark the days that have data.
     */
    private List<Date> dateList=new ArrayList<>();
    private List<BleBean> selectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compar;
    }

    @Override
    protected ComparPresenter getPresenter() {
        return new ComparPresenter();
    }

    @Override
    protected void initView() {
        // The measurement this screen was opened for; when it is null, no row is preselected.
        RowsBean rowsBean = (RowsBean) getIntent().getSerializableExtra("rowsBean");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        comparTime.setText(format);
        calendarList.setOnDateSelected(new CalendarList2.OnDateSelected() {
            @Override
            public void selected(Date date) {
                //选中日期
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Log.e(TAG, "selected: " + simpleDateFormat.format(date));
                bleBeanList.clear();
                for (int i = 0; i < bleBeans.size(); i++) {
                    if (DateUtil.isSameDay(bleBeans.get(i).getDate(), date)) {
                        bleBeanList.add(bleBeans.get(i));
                    }
                }
                for (int i = 0; i < bleBeanList.size(); i++) {
                    // measuredate is in seconds, so for example 1700000000 becomes 1700000000000
                    // ms before the exact comparison with the row's Date.
                    if (rowsBean!=null&&rowsBean.getMeasuredate() * 1000L==bleBeanList.get(i).getDate().getTime()){
                        bleBeanList.get(i).setSelected(true);
                    }
                }

                comparAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is created before the first load because both the response callback and the
        // date listener notify it.
        initAdapter();
        initData();
    }

    private void initData() {
        // id is the user id sent to the server; a main user is sent as 0 instead of its own id.
        id = getIntent().getIntExtra("id", 0);
        UserBean user = (UserBean) getIntent().getSerializableExtra("user");
        if (user.isMainUser()){
            id = 0 ;
        }
        getRecord(new Date());
    }

    private int id;
    private void getRecord(Date date) {
        // The range runs from the first to the last day of date's month, as strings from DateUtil.
        // The progress indicator opened here is closed by either getRecord(BaseBean) or showError.
        String monthToFirstDay = DateUtil.getMonthToFirstDay(date);
        String monthToEndDay = DateUtil.getMonthToEndDay(date);
        progressShow();
        presenter.getRecord(monthToFirstDay,monthToEndDay, String.valueOf(id));
    }

    private void initAdapter() {
        // The weight unit is read once, so a unit changed while this screen is open only shows
        // after the screen is rebuilt.
        String weightUnit = SPUtils.getWeightUnit(this);
        comparAdapter = new ComparAdapter(weightUnit,bleBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        comparRecyclerview.setLayoutManager(linearLayoutManager);
        comparRecyclerview.setAdapter(comparAdapter);
        comparAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.compar_go:
                        // Passes the row's whole BleBean to DataInfoActivity; startActivity is
                        // used, so no result comes back here.
                        startActivity(new Intent(ComparActivity.this, DataInfoActivity.class).putExtra("data", bleBeanList.get(position)));

                        break;
                }
            }
        });
        comparAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // bleId is the millisecond timestamp of the measurement being compared, or 0 if
                // absent. A row whose Date has the same millis is that measurement itself, so it
                // is refused with a toast.
                long bleId = getIntent().getLongExtra("bleId", 0);
                Log.e(TAG, "onItemClick: "+bleId+"  "+bleBeanList.get(position).getDate().getTime() );
                if (bleBeanList.get(position).getDate().getTime() == bleId) {
                    ToastUtils.show(getString(R.string.one_nocompar));
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("data",bleBeanList.get(position).getRowsBean()));
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.compar_previous, R.id.compar_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.compar_previous:
                // The new month comes from the calendar's start date rather than the label, so the
                // label and calendar stay in step only while every move updates both.
                Date lastMonth = DateUtil.getLastMonth(calendarList.getStartDate());
                comparTime.setText(simpleDateFormat.format(lastMonth));
                calendarList.setCalendarDate(lastMonth, lastMonth);
                getRecord(lastMonth);
                break;
            case R.id.compar_next:
                Date nextMonth = DateUtil.getNextMonth(calendarList.getStartDate());
                // The next month is only fetched and shown when DateUtil.isMonthStarted(now, nextMonth)
                // holds; otherwise the tap does nothing.
                if (DateUtil.isMonthStarted(new Date(),nextMonth)){
                    getRecord(nextMonth);
                    comparTime.setText(simpleDateFormat.format(nextMonth));
                    calendarList.setCalendarDate(nextMonth, nextMonth);
                }
                break;
        }
    }

    /**
     * Appends without clearing, so it relies on getRecord clearing bleBeanList first. It keeps the
     * records DateUtil.isSameDay matches against the current time.
     */
    private void initBleData() {
        //选中日期
        Date date = new Date();
        for (int i = 0; i < bleBeans.size(); i++) {
            if (DateUtil.isSameDay(bleBeans.get(i).getDate(), date)) {
                bleBeanList.add(bleBeans.get(i));
            }
        }
        comparAdapter.notifyDataSetChanged();
    }
    @Override
    public void getRecord(BaseBean<List<RowsBean>> response) {
        progressDissmiss();
        // All three lists are cleared before the payload is checked, so a null or empty response
        // leaves an empty month and list. The calendar's data marks are only replaced when records
        // arrive.
        bleBeans.clear();
        dateList.clear();
        bleBeanList.clear();
        if (response.getData() != null) {
            if (response.getData().size() > 0) {
                List<RowsBean> rowsBeans = new ArrayList<>();
                rowsBeans.addAll(response.getData());
                for (int i = 0; i < rowsBeans.size(); i++) {
                    RowsBean rowsBean = response.getData().get(i);
                    // Mass fields go through UnitUtils.getFloatWeight and height through
                    // UnitUtils.getHeight; the other fields are passed on as received.
                    BleBean bleBean = new BleBean(rowsBean.getRecordid(), rowsBean.getBody_score(), rowsBean.getBmi(), rowsBean.getProtein_rate(), UnitUtils.getFloatWeight(rowsBean.getMuscle_mass()), UnitUtils.getFloatWeight(rowsBean.getBone_mass()), rowsBean.getVisceral_fat(), rowsBean.getBodywater_rate(), rowsBean.getBasalmetabolic_rate(), rowsBean.getSkeletalfat_percentage(), rowsBean.getBodyfat_rate(), rowsBean.getObesity_grade(), UnitUtils.getFloatWeight(rowsBean.getFfm()), UnitUtils.getFloatWeight(rowsBean.getIbw()), rowsBean.getSubcutaneousfat_rate(), UnitUtils.getFloatWeight(rowsBean.getWeight()), rowsBean.getWeightunit(),UnitUtils.getHeight(rowsBean.getHeight()));
                    bleBean.setRowsBean(rowsBean);
                    bleBean.setTx(BodyUtil.getTx(Constant.SHAPE, rowsBean.getShape()));
                    // Converts seconds to milliseconds, for example 1700000000 × 1000. The
                    // resulting Date is used for day matching and for the bleId comparison.
                    bleBean.setDate(new Date(rowsBean.getMeasuredate() * 1000l));
                    dateList.add(bleBean.getDate());
                    bleBeans.add(bleBean);
                }
                calendarList.setHaveData(dateList);
            }
        }
        // After a reload the list holds today's records, so for any month other than the current
        // one it stays empty until a day is picked.
        initBleData();
    }

    /**
     * Nothing is done on completion; the progress indicator is closed in the success and error
     * callbacks instead.
     */
    @Override
    public void complete(int action) {

    }

    /**
     * The month label and calendar have already moved, so the earlier month's records are taken
     * off the list.
     */
    @Override
    public void showError(int action, Throwable throwable) {
        // The progress indicator opened by getRecord is closed on failure as well.
        progressDissmiss();
        bleBeans.clear();
        bleBeanList.clear();
        comparAdapter.notifyDataSetChanged();
    }
}
