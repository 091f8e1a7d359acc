/*
 * Robolectric tests that drive the account screens through real activities against the server from
 * StandIn.server(): sign-up, login, remembered password, a reset the server asks for, forgotten
 * password, Facebook binding and the privacy page. Each test starts from StandIn.freshApp and ends
 * by clearing the Facebook test account. Navigation goes click, wait for the Intent the activity
 * started, then build the next activity from that Intent, so each screen gets the extras the
 * previous one really sent. Checks that depend on a server answer poll through StandIn.waitFor
 * instead of asserting at once.
 */
package com.valsato.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.EditText;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.valsato.health.bean.MainUserBean;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.login.BindActivity;
import com.valsato.health.ui.activity.login.BindLoginActivity;
import com.valsato.health.ui.activity.login.ForgetActivity;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.ui.activity.login.RegisterActivity;
import com.valsato.health.ui.activity.login.SendCodeActivity;
import com.valsato.health.ui.activity.login.WebActivity;
import com.valsato.health.ui.activity.set.UnitActivity;
import com.valsato.health.utils.BaseApplication;
import com.valsato.health.utils.LanguageUtil;
import com.valsato.health.utils.SPUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 3: the account jobs, driven from the launcher LoginActivity with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void signOutOfFacebook() {
        // Clears the account the Facebook tests set, so a later test's Facebook click does not
        // reuse it.
        ShareSDK.setTestAccount(Facebook.NAME, null, null);
    }

    @Before
    public void freshApp() {
        StandIn.freshApp();
    }

    @Test
    public void launcherFromManifestShowsLoginFields() {
        StandIn.server();
        // The launcher is resolved from the manifest rather than named, so this fails if another
        // activity becomes the launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        assertTrue(app instanceof BaseApplication);
        String texts = StandIn.texts(Robolectric.buildActivity(LoginActivity.class, launch).setup().get().getWindow().getDecorView());
        // The email hint is expected in square brackets in the StandIn.texts dump, next to the
        // register link text.
        assertTrue(texts, texts.contains("[" + app.getString(R.string.login_email_hint) + "]"));
        assertTrue(texts, texts.contains(app.getString(R.string.login_register)));
    }

    @Test
    public void registerFromLoginLogsInToMain() {
        LoginActivity login = launcher();
        Intent toRegister = clicked(login, R.id.login_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        fill(register, R.id.register_mail, "issue3-register@x.com");
        fill(register, R.id.register_pass, "secret1");
        fill(register, R.id.register_pass_confirm, "secret1");
        // The first submit is made without the agreement ticked and must be refused with a toast;
        // the second comes after ticking it.
        click(register, R.id.register_bt);
        assertEquals(app.getString(R.string.register_check_agreement), ShadowToast.getTextOfLatestToast());
        click(register, R.id.register_ys);
        click(register, R.id.register_bt);
        // The start follows the server's answer, so it is waited for.
        Intent next = waitForStart(register);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A saved token and email show that registering also signed the user in.
        assertFalse(((String) SPUtils.get(app, "token", "")).isEmpty());
        assertEquals("issue3-register@x.com", SPUtils.get(app, "email", ""));
    }

    @Test
    public void newAccountLogsInToUnitsWithUserId() {
        // The account is made through Api with an empty facebook id, so only the login screen is
        // under test.
        register("issue3-new@x.com", "secret1", "");
        LoginActivity login = launcher();
        fill(login, R.id.login_mail, "issue3-new@x.com");
        fill(login, R.id.login_password, "secret1");
        click(login, R.id.login_bt);
        Intent next = waitForStart(login);
        // A fresh account goes to UnitActivity, flagged as coming from login and carrying the user
        // object, whose u_id must equal the saved userid.
        assertEquals(UnitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromLogin", false));
        MainUserBean user = (MainUserBean) next.getSerializableExtra("user");
        assertEquals(user.getU_id(), SPUtils.get(app, "userid", 0));
    }

    @Test
    public void rememberedPasswordFillsLoginAndStoredTokenLogsInAutomatically() {
        // The token is removed after StandIn.signedIn, so the launcher shows the login form rather
        // than moving on by itself.
        StandIn.signedIn("issue3-remember@x.com", true);
        SPUtils.remove(app, "token");
        LoginActivity login = launcher();
        fill(login, R.id.login_mail, "issue3-remember@x.com");
        fill(login, R.id.login_password, "secret1");
        // Ticking remember before logging in is what brings the fields back on the third launch.
        click(login, R.id.login_remember_pass);
        click(login, R.id.login_bt);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        LoginActivity again = launcher();
        // Read without waiting: with a token saved, the launcher must already have started
        // MainActivity during setup.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        SPUtils.remove(app, "token");
        // Without a token the login form shows again, now filled from the remembered email and
        // password, with the box checked.
        LoginActivity remembered = launcher();
        assertEquals("issue3-remember@x.com", text(remembered, R.id.login_mail));
        assertEquals("secret1", text(remembered, R.id.login_password));
        assertTrue(((MyImageView) remembered.findViewById(R.id.login_remember_pass)).isChecked());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldShowsToast() {
        register("issue3-wrong@x.com", "secret1", "");
        LoginActivity login = launcher();
        // With both fields empty the toast is asserted at once, with no wait.
        click(login, R.id.login_bt);
        assertEquals(app.getString(R.string.mail_pass_null), ShadowToast.getTextOfLatestToast());
        fill(login, R.id.login_mail, "issue3-wrong@x.com");
        fill(login, R.id.login_password, "nosuch1");
        click(login, R.id.login_bt);
        // The server's message is shown as is, and it is waited for because the answer comes
        // later.
        StandIn.waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no token and starts no activity.
        assertEquals("", SPUtils.get(app, "token", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverAskingForResetShowsDialogThatSetsNewPassword() throws Exception {
        register("issue3-reset@x.com", "secret1", "");
        // A raw request to resetPassword marks the account, so the next login is answered with the
        // reset prompt checked below.
        new OkHttpClient().newCall(new Request.Builder().url(StandIn.server().baseUrl() + "operator/resetPassword")
                .post(new FormBody.Builder().add("email", "issue3-reset@x.com").build()).build()).execute().close();
        LoginActivity login = launcher();
        fill(login, R.id.login_mail, "issue3-reset@x.com");
        fill(login, R.id.login_password, "secret1");
        click(login, R.id.login_bt);
        // Waits for the dialog that holds the new-password field, not just any dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.modify_pass_new) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please reset the password", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.modify_pass_new)).setText("fresh12");
        ((EditText) dialog.findViewById(R.id.modify_pass_confirm)).setText("fresh12");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Success is proved by logging in with the new password, polled until the dialog's request
        // has gone through.
        StandIn.waitFor(() -> Api.getInstance().login("issue3-reset@x.com", "fresh12").blockingFirst().getMeta().isSuccess());
    }

    @Test
    public void forgotPasswordChangesItWithMailedCode() {
        register("issue3-forgot@x.com", "secret1", "");
        LoginActivity login = launcher();
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, clicked(login, R.id.login_forget_pass)).setup().get();
        fill(send, R.id.code_mail, "issue3-forgot@x.com");
        click(send, R.id.code_get);
        // Waits both for the code the server recorded for this email and for the get-code button
        // to be disabled.
        StandIn.waitFor(() -> StandIn.server().lastCode("issue3-forgot@x.com") != null && !send.findViewById(R.id.code_get).isEnabled());
        // The code is read back from the server, so the test needs no mailbox.
        fill(send, R.id.code_edit, StandIn.server().lastCode("issue3-forgot@x.com"));
        click(send, R.id.code_next);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, waitForStart(send)).setup().get();
        fill(forget, R.id.forget_pass, "fresh12");
        fill(forget, R.id.forget_confirm, "fresh12");
        click(forget, R.id.forget_bt);
        Intent back = waitForStart(forget);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(Api.getInstance().login("issue3-forgot@x.com", "fresh12").blockingFirst().getMeta().isSuccess());
    }

    @Test
    public void facebookIdBindsToExistingAccountAndLogsIn() {
        StandIn.signedIn("issue3-fb@x.com", true);
        SPUtils.remove(app, "token");
        // ShareSDK is given a test Facebook id and name, so the Facebook click signs in as them.
        ShareSDK.setTestAccount(Facebook.NAME, "fb-issue3-old", "Ann");
        LoginActivity login = launcher();
        // An id that is bound to no account leads to BindActivity; bind_yes goes on to logging
        // into an existing account.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, clicked(login, R.id.login_facebook)).setup().get();
        BindLoginActivity bindLogin = Robolectric.buildActivity(BindLoginActivity.class, clicked(bind, R.id.bind_yes)).setup().get();
        fill(bindLogin, R.id.login_mail, "issue3-fb@x.com");
        fill(bindLogin, R.id.login_password, "secret1");
        click(bindLogin, R.id.login_bt);
        assertEquals(MainActivity.class.getName(), waitForStart(bindLogin).getComponent().getClassName());

        // With the id now bound, a plain Facebook click must reach MainActivity as that account.
        SPUtils.remove(app, "token");
        LoginActivity again = launcher();
        click(again, R.id.login_facebook);
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
        assertEquals("issue3-fb@x.com", SPUtils.get(app, "email", ""));
    }

    @Test
    public void facebookIdBindsToNewAccountThroughRegister() {
        ShareSDK.setTestAccount(Facebook.NAME, "fb-issue3-new", "Bob");
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, clicked(launcher(), R.id.login_facebook)).setup().get();
        // bind_no goes to registration instead, and the new account must then own the Facebook id,
        // as checked with thirdLogin.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, clicked(bind, R.id.bind_no)).setup().get();
        fill(register, R.id.register_mail, "issue3-fbnew@x.com");
        fill(register, R.id.register_pass, "secret1");
        fill(register, R.id.register_pass_confirm, "secret1");
        click(register, R.id.register_ys);
        click(register, R.id.register_bt);
        waitForStart(register);
        assertEquals("issue3-fbnew@x.com", Api.getInstance().thirdLogin("fb-issue3-new").blockingFirst().getData().getEmail());
    }

    @Test
    public void forgotPasswordOnBindScreenKeepsFacebookIdToBind() {
        register("issue3-fbforgot@x.com", "secret1", "");
        // BindLoginActivity is built directly with the extras bind and uid, skipping the Facebook
        // click.
        Intent fromBind = new Intent(app, BindLoginActivity.class).putExtra("bind", true).putExtra("uid", "fb-issue3-forgot");
        BindLoginActivity bindLogin = Robolectric.buildActivity(BindLoginActivity.class, fromBind).setup().get();
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, clicked(bindLogin, R.id.login_forget_pass)).setup().get();
        fill(send, R.id.code_mail, "issue3-fbforgot@x.com");
        click(send, R.id.code_get);
        StandIn.waitFor(() -> StandIn.server().lastCode("issue3-fbforgot@x.com") != null && !send.findViewById(R.id.code_get).isEnabled());
        fill(send, R.id.code_edit, StandIn.server().lastCode("issue3-fbforgot@x.com"));
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, clicked(send, R.id.code_next)).setup().get();
        fill(forget, R.id.forget_pass, "fresh12");
        fill(forget, R.id.forget_confirm, "fresh12");
        // After the new password is set, the flow must return to BindLoginActivity, and logging in
        // there still binds the uid.
        BindLoginActivity again = Robolectric.buildActivity(BindLoginActivity.class, clicked(forget, R.id.forget_bt)).setup().get();
        fill(again, R.id.login_mail, "issue3-fbforgot@x.com");
        fill(again, R.id.login_password, "fresh12");
        click(again, R.id.login_bt);
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
        assertEquals("issue3-fbforgot@x.com", Api.getInstance().thirdLogin("fb-issue3-forgot").blockingFirst().getData().getEmail());
    }

    @Test
    public void privacyPageOpensFromRegister() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, clicked(launcher(), R.id.login_register)).setup().get();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, clicked(register, R.id.register_ys_text)).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // The page address comes from LanguageUtil.getYsString(7); it is then fetched over HTTP
        // and must contain the policy heading.
        assertEquals(LanguageUtil.getYsString(7), shadowOf(view).getLastLoadedUrl());
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(shadowOf(view).getLastLoadedUrl()).build()).execute()) {
            assertTrue(page.body().string().contains("Privacy policy"));
        }
    }

    private LoginActivity launcher() {
        // Starts the server before the activity is built.
        StandIn.server();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void register(String email, String password, String facebookId) {
        StandIn.server();
        // blockingFirst waits for the server's answer, so the account exists when this returns.
        Api.getInstance().register(new FormBody.Builder().add("email", email).add("u_pwd", password)
                .add("facebookid", facebookId).build()).blockingFirst();
    }

    /** Clicks the view and answers the activity it started (after any request it made). */
    private static Intent clicked(Activity activity, int id) {
        click(activity, id);
        return waitForStart(activity);
    }

    /** A click, then the main looper runs (ButterKnife takes the next click after that). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the Intent off Robolectric's queue, so the lambda keeps it
        // in the array; asking again would return the next start or null.
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
