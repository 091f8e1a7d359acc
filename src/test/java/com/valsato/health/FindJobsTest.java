package com.valsato.health;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.TweetActivity;
import com.valsato.health.ui.activity.TweetInfoActivity;
import com.valsato.health.ui.activity.login.LoginActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9, the Find tab: articles with paging and pull-to-refresh, article detail with likes,
 * "service" into the customer-service chat, the chat itself, TweetActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    /**
     * Title of the first article on page one; the service test also expects it as the pre-filled
     * chat text.
     */
    private static final String FIRST = "Weigh at the same time each day";
    /**
     * Title the list test finds only after further pages load, and the pull test expects to be
     * gone once page one is loaded again.
     */
    private static final String LAST = "Check your progress monthly";

    @Before
    public void freshApp() {
        StandIn.freshApp();
    }

    @Test
    public void findTabListsArticlesAndLoadsPagesUntilAnEmptyOne() {
        StandIn.signedIn("issue9-list@x.com", true);
        RecyclerView list = articles(openFind());
        assertTrue(StandIn.texts(list).contains(FIRST));
        // A page that fails is asked for again from the footer.
        StandIn.failingCalls(true);
        // With calls failing, the load for page two errors, and the footer row shows load_fail
        // instead of new rows.
        scrollToEnd(list);
        StandIn.waitFor(() -> shows(list, string(R.string.load_fail)));
        StandIn.failingCalls(false);
        // The footer is the last adapter position; with calls working again, tapping it asks for
        // the same page once more.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        // Page 2 is full, page 3 is empty: the footer then says there is no more.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling to the end again asks for page three, which is empty, so the footer must
        // switch to load_end and stop showing loading.
        scrollToEnd(list);
        StandIn.waitFor(() -> shows(list, string(R.string.load_end)));
        assertTrue(shows(list, LAST));
        assertFalse(shows(list, string(R.string.loading)));
    }

    @Test
    public void pullingTheListDownLoadsPageOneAgain() {
        StandIn.signedIn("issue9-pull@x.com", true);
        RecyclerView list = articles(openFind());
        scrollToEnd(list);
        // Two pages are loaded first (21 items), so a refresh has something to shrink.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(0);
        // Lets the scroll settle, so the pull starts with the list at its top, where a downward
        // drag refreshes rather than scrolls.
        ShadowLooper.idleMainLooper();
        // The list's parent is the refresh layout that takes the touch events.
        pull((View) list.getParent());
        // A refresh drops the later pages and keeps page one alone: 10 rows + footer = 11.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        // "Walking counts" sits on page one and LAST does not, so together they show which page
        // was kept.
        assertTrue(StandIn.texts(list).contains("Walking counts"));
        assertFalse(StandIn.texts(list).contains(LAST));
    }

    @Test
    public void articleShowsBodyAndCountAndLikeUnlikeReachTheServer() {
        StandIn.signedIn("issue9-liker@x.com", true);
        // A first user likes article 2, so its count is 1 before the tested user sees it.
        Api.getInstance().giveUpStatus(2).blockingFirst();
        // Signs in as a second user who has not liked the article yet.
        StandIn.signedIn("issue9-like@x.com", true);
        Activity main = openFind();
        // Counted now, so a later rise shows that a new toast was posted.
        int toasts = ShadowToast.shownToastCount();
        // The second row is the article that likes(2) later reads from the server.
        Activity info = openArticle(main, articles(main), 1).get();
        TextView num = info.findViewById(R.id.tweet_num);
        // Both answers first: the count, and whether this user likes it (told with a toast).
        StandIn.waitFor(() -> num.getText().toString().equals("1") && ShadowToast.shownToastCount() > toasts);
        assertTrue(StandIn.texts(info.getWindow().getDecorView()).contains("What body fat percentage tells you"));
        // The article body reaches the WebView through loadDataWithBaseURL, read back from its
        // shadow.
        String body = shadowOf((WebView) info.findViewById(R.id.tweet_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("Body fat percentage is the share of your weight"));

        info.findViewById(R.id.tweet_agree).performClick();
        // The number changes at once on tap, before the server answers; the server count is waited
        // for on the next line.
        assertEquals("2", num.getText().toString());
        StandIn.waitFor(() -> likes(2) == 2);
        // A second tap takes the like back, and both the screen and the server return to 1.
        info.findViewById(R.id.tweet_agree).performClick();
        assertEquals("1", num.getText().toString());
        StandIn.waitFor(() -> likes(2) == 1);
    }

    @Test
    public void serviceOnAnArticleOpensTheChatWithItsTitle() {
        StandIn.signedIn("issue9-service@x.com", true);
        Activity main = openFind();
        Activity info = openArticle(main, articles(main), 0).get();
        // The service button finishes the detail screen with a result rather than opening the chat
        // itself.
        info.findViewById(R.id.tweet_kf).performClick();
        assertTrue(info.isFinishing());
        ShadowLooper.idleMainLooper();
        // Hands the finished screen's result code and intent to MainActivity, as the system would
        // for the request it started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        EditText input = main.findViewById(R.id.msg_edit);
        // MainActivity opens the chat and fills the input with the article's title; row 0 is
        // FIRST.
        StandIn.waitFor(() -> input.getText().toString().equals(FIRST));
        // Tab index 2 is Find, and page 1 of its pager is the chat.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.main_tab)).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.find_viewpager)).getCurrentItem());
    }

    @Test
    public void chatSendsShowsTheServiceReplyAndCountsItUnread() throws Exception {
        StandIn.signedIn("issue9-chat@x.com", true);
        Activity main = openFind();
        RecyclerView chat = openChat(main);
        ((EditText) main.findViewById(R.id.msg_edit)).setText("My scale shows no fat");
        main.findViewById(R.id.msg_send).performClick();
        StandIn.waitFor(() -> StandIn.texts(chat).contains("My scale shows no fat"));
        // Each message shows today's date in yyyy-MM-dd form with English digits.
        assertTrue(StandIn.texts(chat).contains(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())));
        // The sent message is the chat's second child; its avatar must come from the ic_woman_b
        // drawable.
        ImageView avatar = chat.getChildAt(1).findViewById(R.id.msg_header);
        assertEquals(R.drawable.ic_woman_b, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        TabLayout tabs = main.findViewById(R.id.main_tab);
        // The user leaves the Find tab before the operator answers, so the reply arrives while the
        // chat is out of sight.
        tabs.getTabAt(0).select();
        reply("issue9-chat@x.com", "Please stand barefoot on it");
        tabs.getTabAt(2).select();
        TextView count = main.findViewById(R.id.main_msg_count);
        // Coming back to Find, the unread badge must show and count the one reply.
        StandIn.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        // Runs main-thread tasks due within the next 5 seconds; only after that must the reply
        // appear in the chat.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        StandIn.waitFor(() -> StandIn.texts(chat).contains("Please stand barefoot on it"));
    }

    /** Drawn with native graphics (real text widths): the user's long message wraps inside its row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongOwnMessageShowsWholeInsideItsRow() {
        StandIn.signedIn("issue18-long@x.com", true);
        Activity main = openFind();
        RecyclerView chat = openChat(main);
        String message = "Hello, my scale shows Err2 since the update";
        ((EditText) main.findViewById(R.id.msg_edit)).setText(message);
        main.findViewById(R.id.msg_send).performClick();
        StandIn.waitFor(() -> StandIn.texts(chat).contains(message));
        // The user's row clips its children to its padding: the text must lie within it.
        View row = chat.getChildAt(1).findViewById(R.id.msg_right);
        // The message text inside the user's own row, whose edges are compared below.
        TextView shown = row.findViewById(R.id.msg_user);
        int[] rowAt = new int[2];
        int[] textAt = new int[2];
        row.getLocationInWindow(rowAt);
        shown.getLocationInWindow(textAt);
        // The text's left edge must lie at or after the row's left edge plus its left padding.
        assertTrue(textAt[0] + " in " + rowAt[0], textAt[0] >= rowAt[0] + row.getPaddingLeft());
        // Its right edge, left + width, must stay within the row's width less its right padding.
        assertTrue(textAt[0] + shown.getWidth() <= rowAt[0] + row.getWidth() - row.getPaddingRight());
        // The message only fits by wrapping onto more than one line.
        assertTrue(shown.getLineCount() > 1);
    }

    @Test
    public void chatShowsTheNewestPageAndPullingBringsTheOlderOne() {
        StandIn.signedIn("issue9-history@x.com", true);
        // 25 messages are on the server before the chat opens, more than the chat loads at first.
        for (int i = 1; i <= 25; i++) {
            Api.getInstance().sendMsg(new FormBody.Builder().add("msg", "Question " + i).add("msgtype", "1").build()).blockingFirst();
        }
        Activity main = openFind();
        RecyclerView chat = openChat(main);
        StandIn.waitFor(() -> shows(chat, "Question 25"));
        chat.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // The oldest row of the first page is Question 6, so that page holds Questions 6 to 25,
        // the newest 20.
        assertTrue(shows(chat, "Question 6"));
        pull((View) chat.getParent());
        // After the pull all 25 messages are loaded, shown in 26 rows.
        StandIn.waitFor(() -> chat.getAdapter().getItemCount() == 26);
        chat.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(chat, "Question 1"));
    }

    @Test
    public void tweetActivityIsDeclaredAndShowsItsPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException if the manifest does not declare
        // TweetActivity, which fails the test.
        app.getPackageManager().getActivityInfo(new ComponentName(app, TweetActivity.class), 0);
        Activity tweet = Robolectric.buildActivity(TweetActivity.class).setup().get();
        assertTrue(StandIn.texts(tweet.getWindow().getDecorView()).contains(string(R.string.tweet_list_title)));
    }

    private static Activity openFind() {
        // With a user signed in, LoginActivity starts the next screen on its own; its recorded
        // intent builds MainActivity.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(2).select();
        return main;
    }

    /** The chat page, opened by its label on the Find tab. */
    private static RecyclerView openChat(Activity main) {
        // The label exists only once the Find page's views are inflated, so the click waits for
        // it.
        StandIn.waitFor(() -> main.findViewById(R.id.find_msg) != null);
        main.findViewById(R.id.find_msg).performClick();
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.msg_recyclerview);
    }

    /** The article list once its first rows show. */
    private static RecyclerView articles(Activity main) {
        // The list view shows up with the Find page, and its rows only after page one arrives.
        StandIn.waitFor(() -> main.findViewById(R.id.tweet_recyclerview) != null);
        RecyclerView list = main.findViewById(R.id.tweet_recyclerview);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps a row and starts the screen it asked for, as the system would. */
    private static ActivityController<TweetInfoActivity> openArticle(Activity main, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // Peeked, not taken, so the recorded intent stays queued for later checks.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        // The test requires row clicks to start the detail screen with request code 812.
        assertEquals(812, started.requestCode);
        return Robolectric.buildActivity(TweetInfoActivity.class, started.intent).setup();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling lets layout and the list's load-more logic react to the scroll.
        ShadowLooper.idleMainLooper();
    }

    /** Whether the view shows a line of exactly this text. */
    private static boolean shows(View view, String text) {
        // Matches whole lines only, so "Question 1" is not found inside "Question 10".
        return Arrays.asList(StandIn.texts(view).split("\n")).contains(text);
    }

    /** A finger pulling the content of a SmartRefreshLayout down by 320px and letting go. */
    private static void pull(View smart) {
        // All four events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        // At x = 100 the finger goes down at y 20, moves to 120 and then 340, and lifts there: 340
        // - 20 = 320 px downward.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_MOVE, 340}, {MotionEvent.ACTION_UP, 340}}) {
            smart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], 100, step[1], 0));
        }
    }

    private static int likes(int article) {
        BaseBean bean = Api.getInstance().getGiveUpCount(article).blockingFirst();
        // The count comes back as a Double in the bean's data, for example 2.0, and is turned into
        // 2.
        return ((Double) bean.getData()).intValue();
    }

    /** The operator's side of the stand-in: a service reply by a plain HTTP call. */
    private static void reply(String email, String msg) throws Exception {
        Request request = new Request.Builder().url(StandIn.server().baseUrl() + "operator/reply")
                .post(new FormBody.Builder().add("email", email).add("msg", msg).build()).build();
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("Sent"));
        }
    }

    private static String string(int id) {
        // Reads a string resource from the app under test, so checks follow the app's own text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
