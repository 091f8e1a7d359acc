/*
 * Stand-in for FastBle's BleException (com.clj.fastble), which the registry doesn't serve: the
 * reason a connect, write, notify or indicate failed, as a code and a description.
 */
package com.clj.fastble.exception;

public class BleException {

    /** A GATT operation finished with a non-success status; the status is in the description. */
    public static final int ERROR_CODE_GATT = 101;
    /** Any other failure: Bluetooth off, device not connected, characteristic missing, ... */
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
