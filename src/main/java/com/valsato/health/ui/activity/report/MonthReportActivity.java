/*
 * Shows a month's health report as four swipeable fragment pages, with a row of dots marking the
 * current page. initView sets the range from the first of this month to today, shows it in the
 * header, and then builds the pager, whose fragments receive the range and the user id. Each
 * fragment hands its result back through sendReport into a four-slot list, and getReportList gives
 * that list out. Picking a month in the date picker resets the range to that whole month and asks
 * each fragment to refresh.
 */
package com.valsato.health.ui.activity.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsato.health.R;
import com.valsato.health.adapter.MyViewPagerAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.callback.ReportCallBack;
import com.valsato.health.customview.ContentViewPager;
import com.valsato.health.ui.fragment.report.BodyScoreFragment;
import com.valsato.health.ui.fragment.report.NumberFragment;
import com.valsato.health.ui.fragment.report.OptimalWeightFragment;
import com.valsato.health.ui.fragment.report.ReportThrendFragment;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * description: 月度报告
 */
public class MonthReportActivity extends BaseActivity implements ReportCallBack {


    @Bind(R.id.report_viewpager)
    ContentViewPager viewPager;
    @Bind(R.id.ll_dot)
    LinearLayout llDot;
    @Bind(R.id.report_time)
    TextView reportTime;
    @Bind(R.id.report_back)
    ImageView reportBack;
    @Bind(R.id.report_date)
    ImageView reportDate;

    /**
     * Index of the page whose dot is highlighted; onPageSelected moves the highlight from this
     * index to the new page.
     */
    private int currentIndicator = 0;
    /**
     * Dot views taken from llDot's children, one per page, in page order.
     */
    private ImageView[] imageViews;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private BodyScoreFragment bodyScoreFragment;
    private NumberFragment numberFragment;
    private OptimalWeightFragment optimalWeightFragment;
    private ReportThrendFragment reportThrendFragment;

    /**
     * The current report range given to the fragments; initView sets it and each picker selection
     * replaces it.
     */
    private String beginDate,endDate;
    /**
     * Read from preferences under "isMainUser" with 0 as the default, and passed to each fragment
     * as a string.
     */
    private int userId;

    /**
     * One slot per page, in page order. getReportList hands this list out and sendReport sets
     * its slot.
     */
    List<BaseBean> reportBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0BE0B5"));
        // requestFormat formats the date sent to the fragments and shownFormat the date shown on
        // screen. Both use the default locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        // Moving to day 1 gives the first of the current month, which is both the start of the
        // range and the left side of the header text.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        beginDate = requestFormat.format(calendar.getTime());
        endDate = DateUtil.dateToString(new Date(System.currentTimeMillis()));
        // The header reads firstOfMonth-today, both in yyyy/MM/dd form.
        reportTime.setText(shownFormat.format(calendar.getTime()) + "-" + shownFormat.format(new Date(System.currentTimeMillis())));
        userId = (int) SPUtils.get(this,"isMainUser",0);
        initViewPager();
    }

    /**
     * Returns the header text exactly as displayed: the initial range, or the picked month's range
     * after a selection.
     */
    public String getTime(){
        return reportTime.getText().toString();
    }



    private void initViewPager() {
        try {
            LinearLayout llDot = findViewById(R.id.ll_dot);

            // Four placeholders, one per page, let sendReport set any index from 0 to 3 before
            // that page has reported; any other index throws IndexOutOfBoundsException.
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            //添加Fragment
            numberFragment = new NumberFragment(beginDate, endDate, String.valueOf(userId),this, 0);
            bodyScoreFragment = new BodyScoreFragment(beginDate, endDate, String.valueOf(userId),this, 0);
            optimalWeightFragment = new OptimalWeightFragment(beginDate, endDate, String.valueOf(userId),this, 0);
            reportThrendFragment = new ReportThrendFragment(beginDate, endDate, String.valueOf(userId),this, 0);

            // The order of adds fixes the page order: number, body score, optimal weight, trend.
            fragmentList.add(numberFragment);
            fragmentList.add(bodyScoreFragment);
            fragmentList.add(optimalWeightFragment);
            fragmentList.add(reportThrendFragment);

            viewPager.setOffscreenPageLimit(1);

            MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);


            // The dot container must hold at least as many ImageView children as there are pages,
            // in the same order; otherwise the cast or call throws and the catch below ends setup.
            int size = fragmentList.size();
            imageViews = new ImageView[size];
            for (int i = 0; i < size; i++) {
                //利用循环获取每一个指示器里的圆点图层
                imageViews[i] = (ImageView) llDot.getChildAt(i);
                imageViews[i].setVisibility(View.VISIBLE);
                // Page 0 starts selected, so its dot is white and the rest are plain, matching
                // currentIndicator's initial 0.
                if (i == 0) {
                    imageViews[i].setBackground(getResources().getDrawable(R.drawable.round_10_white));
                } else {
                    imageViews[i].setBackground(getResources().getDrawable(R.drawable.round_10));
                }
            }

            // A limit of 4 keeps all four pages alive once they are created, so none is torn down
            // while swiping.
            viewPager.setOffscreenPageLimit(4);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // The new dot is highlighted before the old one is cleared. For example, going
                    // from page 0 to 2 whitens dot 2, resets dot 0 and stores 2.
                    imageViews[position].setBackground(getResources().getDrawable(R.drawable.round_10_white));
                    imageViews[currentIndicator].setBackground(getResources().getDrawable(R.drawable.round_10));
                    currentIndicator = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Returns the live list itself, so later sendReport calls show through to whoever holds it.
     */
    public List<BaseBean> getReportList() {
        return reportBeanList;
    }

    @Override
    public void sendReport(int index,BaseBean baseBean) {
        // Replaces one slot with a fragment's report; index must be 0 to 3, as set up in
        // initViewPager.
        reportBeanList.set(index,baseBean);
    }

    @OnClick({R.id.report_back, R.id.report_date})
    public void onViewClicked(View view) {
        // Back closes the screen; date opens the month picker.
        switch (view.getId()) {
            case R.id.report_back:
                finish();
                break;
            case R.id.report_date:
                showDatePickerView();
                break;
        }
    }


    public void showDatePickerView() {
        // The type array shows only the year and month columns. Six labels are given, but only the
        // first two appear.
        TimePickerView pickerView = new TimePickerBuilder(MonthReportActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked month becomes the full range from its first to its last day, as
                // DateUtil computes them.
                beginDate = DateUtil.getMonthToFirstDay(date);
                endDate = DateUtil.getMonthToEndDay(date);
                // Dashes in the request dates become slashes for the header.
                String shownBegin = beginDate.replace("-", "/");
                String shownEnd = endDate.replace("-", "/");

                reportTime.setText(shownBegin + "-" + shownEnd);
                Log.e(TAG, "onWeekSelect: " + beginDate + "   " + endDate);
                // Each page reloads with the new range; a fragment that initViewPager did not
                // create is skipped.
                if (numberFragment != null) {
                    numberFragment.refreshData(beginDate, endDate);
                }
                if (bodyScoreFragment != null){
                    bodyScoreFragment.refreshData(beginDate, endDate);
                }
                if (optimalWeightFragment != null){
                    optimalWeightFragment.refreshData(beginDate, endDate);
                }
                if (reportThrendFragment != null){
                    reportThrendFragment.refreshData(beginDate, endDate);
                }
            }
        }).setOutSideCancelable(true)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setCancelColor(Color.parseColor("#0BE0B5"))
                .setSubmitColor(Color.parseColor("#0BE0B5"))
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setLabel(getString(R.string.common_year), getString(R.string.common_month), getString(R.string.common_day), getString(R.string.hour), getString(R.string.min), getString(R.string.ss))//默认设置为年月日时分秒
                .build();
        pickerView.show();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the view binder looks up.
        return R.layout.activity_report;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

}
