/*
 * Stand-in for FastBle's BleIndicateCallback (com.clj.fastble), which the registry doesn't serve.
 * Called on the main thread: onIndicateSuccess once the peripheral accepted the indication
 * subscription (CCC descriptor written), then onCharacteristicChanged for each indicated value.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
