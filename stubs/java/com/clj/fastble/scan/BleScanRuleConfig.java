/*
 * Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble), which the registry doesn't serve:
 * which advertisements a scan reports (by device name, exact or fuzzy) and how long it runs.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    /** Scan length when setScanTimeOut is not called, in ms. */
    public static final long DEFAULT_SCAN_TIME = 10000;

    private final String[] deviceNames;
    private final boolean fuzzy;
    private final long scanTimeOut;

    private BleScanRuleConfig(Builder builder) {
        this.deviceNames = builder.deviceNames;
        this.fuzzy = builder.fuzzy;
        this.scanTimeOut = builder.scanTimeOut;
    }

    /** Names a device must have to be reported; null or empty reports every device. */
    public String[] getDeviceNames() {
        return deviceNames;
    }

    /** True: the device name needs only to contain one of the names; false: equal one of them. */
    public boolean isFuzzy() {
        return fuzzy;
    }

    /** Scan length in ms; 0 or less scans until cancelScan. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private String[] deviceNames;
        private boolean fuzzy;
        private long scanTimeOut = DEFAULT_SCAN_TIME;

        public Builder setDeviceName(boolean fuzzy, String... name) {
            this.fuzzy = fuzzy;
            this.deviceNames = name;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
