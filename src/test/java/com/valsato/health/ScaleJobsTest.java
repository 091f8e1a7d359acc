/*
 * Robolectric tests of the scale jobs started from Home: binding a scanned scale, weighing through
 * MeasureActivity, weight-only and far readings, offline readings, and a stored reading's detail.
 * setUp enables Bluetooth, GPS and location permissions in Robolectric's shadows and lets every
 * sound play before StandIn.freshApp. Each test signs in, opens Home with home(), and plays the
 * scale with scale(), advertise(), connect() and frame(). scale() must run first, because it fills
 * the characteristic fields that frames are sent from and registers them with the connection.
 * Results reach Home through receiveResult, and uploaded data is read back from the server with
 * Api.getInstance() and blockingFirst.
 */
package com.valsato.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chipsea.bias.v235.CSBiasAPI;

import com.google.gson.Gson;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.AllocateActivity;
import com.valsato.health.ui.activity.DataInfoActivity;
import com.valsato.health.ui.activity.DeviceActivity;
import com.valsato.health.ui.activity.MeasureActivity;
import com.valsato.health.ui.activity.UnKnownActivity;
import com.valsato.health.ui.activity.home.ComparActivity;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

/**
 * Issue 5: the scale jobs started from Home, with a scale played through Robolectric's Bluetooth
 * shadows and frames made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobsTest {
    /**
     * Serves both as the simulated device's address and as the value SPUtils must hold under "mac"
     * once a scale is bound.
     */
    private static final String MAC = "C0:FF:EE:00:00:05";

    private Application app;
    /**
     * Replaced on every scale() call. Frames must be sent from the instances of the latest call,
     * because those are the ones its connection interceptor registers.
     */
    private BluetoothGattCharacteristic fff1, fff2, c2a9c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Bluetooth, GPS and location are enabled before any activity starts, so the scale screens
        // find them on when they start scanning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every sound plays (the weigh-in sound raw1).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        StandIn.freshApp();
    }

    @After
    public void tearDown() {
        // Runs posted click re-enabling and other queued main-thread work so nothing carries over
        // to the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeBindsTheScaleItFinds() {
        StandIn.signedIn("issue5-bind@x.com", true);
        MainActivity main = home();
        BluetoothDevice scale = scale();
        // With no scale stored, the weight view starts DeviceActivity for a result.
        click(main.findViewById(R.id.home_weightView));
        IntentForResult pairing = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DeviceActivity.class.getName(), pairing.intent.getComponent().getClassName());
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, pairing.intent).setup().get();
        // The first visit offers the pairing guide; skipping it is remembered.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        // Delivers the advertisement to the scan callbacks DeviceActivity registered, which fills
        // its device list.
        advertise(scale);
        RecyclerView list = device.findViewById(R.id.device_recyclerview);
        // A bind the server did not take is not kept, and can be tried again.
        StandIn.failingCalls(true);
        click(row(list, 0));
        StandIn.waitFor(() -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.failingCalls(false);
        // After the failed bind, nothing is stored under "mac".
        assertEquals("", SPUtils.get(app, "mac", ""));
        click(row(list, 0));
        StandIn.waitFor(() -> "The scale has been bound".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the id carried in the advertisement, while SPUtils keeps the
        // Bluetooth address.
        assertEquals("A1B2C3D4E5F6", Api.getInstance().getUserInfo().blockingFirst().getData().getCuurmac());
        assertEquals(MAC, SPUtils.get(app, "mac", ""));
        click(device.findViewById(R.id.page_back));
        // Robolectric does not route results between activities, so DeviceActivity's result is
        // handed to Home by hand.
        shadowOf(main).receiveResult(pairing.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        // Waits until Home has reloaded the user and saved it with the new id.
        StandIn.waitFor(() -> ((String) SPUtils.get(app, "userbean", "")).contains("A1B2C3D4E5F6"));
        // Bound: Home now weighs; and the guide stays closed on the next visit.
        click(main.findViewById(R.id.home_weightView));
        assertEquals(MeasureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A new DeviceActivity must show no more dialogs than before, which proves the skipped
        // guide is not offered again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(DeviceActivity.class).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aScaleBoundOnAnotherPhoneIsPairedOnThisOne() {
        StandIn.signedIn("issue5-otherphone@x.com", true);
        // Registers the scale id on the server for this user only; nothing is stored under "mac"
        // on this phone.
        Api.getInstance().reporting(new FormBody.Builder().add("mac", "A1B2C3D4E5F6").add("device_type", "2").build()).blockingFirst();
        MainActivity main = home();
        click(main.findViewById(R.id.home_weightView));
        // Without a locally stored address, the weight view still opens DeviceActivity rather than
        // measuring.
        assertEquals(DeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWeighsOverBleShowsTheReadingAndUploadsIt() {
        StandIn.signedIn("issue5-weigh@x.com", true);
        // With an address stored, the weight view goes straight to MeasureActivity.
        SPUtils.put(app, "mac", MAC);
        MainActivity main = home();
        IntentForResult started = startMeasure(main);
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, started.intent).setup().get();
        BluetoothGatt gatt = connect(scale());
        // During link setup the app must have written the bytes 0x01, 0x00 to fff2.
        assertArrayEquals(new byte[]{0x01, 0x00}, fff2.getValue());
        // A notification on fff1 is a live reading: 7004 hundredths of a kg shows as 70.04kg. It
        // has impedance 0.
        frame(gatt, fff1, 7004, 0);
        assertEquals("70.04kg", ((TextView) measure.findViewById(R.id.measure_num)).getText().toString());
        // An indication on 2A9C with impedance 5000 ends the weighing, and the screen finishes
        // with RESULT_OK.
        frame(gatt, c2a9c, 7004, 5000);
        assertTrue(measure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(measure).getResultCode());
        BleBean reading = (BleBean) shadowOf(measure).getResultIntent().getSerializableExtra("data");
        // Period.between gives whole years, the same age in years the expected library call takes.
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        CSBiasAPI.CSBiasV235Data body = CSBiasAPI.cs_bias_v235(0, 0, age, 170, 700, 5000, 2020).data;
        // The reading's fat rate must equal the library's BFP for these inputs, rounded with
        // UnitUtils.oneF, within 0.001.
        assertEquals(UnitUtils.oneF((float) body.BFP), reading.getTz(), 0.001);

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(measure).getResultIntent());
        // The upload runs off the main thread, so the test polls the server until the first page
        // of the main user's readings is not empty.
        StandIn.waitFor(() -> !Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().isEmpty());
        RowsBean stored = Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().get(0);
        assertEquals("70.04", stored.getWeight());
        assertEquals(reading.getTz(), stored.getBodyfat_rate(), 0.001);
        // Home must be laid out before its texts are collected; laidOut gives it a fixed size.
        assertTrue(StandIn.texts(laidOut(main)).contains("70.04kg"));
    }

    @Test
    public void aStonesAndPoundsWeighingReadsAlikeWhereTheDecimalPointIsAComma() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma; the test checks that the shown and
        // stored weights still use a point. The old default is restored in finally so later tests
        // are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            StandIn.signedIn("issue23-stlb@x.com", true);
            // Sets the user's weight unit to stones and pounds on the server before Home loads the
            // user.
            Api.getInstance().midUnit(new FormBody.Builder().add("weightunit", "st:lb").add("heightunit", "cm").build()).blockingFirst();
            SPUtils.put(app, "mac", MAC);
            MainActivity main = home();
            IntentForResult started = startMeasure(main);
            MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, started.intent).setup().get();
            BluetoothGatt gatt = connect(scale());
            // 10 st 3.5 lb: stones in byte 12, tenths of a pound in byte 11, unit bits 3 and 4.
            frame(gatt, fff1, 10 * 256 + 35, 0, 0x18);
            assertEquals("10:3.5st:lb", ((TextView) measure.findViewById(R.id.measure_num)).getText().toString());
            frame(gatt, c2a9c, 10 * 256 + 35, 5000, 0x18);
            BleBean reading = (BleBean) shadowOf(measure).getResultIntent().getSerializableExtra("data");
            // 3.5 lb is a quarter of a 14-lb stone, so 10 st 3.5 lb is 10.25 st before the
            // conversion to kg.
            assertEquals(UnitUtils.st2Kg(10.25f), reading.getKgWeight(), 0.001);
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(measure).getResultIntent());
            StandIn.waitFor(() -> !Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().isEmpty());
            // The server keeps the weight in the stones:pounds form, with a point as the decimal.
            assertEquals("10:3.5", Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().get(0).getWeight());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aWeighingWithoutImpedanceOffersToSaveTheWeightAloneWithItsBmi() throws InterruptedException {
        StandIn.signedIn("issue5-weightonly@x.com", true);
        SPUtils.put(app, "mac", MAC);
        MainActivity main = home();
        IntentForResult started = startMeasure(main);
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, started.intent).setup().get();
        BluetoothGatt gatt = connect(scale());
        frame(gatt, fff1, 7004, 0);
        // Both frames carry impedance 0, so the weighing ends without body composition.
        frame(gatt, c2a9c, 7004, 0);
        // The scale then stays silent: the app checks the pause against the wall clock.
        Thread.sleep(5000);
        // After the real five seconds pass, ten seconds of looper time run the app's delayed
        // check, which shows the save dialog.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        // Result code 2 marks a weight-only result, in contrast to RESULT_OK for a full one.
        assertEquals(2, shadowOf(measure).getResultCode());
        // For the 170 cm used for this user in the weighing test, 70.04 / 1.7² is about 24.24,
        // which must arrive as 24.2.
        assertEquals(24.2f, ((BleBean) shadowOf(measure).getResultIntent().getSerializableExtra("data")).getBmi(), 0.001);
        shadowOf(main).receiveResult(started.intent, 2, shadowOf(measure).getResultIntent());
        assertTrue(StandIn.texts(laidOut(main)).contains("70.04kg"));
    }

    @Test
    public void aFarReadingOffersNotMeWhichKeepsItLocallyAndAllocatesItToAMember() {
        StandIn.signedIn("issue5-notme@x.com", true);
        // Adds a member of 180 cm born in 1985; the member's id is kept to query its readings
        // later.
        int bob = member("Bob");
        // A prior reading of 60.0 kg a minute ago makes the 70.04 kg weighing far from it, which
        // triggers the not-me dialog.
        uploaded("60.0", 60);
        SPUtils.put(app, "mac", MAC);
        MainActivity main = home();
        // Waits for Home's sticky event, so Home has the earlier reading before the new weighing
        // is compared with it.
        StandIn.waitFor(() -> EventBus.getDefault().getStickyEvent(EventBusUtils.EventMessage.class) != null);
        weigh(main, 7004, 5000);
        Dialog notMe = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(notMe.getWindow().getDecorView()).contains(app.getString(R.string.notme_title)));
        click(notMe.findViewById(R.id.dialog_cancel));
        // Cancelling the dialog keeps the reading in LitePal with its weight unchanged.
        assertEquals(70.04f, LitePal.findAll(BleBean.class).get(0).getKgWeight(), 0.001);

        Intent allocate = shadowOf(main).getNextStartedActivity();
        assertEquals(AllocateActivity.class.getName(), allocate.getComponent().getClassName());
        AllocateActivity allocation = Robolectric.buildActivity(AllocateActivity.class, allocate).setup().get();
        click(row(allocation.findViewById(R.id.allocate_recyclerview), 1));
        // A failed upload keeps the reading here for another tap.
        shadowOf(allocation).clearNextStartedActivities();
        StandIn.failingCalls(true);
        click(allocation.findViewById(R.id.my_header_menu));
        StandIn.waitFor(() -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.failingCalls(false);
        // A failed upload leaves the single local reading in place and starts no other screen.
        assertEquals(1, LitePal.findAll(BleBean.class).size());
        assertEquals(null, shadowOf(allocation).getNextStartedActivity());
        click(allocation.findViewById(R.id.my_header_menu));
        // The retry uploads the reading under the member's id, so the test polls that member's
        // list.
        StandIn.waitFor(() -> !Api.getInstance().getMeasures(1, 10, bob).blockingFirst().getRows().isEmpty());
        RowsBean given = Api.getInstance().getMeasures(1, 10, bob).blockingFirst().getRows().get(0);
        assertEquals("70.04", given.getWeight());
        // Computed for Bob (a man of 180 cm), not for Ann who was weighing (issue 14).
        int age = Period.between(LocalDate.of(1985, 5, 5), LocalDate.now()).getYears();
        // The expected BMI and fat rate use the member's height and age, not the signed-in user's.
        CSBiasAPI.CSBiasV235Data body = CSBiasAPI.cs_bias_v235(0, 1, age, 180, 700, 5000, 2020).data;
        assertEquals("180", given.getHeight());
        assertEquals(UnitUtils.oneF((float) body.BMI), given.getBmi(), 0.001);
        assertEquals(UnitUtils.oneF((float) body.BFP), given.getBodyfat_rate(), 0.001);
        // The main user still has only the earlier 60.0 kg row, so the reading was not also
        // uploaded for them.
        assertEquals(1, Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().size());
        // The local copy is deleted once the upload succeeds, and only then is Home started.
        StandIn.waitFor(() -> LitePal.findAll(BleBean.class).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(allocation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineReadingIsKeptAndListedAsUnassigned() {
        StandIn.signedIn("issue5-offline@x.com", true);
        SPUtils.put(app, "mac", MAC);
        MainActivity main = home();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is seen as offline, so the reading must be kept locally and not
        // marked as uploaded.
        shadowOf(network).setActiveNetworkInfo(null);
        weigh(main, 7004, 5000);
        BleBean kept = LitePal.findAll(BleBean.class).get(0);
        assertFalse(kept.isUpload());
        assertEquals(70.04f, kept.getKgWeight(), 0.001);

        // The network is restored before the unknown-readings screen opens.
        shadowOf(network).setActiveNetworkInfo(online);
        click(main.findViewById(R.id.home_unknown));
        UnKnownActivity unknown = Robolectric.buildActivity(UnKnownActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.texts(laidOut(unknown)).contains("70.04kg"));
        // Select all takes the reading, not its day title: allocating and deleting both work.
        click(unknown.findViewById(R.id.my_header_menu));
        click(unknown.findViewById(R.id.unknown_distribution));
        String json = shadowOf(unknown).getNextStartedActivity().getStringExtra("json");
        // Exactly one BleBean in the passed JSON shows that select-all took the reading and not
        // the day title row.
        assertEquals(1, new Gson().fromJson(json, BleBean[].class).length);
        assertTrue(json.contains("70.04"));
        click(unknown.findViewById(R.id.unknown_delete));
        // Deleting after selecting all removes the reading from LitePal.
        assertTrue(LitePal.findAll(BleBean.class).isEmpty());
    }

    @Test
    public void aStoredReadingShowsItsFifteenRows() {
        StandIn.signedIn("issue5-detail@x.com", true);
        // Two uploads, 2 s and 1 s old, give the comparison list its two rows.
        uploaded("61.5", 2);
        uploaded("60.0", 1);
        MainActivity main = home();
        click(main.findViewById(R.id.home_compar_layout));
        ComparActivity compar = Robolectric.buildActivity(ComparActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView readings = compar.findViewById(R.id.compar_recyclerview);
        StandIn.waitFor(() -> readings.getAdapter().getItemCount() == 2);
        click(row(readings, 0).findViewById(R.id.compar_go));
        DataInfoActivity detail = Robolectric.buildActivity(DataInfoActivity.class, shadowOf(compar).getNextStartedActivity()).setup().get();
        RecyclerView rows = detail.findViewById(R.id.data_info_recyclerview);
        // The detail list must have exactly 15 rows for a stored reading.
        assertEquals(15, rows.getAdapter().getItemCount());
        View protein = row(rows, 11);
        // Row 11 shows the uploaded protein_rate of 16.0 as a percentage.
        assertTrue(StandIn.texts(protein).contains("16.0%"));
        click(protein);
        String chart = drawn(protein.findViewById(R.id.history_info_view));
        // The assertion message is the captured chart text, so a failure shows what the chart did
        // draw.
        assertTrue(chart, chart.contains(app.getResources().getStringArray(R.array.no_red_status)[2]));
    }

    // ---------------------------------------------------------------- app data

    private static int member(String name) {
        Api.getInstance().addMem(new FormBody.Builder().add("m_nickname", name).add("m_gender", "0").add("m_height", "180")
                .add("m_weight", "75").add("m_birthday", "1985-05-05").add("m_goal", "20").build()).blockingFirst();
        // Returns the id of the first member in the list, which is only the new one when the user
        // had no members before.
        return Api.getInstance().getMemList().blockingFirst().getData().get(0).getMember_id();
    }

    /** A reading of the main user uploaded the way Home does, secondsAgo before now. */
    private static void uploaded(String weight, int secondsAgo) {
        // Uploads as the main user (member_id 0) with a fixed body profile; measuredate is in
        // seconds before now.
        Api.getInstance().reportingData(new FormBody.Builder().add("weight", weight).add("weightunit", "kg")
                .add("height", "170").add("heightunit", "cm").add("member_id", "0").add("bmi", "20.8")
                .add("bodyfat_rate", "25.0").add("protein_rate", "16.0").add("shape", "standard")
                .add("measuredate", String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo)).build()).blockingFirst();
    }

    // ---------------------------------------------------------------- the scale

    /** Home as the app opens it, with the user and the readings loaded. */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date text is filled once Home has loaded the user and readings, so an empty date
        // means Home is not ready yet.
        StandIn.waitFor(() -> !TextUtils.isEmpty(((TextView) main.findViewById(R.id.home_date)).getText()));
        return main;
    }

    /** Weighs from Home and hands the result back to it, as the app's result path does. */
    private void weigh(MainActivity main, int weight, int impedance) {
        IntentForResult started = startMeasure(main);
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, started.intent).setup().get();
        // A single indication with impedance ends the weighing, so no live fff1 frame is needed.
        frame(connect(scale()), c2a9c, weight, impedance);
        // The result code and intent are forwarded as MeasureActivity set them, so callers check
        // which path was taken.
        shadowOf(main).receiveResult(started.intent, shadowOf(measure).getResultCode(), shadowOf(measure).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private IntentForResult startMeasure(MainActivity main) {
        // Requires an address already stored under "mac"; otherwise the weight view does not start
        // MeasureActivity.
        click(main.findViewById(R.id.home_weightView));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MeasureActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** A "Chipsea-BLE" scale at MAC: fff0 (notify fff1, write fff2) and 181B (indicate 2A9C). */
    private BluetoothDevice scale() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Chipsea-BLE");
        BluetoothGattService fff0 = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        fff1 = subscribable("fff1", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        fff2 = new BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        fff0.addCharacteristic(fff1);
        fff0.addCharacteristic(fff2);
        BluetoothGattService composition = new BluetoothGattService(uuid("181b"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        c2a9c = subscribable("2a9c", BluetoothGattCharacteristic.PROPERTY_INDICATE);
        composition.addCharacteristic(c2a9c);
        // The interceptor runs on each connection to this device, adding both services and
        // allowing notifications on fff1 and 2A9C so the app's subscriptions succeed.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(fff0);
            shadowOf(gatt).addDiscoverableService(composition);
            shadowOf(gatt).allowCharacteristicNotification(fff1);
            shadowOf(gatt).allowCharacteristicNotification(c2a9c);
        });
        return device;
    }

    /**
     * Adds the standard 0x2902 Client Characteristic Configuration descriptor, which the app needs
     * in order to enable notifications or indications.
     */
    private static BluetoothGattCharacteristic subscribable(String id, int property) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(id), property,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private static UUID uuid(String id) {
        // Expands a 16-bit id into the Bluetooth base UUID; for example, "fff1" becomes
        // 0000fff1-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** One advertisement of the scale; bytes 25-30 are its id A1B2C3D4E5F6. */
    private static void advertise(BluetoothDevice scale) {
        // Idling first lets the app's scan register its callbacks before the result is delivered.
        ShadowLooper.idleMainLooper();
        byte[] adv = {2, 1, 6, 10, 9, 'C', 'h', 'i', 'p', 's', 'e', 'a', '-', 'B', 17, -1,
                0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Every registered scan callback receives the same result, with an RSSI of -60.
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(scale, ScanRecord.parseFromBytes(adv), -60, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Scans, lets the app connect and set up the scale's link; returns the link. */
    private static BluetoothGatt connect(BluetoothDevice scale) {
        advertise(scale);
        // The first link the app opened to this device; notifyConnection reports it connected, and
        // idling runs service discovery and subscription.
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(MAC);
        ShadowLooper.idleMainLooper();
        return gatt;
    }

    /** A scale frame: impedance in tenths of an ohm, weight in hundredths of a kg. */
    private static void frame(BluetoothGatt gatt, BluetoothGattCharacteristic from, int weight, int impedance) {
        frame(gatt, from, weight, impedance, 0);
    }

    /** A scale frame with its flag byte (15): bits 1-2 the decimals, bits 3-4 the unit. */
    private static void frame(BluetoothGatt gatt, BluetoothGattCharacteristic from, int weight, int impedance, int flag) {
        // Both values are written little-endian, low byte first, and the byte casts keep only the
        // low 8 bits. For example, 7004 = 0x1B5C gives byte 11 = 0x5C and byte 12 = 0x1B, and 5000
        // = 0x1388 gives byte 9 = 0x88 and byte 10 = 0x13.
        byte[] frame = new byte[16];
        frame[15] = (byte) flag;
        frame[9] = (byte) impedance;
        frame[10] = (byte) (impedance >> 8);
        frame[11] = (byte) weight;
        frame[12] = (byte) (weight >> 8);
        // Calls the app's GATT callback directly, as if the scale had sent the frame from that
        // characteristic, then runs what it posted.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, from, frame);
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- views

    /** Clicks and runs what the click posted (ButterKnife re-enables its clicks by a post). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The words a chart draws. */
    private static String drawn(View chart) {
        StringBuilder words = new StringBuilder();
        // Only drawText(String, float, float, Paint) is overridden, so text drawn through other
        // overloads is not collected.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                words.append(text).append('\n');
            }
        });
        return words.toString();
    }

    private static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 × 8000 exact size gives every view a size and lets lists bind rows before
        // their texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position outside the 4000-pixel height is not bound, so
        // findViewHolderForAdapterPosition would return null for it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
