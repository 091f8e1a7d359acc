/*
 * Stand-in for FastBle's BleManager (com.clj.fastble), which the registry doesn't serve: the calls
 * this app makes (init, initScanRule, scan, cancelScan, connect, write, notify, indicate,
 * stopNotify, stopIndicate, disconnect, disconnectAllDevice), written over android.bluetooth:
 * BluetoothLeScanner for the scan, BluetoothDevice.connectGatt and BluetoothGatt for the
 * connection (service discovery, characteristic writes, setCharacteristicNotification plus the
 * client characteristic configuration descriptor 0x2902 for notify and indicate). As in FastBle,
 * every callback reaches the caller on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();

    /** The running scan: its platform callback (null when no scan runs), scanner and listener. */
    private ScanCallback scanCallback;
    private BluetoothLeScanner scanner;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResultList = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    /** Connections by device address, from connect until the link is closed. */
    private final Map<String, Connection> connections = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /**
     * Binds the manager to the application and its Bluetooth adapter. Scans and connections of an
     * earlier init are forgotten.
     */
    public void init(Application application) {
        context = application;
        BluetoothManager bluetoothManager =
                (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        mainHandler.removeCallbacks(scanTimeout);
        scanCallback = null;
        scanResultList.clear();
        connections.clear();
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRuleConfig = config;
    }

    /**
     * Starts a BLE scan; call on the main thread. Every result that passes the scan rule goes to
     * onLeScan, a device seen for the first time also to onScanning. A scan timeout above 0 ends
     * the scan after that many ms with onScanFinished.
     */
    public void scan(final BleScanCallback callback) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || scanCallback != null
                || bluetoothAdapter.getBluetoothLeScanner() == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanStarted(false);
                }
            });
            return;
        }
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        bleScanCallback = callback;
        scanResultList.clear();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback from = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleScanResult(from, result);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                final ScanCallback from = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback == from) {
                            cancelScan();
                        }
                    }
                });
            }
        };
        // Posted before startScan so that it reaches the caller ahead of any result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        });
        scanner.startScan(scanCallback);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            mainHandler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void handleScanResult(ScanCallback from, ScanResult result) {
        // Results still queued when the scan was stopped are dropped.
        if (from != scanCallback) {
            return;
        }
        BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        if (!matchesName(bleDevice.getName())) {
            return;
        }
        boolean isNew = true;
        for (BleDevice seen : scanResultList) {
            if (seen.getMac().equals(bleDevice.getMac())) {
                isNew = false;
            }
        }
        if (isNew) {
            scanResultList.add(bleDevice);
        }
        bleScanCallback.onLeScan(bleDevice);
        // onLeScan may have cancelled the scan.
        if (isNew && from == scanCallback) {
            bleScanCallback.onScanning(bleDevice);
        }
    }

    /**
     * Only the device-name rule, exact or fuzzy, filters results here. The scan rule's service
     * UUIDs, MAC address and auto-connect setting are never read, whereas FastBle filters by the
     * UUIDs and MAC and can connect to the match itself.
     */
    private boolean matchesName(String name) {
        String[] names = scanRuleConfig.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : names) {
            if (scanRuleConfig.isFuzzy() ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** Stops the running scan, if any, and reports every device it saw with onScanFinished. */
    public void cancelScan() {
        if (scanCallback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanTimeout);
        if (bluetoothAdapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        final BleScanCallback callback = bleScanCallback;
        final List<BleDevice> found = new ArrayList<>(scanResultList);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(found);
            }
        });
    }

    /**
     * Connects to the device (connectGatt, LE transport) and discovers its services;
     * onConnectSuccess follows the discovery.
     */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        Connection connection = new Connection(bleDevice, callback);
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            connection.fail(new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        connections.put(bleDevice.getMac(), connection);
        // No connect timeout is armed and no reconnect is tried, so a link that never answers
        // waits on the platform until it reports a state change. FastBle instead fails such a
        // connect after its connect-over-time and retries as many times as its reconnect count
        // allows.
        connection.gatt = bleDevice.getDevice().connectGatt(context, false, connection,
                BluetoothDevice.TRANSPORT_LE);
        if (connection.gatt == null) {
            connection.fail(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed"));
        }
        return connection.gatt;
    }

    /** Writes data to the characteristic as one packet; onWriteSuccess follows the acknowledgement. */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data,
                      final BleWriteCallback callback) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic =
                connection == null ? null : connection.characteristic(uuidService, uuidWrite);
        final String error;
        if (characteristic == null) {
            error = connection == null ? "This device not connect!" : "this characteristic not support write!";
        } else {
            connection.writeCallbacks.put(characteristic.getUuid(), callback);
            // The whole array goes out in one writeCharacteristic, whatever its length, and
            // onWriteSuccess later reports packet 1 of 1. FastBle by default splits data longer
            // than 20 bytes into 20-byte packets and reports each one. No operate timeout is armed
            // either, so the callback waits for the platform's answer, where FastBle reports a
            // failure once its operate timeout passes.
            characteristic.setValue(data);
            if (connection.gatt.writeCharacteristic(characteristic)) {
                return;
            }
            connection.writeCallbacks.remove(characteristic.getUuid());
            error = "gatt writeCharacteristic fail";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, error));
            }
        });
    }

    /** Subscribes to notifications of the characteristic. */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify,
                       final BleNotifyCallback callback) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic =
                connection == null ? null : connection.characteristic(uuidService, uuidNotify);
        final String error;
        if (characteristic == null) {
            error = connection == null ? "This device not connect!" : "this characteristic not support notify!";
        } else {
            // As with writes, no operate timeout is armed, so a descriptor write the platform
            // never answers leaves the callback waiting, where FastBle fails it after its operate
            // timeout.
            connection.notifyCallbacks.put(characteristic.getUuid(), callback);
            error = connection.setNotification(characteristic, true,
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (error == null) {
                return;
            }
            connection.notifyCallbacks.remove(characteristic.getUuid());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, error));
            }
        });
    }

    /** Subscribes to indications of the characteristic. */
    public void indicate(BleDevice bleDevice, String uuidService, String uuidIndicate,
                         final BleIndicateCallback callback) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic =
                connection == null ? null : connection.characteristic(uuidService, uuidIndicate);
        final String error;
        if (characteristic == null) {
            error = connection == null ? "This device not connect!" : "this characteristic not support indicate!";
        } else {
            connection.indicateCallbacks.put(characteristic.getUuid(), callback);
            error = connection.setNotification(characteristic, true,
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (error == null) {
                return;
            }
            connection.indicateCallbacks.remove(characteristic.getUuid());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onIndicateFailure(new BleException(BleException.ERROR_CODE_OTHER, error));
            }
        });
    }

    /** Ends the notification subscription; its callback gets nothing more. */
    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic =
                connection == null ? null : connection.characteristic(uuidService, uuidNotify);
        if (characteristic == null) {
            return false;
        }
        connection.notifyCallbacks.remove(characteristic.getUuid());
        return connection.setNotification(characteristic, false,
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == null;
    }

    /** Ends the indication subscription; its callback gets nothing more. */
    public boolean stopIndicate(BleDevice bleDevice, String uuidService, String uuidIndicate) {
        Connection connection = connected(bleDevice);
        BluetoothGattCharacteristic characteristic =
                connection == null ? null : connection.characteristic(uuidService, uuidIndicate);
        if (characteristic == null) {
            return false;
        }
        connection.indicateCallbacks.remove(characteristic.getUuid());
        return connection.setNotification(characteristic, false,
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == null;
    }

    /**
     * Asks the device's link to disconnect; when the platform reports it, the gatt is closed and
     * onDisConnected(true, ...) follows.
     */
    public void disconnect(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        Connection connection = connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    /** The device's connection once its services are discovered, else null. */
    private Connection connected(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    /**
     * One GATT link. The platform calls it on a binder thread; each event is handed to the main
     * thread, where all the state lives.
     */
    private class Connection extends BluetoothGattCallback {

        final BleDevice bleDevice;
        final BleGattCallback gattCallback;
        BluetoothGatt gatt;
        /** Services discovered and onConnectSuccess delivered. */
        boolean connected;
        boolean activeDisconnect;
        /** Closed; later platform events for this link are ignored. */
        boolean closed;
        final Map<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();

        Connection(BleDevice bleDevice, BleGattCallback gattCallback) {
            this.bleDevice = bleDevice;
            this.gattCallback = gattCallback;
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        /** Switches the subscription and writes the CCC descriptor; returns why it failed, or null. */
        String setNotification(BluetoothGattCharacteristic characteristic, boolean enable, byte[] value) {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                return "gatt setCharacteristicNotification fail";
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                return "descriptor equals null";
            }
            descriptor.setValue(value);
            if (!gatt.writeDescriptor(descriptor)) {
                return "gatt writeDescriptor fail";
            }
            return null;
        }

        /** Ends a link that never reached onConnectSuccess. */
        void fail(final BleException exception) {
            closed = true;
            if (connections.get(bleDevice.getMac()) == this) {
                connections.remove(bleDevice.getMac());
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    gattCallback.onConnectFail(bleDevice, exception);
                }
            });
        }

        private void onMain(Runnable event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        event.run();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!gatt.discoverServices()) {
                            fail(new BleException(BleException.ERROR_CODE_OTHER, "discoverServices fail"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        if (!connected) {
                            fail(new BleException(BleException.ERROR_CODE_GATT,
                                    "Gatt connect fail, status " + status));
                            return;
                        }
                        closed = true;
                        connected = false;
                        if (connections.get(bleDevice.getMac()) == Connection.this) {
                            connections.remove(bleDevice.getMac());
                        }
                        gatt.close();
                        gattCallback.onDisConnected(activeDisconnect, bleDevice, gatt, status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(new BleException(BleException.ERROR_CODE_GATT,
                                "discover services fail, status " + status));
                        return;
                    }
                    connected = true;
                    gattCallback.onConnectSuccess(bleDevice, gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            final byte[] value = characteristic.getValue();
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleWriteCallback callback = writeCallbacks.remove(characteristic.getUuid());
                    if (callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(1, 1, value);
                    } else {
                        callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT,
                                "gatt write fail, status " + status));
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                      final int status) {
            final UUID uuid = descriptor.getCharacteristic().getUuid();
            final byte[] value = descriptor.getValue();
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Only the enabling writes answer a callback; a disabling write has none left.
                    boolean ok = status == BluetoothGatt.GATT_SUCCESS;
                    if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        BleNotifyCallback callback = notifyCallbacks.get(uuid);
                        if (callback != null && ok) {
                            callback.onNotifySuccess();
                        } else if (callback != null) {
                            notifyCallbacks.remove(uuid);
                            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT,
                                    "gatt descriptor write fail, status " + status));
                        }
                    } else if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                        BleIndicateCallback callback = indicateCallbacks.get(uuid);
                        if (callback != null && ok) {
                            callback.onIndicateSuccess();
                        } else if (callback != null) {
                            indicateCallbacks.remove(uuid);
                            callback.onIndicateFailure(new BleException(BleException.ERROR_CODE_GATT,
                                    "gatt descriptor write fail, status " + status));
                        }
                    }
                }
            });
        }

        /** Android 13+ delivers changes here (the value comes with the call). */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            characteristicChanged(characteristic.getUuid(), value.clone());
        }

        /** Before Android 13 the value is read from the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            characteristicChanged(characteristic.getUuid(), characteristic.getValue().clone());
        }

        private void characteristicChanged(final UUID uuid, final byte[] data) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                    if (notifyCallback != null) {
                        notifyCallback.onCharacteristicChanged(data);
                    }
                    BleIndicateCallback indicateCallback = indicateCallbacks.get(uuid);
                    if (indicateCallback != null) {
                        indicateCallback.onCharacteristicChanged(data);
                    }
                }
            });
        }
    }
}
