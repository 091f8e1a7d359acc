/*
 * Stand-in for FastBle's BleDevice (com.clj.fastble), which the registry doesn't serve: one
 * advertising device seen by a scan, wrapping the android.bluetooth.BluetoothDevice with the RSSI
 * and the raw advertisement bytes of its ScanResult.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final int mRssi;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.mDevice = device;
        this.mRssi = rssi;
        this.mScanRecord = scanRecord;
    }

    public String getName() {
        return mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }
}
