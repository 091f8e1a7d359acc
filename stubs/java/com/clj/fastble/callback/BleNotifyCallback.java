/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble), which the registry doesn't serve.
 * Called on the main thread: onNotifySuccess once the peripheral accepted the notification
 * subscription (CCC descriptor written), then onCharacteristicChanged for each notified value.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
