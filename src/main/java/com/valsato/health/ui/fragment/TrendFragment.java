/*
 * Hosts the trend screen: a tab strip over a pager of per-measurement pages, plus week, month,
 * year and custom-date range buttons and links to the report, history and comparison screens.
 * initView builds one page per entry of types, styles the tabs, sets the default 30-day range and
 * only then registers for events. Every range change writes the static startTime, endTime and
 * position and posts a sticky message. Its code equals position (0 week, 1 month, 2 year, 3
 * custom), and it carries the current user id, so later subscribers can still read the latest
 * range. A code 6 message switches the user id and resets the range to the month view.
 */
package com.valsato.health.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.valsato.health.R;
import com.valsato.health.adapter.MyFragmentPagerAdapter;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.bean.UserBean;
import com.valsato.health.customview.ShadowContainer;
import com.valsato.health.customview.TrendViewPager;
import com.valsato.health.ui.activity.ChoiceDateActivity;
import com.valsato.health.ui.activity.ComparDataActivity;
import com.valsato.health.ui.activity.HistoryActivity;
import com.valsato.health.ui.activity.report.MonthReportActivity;
import com.valsato.health.ui.activity.report.WeekReportActivity;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.trend_tab)
    TabLayout trendTab;
    @Bind(R.id.trend_week)
    TextView trendWeek;
    @Bind(R.id.trend_month)
    TextView trendMonth;
    @Bind(R.id.trend_year)
    TextView trendYear;
    @Bind(R.id.trend_date)
    ImageView trendDate;
    @Bind(R.id.trend_viewpager)
    TrendViewPager trendViewpager;

    /**
     * User passed in the hosting activity's intent under "user"; it is only used to force id to 0
     * when it is the main user.
     */
    private UserBean userBean;

    private MyFragmentPagerAdapter adapter;
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titlelist = new ArrayList<>();
    /**
     * Selected user id sent with every range message. It is 0 for the main user, and a code 6
     * message replaces it.
     */
    private int id = 0;
    /**
     * Only the length of this array is used here, which fixes the number of tabs and pages at
     * twelve, so R.array.trend_name needs at least twelve entries.
     */
    private String[] types = new String[]{"weight", "bmi", "bodyfat_rate", "subcutaneousfat_rate",
            "visceral_fat",
            "bodywater_rate", "skeletalfat_percentage", "muscle_mass", "bone_mass",
            "protein_rate", "basalmetabolic_rate","body_score"};

    /**
     * These are static, so the current range and its code are shared by every instance and
     * readable without a reference to this fragment.
     */
    public static String startTime;
    public static String endTime;
    public static int position;

    /**
     * MAIN delivery lets the handler touch views. Because the subscription is sticky, the last
     * matching message posted before registration is delivered on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(EventBusUtils.EventMessage eventMessage) {

        // Code 6 carries a newly selected user. The labels and static range are reset to the month
        // view, but this handler posts no message, so the new id goes out with the next range
        // message.
        if (eventMessage.getCode() == 6) {
            this.id = eventMessage.getSelectUserId();
            clickMonth();
            Log.e(TAG, "getSelectUserId:    " + this.id + "   " + eventMessage.getSelectUserId());
        }

    }

    @Override
    protected void initView() {
        // Start from the stored user id, which defaults to 0, then override it with 0 when the
        // intent's user is the main user.
        id = (Integer) SPUtils.get(getContext(), "isMainUser", 0);
        userBean = (UserBean) getActivity().getIntent().getSerializableExtra("user");
        if (userBean != null) {
            if (userBean.isMainUser()) {
                id = 0;
            }

        }
        titles = getResources().getStringArray(R.array.trend_name);
        for (int i = 0; i < types.length; i++) {
            titlelist.add(titles[i]);
            trendTab.addTab(trendTab.newTab().setText(titles[i]));
            // The page does not keep this id; it reads the selected user from BaseApplication. A
            // later code 6 event changes only this fragment's id.
            fragments.add(new TrendInfoFragment(i, id));
        }

        // The pages are this fragment's children, so they follow its view.
        FragmentManager fm = getChildFragmentManager();
        // The adapter receives the same title and page lists, so tab i, page i and the index given
        // to each TrendInfoFragment all line up.
        adapter = new MyFragmentPagerAdapter(fm, titlelist, fragments);
        trendViewpager.setAdapter(adapter);
        // Only the pages next to the current one are kept created ahead of time.
        trendViewpager.setOffscreenPageLimit(1);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, which is why the custom
        // tab views are applied in the loop below rather than when the tabs were first added.
        trendTab.setupWithViewPager(trendViewpager);
        // Tab 0 is selected before the listener is attached, so onTabSelected never styles it; the
        // loop below paints it selected by hand.
        trendTab.getTabAt(0).select();
        trendTab.addOnTabSelectedListener(this);

        for (int i = 0; i < types.length; i++) {
            TabLayout.Tab tabAt = trendTab.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item);
            TextView txt = tabAt.getCustomView().findViewById(R.id.tab_text);
            ShadowContainer shadow = tabAt.getCustomView().findViewById(R.id.tab_shadow);
            txt.setText(titles[i]);
            // This gives the same look as onTabSelected (shadow on, colorText). Every other tab
            // gets the onTabUnselected look.
            if (i == 0) {
                shadow.setDrawShadow(true);
                tabAt.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                txt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
            } else {
                txt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                shadow.setDrawShadow(false);
            }
        }

        // Month is highlighted at start to match position 1, which initData sets.
        trendWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        trendMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        trendYear.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));


        // Registration comes last because a code 6 message calls clickMonth, which recolors the
        // bound labels.
        initData();
        EventBusUtils.register(this);
    }

    private void initData() {
        // Default range runs from the date getDateBefore returns for 30 days before now through
        // the current time. It is posted as code 1, so the month view is the starting state.
        startTime = DateUtil.dateToString(DateUtil.getDateBefore(new Date(System.currentTimeMillis()), 30));
        endTime = DateUtil.dateToString(new Date(System.currentTimeMillis()));
        position = 1;
        EventBusUtils.postSticky(new EventBusUtils.EventMessage(1, startTime, endTime, id));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration at the end of initView, so no further messages are
        // delivered to a destroyed fragment.
        EventBusUtils.unregister(this);
    }

    @OnClick({R.id.trend_compar_layout, R.id.trend_week, R.id.trend_month,
            R.id.trend_year, R.id.trend_date, R.id.trend_history, R.id.trend_week_layout, R.id.trend_month_layout})
    public void onViewClicked(View view) {
        // The report, history and comparison buttons only open their screens. The range buttons
        // recolor the labels, update the static range and post it.
        switch (view.getId()) {
            case R.id.trend_month_layout:
                startActivity(new Intent(getContext(),MonthReportActivity.class));
                break;
            case R.id.trend_week_layout:
                startActivity(new Intent(getContext(),WeekReportActivity.class));
                break;
            case R.id.trend_history:
                startActivity(new Intent(getContext(),HistoryActivity.class));
                break;
            case R.id.trend_compar_layout:
                startActivity(new Intent(getContext(),ComparDataActivity.class));
                break;
            case R.id.trend_week:
                trendWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                trendMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                trendYear.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                // Week passes 6 to getDateBefore where month passes 30; both ranges end at the
                // current time formatted by DateUtil.
                startTime = DateUtil.dateToString(DateUtil.getDateBefore(new Date(System.currentTimeMillis()), 6));
                endTime = DateUtil.dateToString(new Date(System.currentTimeMillis()));
                position = 0;
                EventBusUtils.postSticky(new EventBusUtils.EventMessage(0, startTime, endTime, id));
                break;
            case R.id.trend_month:
                // clickMonth only sets the labels and the static range, so this click posts the
                // code 1 message itself.
                clickMonth();
                EventBusUtils.postSticky(new EventBusUtils.EventMessage(1, startTime, endTime, id));
                break;
            case R.id.trend_year:
                trendYear.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                trendMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                trendWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                // range starts on the first day of the current year
                final Calendar yearCalendar = Calendar.getInstance();
                Calendar fromCalendar = Calendar.getInstance();
                // clear() zeroes every field, so after only YEAR is set the calendar reads January
                // 1, 00:00:00 of this year in the default time zone.
                fromCalendar.clear();
                fromCalendar.set(Calendar.YEAR, yearCalendar.get(Calendar.YEAR));


                Date fromDate = fromCalendar.getTime();

                // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The end date
                // still goes through DateUtil.dateToString.
                startTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(fromDate);
                endTime = DateUtil.dateToString(new Date(System.currentTimeMillis()));
                position = 2;
                EventBusUtils.postSticky(new EventBusUtils.EventMessage(2, startTime, endTime, id));

                break;
            case R.id.trend_date:
                // 811 is the request code that onActivityResult matches.
                startActivityForResult(new Intent(getContext(), ChoiceDateActivity.class), 811);
                break;
        }
    }

    /**
     * Shared by the month click and the code 6 handler. It never posts, leaving that to the
     * caller.
     */
    private void clickMonth() {
        trendMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        trendWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        trendYear.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        startTime = DateUtil.dateToString(DateUtil.getDateBefore(new Date(System.currentTimeMillis()), 30));
        endTime = DateUtil.dateToString(new Date(System.currentTimeMillis()));
        position = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 811 that the date screen returns as RESULT_OK is applied; a
        // cancelled choice keeps the current range.
        if (requestCode == 811 && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult: " + data.getStringExtra("startTime"));
            Log.e(TAG, "onActivityResult: " + data.getStringExtra("endTime"));
            String starttime = data.getStringExtra("startTime");
            String endtime = data.getStringExtra("endTime");
            // A custom range matches none of week, month or year, so all three labels are reset to
            // colorBlack.
            trendYear.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            trendMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            trendWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            // The static range takes the chosen dates too, so a page built later asks for them.
            startTime = starttime;
            endTime = endtime;
            position = 3;
            // Code 3 marks a custom range, and position was set to the same value just above.
            EventBusUtils.postSticky(new EventBusUtils.EventMessage(3, starttime, endtime, id));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is supplied; this fragment drives its pages through event messages instead.
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are skipped. After initView, every tab has one containing
        // tab_text and tab_shadow.
        if (tab.getCustomView() != null) {
            TextView txt = tab.getCustomView().findViewById(R.id.tab_text);
            ShadowContainer shadow = tab.getCustomView().findViewById(R.id.tab_shadow);
            shadow.setDrawShadow(true);
            txt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // This reverses onTabSelected: shadow off and colorBlack text.
        if (tab.getCustomView() != null) {
            TextView txt = tab.getCustomView().findViewById(R.id.tab_text);
            ShadowContainer shadow = tab.getCustomView().findViewById(R.id.tab_shadow);
            shadow.setDrawShadow(false);
            txt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        }
    }

    /**
     * Reselecting the current tab changes nothing, since it already has the selected look.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
