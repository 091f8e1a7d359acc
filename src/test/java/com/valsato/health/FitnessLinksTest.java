package com.valsato.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.valsato.health.bean.BleBean;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.fit.FitActivity;
import com.valsato.health.ui.activity.fit.FitWebActivity;
import com.valsato.health.ui.activity.fit.GoogleFitActivity;
import com.valsato.health.ui.activity.fit.SamsungActivity;
import com.valsato.health.utils.SPUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Issue 10: Fitbit link and upload, Google Fit link and upload, the Samsung page.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessLinksTest {
    /**
     * The app context whose SharedPreferences SPUtils reads and writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Redirects are not followed, so the authorize call's redirect can be read from its Location
     * header.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();

    @Before
    public void freshApp() {
        StandIn.freshApp();
    }

    @Test
    public void fitbitLinkStoresRedirectTokenAndTurnsSwitchOn() throws Exception {
        StandIn.signedIn("issue10-link@x.com", true);
        FitActivity fit = Robolectric.buildActivity(FitActivity.class, fromMine(R.id.mine_fitbit)).setup().get();
        // Tapping the switch while unlinked starts the Fitbit web screen for a result, with
        // request code 818.
        click(fit, R.id.fit_switch);
        ShadowActivity.IntentForResult toWeb = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(818, toWeb.requestCode);
        FitWebActivity web = Robolectric.buildActivity(FitWebActivity.class, toWeb.intent).setup().get();
        String redirect;
        try (Response answer = http.newCall(new Request.Builder().url(StandIn.server().baseUrl()
                + "fitbit/oauth2/authorize?response_type=token&client_id=app&user_id=ISSUE10L&redirect_uri=ace%3A%2F%2Ffitapp.example").build()).execute()) {
            redirect = answer.header("Location");
        }
        WebView view = web.findViewById(R.id.fit_webview);
        // Feeds the redirect to the WebView's client as if the page had navigated there; the
        // screen must then finish.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(redirect));
        assertTrue(web.isFinishing());
        // Returns the web screen's result code to FitActivity, which turns the switch on and
        // stores the link.
        shadowOf(fit).receiveResult(toWeb.intent, shadowOf(web).getResultCode(), null);
        assertTrue(((MyImageView) fit.findViewById(R.id.fit_switch)).isChecked());
        assertEquals(true, SPUtils.get(app, "fitbit", false));
        assertEquals("ISSUE10L", SPUtils.get(app, "fitId", ""));
        // Reading logs with the stored token gives an empty list for this new user.
        assertEquals(0, fitbitLogs((String) SPUtils.get(app, "fitToken", ""), "ISSUE10L", "weight").length());
    }

    @Test
    public void savedReadingUploadsWeightAndFatLogsToFitbit() throws Exception {
        StandIn.signedIn("issue10-upload@x.com", true);
        String token = StandIn.server().issueFitbitToken("ISSUE10U");
        linkFitbit(token, "ISSUE10U");
        BleBean reading = weigh();
        // Uploads run in the background; once the fat log is there, the weight log is checked too.
        StandIn.waitFor(() -> fitbitLogs(token, "ISSUE10U", "fat").length() == 1);
        JSONArray weights = fitbitLogs(token, "ISSUE10U", "weight");
        assertEquals(1, weights.length());
        // Both values are compared to the saved reading within 0.01.
        assertEquals(reading.getKgWeight(), weights.getJSONObject(0).getDouble("weight"), 0.01);
        assertEquals(reading.getTz(), fitbitLogs(token, "ISSUE10U", "fat").getJSONObject(0).getDouble("fat"), 0.01);
    }

    @Test
    public void unknownFitbitTokenTurnsLinkOffWithToast() {
        StandIn.signedIn("issue10-expired@x.com", true);
        linkFitbit("no-such-token", "ISSUE10X");
        weigh();
        // The default is true, so a missing key does not pass as unlinked.
        StandIn.waitFor(() -> !(boolean) SPUtils.get(app, "fitbit", true));
        assertEquals(app.getString(R.string.fitbit_sq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlinkingFitbitClearsStoredValues() {
        StandIn.signedIn("issue10-unlink@x.com", true);
        // Starts linked, so the switch opens on.
        linkFitbit(StandIn.server().issueFitbitToken("ISSUE10O"), "ISSUE10O");
        FitActivity fit = Robolectric.buildActivity(FitActivity.class, fromMine(R.id.mine_fitbit)).setup().get();
        assertTrue(((MyImageView) fit.findViewById(R.id.fit_switch)).isChecked());
        click(fit, R.id.fit_switch);
        assertFalse(((MyImageView) fit.findViewById(R.id.fit_switch)).isChecked());
        // Defaults differ from the cleared values ("x", true), so the keys must be written with
        // false and empty strings, not merely absent.
        assertEquals(false, SPUtils.get(app, "fitbit", true));
        assertEquals("", SPUtils.get(app, "fitToken", "x"));
        assertEquals("", SPUtils.get(app, "fitId", "x"));
    }

    @Test
    public void googleFitSwitchFollowsSignIn() throws Exception {
        StandIn.signedIn("issue10-google@x.com", true);
        // Clears the stored Google account, so the first tap has no signed-in user and must ask
        // for sign-in.
        zzp.zzd(app).clear();
        GoogleFitActivity google = Robolectric.buildActivity(GoogleFitActivity.class, fromMine(R.id.mine_google)).setup().get();
        click(google, R.id.google_switch);
        ShadowActivity.IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        // The Google sign-in screen is started with request code 817.
        assertEquals(817, signIn.requestCode);
        // Cancelled sign-in must toast google_sq and leave the switch off.
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.google_sq), ShadowToast.getTextOfLatestToast());
        assertFalse(((MyImageView) google.findViewById(R.id.google_switch)).isChecked());

        click(google, R.id.google_switch);
        signIn = shadowOf(google).getNextStartedActivityForResult();
        // The account goes into the store before RESULT_OK is delivered, so the result handler
        // finds a signed-in account.
        signInToGoogle("issue10-google@gmail.example");
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertTrue(((MyImageView) google.findViewById(R.id.google_switch)).isChecked());
        assertEquals(true, SPUtils.get(app, "google", false));

        // Tapping while on unlinks and stores false.
        click(google, R.id.google_switch);
        assertEquals(false, SPUtils.get(app, "google", true));
        // With the account still stored, the next tap turns the switch on again.
        click(google, R.id.google_switch);
        assertTrue(((MyImageView) google.findViewById(R.id.google_switch)).isChecked());
    }

    @Test
    public void savedReadingIsInsertedIntoGoogleFit() throws Exception {
        StandIn.signedIn("issue10-googleup@x.com", true);
        signInToGoogle("issue10-googleup@gmail.example");
        // Marks Google Fit linked directly, without the switch.
        SPUtils.put(app, "google", true);
        // Emptied first, so the count below covers only this reading.
        HistoryClient.getInsertedData().clear();
        BleBean reading = weigh();
        assertEquals(1, HistoryClient.getInsertedData().size());
        DataSet inserted = HistoryClient.getInsertedData().get(0);
        // The inserted set must be of the weight data type and carry the reading's kilograms
        // within 0.01.
        assertEquals(DataType.TYPE_WEIGHT.getName(), inserted.getDataSource().getDataType().getName());
        assertEquals(reading.getKgWeight(), inserted.getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.01);
    }

    @Test
    public void samsungPageOpensFromMine() {
        StandIn.signedIn("issue10-samsung@x.com", true);
        SamsungActivity samsung = Robolectric.buildActivity(SamsungActivity.class, fromMine(R.id.mine_sx)).setup().get();
        assertTrue(StandIn.texts(samsung.getWindow().getDecorView()).contains(app.getString(R.string.samsung_tip)));
    }

    /** The intent the Mine tab sends when the row is clicked. */
    private Intent fromMine(int row) {
        // MainActivity is built directly here, without the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(row).performClick();
        // Lets the click's work finish before the started intent is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The values the Fitbit link leaves in SP. */
    private void linkFitbit(String token, String fitbitUser) {
        SPUtils.put(app, "fitToken", token);
        SPUtils.put(app, "fitId", fitbitUser);
        SPUtils.put(app, "fitbit", true);
    }

    /**
     * Plays Google's sign-in service: the signed-in account, with the Google Fit scopes granted,
     * in play-services-auth's own store (zzp, where its SignInHubActivity puts it).
     */
    private void signInToGoogle(String email) throws Exception {
        JSONArray scopes = new JSONArray();
        // Scopes implied by write access to weight data, stored as granted on the account.
        FitnessOptions options = FitnessOptions.builder().addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE).build();
        for (Scope scope : options.getImpliedScopes()) {
            scopes.put(scope.getScopeUri());
        }
        // expirationTime is in seconds, one hour ahead, so the account is not yet expired.
        JSONObject account = new JSONObject().put("id", "g-" + email).put("email", email).put("obfuscatedIdentifier", "g-" + email)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).put("grantedScopes", scopes);
        zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.zaa(account.toString()));
    }

    /**
     * Weighs with a bound scale from Home: MeasureActivity's answer (a 70.00 kg frame with its
     * impedance, as MeasureActivity computes it) comes back to Home, which saves it.
     */
    private BleBean weigh() {
        // Registers the scale with the server for the signed-in user.
        Api.getInstance().reporting(new FormBody.Builder().add("mac", "A1:B2:C3:D4:E5:F6").add("device_type", "1")
                .add("device_name", "Scale").add("blu_name", "Scale").build()).blockingFirst();
        // The same MAC in SP makes Home treat the scale as bound.
        SPUtils.put(app, "mac", "A1:B2:C3:D4:E5:F6");
        // Turns on the GPS provider in the shadow location service before Home opens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home must have fetched and stored the profile under "userbean" before the weight view is
        // tapped.
        StandIn.waitFor(() -> !((String) SPUtils.get(app, "userbean", "")).isEmpty());
        main.findViewById(R.id.home_weightView).performClick();
        ShadowLooper.idleMainLooper();
        // The measure screen Home asked for, whose result is faked below.
        ShadowActivity.IntentForResult measure = shadowOf(main).getNextStartedActivityForResult();
        byte[] frame = {0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0x88, 0x13, 0x58, 0x1B, 0, 0, (byte) 0x81};
        BleBean reading = new BleBean();
        reading.setMsgType("10000001");
        // The weight bytes are also set on their own, taken from indexes 11 and 12 of the same
        // frame.
        reading.setWeight(new byte[]{frame[11], frame[12]});
        reading.setmScanRecord(frame);
        // computeWeight must run before computeTz, which takes the kilograms it produces.
        reading.computeWeight(frame);
        reading.computeTz(170, 0, 35, reading.getKgWeight(), 5000);
        reading.setHeight(170);
        reading.setDate(new Date());
        // The reading travels as the "data" extra, which Home saves.
        shadowOf(main).receiveResult(measure.intent, Activity.RESULT_OK, new Intent().putExtra("data", reading));
        // Lets the save and the uploads that follow it be dispatched.
        ShadowLooper.idleMainLooper();
        return reading;
    }

    /** The logs the Fitbit stand-in holds for the user today. */
    private JSONArray fitbitLogs(String token, String fitbitUser, String kind) {
        // Uploads are logged for today, so today's date selects them.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        Request request = new Request.Builder().url(StandIn.server().baseUrl() + "fitbit/1/user/" + fitbitUser + "/body/log/"
                + kind + "/date/" + today + ".json").header("Authorization", "Bearer " + token).build();
        try (Response answer = http.newCall(request).execute()) {
            return new JSONObject(answer.body().string()).getJSONArray(kind);
        } catch (Exception e) {
            // Network, status or JSON failures become an AssertionError, so the test fails at the
            // point of reading.
            throw new AssertionError(e);
        }
    }

    private static WebResourceRequest request(String url) {
        // The smallest request the WebView client needs: a main-frame GET redirect with no gesture
        // and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the click's follow-up work lands before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }
}
