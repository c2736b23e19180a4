// Stand-in for FastBle's BleManager (com.clj.fastble), not served by any registry here: the radio finds, connects and talks to one SimulatedToy.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private static final long FOUND_AFTER_MS = 300L;
    private static final long CONNECT_MS = 200L;

    private Application context;
    private long scanTimeOut = 10000L;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private volatile BleDevice connected;
    private BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    private final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private static void onMain(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    private static void fail(BleNotifyCallback callback, String description) {
        onMain(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, description)), 0);
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanTimeOut = config.getScanTimeOut();
    }

    /** No effect in the stand-in. */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /** No effect in the stand-in. */
    public BleManager setReConnectCount(int count, long intervalMs) {
        return this;
    }

    /** No effect in the stand-in: a connect ends within CONNECT_MS. */
    public BleManager setConnectOverTime(long timeMs) {
        return this;
    }

    /** No effect in the stand-in: every operation answers at once. */
    public BleManager setOperateTimeout(int timeMs) {
        return this;
    }

    public boolean isSupportBle() {
        return true;
    }

    public boolean isBlueEnable() {
        return SimulatedToy.bluetoothOn;
    }

    public void enableBluetooth() {
        SimulatedToy.bluetoothOn = true;
    }

    /** Callbacks on the main Looper: started, the toy (if present) after 300 ms, finished at the scan time-out. */
    public synchronized void scan(BleScanCallback callback) {
        if (scanCallback != null || !SimulatedToy.bluetoothOn) {
            onMain(() -> callback.onScanStarted(false), 0);
            return;
        }
        scanCallback = callback;
        scanResults.clear();
        onMain(() -> callback.onScanStarted(true), 0);
        onMain(() -> {
            BleDevice device;
            synchronized (this) {
                if (scanCallback != callback || !SimulatedToy.present) {
                    return;
                }
                device = SimulatedToy.device();
                scanResults.add(device);
            }
            callback.onLeScan(device);
            callback.onScanning(device);
        }, FOUND_AFTER_MS);
        onMain(() -> {
            if (scanCallback == callback) {
                cancelScan();
            }
        }, scanTimeOut);
    }

    /** Ends the scan now; onScanFinished follows on the main Looper with what was found. */
    public synchronized void cancelScan() {
        BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        scanCallback = null;
        List<BleDevice> found = new ArrayList<>(scanResults);
        onMain(() -> callback.onScanFinished(found), 0);
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        onMain(() -> {
            if (!SimulatedToy.present || !SimulatedToy.MAC.equals(device.getMac())) {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                return;
            }
            BluetoothGatt newGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac())
                    .connectGatt(context, false, new BluetoothGattCallback() {
                    });
            synchronized (this) {
                gatt = newGatt;
                gattCallback = callback;
                connected = device;
            }
            callback.onConnectSuccess(device, newGatt, BluetoothGatt.GATT_SUCCESS);
        }, CONNECT_MS);
    }

    public boolean isConnected(BleDevice device) {
        BleDevice current = connected;
        return current != null && device != null && current.getMac().equals(device.getMac());
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        String characteristic = uuidNotify.toLowerCase(Locale.US);
        if (!isConnected(device)) {
            fail(callback, "This device not connect!");
        } else if (!SimulatedToy.canNotify(characteristic)) {
            fail(callback, "this characteristic not support notify!");
        } else {
            notifyCallbacks.put(characteristic, callback);
            onMain(callback::onNotifySuccess, 0);
            byte[] value = SimulatedToy.read(characteristic);
            if (value != null) {
                onMain(() -> callback.onCharacteristicChanged(value), 0);
            }
        }
    }

    public void read(BleDevice device, String uuidService, String uuidRead, BleReadCallback callback) {
        byte[] value = isConnected(device) ? SimulatedToy.read(uuidRead.toLowerCase(Locale.US)) : null;
        String error = !isConnected(device) ? "This device not connect!" : "this characteristic not support read!";
        onMain(() -> {
            if (value != null) {
                callback.onReadSuccess(value);
            } else {
                callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, error));
            }
        }, 0);
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        String characteristic = uuidWrite.toLowerCase(Locale.US);
        if (!isConnected(device) || !SimulatedToy.canWrite(characteristic)) {
            String error = !isConnected(device) ? "This device not connect!" : "this characteristic not support write!";
            onMain(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, error)), 0);
            return;
        }
        byte[] sent = data.clone();
        byte[] answer = SimulatedToy.receive(characteristic, sent);
        onMain(() -> callback.onWriteSuccess(1, 1, sent), 0);
        BleNotifyCallback listener = notifyCallbacks.get(characteristic);
        if (answer != null && listener != null) {
            onMain(() -> listener.onCharacteristicChanged(answer), 0);
        }
    }

    /** Active disconnect: onDisConnected(true, ...) follows on the main Looper. */
    public void disconnectAllDevice() {
        drop(true);
    }

    /** The toy went away (SimulatedToy.switchOff): onDisConnected(false, ...) follows on the main Looper. */
    void linkLost() {
        drop(false);
    }

    private void drop(boolean active) {
        BleDevice device;
        BluetoothGatt oldGatt;
        BleGattCallback callback;
        synchronized (this) {
            device = connected;
            oldGatt = gatt;
            callback = gattCallback;
            connected = null;
            gatt = null;
            gattCallback = null;
            notifyCallbacks.clear();
        }
        if (device != null) {
            oldGatt.close();
            onMain(() -> callback.onDisConnected(active, device, oldGatt, 0), 0);
        }
    }

    public void destroy() {
        synchronized (this) {
            scanCallback = null;
        }
        disconnectAllDevice();
    }
}
