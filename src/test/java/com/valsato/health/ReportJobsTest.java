/*
 * Robolectric tests that drive the report and share screens from sign-in through Home. They check
 * what the weekly and monthly reports show for seeded readings, that picking an earlier period
 * replaces the current figures, and that sharing saves an image and hands it to ShareSDK's
 * Facebook platform. Each test signs in a fresh user through StandIn, seeds readings relative to
 * the start of the current week or month, and opens the screen with openMain and openReport or
 * openShareFromHome. It then polls with StandIn.waitFor until shows matches. The number of
 * Facebook shares is read before each share, so assertSharedImage can check the one entry added at
 * that index.
 */
package com.valsato.health;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valsato.health.adapter.ShareAdapter;
import com.valsato.health.ui.activity.ShareActivity;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.ui.activity.report.MonthReportActivity;
import com.valsato.health.ui.activity.report.ReportShareActivity;
import com.valsato.health.ui.activity.report.WeekReportActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * Uses a fixed English locale so the expected dates do not depend on the default locale;
     * formatted dates are always 10 characters, which lets callers compare against the first 10
     * characters of report_time.
     */
    private static final SimpleDateFormat SHOWN = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    @Before
    public void freshApp() {
        // StandIn.freshApp runs before the grants, so the permissions land on the application as
        // it stands for this test.
        StandIn.freshApp();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted before any screen starts, so the image saving
        // in the share flows never waits on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Lets ButterKnife's click listeners take clicks again (they wait for a post), even after a failure. */
    @After
    public void runPostedWork() {
        ShadowLooper.idleMainLooper();
    }

    /** Run where weeks start on Monday: the report's week must still begin on the Sunday before today. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void weeklyReportShowsThisWeekThenAPickedWeek() {
        StandIn.signedIn("issue7-week@x.com", true);
        // startOf steps back by DAY_OF_WEEK rather than using the locale's first day, so under
        // en-GB this is still Sunday. For example, a Wednesday (DAY_OF_WEEK 4) moves back 1 - 4 =
        // -3 days.
        Calendar sunday = startOf(Calendar.DAY_OF_WEEK);
        // The period length is one week in seconds (604800). This puts two readings in the current
        // week and three in the week before.
        seedPeriods(sunday.getTimeInMillis() / 1000, 7 * 86400);
        WeekReportActivity week = openReport(WeekReportActivity.class, R.id.trend_week_layout);
        assertTrue(text(week, R.id.report_time).startsWith(SHOWN.format(sunday.getTime()) + "-"));
        // The current week has two readings with scores 80 and 84, averaging 82.0, and the lower
        // weight is 60.4 kg. Both charts must hold two points.
        StandIn.waitFor(() -> shows(week, "2", "82.0", "60.4kg", 2));

        week.findViewById(R.id.report_date).performClick();
        // Item 1 of the date list is expected to be the previous week, which the date check below
        // confirms by stepping the Sunday back seven days.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The earlier week's three scores (70, 72, 74) average 72.0, and its lowest weight, 61.8
        // kg, is also its last reading.
        StandIn.waitFor(() -> shows(week, "3", "72.0", "61.8kg", 3));
        sunday.add(Calendar.DAY_OF_MONTH, -7);
        // substring(0, 10) is exactly the yyyy/MM/dd start date in front of the "-" separator.
        assertEquals(SHOWN.format(sunday.getTime()), text(week, R.id.report_time).substring(0, 10));
    }

    @Test
    public void monthlyReportShowsThisMonthThenAPickedMonth() {
        StandIn.signedIn("issue7-month@x.com", true);
        Calendar first = startOf(Calendar.DAY_OF_MONTH);
        // A clone is needed because Calendar.add mutates in place; the start of the current month
        // must stay unchanged for seeding.
        Calendar before = (Calendar) first.clone();
        before.add(Calendar.MONTH, -1);
        // The period length is the previous month's real length in seconds, so a 31-day month
        // gives 2678400. That keeps the three older readings inside that month.
        seedPeriods(first.getTimeInMillis() / 1000, (first.getTimeInMillis() - before.getTimeInMillis()) / 1000);
        MonthReportActivity month = openReport(MonthReportActivity.class, R.id.trend_month_layout);
        StandIn.waitFor(() -> shows(month, "2", "82.0", "60.4kg", 2));

        month.findViewById(R.id.report_date).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The month dialog has no list items, so its NumberPicker columns are collected from the
        // dialog's view tree in depth-first order: year first, then month.
        List<NumberPicker> columns = pickers(picker.getWindow().getDecorView());
        columns.get(0).setValue(before.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based while the picker shows months 1 to 12, hence the +1.
        columns.get(1).setValue(before.get(Calendar.MONTH) + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shows(month, "3", "72.0", "61.8kg", 3));
        // getActualMaximum gives the last day of the picked month (28 to 31), which is the
        // expected end of the range. The start must be day 01 of that month.
        before.set(Calendar.DAY_OF_MONTH, before.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(text(month, R.id.report_time).endsWith("/01-" + SHOWN.format(before.getTime())));
        month.findViewById(R.id.report_trend_share).performClick();
        ReportShareActivity share = Robolectric.buildActivity(ReportShareActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        // The share screen started from the monthly report must contain four texts opening with
        // the month wording.
        assertEquals(4, sections(share, R.string.month_string));
    }

    /** After another week is picked, the share screen gets that week's four pages, captures and shares them. */
    @Test
    public void sharingAReportSavesItsImageAndSharesIt() {
        StandIn.signedIn("issue7-report@x.com", true);
        seedPeriods(startOf(Calendar.DAY_OF_WEEK).getTimeInMillis() / 1000, 7 * 86400);
        WeekReportActivity week = openReport(WeekReportActivity.class, R.id.trend_week_layout);
        StandIn.waitFor(() -> shows(week, "2", "82.0", "60.4kg", 2));
        week.findViewById(R.id.report_date).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StandIn.waitFor(() -> shows(week, "3", "72.0", "61.8kg", 3));

        week.findViewById(R.id.report_trend_share).performClick();
        Intent next = shadowOf(week).getNextStartedActivity();
        // The list extra is a JSON array, read back with Gson as a raw List; the share screen must
        // receive four pages.
        assertEquals(4, new Gson().fromJson(next.getStringExtra("list"), List.class).size());
        // Taken before the share screen starts, this count becomes the index of the single share
        // entry the screen is expected to add.
        int shared = ShareSDK.getShared(Facebook.NAME).size();
        ReportShareActivity share = Robolectric.buildActivity(ReportShareActivity.class, next).setup().get();
        assertTrue(shows(share, "3", "72.0", "61.8kg", 3));
        assertEquals(text(week, R.id.report_time), text(share, R.id.share_time));
        assertEquals(4, sections(share, R.string.week_string));
        // Advancing the main looper clock three seconds runs the share screen's delayed capture
        // and share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSharedImage(shared);
        assertTrue(share.isFinishing());
        // After sharing, the screen finishes and the latest dialog, the loading one, is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A screenshot that cannot be written is told, and the loading dialog does not stay up. */
    @Test
    public void aReportImageThatCannotBeSavedIsToldAndStopsLoading() throws Exception {
        StandIn.signedIn("issue7-nosave@x.com", true);
        // Creates an ordinary file named fit at the storage root. A directory cannot be made at a
        // path already taken by a file, so the screenshot cannot be written there.
        File blocker = new File(Environment.getExternalStorageDirectory(), "fit");
        assertTrue(blocker.getParentFile().isDirectory() || blocker.getParentFile().mkdirs());
        // createNewFile returns false if the file already exists, so this also asserts the blocker
        // is new.
        assertTrue(blocker.createNewFile());
        // Starts the share screen directly with hand-made extras: a title, a time range and a list
        // of four empty JSON objects in place of report pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportShareActivity.class)
                .putExtra("title", "Weekly report").putExtra("time", "2024/01/07-2024/01/13")
                .putExtra("list", "[{},{},{},{}]");
        int shared = ShareSDK.getShared(Facebook.NAME).size();
        Robolectric.buildActivity(ReportShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Screenshot failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save must add no Facebook share, so the count stays as it was before the screen
        // started.
        assertEquals(shared, ShareSDK.getShared(Facebook.NAME).size());
    }

    @Test
    public void sharingAResultSavesItsImageAndSharesIt() {
        ShareActivity share = openShareFromHome("issue7-result@x.com");
        // Each reading's badge keeps the colour of its own state.
        RecyclerView rows = share.findViewById(R.id.share_recyclerview);
        // A 100000-pixel exact height gives the list room to bind every row, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 100_000);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View badge = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.share_state);
            // Rows without a visible badge are skipped; only shown badges are compared with their
            // reading's colour.
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                // The expected colour is the history bean's colour string parsed by
                // Color.parseColor, which must equal the badge drawable's default fill.
                int colour = Color.parseColor(((ShareAdapter) rows.getAdapter()).getItem(i).getHistoryBean().getColor());
                assertEquals(colour, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
                colours.add(colour);
            }
        }
        // More than one distinct colour proves the badges are not all painted the same.
        assertTrue(colours.size() > 1);
        share.findViewById(R.id.share_save_img).performClick();
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // Runs the posted work from the save click so the share button accepts its click.
        ShadowLooper.idleMainLooper();
        int shared = ShareSDK.getShared(Facebook.NAME).size();
        share.findViewById(R.id.share_now_share).performClick();
        // Polls until the share list has grown past the count taken just before the click.
        StandIn.waitFor(() -> ShareSDK.getShared(Facebook.NAME).size() > shared);
        assertSharedImage(shared);
    }

    @Test
    public void sharingAComparisonSavesItsImageAndSharesIt() {
        ShareActivity share = openShareFromHome("issue7-compar@x.com");
        TabLayout tabs = share.findViewById(R.id.share_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Tab 1 is the comparison; idling lets the tab switch lay out its list before its texts
        // are read.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // The two seeded readings are 3 days and 1 day old, so they are 2 days apart.
        assertTrue(StandIn.texts(share.findViewById(R.id.share_compar_recyclerview)).contains("2 days apart"));
        int shared = ShareSDK.getShared(Facebook.NAME).size();
        share.findViewById(R.id.share_compar_now_share).performClick();
        StandIn.waitFor(() -> ShareSDK.getShared(Facebook.NAME).size() > shared);
        assertSharedImage(shared);
    }

    /** Two readings, then Home's "more" menu, "Share": the result page and the comparison with the earlier reading. */
    private static ShareActivity openShareFromHome(String email) {
        StandIn.signedIn(email, true);
        long now = System.currentTimeMillis() / 1000;
        // 86400 is one day in seconds, so this reading is three days old and the next one is one
        // day old.
        StandIn.reading(0, "61.0", "21.1", "22.0", 80, now - 3 * 86400);
        StandIn.reading(0, "60.4", "21.1", "21.5", 84, now - 86400);
        Activity main = openMain();
        // Waits until Home has listed a reading before opening its menu.
        StandIn.waitFor(() -> ((RecyclerView) main.findViewById(R.id.home_recyclerview)).getChildCount() > 0);
        main.findViewById(R.id.home_more).performClick();
        // The menu is a PopupWindow, found through the application shadow's latest popup rather
        // than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_share).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
    }

    private static void assertSharedImage(int index) {
        List<Platform.ShareParams> shared = ShareSDK.getShared(Facebook.NAME);
        // index is the share count taken before sharing, so exactly one entry must have been
        // added. It must be an image share whose file exists and is not empty.
        assertEquals(index + 1, shared.size());
        assertEquals(Platform.SHARE_IMAGE, shared.get(index).getShareType());
        assertTrue(new File(shared.get(index).getFilePath()).length() > 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The four pages show this count, average score, best weight and number of chart points. */
    private static boolean shows(Activity activity, String count, String score, String weight, int points) {
        // All four checks must hold at once; a -1 from chartPoints never matches a test's count,
        // so waitFor keeps polling until both charts are filled.
        return count.equals(text(activity, R.id.number_num)) && score.equals(text(activity, R.id.score_num))
                && weight.equals(text(activity, R.id.optimal_weight)) && chartPoints(activity) == points;
    }

    /** How many of the share screen's texts begin with this period's wording ("This week", "This month"). */
    private static int sections(Activity share, int period) {
        // The leading newline lets the first text count when it opens with the wording.
        String shown = "\n" + StandIn.texts(share.getWindow().getDecorView());
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of matches. For example, "\nThis week A\nThis week B" splits into three
        // pieces, giving 2.
        return shown.split("\n" + share.getString(period), -1).length - 1;
    }

    private static int chartPoints(Activity activity) {
        LineChart chart = activity.findViewById(R.id.report_trend_weight);
        LineChart fat = activity.findViewById(R.id.report_trend_tz);
        // Both the weight chart and the fat chart must have data before any count is given.
        if (chart.getData() == null || fat.getData() == null) {
            return -1;
        }
        int count = chart.getData().getDataSetByIndex(0).getEntryCount();
        // The count is returned only when both charts' first data sets have the same number of
        // entries; otherwise -1.
        return count == fat.getData().getDataSetByIndex(0).getEntryCount() ? count : -1;
    }

    private static List<NumberPicker> pickers(View view) {
        List<NumberPicker> found = new java.util.ArrayList<>();
        // Walks the tree depth first in child order, so pickers come back in the order they appear
        // on screen.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(pickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** 00:00 of the first day of this week (Sunday) or of this month. */
    private static Calendar startOf(int field) {
        // Uses the default time zone and locale, matching how the app and the test's date
        // formatter read the same instants.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.DAY_OF_WEEK) {
            // Calendar.SUNDAY is 1, so this always steps back to the Sunday on or before today
            // whatever the locale's first day of week. Saturday (7) moves back 6 days; Sunday
            // moves back 0.
            calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * Two readings between start and now (the later one 60.4 kg), three in the period of the given
     * length before start (the last one 61.8 kg; scores average 72).
     */
    private static void seedPeriods(long start, long length) {
        // Readings are placed relative to start and now in seconds.
        long now = System.currentTimeMillis() / 1000;
        // The current period's readings sit one third and two thirds of the way from start to now,
        // so both stay before now and inside the period.
        StandIn.reading(0, "61.0", "21.1", "22.0", 80, start + (now - start) / 3);
        StandIn.reading(0, "60.4", "21.1", "21.5", 84, start + (now - start) * 2 / 3);
        // 43200 is twelve hours, so the older readings sit at noon of the previous period's first
        // day, at its middle, and at noon of its last day.
        StandIn.reading(0, "62.5", "21.1", "23.0", 70, start - length + 43200);
        StandIn.reading(0, "62.0", "21.1", "22.8", 72, start - length / 2);
        StandIn.reading(0, "61.8", "21.1", "22.6", 74, start - 43200);
    }

    /** The report screen the Trend tab's button starts. */
    private static <T extends Activity> T openReport(Class<T> type, int button) {
        Activity main = openMain();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Checks which activity the button started, then builds that activity from the same
        // intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Activity openMain() {
        // With a user already signed in, the login screen is expected to start the next screen at
        // once; that intent is then used to build MainActivity.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
