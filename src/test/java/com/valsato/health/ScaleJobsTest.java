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
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chipsea.bias.v235.CSBiasAPI;

import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.http.Api;
import com.valsato.health.ui.activity.DeviceActivity;
import com.valsato.health.ui.activity.MeasureActivity;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;

/**
 * Issue 5: the scale jobs started from Home, with a scale played through Robolectric's Bluetooth
 * shadows and frames made here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobsTest {
    private static final String MAC = "C0:FF:EE:00:00:05";

    private Application app;
    private BluetoothGattCharacteristic fff1, fff2, c2a9c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every sound plays (the weigh-in sound raw1).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void homeBindsTheScaleItFinds() {
        StandIn.signedIn("issue5-bind@x.com", true);
        MainActivity main = home();
        BluetoothDevice scale = scale();
        main.findViewById(R.id.home_weightView).performClick();
        IntentForResult pairing = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DeviceActivity.class.getName(), pairing.intent.getComponent().getClassName());
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, pairing.intent).setup().get();
        // The first visit offers the pairing guide; skipping it is remembered.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        advertise(scale);
        RecyclerView list = device.findViewById(R.id.device_recyclerview);
        row(list, 0).performClick();
        StandIn.waitFor(() -> "The scale has been bound".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A1B2C3D4E5F6", Api.getInstance().getUserInfo().blockingFirst().getData().getCuurmac());
        assertEquals(MAC, SPUtils.get(app, "mac", ""));
        device.findViewById(R.id.page_back).performClick();
        shadowOf(main).receiveResult(pairing.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        StandIn.waitFor(() -> ((String) SPUtils.get(app, "userbean", "")).contains("A1B2C3D4E5F6"));
        // Bound: Home now weighs; and the guide stays closed on the next visit.
        main.findViewById(R.id.home_weightView).performClick();
        assertEquals(MeasureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(DeviceActivity.class).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aScaleBoundOnAnotherPhoneIsPairedOnThisOne() {
        StandIn.signedIn("issue5-otherphone@x.com", true);
        Api.getInstance().reporting(new FormBody.Builder().add("mac", "A1B2C3D4E5F6").add("device_type", "2").build()).blockingFirst();
        MainActivity main = home();
        main.findViewById(R.id.home_weightView).performClick();
        assertEquals(DeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWeighsOverBleShowsTheReadingAndUploadsIt() {
        StandIn.signedIn("issue5-weigh@x.com", true);
        SPUtils.put(app, "mac", MAC);
        MainActivity main = home();
        IntentForResult started = startMeasure(main);
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, started.intent).setup().get();
        BluetoothGatt gatt = connect(scale());
        assertArrayEquals(new byte[]{0x01, 0x00}, fff2.getValue());
        frame(gatt, fff1, 7004, 0);
        assertEquals("70.04kg", ((TextView) measure.findViewById(R.id.measure_num)).getText().toString());
        frame(gatt, c2a9c, 7004, 5000);
        assertTrue(measure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(measure).getResultCode());
        BleBean reading = (BleBean) shadowOf(measure).getResultIntent().getSerializableExtra("data");
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        CSBiasAPI.CSBiasV235Data body = CSBiasAPI.cs_bias_v235(0, 0, age, 170, 700, 5000, 2020).data;
        assertEquals(UnitUtils.oneF((float) body.BFP), reading.getTz(), 0.001);

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(measure).getResultIntent());
        StandIn.waitFor(() -> !Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().isEmpty());
        RowsBean stored = Api.getInstance().getMeasures(1, 10, 0).blockingFirst().getRows().get(0);
        assertEquals("70.04", stored.getWeight());
        assertEquals(reading.getTz(), stored.getBodyfat_rate(), 0.001);
        assertTrue(StandIn.texts(laidOut(main)).contains("70.04kg"));
    }

    // ---------------------------------------------------------------- the scale

    /** Home as the app opens it, with the user and the readings loaded. */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> !TextUtils.isEmpty(((TextView) main.findViewById(R.id.home_date)).getText()));
        return main;
    }

    private IntentForResult startMeasure(MainActivity main) {
        main.findViewById(R.id.home_weightView).performClick();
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
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(fff0);
            shadowOf(gatt).addDiscoverableService(composition);
            shadowOf(gatt).allowCharacteristicNotification(fff1);
            shadowOf(gatt).allowCharacteristicNotification(c2a9c);
        });
        return device;
    }

    private static BluetoothGattCharacteristic subscribable(String id, int property) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(id), property,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** One advertisement of the scale; bytes 25-30 are its id A1B2C3D4E5F6. */
    private static void advertise(BluetoothDevice scale) {
        ShadowLooper.idleMainLooper();
        byte[] adv = {2, 1, 6, 10, 9, 'C', 'h', 'i', 'p', 's', 'e', 'a', '-', 'B', 17, -1,
                0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(scale, ScanRecord.parseFromBytes(adv), -60, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Scans, lets the app connect and set up the scale's link; returns the link. */
    private static BluetoothGatt connect(BluetoothDevice scale) {
        advertise(scale);
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(MAC);
        ShadowLooper.idleMainLooper();
        return gatt;
    }

    /** A scale frame: impedance in tenths of an ohm, weight in hundredths of a kg. */
    private static void frame(BluetoothGatt gatt, BluetoothGattCharacteristic from, int weight, int impedance) {
        byte[] frame = new byte[16];
        frame[9] = (byte) impedance;
        frame[10] = (byte) (impedance >> 8);
        frame[11] = (byte) weight;
        frame[12] = (byte) (weight >> 8);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, from, frame);
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- views

    private static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
