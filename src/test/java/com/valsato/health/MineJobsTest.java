/*
 * Drives the Mine tab's screens end to end under Robolectric. Each test signs a user in through
 * StandIn, clicks real views and checks the outcome both on screen and through Api calls to
 * StandIn.server(). Robolectric never launches started activities, so each test takes the intent
 * from shadowOf(...).getNextStartedActivity or getNextStartedActivityForResult and builds the next
 * screen by hand. Where a result matters, the test feeds it back with receiveResult. State is
 * shared through SPUtils preferences, the default EventBus and the server's accounts, so every
 * test uses its own email. Helpers open the Mine tab, settings, list rows and pickers, read
 * private fields by reflection and trap the process exit that some actions end with.
 */
package com.valsato.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.SettingActivity;
import com.valsato.health.ui.activity.login.LoginActivity;
import com.valsato.health.ui.activity.set.AboutActivity;
import com.valsato.health.ui.activity.set.AccountActivity;
import com.valsato.health.ui.activity.set.LanguageActivity;
import com.valsato.health.ui.activity.set.ModifyPassActivity;
import com.valsato.health.ui.activity.set.RawActivity;
import com.valsato.health.ui.activity.set.RemindActivity;
import com.valsato.health.ui.activity.set.UnitActivity;
import com.valsato.health.ui.activity.set.VipActivity;
import com.valsato.health.ui.activity.user.AddUserActivity;
import com.valsato.health.ui.activity.user.DeleteUserActivity;
import com.valsato.health.ui.activity.user.UserInfoActivity;
import com.valsato.health.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.Permission;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.FormBody;

/**
 * Issue 8: the Mine tab's jobs, from MainActivity's Mine tab to the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void fresh() {
        // Sticky events outlive a test, so one posted earlier would reach any subscriber
        // registered in the next test; they are cleared before each run.
        EventBus.getDefault().removeAllStickyEvents();
        // Granting storage and camera up front makes permission checks in the avatar flows return
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A real-size photo, above the ignore size, is decoded and compressed by native graphics (issue 16). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileWithPickedAvatarIsUploadedAndShownBack() throws Exception {
        MainActivity main = mine("issue8-profile@x.com");
        // The header click starts UserInfoActivity for a result; started keeps the request so the
        // answer can later be routed back to main under the same request.
        main.findViewById(R.id.mine_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Building from started.intent hands the profile screen the extras main put in.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started.intent).setup().get();
        // As on a device, the public Pictures folder lies in the external storage the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // With the public Pictures folder set, the avatar click starts a chooser.
        info.findViewById(R.id.user_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The started intent wraps the real request in EXTRA_INTENT, and that inner request must
        // be ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        File jpeg = jpeg();
        // RESULT_OK with a file Uri of the generated JPEG plays the gallery's answer, which the
        // screen then compresses and uploads.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // The private img field begins with the store URL only once the upload has answered, so
        // saving waits for it and the saved profile carries the new picture.
        StandIn.waitFor(() -> field(info, "img").startsWith(StandIn.server().storeUrl()));
        ((EditText) info.findViewById(R.id.user_name)).setText("Bea");
        info.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(info::isFinishing);
        // Robolectric does not route results between activities, so info's code and intent are
        // handed to main by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        StandIn.waitFor(() -> "Bea".contentEquals(((TextView) main.findViewById(R.id.mine_name)).getText()));
        // The header loads the picture back from the store.
        ImageView header = main.findViewById(R.id.mine_pic);
        StandIn.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);
        // blockingFirst waits for the first emission, so this reads the profile the server holds
        // now.
        MainUserBean saved = Api.getInstance().getUserInfo().blockingFirst().getData();
        byte[] stored = fetch(saved.getU_avatar());
        // The stored bytes must be fewer than the noisy source's, which proves the upload was
        // recompressed; the message shows both sizes if not.
        assertTrue(stored.length + " of " + jpeg.length(), stored.length < jpeg.length());
        // Width 720 shows the picture kept its size while shrinking in bytes.
        assertEquals(720, ImageIO.read(new ByteArrayInputStream(stored)).getWidth());
    }

    @Test
    public void profileOpensWithTheCachedUserBeforeTheServerAnswers() {
        MainUserBean user = StandIn.signedIn("issue8-cached@x.com", true);
        // The signed-in user is cached as JSON under "userbean", the only source the profile
        // screen can fill from while the requests below are held.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userbean", new Gson().toJson(user));
        // The app's requests are held, as on a slow network.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(4).select();
            main.findViewById(R.id.mine_layout).performClick();
            Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
            UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
            // "Ann" can only come from the cached JSON, since no request has been answered.
            assertEquals("Ann", ((EditText) info.findViewById(R.id.user_name)).getText().toString());
        } finally {
            // Restored in finally so later tests get the real io scheduler even if the assertion
            // fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void firstLoginGoesFromUnitsThroughTheProfileToMain() {
        MainUserBean user = StandIn.signedIn("issue8-first@x.com", false);
        // The "user" and "fromLogin" extras open the units screen as it comes up right after a
        // first login.
        UnitActivity unit = Robolectric.buildActivity(UnitActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UnitActivity.class).putExtra("user", user).putExtra("fromLogin", true)).setup().get();
        unit.findViewById(R.id.unit_st).performClick();
        unit.findViewById(R.id.unit_ft).performClick();
        // Stone and feet are chosen before confirming, so the next profile form asks weight in two
        // fields.
        unit.findViewById(R.id.unit_ok).performClick();
        StandIn.waitFor(unit::isFinishing);
        // The units screen's next started activity is the profile form, built here from that
        // intent.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(unit).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.user_name)).setText("Cy");
        // Each picker's offered value is accepted as is, so date and height get valid entries
        // without typing.
        pick(info.findViewById(R.id.user_date));
        pick(info.findViewById(R.id.user_height));
        ((EditText) info.findViewById(R.id.user_weight_st)).setText("9");
        ((EditText) info.findViewById(R.id.user_weight_lb)).setText("6");
        info.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(info::isFinishing);
        // After the first-login profile, finishing leads on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        MainUserBean saved = Api.getInstance().getUserInfo().blockingFirst().getData();
        // The stone field 9 and pound field 6 are stored joined as "9:6", so the three values read
        // "9:6 st:lb ft".
        assertEquals("9:6 st:lb ft", saved.getU_weight() + " " + saved.getWeightunit() + " " + saved.getHeightunit());
    }

    @Test
    public void aFailedCompressionClosesTheLoadingDialog() {
        StandIn.signedIn("issue8-compress@x.com", true);
        // A file Uri to a path that does not exist makes reading the picture, and so compressing
        // it, fail.
        Intent missing = new Intent().setData(Uri.fromFile(new File("/nonexistent/picked.jpg")));
        // The member handed to DeleteUserActivity through the "user" extra.
        UserBean member = new UserBean(0, "150", "40", "2015-01-01", "cm", "kg", false, 0);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Each screen's onActivityResult is called directly, as the picker's answer would arrive,
        // with the request code that screen handles the picked picture under.
        closesTheLoadingDialog(() -> info.onActivityResult(602, Activity.RESULT_OK, missing));
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        closesTheLoadingDialog(() -> add.onActivityResult(601, Activity.RESULT_OK, missing));
        DeleteUserActivity edit = Robolectric.buildActivity(DeleteUserActivity.class, new Intent().putExtra("user", member)).setup().get();
        closesTheLoadingDialog(() -> edit.onActivityResult(602, Activity.RESULT_OK, missing));
    }

    private static void closesTheLoadingDialog(Runnable pickResult) {
        // Toasts are reset so the check below sees only a toast raised by this call.
        ShadowToast.reset();
        pickResult.run();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog, the loading one, must be up right after the result is handed in.
        assertTrue(loading.isShowing());
        StandIn.waitFor(() -> !loading.isShowing());
        // The failure must both close the dialog and tell the user with this toast.
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberAvatarIsSentOnceItsUploadHasEnded() throws Exception {
        StandIn.signedIn("issue24-avatar@x.com", true);
        File photo = File.createTempFile("issue24", ".jpg");
        // A small 16x16 black JPEG is enough here; only the timing of the upload matters.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        Dialog loading;
        // The store is kept busy: the loading dialog stays up while the picture is on its way.
        synchronized (StandIn.server()) {
            add.onActivityResult(601, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            loading = ShadowDialog.getLatestDialog();
            StandIn.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(thread -> thread.getName().equals("stand-in-server") && thread.getState() == Thread.State.BLOCKED));
            assertTrue(loading.isShowing());
        }
        // Once the monitor is released the upload ends, and only then may the dialog close.
        StandIn.waitFor(() -> !loading.isShowing());
        ((EditText) add.findViewById(R.id.user_name)).setText("Pic");
        pick(add.findViewById(R.id.user_date));
        pick(add.findViewById(R.id.user_height));
        ((EditText) add.findViewById(R.id.user_weight)).setText("30");
        add.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(add::isFinishing);
        // The first member's avatar must carry the store URL, showing the save was sent after the
        // upload had answered.
        assertTrue(Api.getInstance().getMemList().blockingFirst().getData().get(0).getM_avatar().startsWith(StandIn.server().storeUrl()));
    }

    @Test
    public void profileWeightIsAskedInTheStoredUnit() {
        StandIn.signedIn("issue24-unit@x.com", true);
        // The server's profile is set in stone and pounds, "9:6" with "st:lb", to differ from the
        // phone's unit below.
        Api.getInstance().suppleMentUser(new FormBody.Builder().add("u_nickname", "Ann").add("u_gender", "1")
                .add("u_height", "170").add("u_weight", "9:6").add("u_goal", "58").add("u_birthday", "1990-01-01")
                .add("weightunit", "st:lb").add("heightunit", "cm").build()).blockingFirst();
        MainUserBean user = Api.getInstance().getUserInfo().blockingFirst().getData();
        // This phone's stored unit is kg.
        SPUtils.put(RuntimeEnvironment.getApplication(), "weight", "kg");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("user", user)).setup().get();
        // The kg field group being visible shows the form follows the phone's "weight" preference,
        // not the stored profile's unit.
        assertEquals(View.VISIBLE, info.findViewById(R.id.add_kg_layout).getVisibility());
        ((EditText) info.findViewById(R.id.user_weight)).setText("60");
        info.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(info::isFinishing);
        MainUserBean saved = Api.getInstance().getUserInfo().blockingFirst().getData();
        // Both the number and its unit are replaced: "60 kg", not a mix with the old "st:lb".
        assertEquals("60 kg", saved.getU_weight() + " " + saved.getWeightunit());
    }

    @Test
    public void memberIsAddedEditedAndDeleted() {
        MainActivity main = mine("issue8-members@x.com");
        RecyclerView grid = main.findViewById(R.id.mine_recyclerview);
        // Before any member exists the grid holds one item, and clicking it at position 0 starts
        // AddUserActivity.
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        clickItem(grid, 0);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddUserActivity adding = Robolectric.buildActivity(AddUserActivity.class, add.intent).setup().get();
        ((EditText) adding.findViewById(R.id.user_name)).setText("Kid");
        pick(adding.findViewById(R.id.user_date));
        pick(adding.findViewById(R.id.user_height));
        ((EditText) adding.findViewById(R.id.user_weight)).setText("30");
        adding.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(adding::isFinishing);
        // Only the result code matters to main here, so no result intent is passed.
        shadowOf(main).receiveResult(add.intent, shadowOf(adding).getResultCode(), null);
        StandIn.waitFor(() -> StandIn.texts(grid).contains("Kid"));

        // The new member sits at position 1, after the item at 0.
        clickItem(grid, 1);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        DeleteUserActivity editing = Robolectric.buildActivity(DeleteUserActivity.class, edit.intent).setup().get();
        // The edit screen is filled from the stored member, whose height reads 155.
        assertEquals("155", ((TextView) editing.findViewById(R.id.user_height)).getText().toString());
        ((EditText) editing.findViewById(R.id.user_name)).setText("Kit");
        editing.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(editing::isFinishing);
        shadowOf(main).receiveResult(edit.intent, shadowOf(editing).getResultCode(), null);
        StandIn.waitFor(() -> StandIn.texts(grid).contains("Kit"));

        clickItem(grid, 1);
        DeleteUserActivity deleting = Robolectric.buildActivity(DeleteUserActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Deleting from the header menu ends the process to restart, so the click runs under
        // restartsTheApp.
        restartsTheApp(() -> deleting.findViewById(R.id.my_header_menu).performClick());
        assertTrue(Api.getInstance().getMemList().blockingFirst().getData().isEmpty());
        // After the restart request the next screen started is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(deleting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUnitsShowOnHome() {
        SettingActivity setting = setting("issue8-units@x.com");
        setting.findViewById(R.id.setting_unit).performClick();
        UnitActivity unit = Robolectric.buildActivity(UnitActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        unit.findViewById(R.id.unit_lb).performClick();
        unit.findViewById(R.id.unit_ok).performClick();
        StandIn.waitFor(unit::isFinishing);
        // The choice is kept in the "weight" preference; the "" default would show if nothing had
        // been written.
        assertEquals("lb", SPUtils.get(unit, "weight", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(unit).getNextStartedActivity()).setup().get();
        // A MainActivity built from the units screen's next intent shows the target weight ending
        // in "lb".
        StandIn.waitFor(() -> ((TextView) main.findViewById(R.id.home_target)).getText().toString().endsWith("lb"));
    }

    @Test
    public void pickedLanguageIsTheOneScreensComeUpIn() {
        SettingActivity setting = setting("issue8-language@x.com");
        setting.findViewById(R.id.setting_language).performClick();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView list = language.findViewById(R.id.language_recyclerview);
        // Deutsch
        restartsTheApp(() -> clickItem(list, 5));
        // The configuration's first locale is German once the app has restarted.
        assertEquals("de", language.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh settings screen comes up in the picked language, showing the German log-out
        // label.
        assertTrue(StandIn.texts(again.getWindow().getDecorView()).contains("Abmelden"));
    }

    @Test
    public void weighInSoundIsChosen() {
        // The placeholder sounds, as a device's media player would read them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingActivity setting = setting("issue8-sound@x.com");
        setting.findViewById(R.id.setting_raw).performClick();
        Intent started = shadowOf(setting).getNextStartedActivity();
        RawActivity raw = Robolectric.buildActivity(RawActivity.class, started).setup().get();
        RecyclerView list = raw.findViewById(R.id.raw_recyclerview);
        // With nothing chosen yet, row 0 shows as selected.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.raw_select).getVisibility());
        // The players that read the lengths, and each preview's player when the next starts, are released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) value(raw, "mediaPlayer")).getState());
        row(list, 0).findViewById(R.id.raw_icon).performClick();
        // The player of the first preview, read before the second preview starts.
        MediaPlayer first = (MediaPlayer) value(raw, "mPlayer");
        row(list, 1).findViewById(R.id.raw_icon).performClick();
        // Starting row 1's preview must release row 0's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        clickItem(list, 1);
        // Clicking row 1 stores raw2's resource id under "rawId".
        assertEquals(R.raw.raw2, SPUtils.get(raw, "rawId", 0));
        raw.findViewById(R.id.raw_switch).performClick();
        // The get default is true, so false proves the switch wrote the preference.
        assertEquals(false, SPUtils.get(raw, "isPlayRaw", true));
        // A second screen built from the same intent reads only the preferences, so its rows
        // reflect what was stored.
        RawActivity reopened = Robolectric.buildActivity(RawActivity.class, started).setup().get();
        RecyclerView shown = reopened.findViewById(R.id.raw_recyclerview);
        assertEquals(View.INVISIBLE, row(shown, 0).findViewById(R.id.raw_select).getVisibility());
        assertEquals(View.VISIBLE, row(shown, 1).findViewById(R.id.raw_select).getVisibility());
    }

    @Test
    public void remindersAreKeptAcrossRestarts() {
        SettingActivity setting = setting("issue8-remind@x.com");
        setting.findViewById(R.id.setting_remind).performClick();
        Intent started = shadowOf(setting).getNextStartedActivity();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        RecyclerView list = remind.findViewById(R.id.remind_recyclerview);
        // Only Wednesday's switch, row 2, is toggled.
        row(list, 2).findViewById(R.id.remind_switch).performClick();
        RemindActivity reopened = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        RecyclerView shown = reopened.findViewById(R.id.remind_recyclerview);
        // The texts of a row are joined line by line; Wednesday reads On after reopening, and
        // Thursday still reads Off, so only the toggled row changed.
        assertEquals("Wednesday\nOn\n", StandIn.texts(row(shown, 2)));
        assertEquals("Thursday\nOff\n", StandIn.texts(row(shown, 3)));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        SettingActivity setting = setting("issue8-pass@x.com");
        setting.findViewById(R.id.setting_account).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.account_pass).performClick();
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.modify_pass)).setText("secret2");
        ((EditText) modify.findViewById(R.id.modify_confirm)).setText("secret3");
        modify.findViewById(R.id.modify_bt).performClick();
        // Mismatched entries, "secret2" against "secret3", are refused with this toast before
        // anything is sent.
        assertEquals(modify.getString(R.string.register_password_again_error), ShadowToast.getTextOfLatestToast());
        // Running pending main-thread work lets the first attempt settle before the retry.
        ShadowLooper.idleMainLooper();
        ((EditText) modify.findViewById(R.id.modify_confirm)).setText("secret2");
        modify.findViewById(R.id.modify_bt).performClick();
        StandIn.waitFor(modify::isFinishing);
        // The account's earlier password, "secret1", must now be refused and "secret2" accepted.
        assertFalse(Api.getInstance().login("issue8-pass@x.com", "secret1").blockingFirst().getMeta().isSuccess());
        assertTrue(Api.getInstance().login("issue8-pass@x.com", "secret2").blockingFirst().getMeta().isSuccess());
    }

    @Test
    public void aboutShowsThisVersionAndTheLatest() {
        SettingActivity setting = setting("issue8-about@x.com");
        // The server now advertises a newer version than the app's own.
        StandIn.server().setAppVersion("1.2.0");
        try {
            setting.findViewById(R.id.setting_about).performClick();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            TextView latest = about.findViewById(R.id.about_new).findViewById(R.id.linear_content);
            StandIn.waitFor(() -> "1.2.0".contentEquals(latest.getText()));
            TextView own = about.findViewById(R.id.about_version).findViewById(R.id.linear_content);
            assertEquals("1.0.0", own.getText().toString());
        } finally {
            // Reset in finally so later tests see "1.0.0" again even if an assertion fails.
            StandIn.server().setAppVersion("1.0.0");
        }
    }

    @Test
    public void vipUpgradeOrderStaysUnpaid() {
        MainActivity main = mine("issue8-vip@x.com");
        main.findViewById(R.id.mineVipLayout).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView order = vip.findViewById(R.id.vip_order);
        // The loading dialog opened for the VIP data must close before the level is read.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(vip.getString(R.string.pt_vip), ((TextView) vip.findViewById(R.id.vip_level)).getText().toString());
        ((EditText) vip.findViewById(R.id.vip_phone)).setText("555-0100");
        vip.findViewById(R.id.vip_upgrade).performClick();
        // Upgrading fills the order text, which begins with "VIP" once the server has answered.
        StandIn.waitFor(() -> order.getText().toString().startsWith("VIP"));
        vip.findViewById(R.id.vip_confirm).performClick();
        // Confirming an order nobody paid is reported by this toast.
        StandIn.waitFor(() -> "The order has not been paid".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(vip.getString(R.string.pt_vip), ((TextView) vip.findViewById(R.id.vip_level)).getText().toString());
        // The server-side level is still 0, matching the unchanged label.
        assertEquals(0, Api.getInstance().getVipMsg().blockingFirst().getData().getLevel());
    }

    @Test
    public void logOutLeadsToLoginWithTheEmailKept() {
        SettingActivity setting = setting("issue8-logout@x.com");
        // The password was remembered at login.
        SPUtils.put(setting, "password", "secret1");
        setting.findViewById(R.id.setting_logout).performClick();
        Intent started = shadowOf(setting).getNextStartedActivity();
        // Logging out clears the stored token; "" is also the default, so any stored token would
        // fail this check.
        assertEquals("", SPUtils.get(setting, "token", ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login form comes up filled with the account's email.
        assertEquals("issue8-logout@x.com", ((EditText) login.findViewById(R.id.login_mail)).getText().toString());
        // No further screen is started, so the remembered password does not sign the user in
        // again.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** Signed in, the app started at MainActivity as LoginActivity starts it, the Mine tab shown. */
    private static MainActivity mine(String email) {
        // A signed-in account must exist before MainActivity starts.
        StandIn.signedIn(email, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The "userbean" preference is no longer empty once MainActivity has loaded and cached the
        // user.
        StandIn.waitFor(() -> !"".equals(SPUtils.get(main, "userbean", "")));
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(4).select();
        StandIn.waitFor(() -> true);
        return main;
    }

    /** The Mine tab's settings row opened. */
    private static SettingActivity setting(String email) {
        MainActivity main = mine(email);
        // The settings row starts SettingActivity, which is built from that intent.
        main.findViewById(R.id.mine_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A row has a view holder only once the list has laid it out, so this waits for that
        // before reading it.
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Opens the picker of a form field and takes the value it offers. */
    private static void pick(View field) {
        // The click opens the field's picker dialog, and the idle lets it show.
        field.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs an action after which the app ends its process to restart; the exit is stopped here.
     */
    private static void restartsTheApp(Runnable action) {
        // A one-element array lets both the security manager and the wait lambda change a flag
        // they capture.
        boolean[] exited = {false};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything else; checkExit records the exit and throws, so
        // System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the app ended its process");
            }
        });
        try {
            // The exit may happen on this thread, which lands in the catch, or on another thread,
            // where the wait sees the flag.
            action.run();
            StandIn.waitFor(() -> exited[0]);
        } catch (SecurityException e) {
            assertTrue(exited[0]);
        } finally {
            // Whatever happened, the previous security manager is put back.
            System.setSecurityManager(before);
        }
    }

    private static String field(Object target, String name) {
        // String.valueOf turns a null field into "null", so a startsWith check stays false until
        // the field is set.
        return String.valueOf(value(target, name));
    }

    private static Object value(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    /** A real JPEG of 720x720 px, above the ignore size of 200 KB (a noisy photo), as a gallery would hand it over. */
    private static File jpeg() throws Exception {
        BufferedImage image = new BufferedImage(720, 720, BufferedImage.TYPE_INT_RGB);
        // Random pixels make the JPEG large, and the fixed seed gives the same picture on every
        // run.
        Random noise = new Random(16);
        for (int x = 0; x < 720; x++) {
            for (int y = 0; y < 720; y++) {
                // nextInt(0x1000000) yields 0 to 0xFFFFFF, covering every 24-bit RGB colour.
                image.setRGB(x, y, noise.nextInt(0x1000000));
            }
        }
        File file = File.createTempFile("issue8", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // The whole body is read into memory; try-with-resources closes the stream even if reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
