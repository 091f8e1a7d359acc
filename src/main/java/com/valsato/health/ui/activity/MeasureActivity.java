/*
 * Finds a saved scale over Bluetooth LE, connects, sets its weight unit, listens for readings and
 * returns a measurement to the calling activity. initView checks Bluetooth and permissions. After
 * that, startScan, startConnect, saveUnit, startReadNotWeight and startReadWeight each start the
 * next step from a success callback. Live readings on the notify channel update the display and
 * arm a timer in onlyWeight. A reading on the indicate channel with nonzero resistance ends the
 * flow through measureSuccess. The handler, lastWeight, lastTimeStamp and bleDevice fields are
 * shared between these callbacks and the delayed dialog.
 */
package com.valsato.health.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.customview.BaseAlterDialog;
import com.valsato.health.utils.ByteUtil;
import com.valsato.health.utils.NoDoubleClickListener;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeasureActivity extends BaseActivity {


    @Bind(R.id.measure_back)
    ImageView measureBack;
    @Bind(R.id.measure_gif)
    ImageView measureGif;
    @Bind(R.id.measure_num)
    TextView measureNum;
    @Bind(R.id.measure_state)
    TextView measureState;
    private BluetoothAdapter bluetoothAdapter;
    private String mScanRecord = "";
    /**
     * Saved address of the target scale, reformatted in initView into colon-separated pairs before
     * scanned addresses are compared with it.
     */
    private String mac;
    /**
     * Holds the pending weight-only timer. onlyWeight replaces it on each call, and a full reading
     * or onDestroy clears it.
     */
    private Handler handler;
    private UserBean userBean;
    private String unit;
    /**
     * Unit code sent to the scale right after connecting, taken from the saved unit by
     * getUnitByte.
     */
    public byte byteUnit;
    /**
     * Device set when notifications start. The delayed dialog uses it to disconnect and to
     * reconnect.
     */
    private BleDevice bleDevice;
    /**
     * Text of the last shown weight. Only a reading whose text differs re-arms the timer, so
     * repeated identical readings do not restart it.
     */
    private String lastWeight = "";
    /**
     * Time of the last weight change. The delayed check in onlyWeight compares against it.
     */
    private long lastTimeStamp;
    private MediaPlayer mPlayer;
    /**
     * Unit label stored in full readings, read from the "weight" preference, separately from the
     * unit behind byteUnit.
     */
    private String weightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_measure;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mac = (String) SPUtils.get(this, "mac", "");
        mScanRecord = getIntent().getStringExtra("mScanRecord");
        // Colons are stripped and then re-inserted, so a saved address with or without separators
        // ends up in the same paired form.
        mac = mac.replace(":", "");
        mac = formatMac(mac);
        weightUnit = (String) SPUtils.get(this, "weight", "kg");
        userBean = (UserBean) getIntent().getSerializableExtra("user");
        unit = SPUtils.getWeightUnit(this);
        Glide.with(this).load(R.drawable.gif).into(measureGif);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        byteUnit = getUnitByte(unit);
        // Without an adapter nothing further starts. If the adapter is off, the user is asked to
        // enable it and onActivityResult continues from there. Otherwise the permission request
        // follows at once.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enabler, 0x012f);
            } else {
                requestLocationPermission();
            }

        }
    }

    /**
     * Scanning starts only when both location permissions are granted. A permanent denial opens
     * the app's permission settings, and onActivityResult checks again when the user returns.
     */
    public void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ToastUtils.show(getString(R.string.start_scan));
                            startScan();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.show("Please open app location permission");
                        if (never) {
                            XXPermissions.startPermissionActivity(MeasureActivity.this, permissions);
                        } else {
                            ToastUtils.show(getString(R.string.permiss_fail));
                        }


                    }
                });
    }


    /**
     * Arms a single timer for a weight-only result. Dropping any earlier pending timer means the
     * check runs 10 seconds after the latest call. If at least 5 seconds have passed since
     * lastTimeStamp by then, the device is disconnected and a non-cancelable dialog offers either
     * to reconnect or to return this packet as a weight-only result. The indicate path also calls
     * this without updating lastTimeStamp.
     */
    private void onlyWeight(final byte[] scanRecord) {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                if ((currentTimeMillis - lastTimeStamp) >= 5000) {
                    BleManager.getInstance().disconnect(bleDevice);
                    final BaseAlterDialog alterDialog = new BaseAlterDialog(MeasureActivity.this, getString(R.string.measure_method), R.layout.dialog_measure);
                    alterDialog.setCancelable(false);
                    alterDialog.setmCancelBtn(getString(R.string.restart_scan), new NoDoubleClickListener() {
                        @Override
                        protected void noDoubleClick(View view) {
                            startConnect(bleDevice);
                            alterDialog.dismiss();
                        }
                    });
                    alterDialog.setmOkBtn(getString(R.string.save_data), new NoDoubleClickListener() {
                        @Override
                        protected void noDoubleClick(View view) {
                            BleBean bleBean = new BleBean();
                            bleBean.setMsgType(getMsgType(scanRecord));
                            // The weight bytes are kept in packet order, byte 11 then byte 12.
                            // computeWeight reads byte 12 as the high byte.
                            bleBean.setWeight(new byte[]{scanRecord[11], scanRecord[12]});
                            bleBean.setmScanRecord(scanRecord);
                            bleBean.computeWeight(scanRecord);
                            int height = userBean.getHeight();
                            float kgWeight = bleBean.getKgWeight();
                            // Height in centimetres becomes square metres. For example 170 cm
                            // gives 1.7 × 1.7 = 2.89, so 65 kg gives a BMI of about 22.49.
                            float heightM2 = height * 0.01f * height * 0.01f;   //m²
                            float bmi = kgWeight / heightM2;
                            bleBean.setBmi(UnitUtils.oneF(bmi));
                            // Result code 2 marks weight-only data, unlike RESULT_OK from
                            // measureSuccess.
                            setResult(2, new Intent().putExtra("data", bleBean));
                            finish();
                            alterDialog.dismiss();
                        }
                    });
                    // The timer can fire after the activity has begun finishing. Showing the
                    // dialog is skipped in that case.
                    if (!isFinishing()) {
                        alterDialog.show();
                    }
                }
            }
        }, 10 * 1000);
    }


    /**
     * Turns byte 15 into an 8-character bit string with bit 0 first. BigInteger with signum 1
     * reads the byte as unsigned, the loop pads the leading zeros, and reverse puts the lowest bit
     * at index 0. For example, 0x04 gives "100", padded to "00000100" and reversed to "00100000".
     * A packet shorter than 16 bytes throws here.
     */
    private String getMsgType(byte[] scanRecord) {
        String binary = new BigInteger(1, new byte[]{scanRecord[15]}).toString(2);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 8 - binary.length(); i++) {
            sb.append(0);
        }
        sb.append(binary);
        return sb.reverse().toString();
    }


    /**
     * Inserts a colon after every two characters and drops the trailing one. For example "a1b2c3"
     * becomes "a1:b2:c3:" and then "a1:b2:c3".
     */
    public String formatMac(String address) {
        String regex = "(.{2})";
        address = address.replaceAll(regex, "$1:");
        address = address.substring(0, address.length() - 1);
        return address;
    }

    /**
     * Builds the full result. Resistance is read little-endian from bytes 9 and 10: the sample
     * bytes 34 and 175 (0x22, 0xAF) give 0xAF22 = 44834. That value is passed with height, age and
     * weight to computeTz. The gender value is 0 when isM_gender() returns 1 and 1 otherwise. The
     * bean goes back with RESULT_OK and the activity finishes.
     */
    private void measureSuccess(BleBean bleBean) {
        int mGender = userBean.isM_gender() == 1 ? 0 : 1;
        byte[] scanRecord = bleBean.getmScanRecord();
        byte[] resistanceBytes = new byte[]{scanRecord[10], scanRecord[9]};
        String resistanceHex = HexUtil.formatHexString(resistanceBytes, false);
        float resistance = Integer.parseInt(resistanceHex, 16);
        float height = userBean.getHeight();
        int age = userBean.getAgeByBirthday(userBean.strToDate(userBean.getM_birthday()));
        float kgWeight = bleBean.getKgWeight();
        bleBean.computeTz(height, mGender, age, kgWeight, resistance);
        //记录数据
        long timeMillis = System.currentTimeMillis();
        Date date = new Date(timeMillis);
        bleBean.setHeight(userBean.getHeight());
        bleBean.setDate(date);
        setResult(RESULT_OK, new Intent().putExtra("data", bleBean));
        finish();
    }


    private void startPlay() {
        //获取音频资源的ID
        int rawId = (int) SPUtils.get(this, "rawId", R.raw.raw1);
        // The sound id comes from the "rawId" preference and falls back to R.raw.raw1.
        mPlayer = MediaPlayer.create(this, rawId);
        // Released once the sound has played.
        mPlayer.setOnCompletionListener(MediaPlayer::release);
        mPlayer.start();
    }

    /**
     * Maps the saved unit name to the code written to the scale. Any name other than the three
     * listed keeps 0x00, and a null unit would throw in the string switch.
     */
    private byte getUnitByte(String unit) {
        byte data = 0X00; // KG
        switch (unit) {
            case "kg":
                data = 0X00; // KG
                break;
            case "lb":
                data = 0X01; // LB
                break;
            case "st:lb":
                data = 0X03; // ST: LB
                break;
        }
        return data;
    }


    /**
     * Stops scanning, drops all connections and cancels the pending weight-only timer, so no
     * dialog opens after the activity is gone. Exceptions are only printed, so teardown cannot
     * crash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (BleManager.getInstance() != null) {
                BleManager.getInstance().cancelScan();
            }
            if (BleManager.getInstance() != null) {
                BleManager.getInstance().disconnectAllDevice();
            }
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal asks again to enable Bluetooth, and only acceptance continues to the
        // permission request.
        if (requestCode == 0x12f && resultCode == RESULT_CANCELED) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, 0x12f);
        } else if (requestCode == 0x12f && resultCode == RESULT_OK) {
            requestLocationPermission();
        }
        // On return from the permission settings page opened by onDenied, both location
        // permissions are checked again before scanning.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            if (XXPermissions.isGrantedPermission(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGrantedPermission(this, Permission.ACCESS_COARSE_LOCATION)) {
                ToastUtils.show(getString(R.string.start_scan));
                startScan();
            } else {
                ToastUtils.show(getString(R.string.permiss_fail));
            }
        }
    }

    @OnClick(R.id.measure_back)
    public void onViewClicked() {
        finish();

    }


    /**
     * Scans only for devices named "Chipsea-BLE" and stops at the first whose address equals the
     * saved mac. The connection then starts from onLeScan. The other scan callbacks are left
     * empty.
     */
    public void startScan() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "Chipsea-BLE")   // 只扫描指定名称的设备
                .setScanTimeOut(0)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
                String realMac = bleDevice.getMac();    //扫描到的设备的mac地址
                // The comparison ignores case, so a saved address stored in lower case still
                // matches.
                if (mac.equalsIgnoreCase(realMac)) {
                    //找到设备后结束扫描
                    BleManager.getInstance().cancelScan();
                    measureState.setText(R.string.ble_connecting);
                    startConnect(bleDevice);
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });


    }

    /**
     * Connects and, on success, writes the unit command that begins the read chain. A failed
     * connection only shows a toast and status text and is not retried. The weight-only dialog's
     * restart button also calls this.
     */
    public void startConnect(BleDevice bleDevice) {
        //连接搜索到的设备
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接异常
                ToastUtils.show(getString(R.string.connect_fail));
                measureState.setText(R.string.ble_failed);

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //设置设备单位
                measureState.setText(R.string.ble_success);
                // The command is 0x01 followed by the unit code, for example {0x01, 0x01} for lb.
                saveUnit(bleDevice, new byte[]{(byte) 0x01, byteUnit});

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device,

                                       BluetoothGatt gatt, int status) {
                measureState.setText(R.string.ble_init);
            }
        });
    }


    /**
     * Writes to characteristic fff2 of service fff0. Notifications start only after a successful
     * write, so a failed write stops the chain without any message.
     */
    public void saveUnit(BleDevice bleDevice, byte[] data) {
        BleManager.getInstance().write(bleDevice, "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb", data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        startReadNotWeight(bleDevice);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });


    }


    /**
     * Stores the device for the timer dialog, then subscribes to characteristic fff1. Each
     * notification shows the live weight. A changed value resets lastTimeStamp and re-arms the
     * timer, so the dialog can appear only after the reading stops changing. The second channel in
     * startReadWeight is subscribed only once this one is active.
     */
    private void startReadNotWeight(final BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        BleManager.getInstance().notify(bleDevice, "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        startReadWeight(bleDevice);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        try {
                            //纯体重
                            //            0---1---2---3---4---5---6---7---8---9--10--11--12--13--14--15
                            //16进制 134 140 178 048 144 000 000 139 176 034 175 132 100 018 001 129
                            //10进制 -122 -116 -78 48 -112 0 0 -117 -80 34 -81 -124 100 18 1 -127
                            String msgType = getMsgType(data);
                            final String weight = computeWeight(data, msgType);
                            // 设置体重显示
                            measureNum.setText(weight);
                            if (!lastWeight.equals(weight)) {
                                lastTimeStamp = System.currentTimeMillis();
                                lastWeight = weight;
                                onlyWeight(data);
                            }

                        } catch (Exception e) {
                            // Short or malformed packets are logged and dropped, so the callback
                            // does not crash.
                            Log.e(TAG, "onCharacteristicChanged: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                    }
                });
    }

    /**
     * Subscribes to the indicate characteristic that carries complete readings. A packet with zero
     * resistance bytes goes to onlyWeight instead. Otherwise both subscriptions stop, the timer is
     * cancelled, an optional sound plays and measureSuccess returns the result.
     */
    private void startReadWeight(final BleDevice bleDevice) {
        BleManager.getInstance().indicate(bleDevice,
                "0000181B-0000-1000-8000-00805F9B34FB", "00002A9C-0000-1000-8000-00805F9B34FB"
                , new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                    }

                    @Override
                    public void onIndicateFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Bytes 9 and 10 hold the resistance. When both are zero, the packet is
                        // handled as weight-only.
                        if ("0000".equals(ByteUtil.bytesToHex(new byte[]{data[9], data[10]}))) {
                            onlyWeight(data);
                            return;
                        }

                        //获取数据类型
                        // 0---1---2---3---4---5---6---7---8---9--10--11--12--13--14--15
                        //16进制 134 140 178 048 144 000 000 139 176 034 175 132 100 018 001 129
                        //10进制 -122 -116 -78 48 -112 0 0 -117 -80 34 -81 -124 100 18 1 -127
                        final String msgType = getMsgType(data);
                        BleBean bleBean = new BleBean();
                        bleBean.setMac(bleDevice.getMac());
                        bleBean.setName(bleDevice.getName());
                        bleBean.setResistance(new byte[]{data[9], data[10]});
                        bleBean.setWeight(new byte[]{data[11], data[12]});
                        bleBean.setmScanRecord(data);
                        bleBean.setMsgType(msgType);
                        bleBean.computeWeight(data);
                        bleBean.setUnit(weightUnit);
                        BleManager.getInstance().stopNotify(bleDevice, "0000fff0-0000-1000-8000-00805f9b34fb",
                                "0000fff1-0000-1000-8000-00805f9b34fb");
                        BleManager.getInstance().stopIndicate(bleDevice,
                                "0000181B-0000-1000-8000-00805F9B34FB", "00002A9C-0000-1000-8000-00805F9B34FB");
                        // Cancelling the timer keeps the weight-only dialog from opening after the
                        // full result has already been delivered.
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                        boolean isPlayRaw = (boolean) SPUtils.get(MeasureActivity.this, "isPlayRaw", true);
                        if (isPlayRaw) {
                            startPlay();
                        }
                        measureSuccess(bleBean);
                    }
                });
    }


    /**
     * Reads byte 12 as the high byte and byte 11 as the low byte of an unsigned 16-bit value, then
     * scales it by the factor from bits 2 and 1 of msgType. With the sample bytes 132 and 100 that
     * is 0x6484 = 25732, and a factor of 0.01 gives 257.32. Bits 4 and 3 choose the label. Tag
     * "01" matches no case and returns an empty string.
     */
    public String computeWeight(byte[] scanRecord, String msgType) {
        byte[] rawWeightPre = new byte[]{scanRecord[12], scanRecord[11]};
        String hex = ByteUtil.bytesToHex(rawWeightPre);
        int rawWeight = Integer.parseInt(hex, 16);
        float decimal = getDecimal(msgType);          //传入的是指示位
        float weightValue = rawWeight * decimal;          //根据指示获取的数据扩大除以得到最终的数据
        String tag = msgType.charAt(4) + "" + msgType.charAt(3);
        String weight = "";
        switch (tag) {
            case "00":  //kg
                weight = UnitUtils.twoF(weightValue) + "kg";
                break;
            case "10":   //lb
                weight = UnitUtils.twoF(weightValue) + "lb";
                break;
            // The scaled value is not used here. Byte 12 gives whole stones and byte 11 gives
            // tenths of a pound, so the sample bytes 100 and 132 give "100:13.2st:lb".
            case "11":   //st : lb
                String st = Integer.parseInt(ByteUtil.byteToHex(scanRecord[12]), 16) + "";  //整数mSt;
                int mLb = Integer.parseInt(ByteUtil.byteToHex(scanRecord[11]), 16);
                float lb = mLb / 10f;
                float tempValue = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", lb));

                weight = st + ":" + tempValue + "st:lb";
                break;
        }


        return weight;
    }

    /**
     * Bits 2 and 1 of msgType, high bit first, select the scale factor. The unlisted tag "11"
     * leaves 0, so any weight computed with it becomes 0.
     */
    public float getDecimal(String msgType) {
        String tag = msgType.charAt(2) + "" + msgType.charAt(1);
        float decimal = 0f;
        //指示：00--0.01  01--1  10--0.1
        switch (tag) {
            case "00":
                decimal = 0.01f;
                break;
            case "01":
                decimal = 1;
                break;
            case "10":
                decimal = 0.1f;
                break;
        }
        return decimal;
    }

}
