/*
 * Shows a user's body-measurement records month by month. On start and on each month change it
 * asks the presenter for all records between the month's first and last day. It turns each
 * returned row into a BleBean and marks the days that have data on the calendar. bleBeans holds
 * the whole loaded month, while bleBeanList is the one-day subset that the adapter displays, and
 * picking a calendar day refilters it. The header menu toggles a delete mode in which tapping rows
 * selects them, and the delete button removes them locally and sends their ids to batchDelete.
 */
package com.valsato.health.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valsato.health.R;
import com.valsato.health.adapter.HistoryAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.contract.ComparContract;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.customview.calendar.CalendarList2;
import com.valsato.health.presenter.ComparPresenter;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryActivity extends BaseActivity<ComparPresenter> implements ComparContract.View {


    @Bind(R.id.history_time)
    TextView historyTime;
    @Bind(R.id.history_previous)
    ImageView historyPrevious;
    @Bind(R.id.history_next)
    ImageView historyNext;
    @Bind(R.id.calendarList)
    CalendarList2 calendarList;
    @Bind(R.id.history_recyclerview)
    RecyclerView historyRecyclerview;
    private HistoryAdapter historyAdapter;
    @Bind(R.id.history_title)
    MyHeaderView historyTitle;
    @Bind(R.id.history_cancel)
    Button historyCancel;
    @Bind(R.id.history_delete)
    Button historyDelete;
    @Bind(R.id.history_layout)
    LinearLayout historyLayout;
    /**
     * Year and month only, for the header above the calendar; Locale.ENGLISH keeps the digits
     * ASCII whatever the device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    /**
     * Backing list of historyAdapter, holding the records of the chosen day. Change it only in
     * place (clear/add/remove); assigning a new list would detach the adapter.
     */
    private List<BleBean> bleBeanList = new ArrayList<>();
    /**
     * All records of the loaded month, rebuilt by each getRecord response; bleBeanList holds the
     * same objects, so a flag set here also shows in the list.
     */
    List<BleBean> bleBeans = new ArrayList<>();
    /**
     * Measurement dates of the loaded month, handed to calendarList.setHaveData to mark days that
     * have records.
     */
    private List<Date> dateList = new ArrayList<>();
    /**
     * Records ticked in delete mode. They may be objects from before a month reload, so they are
     * matched against the other lists by getDate().getTime(), not by identity.
     */
    private List<BleBean> selectList = new ArrayList<>();
    /**
     * true is normal mode (menu shown, action bar hidden) and false is delete mode; each record's
     * connect flag is kept equal to !isShowDel.
     */
    private boolean isShowDel = true;
    /**
     * User id read from preferences under "isMainUser" (default 0) and sent with every month
     * request.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        // Both lists are updated because bleBeans also holds days not on screen, which would
        // otherwise keep the old flag when another day is picked.
        historyTitle.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View view) {
                if (isShowDel) {
                    historyTitle.setMenuShow(View.GONE);
                    isShowDel = false;
                    historyLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bleBeanList.size(); i++) {
                        bleBeanList.get(i).setConnect(true);
                    }
                    for (int i = 0; i < bleBeans.size(); i++) {
                        bleBeans.get(i).setConnect(true);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                    isShowDel = true;
                    historyTitle.setMenuShow(View.VISIBLE);
                    for (int i = 0; i < bleBeanList.size(); i++) {
                        bleBeanList.get(i).setConnect(false);
                    }
                    for (int i = 0; i < bleBeans.size(); i++) {
                        bleBeans.get(i).setConnect(false);
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
        String dateTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        historyTime.setText(dateTime);
        // Refilters in place from the loaded month without a network call; e.g. with two records
        // on the 3rd and one on the 5th, picking the 3rd leaves two rows.
        calendarList.setOnDateSelected(new CalendarList2.OnDateSelected() {
            @Override
            public void selected(Date date) {
                // This local formatter is used only for the log line.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Log.e(TAG, "selected: " + simpleDateFormat.format(date));
                bleBeanList.clear();
                for (int i = 0; i < bleBeans.size(); i++) {
                    if (DateUtil.isSameDay(bleBeans.get(i).getDate(), date)) {
                        bleBeanList.add(bleBeans.get(i));
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
        // The adapter must exist before initData, since the month response and initBleData both
        // call historyAdapter.notifyDataSetChanged.
        initAdapter();
        initData();
    }

    private void initData() {
        // SPUtils.get returns Object, so this cast requires that an Integer was stored under the
        // key.
        id = (int) SPUtils.get(this, "isMainUser", 0);
        getRecord(new Date());
    }

    /**
     * 查询指定日期所在月份的测量记录
     *
     * @param date 所在月份中的日期
     */
    private void getRecord(Date date) {
        // The range covers the whole month containing date, so any day of a month yields the same
        // request.
        String startDay = DateUtil.getMonthToFirstDay(date);
        String endDay = DateUtil.getMonthToEndDay(date);
        // The progress indicator shown here is dismissed in getRecord(BaseBean) or in showError.
        progressShow();
        presenter.getRecord(startDay, endDay, String.valueOf(id));
    }

    private void initAdapter() {
        String weightUnit = SPUtils.getWeightUnit(this);
        // The weight unit is read once here and handed to the adapter, which keeps bleBeanList as
        // its data.
        historyAdapter = new HistoryAdapter(weightUnit, bleBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        historyRecyclerview.setLayoutManager(linearLayoutManager);
        historyRecyclerview.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the compar_go child opens the detail screen, passing the tapped record
                // under the extra "data".
                if (view.getId() == R.id.compar_go) {
                    startActivity(new Intent(HistoryActivity.this, DataInfoActivity.class).putExtra("data", bleBeanList.get(position)));
                }
            }
        });
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // In normal mode, tapping a row does nothing; selection works only in delete mode.
                if (!isShowDel) {
                    // Finds the tapped record in selectList by timestamp; if several entries share
                    // that time, the last match's index is kept.
                    int selectedIndex = -1;
                    for (int i = 0; i < selectList.size(); i++) {
                        if (bleBeanList.get(position).getDate().getTime() == selectList.get(i).getDate().getTime()) {
                            selectedIndex = i;
                        }
                    }
                    if (selectedIndex < 0) {
                        selectList.add(bleBeanList.get(position));
                        bleBeanList.get(position).setSelected(true);
                    } else {
                        selectList.remove(selectedIndex);
                        bleBeanList.get(position).setSelected(false);
                    }
                    // The visible list is one day, so the calendar day stays marked while any of
                    // its records is ticked; e.g. tick two, untick one, and the day is still
                    // marked.
                    int count = 0;
                    for (int i = 0; i < bleBeanList.size(); i++) {
                        if (bleBeanList.get(i).isSelected()) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        calendarList.setSelectDate(bleBeanList.get(position).getDate(), true);
                    } else {
                        calendarList.setSelectDate(bleBeanList.get(position).getDate(), false);
                    }
                    // Only the tapped row is redrawn, since only its selected flag changed.
                    historyAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * 获取presenter实例
     *
     * @return 子类presenter 表现层，业务处理层实例
     */
    @Override
    protected ComparPresenter getPresenter() {
        return new ComparPresenter();
    }

    @Override
    public void showError(int tag, Throwable e) {
        progressDissmiss();
        // A failed delete (tag 1) brings the month back as the server still has it; a failed
        // month (tag 0) shows none of the month shown before.
        if (tag == 1) {
            getRecord(calendarList.getStartDate());
        } else {
            bleBeans.clear();
            bleBeanList.clear();
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void complete(int tag) {
    }

    @Override
    public void getRecord(BaseBean<List<RowsBean>> response) {
        // All three lists are emptied before rebuilding, so an empty response leaves an empty
        // list; setHaveData is called only when rows exist.
        progressDissmiss();
        bleBeans.clear();
        dateList.clear();
        bleBeanList.clear();
        if (response.getData() != null && response.getData().size() > 0) {
            // The copy sets the loop bound, while each row is read again from response.getData()
            // by the same index.
            List<RowsBean> rowsBeans = new ArrayList<>();
            rowsBeans.addAll(response.getData());
            for (int i = 0; i < rowsBeans.size(); i++) {
                RowsBean rowsBean = response.getData().get(i);
                // Mass values pass through UnitUtils.getFloatWeight and height through
                // UnitUtils.getHeight; rates, scores and the unit string are passed unchanged.
                BleBean bleBean = new BleBean(rowsBean.getRecordid(), rowsBean.getBody_score(), rowsBean.getBmi(), rowsBean.getProtein_rate(), UnitUtils.getFloatWeight(rowsBean.getMuscle_mass()), UnitUtils.getFloatWeight(rowsBean.getBone_mass()), rowsBean.getVisceral_fat(), rowsBean.getBodywater_rate(), rowsBean.getBasalmetabolic_rate(), rowsBean.getSkeletalfat_percentage(), rowsBean.getBodyfat_rate(), rowsBean.getObesity_grade(), UnitUtils.getFloatWeight(rowsBean.getFfm()), UnitUtils.getFloatWeight(rowsBean.getIbw()), rowsBean.getSubcutaneousfat_rate(), UnitUtils.getFloatWeight(rowsBean.getWeight()), rowsBean.getWeightunit(), UnitUtils.getHeight(rowsBean.getHeight()));
                bleBean.setRowsBean(rowsBean);
                bleBean.setTx(BodyUtil.getTx(Constant.SHAPE, rowsBean.getShape()));
                // measuredate is in seconds; 1000L makes the product long, since e.g. 1700000000 ×
                // 1000 exceeds the int range.
                bleBean.setDate(new Date(rowsBean.getMeasuredate() * 1000L));
                dateList.add(bleBean.getDate());
                bleBeans.add(bleBean);
            }
            calendarList.setHaveData(dateList);
        }
        // initBleData applies the current mode and chooses which day's records to show.
        initBleData();
    }

    @OnClick({R.id.history_previous, R.id.history_next, R.id.history_cancel, R.id.history_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.history_previous:
                // The calendar's start date is the reference for the month on screen; moving back
                // has no lower limit.
                Date date = DateUtil.getLastMonth(calendarList.getStartDate());
                historyTime.setText(simpleDateFormat.format(date));
                calendarList.setCalendarDate(date, date);
                getRecord(date);
                break;
            case R.id.history_next:
                Date nextMonth = DateUtil.getNextMonth(calendarList.getStartDate());
                // Moves forward only when DateUtil.isMonthStarted(now, nextMonth) holds; otherwise
                // header, calendar and data stay as they are.
                if (DateUtil.isMonthStarted(new Date(), nextMonth)) {
                    getRecord(nextMonth);
                    historyTime.setText(simpleDateFormat.format(nextMonth));
                    calendarList.setCalendarDate(nextMonth, nextMonth);
                }
                break;
            // Cancel resets both the selected and connect flags on every loaded record and clears
            // the calendar's marks, leaving the month data as it was.
            case R.id.history_cancel:
                historyLayout.setVisibility(View.GONE);
                isShowDel = true;
                historyTitle.setMenuShow(View.VISIBLE);
                for (int i = 0; i < bleBeanList.size(); i++) {
                    bleBeanList.get(i).setSelected(false);
                    bleBeanList.get(i).setConnect(false);
                }
                for (int i = 0; i < bleBeans.size(); i++) {
                    bleBeans.get(i).setSelected(false);
                    bleBeans.get(i).setConnect(false);
                }
                selectList.clear();
                calendarList.removeAllSelect();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.history_delete:
                historyLayout.setVisibility(View.GONE);
                isShowDel = true;
                historyTitle.setMenuShow(View.VISIBLE);
                // Records are removed locally before the server request; if batchDelete fails,
                // showError loads the month again. They are matched to selectList by timestamp,
                // since a month reload brings new objects.
                List<BleBean> removed = new ArrayList<>();
                for (int i = 0; i < bleBeans.size(); i++) {
                    for (int j = 0; j < selectList.size(); j++) {
                        if (bleBeans.get(i).getDate().getTime() == selectList.get(j).getDate().getTime()) {
                            removed.add(bleBeans.get(i));
                        }
                    }
                }
                bleBeans.removeAll(removed);
                bleBeanList.removeAll(removed);
                // Back in normal mode, the records left hide their checkboxes (bleBeanList holds
                // the same objects).
                for (int i = 0; i < bleBeans.size(); i++) {
                    bleBeans.get(i).setConnect(false);
                }
                historyAdapter.notifyDataSetChanged();
                // Joins the selected ids with commas and no trailing comma; e.g. ids 12, 15 and 20
                // give "12,15,20", and an empty selection sends "".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectList.size(); i++) {
                    Log.e(TAG, "onViewClicked: " + selectList.get(i).getId());
                    if (i == selectList.size() - 1) {
                        stringBuilder.append(selectList.get(i).getId());
                    } else {
                        stringBuilder.append(selectList.get(i).getId() + ",");
                    }
                }
                Log.e(TAG, "onViewClicked: " + stringBuilder.toString());
                presenter.batchDelete(stringBuilder.toString());
                // selectList must be cleared only after the id string is built from it.
                selectList.clear();
                calendarList.removeAllSelect();
                break;
        }
    }

    private void initBleData() {
        Date date = new Date();
        // Records from a new response get the connect flag of the current mode, so delete mode
        // survives a month switch.
        for (int i = 0; i < bleBeans.size(); i++) {
            if (isShowDel)
                bleBeans.get(i).setConnect(false);
            else
                bleBeans.get(i).setConnect(true);
            // Shows the records that DateUtil.isSameDay matches against the current date, whichever
            // month was loaded.
            if (DateUtil.isSameDay(bleBeans.get(i).getDate(), date)) {
                bleBeanList.add(bleBeans.get(i));
            }
        }
        // Re-ticks records that were selected before a reload; selectList survives month changes
        // and is emptied only by cancel or delete.
        for (int i = 0; i < selectList.size(); i++) {
            for (int j = 0; j < bleBeanList.size(); j++) {
                if (selectList.get(i).getDate().getTime() == bleBeanList.get(j).getDate().getTime()) {
                    bleBeanList.get(j).setSelected(true);
                }
            }
        }
        // The whole list is refreshed because bleBeanList was rebuilt rather than changed row by
        // row.
        historyAdapter.notifyDataSetChanged();
    }
}
