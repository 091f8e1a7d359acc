package com.valsato.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.google.android.material.tabs.TabLayout;
import com.valsato.health.adapter.ComparDataAdapter;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.adapter.MyFragmentPagerAdapter;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.ChoiceDateActivity;
import com.valsato.health.ui.activity.ComparDataActivity;
import com.valsato.health.ui.activity.ComparInfoActivity;
import com.valsato.health.ui.activity.HistoryActivity;
import com.valsato.health.ui.activity.home.ComparActivity;
import com.valsato.health.ui.fragment.TrendFragment;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Issue 6: the Trend tab's charts by range, the custom range picker, the history calendar with
 * delete, comparing two readings and the reading Home compares with.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest {

    /**
     * The order matters: the server settings are set first, then static bus, click and Rx state
     * from the previous test is cleared.
     */
    @Before
    public void setUp() {
        StandIn.server();
        StandIn.freshApp();
    }

    /** A reading uploaded with the form AllocateActivity sends; each metric is base + its index. */
    private static void seed(int memberId, LocalDate day, int minute, double base) {
        // Epoch seconds of local midnight plus the given minutes, e.g. minute 1 gives 00:01, the
        // time the Home test later expects as 00:01:00.
        long time = day.atStartOfDay(ZoneId.systemDefault()).plusMinutes(minute).toEpochSecond();
        // The order fixes each value: with base 60, weight is 60, BMI 61, body fat 62, and so on
        // up to basal metabolic rate 70 and score 71. Trend page i shows metric i, which is why
        // the member test steps through the units in this order.
        String[] types = {"weight", "bmi", "bodyfat_rate", "subcutaneousfat_rate", "visceral_fat", "bodywater_rate",
                "skeletalfat_percentage", "muscle_mass", "bone_mass", "protein_rate", "basalmetabolic_rate", "body_score"};
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < types.length; i++) {
            form.add(types[i], String.valueOf(base + i));
        }
        // ffm is set to base minus 10; the other extra fields are the same for every reading.
        form.add("measuredate", String.valueOf(time)).add("ffm", String.valueOf(base - 10)).add("ibw", "58.0")
                .add("member_id", String.valueOf(memberId)).add("obesity_grade", "1.0").add("height", "170")
                .add("heightunit", "cm").add("weightunit", "kg").add("shape", "standard").add("devmac", "AA:BB");
        // Blocks until stored, so the screens built afterwards find the reading.
        Api.getInstance().reportingData(form.build()).blockingFirst();
    }

    private static MainActivity startMain() {
        // setup() takes the activity through create, start and resume. The idle afterwards runs
        // the work those steps posted to the main looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Runs the steps with the app's requests held, then lets the requests go in the reverse
     * order of their asking, so the answers come back that way round.
     */
    private static void answeredInReverse(Runnable steps) {
        List<Runnable> held = new ArrayList<>();
        // While the handler is set, Schedulers.io() returns a scheduler whose executor only
        // appends tasks to `held`, so no request runs yet.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        try {
            steps.run();
            // Lets main-thread work that subscribes the requests run while they are still held.
            ShadowLooper.idleMainLooper();
        } finally {
            // Removed even if a step throws, so later io work is not held forever.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs the tasks from last asked to first, so the last request's answer is posted to the
        // main thread first.
        for (int i = held.size() - 1; i >= 0; i--) {
            held.get(i).run();
        }
    }

    /**
     * The index follows the Trend tabs and `seed`'s metric order: 0 weight, 1 BMI, 2 body fat, 6
     * skeletal fat, and so on.
     */
    private static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.trend_viewpager);
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static String totals(Fragment page) {
        View view = page.getView();
        // Joined as "days count max min", e.g. "7 2 61.0kg 60.0kg" for a week holding two
        // readings.
        return ((TextView) view.findViewById(R.id.trend_total_day)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_num)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_max)).getText() + " "
                + ((TextView) view.findViewById(R.id.trend_total_min)).getText();
    }

    private static void waitTotals(Fragment page, String expected) {
        try {
            StandIn.waitFor(() -> page.getView() != null && totals(page).equals(expected));
        } catch (AssertionError e) {
            // Asserts again after a timeout, so the failure shows the expected totals beside the
            // actual ones instead of only "timed out waiting".
            assertEquals(expected, page.getView() == null ? "no view" : totals(page));
        }
    }

    @Test
    public void trendTabChartsTheUsersMetricsByRange() {
        StandIn.signedIn("issue6-trend@x.com", true);
        LocalDate today = LocalDate.now();
        // Reading i gets base 60 + i, so older readings are heavier: 60 today, 61 three days ago,
        // 62 ten days ago, 63 and 64 further back.
        int[] daysAgo = {0, 3, 10, 45, 400};
        for (int i = 0; i < daysAgo.length; i++) {
            seed(0, today.minusDays(daysAgo[i]), 1, 60 + i);
        }
        // Counts the readings in the current calendar year; the count depends on today's date,
        // since 45 or 10 days back can fall in the previous year.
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
        // The week holds only the readings from 0 and 3 days ago: weights 60 and 61, and BMIs 61
        // and 62 on page 1.
        waitTotals(weight, "7 2 61.0kg 60.0kg");
        waitTotals(page(main, 1), "7 2 62.0 61.0");
        // The week's points are labelled by weekday, oldest first.
        assertEquals(today.minusDays(3).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                chart.getXAxis().getValueFormatter().getFormattedValue(0));
        main.findViewById(R.id.trend_year).performClick();
        // Bases grow with age, so the year's heaviest reading is the oldest one in the year: 60 +
        // inYear - 1.
        waitTotals(weight, (today.getDayOfYear()) + " " + inYear + " " + (60.0 + inYear - 1) + "kg 60.0kg");

        main.findViewById(R.id.trend_date).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoiceDateActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChoiceDateActivity choice = Robolectric.buildActivity(ChoiceDateActivity.class, pick.intent).setup().get();
        // The range runs from 10 to 3 days ago, which is 8 days counted inclusively. It holds the
        // readings with bases 62 and 61.
        pickDay(choice, today.minusDays(10));
        pickDay(choice, today.minusDays(3));
        choice.findViewById(R.id.my_header_menu).performClick();
        assertEquals(true, choice.isFinishing());
        // The picker's result is handed to the main activity through its shadow, as the two
        // activities were built separately.
        shadowOf(main).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        waitTotals(weight, "8 2 62.0kg 61.0kg");

        // A page built after the custom range shows that range, even when its answers come back
        // in the reverse order of its requests (issue 19).
        answeredInReverse(() -> tabs.getTabAt(6).select());
        // Page 6 is skeletal fat, i.e. base + 6: 61 + 6 = 67 and 62 + 6 = 68.
        waitTotals(page(main, 6), "8 2 68.0% 67.0%");
    }

    @Test
    public void trendTabChartsEachMetricOfAMemberWithItsTargets() {
        StandIn.signedIn("issue6-member@x.com", true);
        // The member's weight of 50 and goal of 22 are what the weight and body fat pages later
        // show as limit lines.
        Api.getInstance().addMem(new FormBody.Builder().add("m_nickname", "Bo").add("m_gender", "0").add("m_height", "160")
                .add("m_weight", "50").add("m_goal", "22").add("m_birthday", "2000-01-01").build()).blockingFirst();
        // Takes the first entry of the member list, which holds only the member just added.
        int member = Api.getInstance().getMemList().blockingFirst().getData().get(0).getMember_id();
        LocalDate today = LocalDate.now();
        // The member has two readings in the last week (bases 40 and 45) and one 400 days back.
        // The user's own reading (member 0, base 70) must stay off the member's pages.
        seed(member, today, 1, 40);
        seed(member, today.minusDays(2), 1, 45);
        seed(member, today.minusDays(400), 1, 30);
        seed(0, today, 2, 70);
        MainActivity main = startMain();
        // The user and the member list are in (the user's arrival selects the main user on Home).
        StandIn.waitFor(() -> EventBus.getDefault().getStickyEvent(MainUserBean.class) != null
                && EventBus.getDefault().getStickyEvent(EventBusUtils.EventMessage.class).getCode() == 5);
        // Home: pick the member from the header's list.
        main.findViewById(R.id.home_header).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's list is laid out first so the row at position 1 has a view to tap.
        layOut(popup.findViewById(R.id.popup_recyclerivew)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        TabLayout tabs = main.findViewById(R.id.trend_tab);
        String[] units = {"kg", "", "%", "%", "", "%", "%", "kg", "kg", "%", "kcal", ""};
        for (int i = 0; i < units.length; i++) {
            tabs.getTabAt(i).select();
            Fragment page = page(main, i);
            // The member's last seven days: two readings.
            waitTotals(page, "7 2 " + (45.0 + i) + units[i] + " " + (40.0 + i) + units[i]);
            List<LimitLine> lines = ((LineChart) page.getView().findViewById(R.id.trend_linechart)).getAxisLeft().getLimitLines();
            // Only the weight page (0) and the body fat page (2) carry a target line.
            assertEquals(i == 0 || i == 2 ? 1 : 0, lines.size());
            if (i == 0) {
                assertEquals(50f, lines.get(0).getLimit(), 0f);
                assertEquals(main.getString(R.string.target_title) + ":50kg", lines.get(0).getLabel());
            } else if (i == 2) {
                assertEquals(22f, lines.get(0).getLimit(), 0f);
            }
        }
        // The pages belong to the Trend tab, so they follow its view.
        assertTrue(page(main, 0).getParentFragment() instanceof TrendFragment);
    }

    @Test
    public void theBodyFatPageChartsReadingsThatComeBeforeTheUser() {
        StandIn.signedIn("issue26-early@x.com", true);
        // One reading today; body fat is base + 2 = 62.
        seed(0, LocalDate.now(), 1, 60);
        // On a slow network the page's readings come back before the user (and its goals) does.
        MainActivity[] started = new MainActivity[1];
        // Everything requested while the app starts, including the readings and the user, is
        // answered in the reverse of its asking order.
        answeredInReverse(() -> {
            started[0] = startMain();
            ((TabLayout) started[0].findViewById(R.id.main_tab)).getTabAt(1).select();
            ((TabLayout) started[0].findViewById(R.id.trend_tab)).getTabAt(2).select();
        });
        MainActivity main = started[0];
        // The default month range is 31 days and holds the single reading.
        waitTotals(page(main, 2), "31 1 62.0% 62.0%");
        LineChart chart = page(main, 2).getView().findViewById(R.id.trend_linechart);
        assertEquals(1, chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void historyMarksDaysFiltersByDayAndDeletesTwoReadings() {
        StandIn.signedIn("issue6-history@x.com", true);
        LocalDate today = LocalDate.now();
        // Picks a day in the same month as today: yesterday, or tomorrow when today is the 1st.
        // `empty` is chosen the same way, so all three days appear in the calendar month on
        // screen.
        LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);
        LocalDate empty = today.getDayOfMonth() > 2 ? today.minusDays(2) : today.plusDays(2);
        // Today has two readings and `other` has one.
        seed(0, today, 1, 60);
        seed(0, today, 2, 61);
        seed(0, other, 1, 62);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        RecyclerView rows = history.findViewById(R.id.history_recyclerview);
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Days with readings carry a visible marker, and the day without readings keeps it
        // invisible.
        assertEquals(View.VISIBLE, dayCell(history, today).findViewById(R.id.tv_check_in_check_out).getVisibility());
        assertEquals(View.VISIBLE, dayCell(history, other).findViewById(R.id.tv_check_in_check_out).getVisibility());
        assertEquals(View.INVISIBLE, dayCell(history, empty).findViewById(R.id.tv_check_in_check_out).getVisibility());
        // Tapping a day filters the list to that day's readings.
        dayCell(history, other).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        dayCell(history, today).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());

        // Select both of today's readings, step a month back and forth, then delete.
        history.findViewById(R.id.my_header_menu).performClick();
        layOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        layOut(rows).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Delete is tapped only after leaving the month and coming back, so both selections must
        // survive the month change.
        history.findViewById(R.id.history_previous).performClick();
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        history.findViewById(R.id.history_next).performClick();
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        history.findViewById(R.id.history_delete).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        // Back in normal mode, the reading left shows no checkbox.
        dayCell(history, other).performClick();
        assertEquals(View.GONE, layOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.compar_select).getVisibility());
        // Polls the server until the month's records for member 0 are down to the one reading left
        // on `other`.
        StandIn.waitFor(() -> Api.getInstance().getRecord(today.withDayOfMonth(1).toString(),
                today.withDayOfMonth(today.lengthOfMonth()).toString(), "0").blockingFirst().getData().size() == 1);
    }

    @Test
    public void comparingTwoPickedReadingsShowsTheirDifferences() {
        StandIn.signedIn("issue6-compar@x.com", true);
        LocalDate today = LocalDate.now();
        // Bases 60, 61 and 62.5, so each metric of the newest and oldest readings differs by 2.5.
        seed(0, today, 1, 60);
        seed(0, today, 2, 61);
        seed(0, today, 3, 62.5);
        ComparDataActivity data = Robolectric.buildActivity(ComparDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComparDataActivity.class)).setup().get();
        RecyclerView list = data.findViewById(R.id.compar_recyclerview);
        // A month header, then the readings newest first.
        StandIn.waitFor(() -> ((ComparDataAdapter) list.getAdapter()).getData().size() == 4);
        // Position 1 is the newest reading (62.5). Confirming with only one selected shows the
        // "pick two" toast.
        layOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        data.findViewById(R.id.my_header_menu).performClick();
        assertEquals(data.getString(R.string.compar_two), ShadowToast.getTextOfLatestToast());
        // Positions 3 and 2 are the oldest and the middle reading. Tapping the second of them
        // raises the maximum-selection toast, leaving the newest and the oldest reading selected.
        layOut(list).findViewHolderForAdapterPosition(3).itemView.performClick();
        layOut(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(data.getString(R.string.compar_max), ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.my_header_menu).performClick();
        Intent compare = shadowOf(data).getNextStartedActivity();
        ComparInfoActivity info = Robolectric.buildActivity(ComparInfoActivity.class, compare).setup().get();
        String shown = StandIn.texts(layOut(info.findViewById(R.id.compar_info_recyclerview)));
        assertTrue(shown, shown.startsWith("0" + info.getString(R.string.calendar_1) + "\n+2.5kg\n"));
        // Weight 60 to 62.5, BMI 61 to 63.5, body fat 62 to 64.5, BMR 70 to 72.5: each compared
        // pair shows +2.5 with its unit.
        assertTrue(shown, shown.contains(info.getString(R.string.trend_weight) + "\n60.0kg\n"
                + info.getString(R.string.trend_weight) + "\n62.5kg\n+2.5kg\n"));
        assertTrue(shown, shown.contains("BMI\n61.0\nBMI\n63.5\n+2.5\n"));
        assertTrue(shown, shown.contains("Body fat\n62.0%\nBody fat\n64.5%\n+2.5%\n"));
        assertTrue(shown, shown.contains("BMR\n70.0kcal\nBMR\n72.5kcal\n+2.5kcal\n"));
    }

    @Test
    public void homesComparisonCardTakesTheReadingPickedToCompare() {
        StandIn.signedIn("issue6-homecompar@x.com", true);
        LocalDate today = LocalDate.now();
        // Bases 58, 59 and 60 at minutes 1, 2 and 3. Home first compares the newest (60) with the
        // one before it (59), giving +1.0kg.
        seed(0, today, 1, 58);
        seed(0, today, 2, 59);
        seed(0, today, 3, 60);
        MainActivity main = startMain();
        TextView weight = main.findViewById(R.id.home_compar_weight);
        StandIn.waitFor(() -> weight.isShown() && weight.getText().toString().equals("+1.0kg"));
        main.findViewById(R.id.home_compar_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ComparActivity compar = Robolectric.buildActivity(ComparActivity.class, pick.intent).setup().get();
        RecyclerView list = compar.findViewById(R.id.compar_recyclerview);
        // Today's readings, oldest first; the newest is the one Home shows.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Position 2 is the reading Home already shows, so picking it is refused with a toast.
        layOut(list).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(compar.getString(R.string.one_nocompar), ShadowToast.getTextOfLatestToast());
        // Position 0 is the oldest reading (58, 00:01). Choosing it finishes the picker with a
        // result.
        layOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(compar.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(compar).getResultCode(), shadowOf(compar).getResultIntent());
        ShadowLooper.idleMainLooper();
        // 60 - 58 = 2 for weight, and BMI (base + 1) gives 61 - 59 = 2. The time shows the picked
        // reading's date with slashes.
        assertEquals("+2.0kg", weight.getText().toString());
        assertEquals("+2.0", ((TextView) main.findViewById(R.id.home_compar_bmi)).getText().toString());
        assertEquals(main.getString(R.string.form_time) + today.toString().replace('-', '/') + " 00:01:00",
                ((TextView) main.findViewById(R.id.home_compar_time)).getText().toString());
    }

    @Test
    public void comparDataPagesTheReadingsTwentyAtATime() {
        StandIn.signedIn("issue6-pages@x.com", true);
        // 21 readings on the same day, at minutes 1 to 21.
        for (int i = 1; i <= 21; i++) {
            seed(0, LocalDate.now(), i, 60);
        }
        ComparDataActivity data = Robolectric.buildActivity(ComparDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComparDataActivity.class)).setup().get();
        RecyclerView list = data.findViewById(R.id.compar_recyclerview);
        ComparDataAdapter adapter = (ComparDataAdapter) list.getAdapter();
        // The first page is the month's header plus 20 readings.
        StandIn.waitFor(() -> adapter.getData().size() == 21);
        // Showing the end of the list asks for the next page; a failed one is asked for again
        // from the footer, and the month's header is not repeated.
        StandIn.failingCalls(true);
        // Laying out the whole list brings its end into view, which asks for the next page while
        // calls fail.
        layOut(list);
        StandIn.waitFor(() -> StandIn.texts(layOut(list)).contains(data.getString(R.string.load_fail)));
        StandIn.failingCalls(false);
        // The footer is the last item; tapping it asks again now that calls go through.
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        StandIn.waitFor(() -> adapter.getData().size() == 22);
        // The 22nd item is checked for type 2, so the month's header is not added a second time.
        assertEquals(2, adapter.getData().get(21).getItemType());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogs() {
        StandIn.signedIn("issue6-failed@x.com", true);
        // A stale token makes the screen's request fail, which must still close its loading
        // dialog.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "stale");
        Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup();
        // The loading dialog, shown at the request.
        Dialog history = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !history.isShowing());
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "stale");
        Robolectric.buildActivity(ComparDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComparDataActivity.class)).setup();
        Dialog compar = ShadowDialog.getLatestDialog();
        // Makes sure the second wait watches the compare screen's own dialog, not the closed one
        // from History.
        assertTrue(compar != history);
        StandIn.waitFor(() -> !compar.isShowing());
    }

    /** The history calendar's cell of the day. */
    private static View dayCell(HistoryActivity history, LocalDate day) {
        // Cells are matched by their day number; items without a day text are passed over.
        RecyclerView list = layOut(history.findViewById(R.id.recyclerView));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = item.findViewById(R.id.tv_day);
            if (text != null && text.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                return item;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /** Lays the list out tall enough to hold a view for every item. */
    private static RecyclerView layOut(RecyclerView list) {
        // An exact height of 100,000 px lets every item get a view, so
        // findViewHolderForAdapterPosition returns a holder for any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        return list;
    }

    /** Taps the day's cell in the range picker's month list. */
    private static void pickDay(ChoiceDateActivity choice, LocalDate day) {
        RecyclerView list = layOut(choice.findViewById(R.id.calendar_recyclerview));
        // Month headers read as zero-padded year and month, yyyy-MM. A day is tapped only under
        // its own month's header, since each month repeats the same day numbers.
        String month = String.format("%04d-%02d", day.getYear(), day.getMonthValue());
        String shown = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView dayText = item.findViewById(R.id.calendar_day);
            if (dayText == null) {
                // Items without a day view are month headers; their text names the month of the
                // cells that follow.
                shown = ((TextView) item).getText().toString();
            } else if (shown.equals(month) && dayText.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }
}
