/*
 * Shows a four-page weekly report for the stored user. initView works out the current week's
 * range, from its Sunday through today, and initViewPager builds the number, body score, optimal
 * weight and trend pages for that range in a swipeable pager with a row of page dots. Each page
 * gets this activity as its ReportCallBack and hands results back through sendReport, which fills
 * a per-page slot that getReportList exposes. Picking another week resets the range, the header
 * text and every page through refreshData. initView must set beginDate, endDate and userId before
 * initViewPager builds the pages.
 */
package com.valsato.health.ui.activity.report;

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
import com.valsato.health.weekpicker.Week;
import com.valsato.health.weekpicker.WeekPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description 周报表Activity
 */
public class WeekReportActivity extends BaseActivity implements ReportCallBack {

    @Bind(R.id.report_viewpager)
    ContentViewPager viewPager;
    @Bind(R.id.ll_dot)
    LinearLayout llDot;
    /**
     * One dot per page, taken from ll_dot's children; currentIndicator is the index of the
     * highlighted dot.
     */
    private ImageView[] imageViews;
    private int currentIndicator = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    //数值Fragment
    private NumberFragment numberFragment;
    //身体得分Fragment
    private BodyScoreFragment bodyScoreFragment;
    //最优体重范围Fragment
    private OptimalWeightFragment optimalWeightFragment;
    //每周趋势Fragment
    private ReportThrendFragment reportThrendFragment;
    /**
     * One entry per page in page order, replaced slot by slot as pages report; getReportList hands
     * out this live list itself.
     */
    List<BaseBean> reportBeanList = new ArrayList<>();
    @Bind(R.id.report_time)
    TextView reportTime;
    @Bind(R.id.register_back)
    ImageView registerBack;
    @Bind(R.id.report_date)
    ImageView reportDate;
    private String beginDate;
    private String endDate;
    private int userId;
    /**
     * The same dates in two formats: dashes for the range passed to pages, slashes for the header
     * text.
     */
    private SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy/MM/dd");



    @Override
    protected int getLayoutId() {
        return R.layout.activity_week_report;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0BE0B5"));
        //获取本周周日的日期
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        // Weeks run Sunday to Saturday whatever the default locale's first day of the week.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Moves the calendar to this week's Sunday, e.g. back three days on a Wednesday, unchanged
        // on a Sunday; only the date part is used afterwards.
        calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
        beginDate = requestFormat.format(calendar.getTime());
        //获取今天日期
        endDate = DateUtil.dateToString(new Date(System.currentTimeMillis()));
        reportTime.setText(shownFormat.format(calendar.getTime()) + "-" + shownFormat.format(new Date(System.currentTimeMillis())));
        // The stored value under this key, default 0, is the user id handed to every page as a
        // string.
        userId = (int) SPUtils.get(this, "isMainUser", 0);
        initViewPager();
    }

    /**
     * Returns the range exactly as shown, which is the initial Sunday-to-today text or the last
     * picked week's label.
     */
    public String getTime() {
        return reportTime.getText().toString();
    }

    private void initViewPager() {
        try {
            LinearLayout dot = findViewById(R.id.ll_dot);
            // Four placeholders, one slot per page, which sendReport fills by page index.
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            reportBeanList.add(new BaseBean());
            // All four pages share the same range, user id and callback, and get the same final
            // argument.
            numberFragment = new NumberFragment(beginDate, endDate,String.valueOf(userId), this, 1);
            bodyScoreFragment = new BodyScoreFragment(beginDate, endDate, String.valueOf(userId),this, 1);
            optimalWeightFragment = new OptimalWeightFragment(beginDate, endDate,String.valueOf(userId), this, 1);
            reportThrendFragment = new ReportThrendFragment(beginDate, endDate, String.valueOf(userId), this, 1);
            fragmentList.add(numberFragment);
            fragmentList.add(bodyScoreFragment);
            fragmentList.add(optimalWeightFragment);
            fragmentList.add(reportThrendFragment);
            viewPager.setOffscreenPageLimit(1);
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            int count = fragmentList.size();
            imageViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                // ll_dot must hold at least four ImageView children in page order; the first
                // starts highlighted and the rest plain.
                imageViews[i] = (ImageView) dot.getChildAt(i);
                imageViews[i].setVisibility(View.VISIBLE);
                if (i == 0) {
                    imageViews[i].setBackground(getResources().getDrawable(R.drawable.round_10_white));
                } else {
                    imageViews[i].setBackground(getResources().getDrawable(R.drawable.round_10));
                }
            }
            // This later limit of four is the one in effect; with four pages it keeps every page
            // loaded rather than rebuilt when swiped back into view.
            viewPager.setOffscreenPageLimit(4);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Lights the new dot, then dims the previous one; e.g. swiping from page 0 to
                    // page 2 lights dot 2, dims dot 0 and records 2.
                    imageViews[position].setBackground(getResources().getDrawable(R.drawable.round_10_white));
                    imageViews[currentIndicator].setBackground(getResources().getDrawable(R.drawable.round_10));
                    currentIndicator = position;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public List<BaseBean> getReportList() {
        return reportBeanList;
    }

    @Override
    public void sendReport(int position, BaseBean baseBean) {
        Log.e(TAG,"sendReport: "+ position);
        // position is the page index, 0 to 3, and replaces that page's placeholder; an index
        // outside the four slots throws.
        reportBeanList.set(position,baseBean);
    }

    /**
     * 周选择框
     */
    private void showWeekPicker() {
        // The picker opens at the current date; the chosen week becomes the range for the header
        // and all pages.
        new WeekPickerDialog(WeekReportActivity.this, Calendar.getInstance(),
                new WeekPickerDialog.OnWeekSelectListener() {
                    @Override
                    public void onWeekSelect(Week selectWeek) {
                        beginDate = selectWeek.getStartTime();
                        endDate = selectWeek.getEndTime();
                        reportTime.setText(selectWeek.getSelectWeekBeginAndEnd());
                        Log.e(TAG,"onWeekSelect: "+ beginDate +"   "+ endDate);
                        // Each page reloads for the new range; the null checks skip any page that
                        // was never built.
                        if (numberFragment != null){
                            numberFragment.refreshData(beginDate,endDate);
                        }
                        if (bodyScoreFragment != null){
                            bodyScoreFragment.refreshData(beginDate,endDate);
                        }
                        if (optimalWeightFragment != null){
                            optimalWeightFragment.refreshData(beginDate,endDate);
                        }
                        if (reportThrendFragment != null){
                            reportThrendFragment.refreshData(beginDate,endDate);
                        }

                    }
                })
                .show();
    }


    @OnClick({R.id.register_back, R.id.report_date})
    public void onViewClicked(View view) {
        // Back closes the screen, the date button opens the week picker, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.report_date:
                showWeekPicker();
                break;
        }
    }
}
