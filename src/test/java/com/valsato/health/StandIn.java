/*
 * Gives the tests one in-process server and points the app's server settings at it. server()
 * starts the server on first use and sets the base-URL system properties, so `Api` calls made
 * later by `signedIn` and `reading` reach it. `freshApp` clears static state that one test's
 * application leaves behind. `failingCalls` turns Retrofit observables into errors through the
 * RxJava assembly hook. `waitFor` pumps the Robolectric main looper so results posted back from
 * background requests get delivered. `texts` flattens a visible view tree into lines for
 * assertions.
 */
package com.valsato.health;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.valsato.health.bean.LoginBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.http.Api;
import com.valsato.health.server.StandInServer;
import com.valsato.health.utils.SPUtils;

import okhttp3.FormBody;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;

/**
 * Test support: one server stand-in for the whole run, the app's server settings pointed at it,
 * and waiting for the app's background requests while the main looper runs.
 */
public final class StandIn {
    /**
     * Created on the first `server()` call and never stopped or replaced here, so every test in
     * this class loader talks to the same instance.
     */
    private static StandInServer server;

    /**
     * Static helpers only; never instantiated.
     */
    private StandIn() {
    }

    /**
     * Synchronized so two callers racing on the first use cannot each build and start a server.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
        }
        // Set on every call: test classes run in another sandbox (another graphics mode) have a
        // server of their own, and the settings read at each use must name this one.
        System.setProperty("valsato.api.base", server.baseUrl());
        System.setProperty("valsato.fitbit.base", server.baseUrl() + "fitbit/");
        System.setProperty("valsato.bos.endpoint", server.storeUrl());
        System.setProperty("valsato.privacy.url", server.baseUrl() + "privacy");
        return server;
    }

    /**
     * What outlives a test's application in static fields, made fresh for the next test: the
     * default EventBus (sticky events, and the pages of screens a test left open), ButterKnife's
     * click guard (it waits for a post that a test may end before) and RxJava's hooks.
     */
    public static void freshApp() {
        // Drops every RxJava hook, including those set by `failingCalls` or by a test that stopped
        // before removing its own.
        RxJavaPlugins.reset();
        try {
            // With the static default instance nulled, the next EventBus.getDefault() builds a new
            // bus, so no sticky event or subscriber carries over.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Forces the click guard back on; if it stayed off, every later click in the run would
            // be ignored.
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing field stops the test here instead of letting it run with the previous
            // test's state.
            throw new AssertionError(e);
        }
    }

    /**
     * A new account through the app's own Api: registered, signed in (token, email and userid in
     * SP as LoginActivity leaves them) and, when complete, with its profile filled in.
     */
    public static MainUserBean signedIn(String email, boolean complete) {
        server();
        Context app = RuntimeEnvironment.getApplication();
        Api api = Api.getInstance();
        // blockingFirst waits on this thread for the server's answer, so the account exists before
        // login.
        api.register(new FormBody.Builder().add("email", email).add("u_pwd", "secret1").add("facebookid", "").build())
                .blockingFirst();
        // Logs in with the same fixed password used at registration.
        LoginBean login = api.login(email, "secret1").blockingFirst().getData();
        SPUtils.put(app, "token", login.getToken());
        SPUtils.put(app, "tokenid", login.getTokenid());
        SPUtils.put(app, "email", login.getEmail());
        if (complete) {
            // The profile sets a height of 170 cm, a weight of 60 kg and a goal of 58; tests that
            // check targets depend on these values.
            api.suppleMentUser(new FormBody.Builder().add("u_nickname", "Ann").add("u_gender", "1")
                    .add("u_height", "170").add("u_weight", "60").add("u_goal", "58")
                    .add("u_birthday", "1990-01-01").add("weightunit", "kg").add("heightunit", "cm").build())
                    .blockingFirst();
        }
        // The user id comes from the user-info call rather than from the login answer, and is read
        // after any profile update.
        MainUserBean user = api.getUserInfo().blockingFirst().getData();
        SPUtils.put(app, "userid", user.getU_id());
        return user;
    }

    /** A reading with the form fields the app uploads (AllocateActivity.reportingData). */
    public static void reading(int memberId, String weight, String bmi, String fat, int score, long date) {
        // Only weight, BMI, fat, score, date and member vary; every other metric is sent with the
        // same fixed value each time.
        Api.getInstance().reportingData(new FormBody.Builder()
                .add("basalmetabolic_rate", "1350").add("bmi", bmi).add("body_score", String.valueOf(score))
                .add("bodyfat_rate", fat).add("bodywater_rate", "55.1").add("bone_mass", "2.6")
                .add("measuredate", String.valueOf(date)).add("ffm", "47.0").add("member_id", String.valueOf(memberId))
                .add("visceral_fat", "12").add("muscle_mass", "44.2").add("subcutaneousfat_rate", "19.3")
                .add("skeletalfat_percentage", "41.0").add("protein_rate", "17.2").add("obesity_grade", "1")
                .add("ibw", "63.6").add("weight", weight).add("height", "170").add("heightunit", "cm")
                .add("weightunit", "kg").add("shape", "standard").add("devmac", "AA:BB:CC:DD:EE:FF").build())
                .blockingFirst();
    }

    /**
     * While on, the app's server calls fail as on a dropped connection (the base observer shows
     * "An error occurred"); off lets them through again.
     */
    public static void failingCalls(boolean on) {
        // The hook sees every Observable assembled while it is on: those whose class is in a
        // retrofit2 package are replaced by an error with SocketTimeoutException, and all others
        // pass unchanged. Passing null removes the hook. Observables assembled before the switch
        // keep their original behaviour.
        RxJavaPlugins.setOnObservableAssembly(on ? call -> call.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new SocketTimeoutException("dropped")) : call : null);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, checked only between rounds, so a condition that blocks does not
        // time out.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the tasks posted to the main looper, such as observer callbacks scheduled
            // there. The short sleep then gives background request threads time to finish.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more round, so work posted together with the result that met the condition runs
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The texts (and hints of empty fields) of the shown views, one a line. */
    public static String texts(View view) {
        // Results are depth-first: a parent's text comes before its children's, and children
        // follow their index order.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Returning here also skips the whole subtree of a hidden or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText with a hint contributes the hint in brackets, e.g. "[Weight]". An
            // empty plain TextView contributes nothing.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
