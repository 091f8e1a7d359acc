/*
 * Robolectric tests for MainActivity's shell and the Home tab, starting from the launcher's
 * auto-login. Each test resets StandIn, signs in, seeds readings and members through StandIn or
 * Api, then opens the main screen through LoginActivity. Every screen built by start() is recorded
 * and torn down after the test. pick() drives the avatar popup until the wanted member is listed;
 * screens started for a result are built from the recorded intent and their result is fed back
 * with receiveResult, since Robolectric never launches them itself.
 */
package com.valsato.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.valsato.health.bean.UserBean;
import com.valsato.health.customview.BodyStateView;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.DeviceActivity;
import com.valsato.health.ui.activity.TargetActivity;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.ui.activity.user.AddUserActivity;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: the main shell and the Home tab, from the launcher's auto-login on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Expected text colours, parsed once and compared with getCurrentTextColor.
     */
    private static final int GREEN = Color.parseColor("#0EDAAE");
    private static final int DEEP_GREEN = Color.parseColor("#12A77A");
    private static final int ORANGE = Color.parseColor("#FFA940");

    @Before
    public void freshApp() {
        StandIn.freshApp();
    }

    @After
    public void closeScreens() {
        // Closed screens leave the bus, so their pages don't answer the next test's events.
        for (ActivityController<?> screen : screens) {
            // pause, stop and destroy in the same order as a real teardown; the newest screen goes
            // first because start() adds at the front.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Screens this test started, newest first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and a first layout before the screen is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    @Test
    public void homeShowsTheLatestReadingWithColoursAndTheComparison() {
        StandIn.signedIn("issue4-home@x.com", true);
        // Two readings for the main user (member 0), 86,400 seconds apart; the later one is the
        // latest.
        StandIn.reading(0, "61.0", "21.1", "22.5", 82, 1_700_000_000);
        StandIn.reading(0, "60.2", "20.8", "35.0", 82, 1_700_086_400);
        Activity main = openMain();
        RecyclerView rows = rows(main);
        String shown = StandIn.texts(rows);
        // The latest reading with the values shown along with it.
        for (String value : new String[]{"60.2kg", "20.8", "35.0%", "Standard", "47.0kg", "19.3%", "12.0", "55.1%",
                "41.0%", "44.2kg", "2.6kg", "17.2%", "1350.0kcal", "63.6kg", "82.0"}) {
            // Each value must be followed by a line break, so it has to end a shown text, not just
            // start one.
            assertTrue(value + " in " + shown, shown.contains(value + "\n"));
        }
        assertEquals(GREEN, colour(rows, 0, R.id.home_num));
        // A woman of under 40 with 35 % body fat is "high"; a visceral fat rating of 12 is "high".
        assertEquals(ORANGE, colour(rows, 0, R.id.home_num3));
        assertEquals(ORANGE, colour(rows, 2, R.id.home_num));
        assertEquals(DEEP_GREEN, colour(rows, 4, R.id.home_num3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_compar_layout).getVisibility());
        // Latest minus earlier: 60.2 - 61.0 = -0.8 kg, 20.8 - 21.1 = -0.3 BMI, 35.0 - 22.5 = +12.5
        // % fat.
        assertEquals("-0.8kg", text(main, R.id.home_compar_weight));
        assertEquals("-0.3", text(main, R.id.home_compar_bmi));
        assertEquals("+12.5%", text(main, R.id.home_compar_tz));
    }

    @Test
    public void tappingAMetricExpandsItsExplanationAndChart() {
        StandIn.signedIn("issue4-explain@x.com", true);
        StandIn.reading(0, "60.2", "20.8", "35.0", 82, 1_700_086_400);
        Activity main = openMain();
        RecyclerView rows = rows(main);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.home_layout3).performClick();
        StandIn.waitFor(() -> true);
        // Looked up again after the tap, because the list may bind the expanded row to a new view.
        row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_linear2).getVisibility());
        assertEquals(main.getResources().getStringArray(R.array.details_body_description)[2], text(row, R.id.home_text));
        BodyStateView chart = row.findViewById(R.id.home_view);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The chart is in state 2 for this body fat.
        assertEquals(2, chart.getState());
        row.findViewById(R.id.home_layout3).performClick();
        StandIn.waitFor(() -> true);
        // A second tap folds the explanation away again.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.home_linear2).getVisibility());
    }

    @Test
    public void switchingToAMemberShowsTheMembersReadings() {
        StandIn.signedIn("issue4-switch@x.com", true);
        StandIn.reading(0, "60.2", "20.8", "35.0", 82, 1_700_086_400);
        // The member's id comes back from the server list, so its reading goes to the member.
        int tom = addMember("Tom");
        StandIn.reading(tom, "30.5", "15.1", "14.0", 82, 1_700_090_000);
        Activity main = openMain();
        pick(main, "Tom");
        StandIn.waitFor(() -> StandIn.texts(rows(main)).contains("30.5kg\n"));
        assertEquals("Tom", text(main, R.id.home_name));
        // The member has only one reading, so there is nothing to compare with and the comparison
        // stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.home_compar_layout).getVisibility());
    }

    @Test
    public void aMemberAddedFromThePopupCanBePicked() {
        StandIn.signedIn("issue4-add@x.com", true);
        int max = addMember("Max");
        Activity main = openMain();
        pick(main, "Max");
        StandIn.waitFor(() -> "Max".equals(text(main, R.id.home_name)));
        pick(main, main.getString(R.string.mine_add));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The add screen is started with request code 800.
        assertEquals(800, started.requestCode);
        AddUserActivity add = start(AddUserActivity.class, started.intent);
        ((TextView) add.findViewById(R.id.user_name)).setText("Lia");
        ((TextView) add.findViewById(R.id.user_date)).setText("2012-03-04");
        ((TextView) add.findViewById(R.id.user_height)).setText("140");
        ((TextView) add.findViewById(R.id.user_weight)).setText("35");
        add.findViewById(R.id.user_ok).performClick();
        // Saving runs through the server, so the screen finishes only after the answer.
        StandIn.waitFor(add::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        // Adding is no pick: Home's goal still goes to the member it shows (issue 13).
        main.findViewById(R.id.home_target_layout).performClick();
        // The goal screen still gets Max's id, not the new member's.
        assertEquals(max, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("id", -1));
        assertEquals("Max", text(main, R.id.home_name));
        pick(main, "Lia");
        StandIn.waitFor(() -> "Lia".equals(text(main, R.id.home_name)));
        // Lia's goal reads 35kg, the weight entered on the add screen.
        assertEquals("35kg", text(main, R.id.home_target));
    }

    @Test
    public void aGoalSetOnHomeShowsOnHome() {
        StandIn.signedIn("issue4-goal@x.com", true);
        Activity main = openMain();
        main.findViewById(R.id.home_target_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The goal screen is started with request code 802.
        assertEquals(802, started.requestCode);
        TargetActivity target = start(TargetActivity.class, started.intent);
        ((TextView) target.findViewById(R.id.target_weight)).setText("55.5");
        ((TextView) target.findViewById(R.id.target_tz)).setText("24");
        target.findViewById(R.id.target_ok).performClick();
        StandIn.waitFor(target::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(target).getResultCode(), null);
        StandIn.waitFor(() -> "55.5kg".equals(text(main, R.id.home_target)));
        // The fat goal typed as "24" shows as "24.0%".
        assertEquals("24.0%", text(main, R.id.home_tz));
    }

    @Test
    public void aMembersGoalGoesToTheMember() {
        StandIn.signedIn("issue4-membergoal@x.com", true);
        addMember("Max");
        Activity main = openMain();
        pick(main, "Max");
        StandIn.waitFor(() -> "Max".equals(text(main, R.id.home_name)));
        main.findViewById(R.id.home_tz_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        TargetActivity target = start(TargetActivity.class, started.intent);
        ((TextView) target.findViewById(R.id.target_tz)).setText("18");
        // A save that fails closes the loading dialog and keeps the screen for another try.
        StandIn.failingCalls(true);
        target.findViewById(R.id.target_ok).performClick();
        // The loading dialog the save click just opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !loading.isShowing());
        StandIn.failingCalls(false);
        assertFalse(target.isFinishing());
        target.findViewById(R.id.target_ok).performClick();
        StandIn.waitFor(target::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(target).getResultCode(), null);
        StandIn.waitFor(() -> "18.0%".equals(text(main, R.id.home_tz)));
        assertEquals("Max", text(main, R.id.home_name));
        // Max is the account's only member, so he is the first in the list.
        UserBean max = Api.getInstance().getMemList().blockingFirst().getData().get(0);
        assertEquals(18.0, max.getM_goal(), 0.001);
        // The main user's goal stays 58.0, so the member's goal did not overwrite it.
        assertEquals(58.0, Api.getInstance().getUserInfo().blockingFirst().getData().getU_goal(), 0.001);
    }

    @Test
    public void aUserWithoutReadingsSeesDashes() {
        StandIn.signedIn("issue4-empty@x.com", true);
        Activity main = openMain();
        String shown = StandIn.texts(rows(main));
        // A limit of -1 keeps trailing empty parts, so the number of parts minus one is the number
        // of "--" lines: 15, the same count of values checked in the first test.
        assertEquals(15, shown.split("--\n", -1).length - 1);
        assertEquals(View.GONE, main.findViewById(R.id.home_compar_layout).getVisibility());
    }

    @Test
    public void theProfileRefreshesOnlyWhenItsScreenSaved() {
        StandIn.signedIn("issue4-refresh@x.com", true);
        Activity main = openMain();
        // Changes the nickname on the server only; Home still shows the old one until it reloads.
        Api.getInstance().suppleMentUser(new FormBody.Builder().add("u_nickname", "Bea").build()).blockingFirst();
        // 801: DeviceActivity or UserInfoActivity, left without saving and then saved.
        Intent device = new Intent(main, DeviceActivity.class);
        main.startActivityForResult(device, 801);
        // A cancelled result must not reload the profile.
        shadowOf(main).receiveResult(device, Activity.RESULT_CANCELED, null);
        long settled = System.currentTimeMillis() + 1000;
        // A second of real time, so a late reload would have arrived before the check.
        StandIn.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("Ann", text(main, R.id.home_name));
        main.startActivityForResult(device, 801);
        // A saved result reloads the profile, and Home shows the new nickname.
        shadowOf(main).receiveResult(device, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> "Bea".equals(text(main, R.id.home_name)));
    }

    @Test
    public void theShellHasFiveTabsAndMallShowsItsPage() {
        StandIn.signedIn("issue17-mall@x.com", true);
        Activity main = openMain();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        int[] titles = {R.string.main_home, R.string.tab_trend, R.string.main_find, R.string.tab_mall, R.string.main_mine};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(main.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        View content = main.findViewById(R.id.main_content);
        // The mall tip appears only once tab index 3 is selected.
        assertFalse(StandIn.texts(content).contains(main.getString(R.string.mall_tip)));
        tabs.getTabAt(3).select();
        StandIn.waitFor(() -> true);
        assertTrue(StandIn.texts(content).contains(main.getString(R.string.mall_tip)));
    }

    @Test
    public void backLeavesTheApp() {
        StandIn.signedIn("issue4-back@x.com", true);
        Activity login = start(LoginActivity.class, null);
        Activity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        main.onBackPressed();
        // Back on the main screen finishes it and the login screen below it, so the app is left.
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theBodyFatTrendShowsTheGoalOfTheMainUser() {
        StandIn.signedIn("issue4-trend@x.com", true);
        // A reading an hour old, so it falls in the trend's current period.
        StandIn.reading(0, "60.2", "20.8", "35.0", 82, (int) (System.currentTimeMillis() / 1000) - 3600);
        Activity main = openMain();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        StandIn.waitFor(() -> true);
        ((ViewPager) main.findViewById(R.id.trend_viewpager)).setCurrentItem(2);
        // Waits until page 2's fragment has a view and its chart has drawn the goal line.
        StandIn.waitFor(() -> chartOfPage(main, 2) != null && !chartOfPage(main, 2).getAxisLeft().getLimitLines().isEmpty());
        // 58.0 is the main user's goal, the same value checked after a member's goal was saved.
        assertEquals(58.0f, chartOfPage(main, 2).getAxisLeft().getLimitLines().get(0).getLimit(), 0.001f);
    }

    private static LineChart chartOfPage(Activity main, int page) {
        ViewPager pager = main.findViewById(R.id.trend_viewpager);
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // null while the page's fragment has no view yet, which makes the caller wait.
        return view == null ? null : view.findViewById(R.id.trend_linechart);
    }

    /** Auto-login from the launcher (token in SP) to the main screen, with Home's rows built. */
    private Activity openMain() {
        Activity login = start(LoginActivity.class, null);
        Activity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        // Home is ready once its list has laid out 5 rows.
        StandIn.waitFor(() -> rows(main).getChildCount() == 5);
        return main;
    }

    private static RecyclerView rows(Activity main) {
        return main.findViewById(R.id.home_recyclerview);
    }

    /** Opens the user popup from the avatar and taps the entry with this name once it is listed. */
    private static void pick(Activity main, String name) {
        StandIn.waitFor(() -> {
            // Each attempt opens the popup again, because the member list may arrive later.
            main.findViewById(R.id.home_header).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ShadowLooper.idleMainLooper();
            RecyclerView list = popup.getContentView().findViewById(R.id.popup_recyclerivew);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.popup_name))) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            // Dismissed when the name is missing, so the next attempt opens a fresh popup.
            popup.dismiss();
            return false;
        });
    }

    private static int addMember(String name) {
        Api.getInstance().addMem(new FormBody.Builder().add("m_nickname", name).add("m_gender", "0")
                .add("m_height", "130").add("m_weight", "30").add("m_avatar", "").add("m_birthday", "2016-06-01").build())
                .blockingFirst();
        for (UserBean member : Api.getInstance().getMemList().blockingFirst().getData()) {
            if (member.getM_nickname().equals(name)) {
                return member.getMember_id();
            }
        }
        // The member was added but not listed, so the test fails with its name.
        throw new AssertionError(name);
    }

    private static int colour(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getCurrentTextColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
