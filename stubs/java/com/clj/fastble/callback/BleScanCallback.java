/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble), which the registry doesn't serve.
 * Called on the main thread: onScanStarted once, onLeScan for every advertisement that passes the
 * scan rule, onScanning the first time a device (by address) is seen, onScanFinished with every
 * device seen when the scan times out or is cancelled.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
