package com.valsato.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.user.UserInfoActivity;
import com.valsato.health.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Issue 8: the Mine tab's jobs, from MainActivity's Mine tab to the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void fresh() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void profileWithPickedAvatarIsUploadedAndShownBack() throws Exception {
        MainActivity main = mine("issue8-profile@x.com");
        main.findViewById(R.id.mine_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started.intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // As on a device, the public Pictures folder lies in the external storage the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        info.findViewById(R.id.user_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        File jpeg = jpeg();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        StandIn.waitFor(() -> field(info, "img").startsWith(StandIn.server().storeUrl()));
        ((EditText) info.findViewById(R.id.user_name)).setText("Bea");
        info.findViewById(R.id.user_ok).performClick();
        StandIn.waitFor(info::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        StandIn.waitFor(() -> "Bea".contentEquals(((TextView) main.findViewById(R.id.mine_name)).getText()));
        MainUserBean saved = Api.getInstance().getUserInfo().blockingFirst().getData();
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), fetch(saved.getU_avatar()));
    }

    /** Signed in, the app started at MainActivity as LoginActivity starts it, the Mine tab shown. */
    private static MainActivity mine(String email) {
        StandIn.signedIn(email, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        StandIn.waitFor(() -> !"".equals(SPUtils.get(main, "userbean", "")));
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        StandIn.waitFor(() -> true);
        return main;
    }

    private static String field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return String.valueOf(field.get(target));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A small real JPEG, as a gallery would hand it over. */
    private static File jpeg() throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff8800);
        File file = File.createTempFile("issue8", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
