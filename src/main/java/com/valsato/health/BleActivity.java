/*
 * Runs a Bluetooth LE flow: it scans, stops at the first device advertising a fixed name, and
 * connects to it. Once connected it writes two bytes, then subscribes to notifications and logs
 * and parses each frame. Each step starts from the success callback of the one before, so the
 * order is scan, connect, write, notify. The BleDevice is passed along as an argument rather than
 * kept in a field. Each frame is read at fixed byte offsets, and its byte at index 15 becomes a
 * bit string that a BleBean receives along with the raw frame.
 */
package com.valsato.health;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BleBean;
import com.valsato.health.utils.ByteUtil;

import java.math.BigInteger;
import java.util.List;

public class BleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter backs this screen, so getPresenter returns null.
        return null;
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
    }

    /**
     * 开始搜索设备
     */
    private void startScan() {
        // The rule sets only the scan timeout, to 0, and is installed on the singleton BleManager
        // before scan is called so this scan uses it.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(0).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                Log.e(TAG, "onScanning: " + result.getName());
                // The constant comes first in equals, so a device with a null name is skipped
                // instead of throwing. Scanning is cancelled before connecting so the scan stops
                // once a match is found.
                if ("Chipsea-BLE".equals(result.getName())) {
                    BleManager.getInstance().cancelScan();
                    startConnect(result);
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Hides the progress indicator when the scan reports it has finished.
                progressDissmiss();
            }
        });
    }

    /**
     * 开始连接
     */
    private void startConnect(final BleDevice result) {
        BleManager.getInstance().connect(result, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e(TAG, "onCharacteristicChanged:  连接失败 " + exception);

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e(TAG, "onCharacteristicChanged:  连接成功 " + status);
                // These two bytes are sent unchanged; the notification subscription starts only
                // after this write succeeds.
                byte[] bytes = {0x01, 0x03};
                //连接成功设置单位
                saveUnit(bleDevice, bytes);

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }

        });
    }

    private void saveUnit(final BleDevice bleDevice, byte[] bytes) {
        // Writes to characteristic fff2 of service fff0. The success callback then subscribes to
        // fff1 of the same service, so replies arrive on a different characteristic from the one
        // written.
        BleManager.getInstance().write(
                bleDevice,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb",
                bytes,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e(TAG, "onCharacteristicChanged: 写入成功");
                        startReadNotWeight(bleDevice);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });

    }

    /**
     * 开始读取数据
     */
    private void startReadWeight(final BleDevice result) {
        // Subscribes in a different service from startReadNotWeight but parses each frame in
        // exactly the same way.
        BleManager.getInstance().notify(
                result,
                "0000181B-0000-1000-8000-00805F9B34FB",
                "00002A9C-0000-1000-8000-00805F9B34FB",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG, "onCharacteristicChanged:   " + ByteUtil.bytesToHex(data));

                        // Frames need at least 16 bytes, since indices 9 to 12 and 15 are read
                        // here and index 15 again in getMsgType. Bytes 11 and 12 are logged as the
                        // weight field and bytes 9 and 10 as the resistance field, both as raw
                        // hex.
                        Log.e(TAG, "onCharacteristicChanged: 体重为  " + ByteUtil.bytesToHex(new byte[]{data[11], data[12]}));
                        Log.e(TAG, "onCharacteristicChanged:  电阻为 " + ByteUtil.bytesToHex(new byte[]{data[9], data[10]}));
                        Log.e(TAG, "onCharacteristicChanged:  消息属性 " + ByteUtil.byteToHex(data[15]));

                        try {
                            String msgType = getMsgType(data);

                            // msgType is reversed, so charAt(n) is bit n of byte 15. These logs
                            // print bits 2 and 1 as the decimal field and bits 4 and 3 as the unit
                            // field, high bit first. For 0x05 the decimal field logs "10" and the
                            // unit field "00".
                            Log.e(TAG, "onCharacteristicChanged: 小数 " + msgType.charAt(2) + msgType.charAt(1));
                            Log.e(TAG, "onCharacteristicChanged:  单位 " + msgType.charAt(4) + msgType.charAt(3));
                            // A fresh BleBean is built for each frame; it gets the flag bits
                            // before computeWeight receives the raw frame.
                            BleBean bleBean = new BleBean();
                            bleBean.setMsgType(msgType);
                            bleBean.computeWeight(data);
                            Log.e(TAG, "onCharacteristicChanged:  kg " + bleBean.getKgWeight());
                            Log.e(TAG, "onCharacteristicChanged:  lb " + bleBean.getLbWeight());
                            Log.e(TAG, "onCharacteristicChanged:  st " + bleBean.getStWeight());
                        } catch (Exception e) {
                            Log.e(TAG, "onCharacteristicChanged: " + e.getMessage());
                        }


                    }
                });
    }

    private void startReadNotWeight(final BleDevice result) {
        BleManager.getInstance().notify(
                result,
                "0000FFF0-0000-1000-8000-00805F9B34FB",
                "0000FFF1-0000-1000-8000-00805F9B34FB",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG, "onCharacteristicChanged:   " + ByteUtil.bytesToHex(data));

                        // Same fixed offsets as the other notify handler, so frames on this
                        // characteristic also need at least 16 bytes.
                        Log.e(TAG, "onCharacteristicChanged: 体重为  " + ByteUtil.bytesToHex(new byte[]{data[11], data[12]}));
                        Log.e(TAG, "onCharacteristicChanged:  电阻为 " + ByteUtil.bytesToHex(new byte[]{data[9], data[10]}));
                        Log.e(TAG, "onCharacteristicChanged:  消息属性 " + ByteUtil.byteToHex(data[15]));

                        try {
                            String msgType = getMsgType(data);

                            // Bits 2 and 1, then bits 4 and 3, of byte 15, each pair printed high
                            // bit first.
                            Log.e(TAG, "onCharacteristicChanged: 小数 " + msgType.charAt(2) + msgType.charAt(1));
                            Log.e(TAG, "onCharacteristicChanged:  单位 " + msgType.charAt(4) + msgType.charAt(3));
                            BleBean bleBean = new BleBean();
                            bleBean.setMsgType(msgType);
                            bleBean.computeWeight(data);
                            Log.e(TAG, "onCharacteristicChanged:  kg " + bleBean.getKgWeight());
                            Log.e(TAG, "onCharacteristicChanged:  lb " + bleBean.getLbWeight());
                            Log.e(TAG, "onCharacteristicChanged:  st " + bleBean.getStWeight());
                        } catch (Exception e) {
                            // A parsing failure only logs its message; the next frame is handled
                            // independently.
                            Log.e(TAG, "onCharacteristicChanged: " + e.getMessage());
                        }


                    }
                });
    }

    /**
     * 把第 16 字节转成 8 位二进制串并反转，使下标与位序号对应
     */
    private String getMsgType(byte[] data) {
        // Signum 1 reads the byte as unsigned, so 0xA0 yields "10100000" rather than a negative
        // value. toString(2) drops leading zeros, so the loop pads to 8 digits. For 0x05, "101" is
        // padded to "00000101" and reversed to "10100000"; a zero byte gives "00000000".
        String binaryString = new BigInteger(1, new byte[]{data[15]}).toString(2);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 8 - binaryString.length(); i++) {
            buffer.append(0);
        }
        buffer.append(binaryString);
        Log.e(TAG, "onCharacteristicChanged: 消息体 " + buffer);
        // reverse changes the buffer in place, so the log above shows the high bit first and this
        // one shows index 0 as the lowest bit.
        String reverse = buffer.reverse().toString();
        Log.e(TAG, "onCharacteristicChanged: 消息体反转 " + reverse);
        return reverse;
    }


}
