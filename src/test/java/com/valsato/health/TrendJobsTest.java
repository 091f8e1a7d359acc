package com.valsato.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.google.android.material.tabs.TabLayout;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.ChoiceDateActivity;
import com.valsato.health.utils.EventBusUtils;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * Issue 6: the Trend tab's charts by range, the custom range picker, the history calendar with
 * delete, comparing two readings and the reading Home compares with.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest {

    @Before
    public void setUp() {
        StandIn.server();
        // The app's EventBus outlives each test's application; its sticky messages must not.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A reading uploaded with the form AllocateActivity sends; each metric is base + its index. */
    private static void seed(int memberId, LocalDate day, int minute, double base) {
        long time = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minute).toEpochSecond();
        String[] types = {"weight", "bmi", "bodyfat_rate", "subcutaneousfat_rate", "visceral_fat", "bodywater_rate",
                "skeletalfat_percentage", "muscle_mass", "bone_mass", "protein_rate", "basalmetabolic_rate", "body_score"};
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < types.length; i++) {
            form.add(types[i], String.valueOf(base + i));
        }
        form.add("measuredate", String.valueOf(time)).add("ffm", String.valueOf(base - 10)).add("ibw", "58.0")
                .add("member_id", String.valueOf(memberId)).add("obesity_grade", "1.0").add("height", "170")
                .add("heightunit", "cm").add("weightunit", "kg").add("shape", "standard").add("devmac", "AA:BB");
        Api.getInstance().reportingData(form.build()).blockingFirst();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        StandIn.waitFor(() -> true);
        return main;
    }

    private static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.trend_viewpager);
        return ((com.valsato.health.adapter.MyFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static String totals(Fragment page) {
        View view = page.getView();
        return ((TextView) view.findViewById(R.id.trend_total_day)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_num)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_max)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_min)).getText();
    }

    private static void waitTotals(Fragment page, String expected) {
        try {
            StandIn.waitFor(() -> page.getView() != null && totals(page).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, page.getView() == null ? "no view" : totals(page));
        }
    }

    @Test
    public void trendTabChartsTheUsersMetricsByRange() {
        StandIn.signedIn("issue6-trend@x.com", true);
        LocalDate today = LocalDate.now();
        int[] daysAgo = {0, 3, 10, 45, 400};
        for (int i = 0; i < daysAgo.length; i++) {
            seed(0, today.minusDays(daysAgo[i]), 1, 60 + i);
        }
        int inYear = 0;
        for (int d : daysAgo) {
            if (today.minusDays(d).getYear() == today.getYear()) {
                inYear++;
            }
        }
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        StandIn.waitFor(() -> main.findViewById(R.id.trend_viewpager).isShown());
        TabLayout tabs = main.findViewById(R.id.trend_tab);
        String[] titles = main.getResources().getStringArray(R.array.trend_name);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText());
        }
        Fragment weight = page(main, 0);
        // Month: the last 30 days and today.
        waitTotals(weight, "31 3 62.0kg 60.0kg");
        LineChart chart = weight.getView().findViewById(R.id.trend_linechart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        main.findViewById(R.id.trend_week).performClick();
        waitTotals(weight, "7 2 61.0kg 60.0kg");
        waitTotals(page(main, 1), "7 2 62.0 61.0");
        main.findViewById(R.id.trend_year).performClick();
        waitTotals(weight, (today.getDayOfYear()) + " " + inYear + " " + (60.0 + inYear - 1) + "kg 60.0kg");

        main.findViewById(R.id.trend_date).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoiceDateActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChoiceDateActivity choice = Robolectric.buildActivity(ChoiceDateActivity.class, pick.intent).setup().get();
        pickDay(choice, today.minusDays(10));
        pickDay(choice, today.minusDays(3));
        choice.findViewById(R.id.my_header_menu).performClick();
        assertEquals(true, choice.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        waitTotals(weight, "8 2 62.0kg 61.0kg");
    }

    /** Taps the day's cell in the range picker's month list. */
    private static void pickDay(ChoiceDateActivity choice, LocalDate day) {
        androidx.recyclerview.widget.RecyclerView list = choice.findViewById(R.id.calendar_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        String month = String.format("%04d-%02d", day.getYear(), day.getMonthValue());
        String shown = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView dayText = item.findViewById(R.id.calendar_day);
            if (dayText == null) {
                shown = ((TextView) item).getText().toString();
            } else if (shown.equals(month) && dayText.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }
}
