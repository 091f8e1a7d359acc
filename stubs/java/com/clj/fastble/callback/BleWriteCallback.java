/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble), which the registry doesn't serve.
 * Called on the main thread when the peripheral acknowledged a characteristic write (data is
 * sent as one packet: current 1 of total 1) or when the write could not be done.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
