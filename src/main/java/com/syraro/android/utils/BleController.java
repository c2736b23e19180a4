/*
 * Singleton that drives a Bluetooth LE vibration device and an attached chat channel. Scanning
 * collects name-matched devices and delivers them after a short fast window or when the scan ends.
 * connect stores the device and GATT. Vibration requests are throttled, mapped to a per-model
 * level and written to the FFE1 characteristic, with retries on failure, and battery voltage is
 * read from FFE2. An OTA upgrade loads an image into a 256 KiB buffer, sends its first 16 bytes as
 * an init command, then a worker thread streams 16-byte blocks one at a time under a lock while a
 * timer counts elapsed seconds. Chat messages are turned into EventBus events keyed by their
 * ChatStatus extension, outgoing ones go to an HTTP endpoint, and each disconnect records daily
 * use counts in preferences.
 */
package com.syraro.android.utils;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ActModel;
import com.syraro.android.models.BleCodeModel;
import com.syraro.android.models.ChatMessageInfo;
import com.syraro.android.models.MovePoint;
import com.syraro.android.models.OTAModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import config.FeatureFlags;
import com.clj.fastble.callback.BleWriteCallback;

/**
 * 蓝牙设备控制管理类
 */
public class BleController {
    /**
     * Period of TransferTimerTask; each tick adds this many milliseconds to
     * transferState.elapsedMs, which logTransferRate turns into whole seconds.
     */
    private static final long POLL_INTERVAL_MS = 1000L;
    /**
     * Upper bound on consecutive write retries in writeData; retryCount counts them and any
     * successful write resets it to zero.
     */
    private static final int MAX_RETRY = 10;
    /**
     * Size of firmwareBuffer, 256 KiB; loadFirmwareFile reads at most this many bytes of an image.
     */
    private static final int FIRMWARE_BUFFER_SIZE = 262144;
    /**
     * Data bytes per OTA packet and the amount transferState.offset advances per acknowledged
     * block; beginUpgrade also sends this many leading image bytes as the init command.
     */
    private static final int BLOCK_SIZE = 16;
    /**
     * Length of the header bytes copied from image offset 8, and the divisor TransferState.reset
     * applies to imageLength to get the block count.
     */
    private static final int HEADER_SIZE = 4;
    /**
     * One OTA packet is a 2-byte block index followed by BLOCK_SIZE data bytes, 2 + 16 = 18.
     */
    private static final int PACKET_SIZE = 18;
    /**
     * The notify characteristic is both subscribed for version replies and written with the
     * version request and the init command; firmware blocks go to OTA_WRITE_UUID.
     */
    public static final String OTA_SERVICE_UUID = "f000ffc0-0451-4000-b000-000000000000";
    public static final String OTA_NOTIFY_UUID  = "f000ffc1-0451-4000-b000-000000000000";
    public static final String OTA_WRITE_UUID   = "f000ffc2-0451-4000-b000-000000000000";

    /**
     * FFE1 receives vibration payloads and raw hex writes; FFE2 is read and subscribed for battery
     * voltage.
     */
    public static final String FFE0_SERVICE_UUID   = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String FFE1_CHARACTERISTIC_UUID  = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String FFE0_SERVICE_UUID_ALT   = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String FFE2_CHARACTERISTIC_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BleController instance;
    /**
     * Holds the whole image for one upgrade; header fields are decoded from fixed offsets and
     * updateTransfer copies each block from transferState.offset.
     */
    private final byte[] firmwareBuffer = new byte[FIRMWARE_BUFFER_SIZE];
    /**
     * Fields stay at -1 until loadFirmwareFile decodes an image header.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    private TransferState transferState = new TransferState();
    /**
     * lastAckedBlock follows sentBlocks after each acknowledged block, and both fields are zeroed
     * when the init command is acknowledged.
     */
    private long lastAckedBlock = 0;
    private long pendingOffset = 0;
    /**
     * transferring is true from beginUpgrade until every block is sent or stopTimers runs; the
     * worker loop and onWriteComplete act only while it is true.
     */
    private boolean transferring;
    private boolean writing;
    /**
     * finished is set once sentBlocks reaches totalBlocks.
     */
    private boolean finished;
    /**
     * Cleared in beginUpgrade and set only when the init command write succeeds, so the worker
     * sends no data block before the device has accepted the init command.
     */
    private boolean readyToSend;
    /**
     * Created per upgrade in beginUpgrade and cancelled in stopTimers.
     */
    private Timer timer = null;
    /**
     * beginUpgrade sets this to 1; the worker only calls updateTransfer while it is above zero.
     */
    private int pendingBlocks = 0;
    /**
     * One-packet-in-flight flag: cleared once a block is handed to writeFirmwareChunk and set
     * again by onWriteComplete, so a new block is written only after the previous one is
     * acknowledged.
     */
    private boolean canWriteChunk = false;
    /**
     * Guards the transfer counters shared by the worker thread, which holds it around
     * updateTransfer, and the BLE write callbacks in onWriteComplete and writeInitCommand.
     */
    private final Lock lock = new ReentrantLock();
    private byte[] packetBuffer = new byte[PACKET_SIZE];
    private VibrationListener vibrationListener;
    /**
     * Replaced on every checkBluetoothAndConnect that finds a connection; all OTA callbacks
     * null-check it.
     */
    OtaListener otaListener;
    /**
     * Set in onConnectSuccess and cleared by resetConnection; subscribeVersion and the block write
     * path do nothing while it is null.
     */
    BluetoothGatt bluetoothGatt;
    private TimerTask timerTask = null;
    /**
     * Device firmware version from the version notification, 0 until one arrives;
     * checkBluetoothAndConnect compares it with the server version.
     */
    private int firmwareVersion;
    /**
     * Only the first batch passed to onMessagesReceived is checked for an invite followed by its
     * cancel.
     */
    public boolean firstMessageBatch = true;
    private BleDevice device;
    private VoltageListener voltageListener;
    /**
     * Last mapped level actually written; requestedValue holds the raw level the caller asked for
     * and vibrationType the mode, with -1 meaning the next applyVibrationValue always writes.
     */
    private int vibrationValue;
    private int requestedValue;
    private int vibrationType;
    /**
     * Time of the last dispatched vibration write, used by the 150 ms throttle in
     * applyVibrationValue.
     */
    private long lastWriteTime;
    private final long timeOffsetMs = -15000L;
    /**
     * Local model type set by refreshDeviceName; it selects the payload builder, the level mapping
     * and the reset payload.
     */
    String deviceName = "Pink_Punch";
    /**
     * Battery level as a fraction from 0 to 1 written by parseVoltage; resetConnection puts it
     * back to 1.
     */
    float voltage = 1.0f;
    /**
     * Floor percentage used by mapVibrationValue, rewritten on every call to 35 or 36 depending on
     * the model.
     */
    float minLevel = 36;

    /**
     * Keeps the current vibration id and builds the byte payloads written to FFE1.
     */
    private final BlePayloadBuilder protocol = new BlePayloadBuilder();

    /**
     * 设备相关信息
     */
    private class DeviceInfo {
        long version = -1;
        long imageLength = -1;
        long romVersion = -1;
        /**
         * Copy of image bytes 8 to 11, the same bytes parseHeader checks.
         */
        byte[] serialBytes = new byte[HEADER_SIZE];
    }

    /**
     * 传输状态
     */
    private class TransferState {
        /**
         * Byte offset in firmwareBuffer of the next block; it advances by 16 per acknowledged
         * block, so it always equals sentBlocks * 16 after an acknowledgement.
         */
        long offset = 0;
        long sentBlocks = 0;
        long totalBlocks = 0;
        /**
         * Incremented by TransferTimerTask on the timer thread and read by logTransferRate.
         */
        int elapsedMs = 0;

        /**
         * Must run after loadFirmwareFile has set imageLength. imageLength counts 4-byte units, so
         * dividing by 4 gives 16-byte blocks: imageLength 8192 means 32768 bytes and 2048 blocks.
         */
        void reset() {
            this.offset = 0;
            this.sentBlocks = 0;
            this.elapsedMs = 0;
            this.totalBlocks = (short) (deviceInfo.imageLength / HEADER_SIZE);
        }
    }

    /**
     * 振动监听
     */
    public interface VibrationListener {
        /**
         * Called from the BLE notification callback whenever a version reply is parsed;
         * onStatusText carries failure text from version, download and write errors.
         */
        void onFirmwareVersion(int version);

        void onStatusText(String status);
    }

    /**
     * 连接状态监听器
     */
    public interface ConnectionListener {
        /**
         * Invoked from the BleGattCallback that connect registers.
         */
        void onConnecting();                // 开始连接
        void onConnectSuccess();    // 连接成功
        void onDisconnected();      // 设备断开
        void onConnectFailed();             // 连接失败
    }

    /**
     * 电压监听
     */
    public interface VoltageListener {
        /**
         * Receives the clamped fraction computed in parseVoltage, from 0 for 3400 or less to 1 for
         * 4150 and above.
         */
        void onVoltageChanged(float voltage);
    }

    /**
     * 扫描监听
     */
    public interface ScanListener {
        /**
         * onScanResult gets a non-empty list; onScanEmpty is called instead when no device name
         * matched.
         */
        void onScanResult(List<BleDevice> devices);

        void onScanEmpty();
    }

    /**
     * Ota固件更新监听
     */
    public interface OtaListener {
        /**
         * Both strings are four hex digits, high byte first; romVersion is "FFFF" when the device
         * reply is not 10 bytes long.
         */
        void onVersionReceived(String version, String romVersion);

        /**
         * Called after a file passes parseHeader; version is the header version read as hex and
         * filePath is passed on to startUpgradeFrom.
         */
        void onFileVersionReceived(String filePath, int version, String romVersion);

        void onUpgradeSuccess();

        void onUpgradeFailed();

        void onUpgradeStart();

        void onUpgradeInterrupted();

        void onUpgradeProgress(int progress);
    }

    /**
     * Replaced by each scanDevices call and set to null by resetConnection; while null, pending
     * scan callbacks deliver nothing.
     */
    List<BleDevice> deviceList = null;

    private BleController() {
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static BleController getInstance() {
        if (instance == null) {
            synchronized (BleController.class) {
                if (instance == null) {
                    instance = new BleController();
                }
            }
        }
        return instance;
    }

    /**
     * Linear map from a progress value to an animation speed: 0 gives 1.05 and 6 gives (1 + 0.15)
     * * 7 = 8.05.
     */
    public static float toAnimationSpeed(float progress) {
        return (progress / 6.0f + 0.15f) * 7.0f;
    }

    /**
     * Returns "none" with no connected device; otherwise the MAC without colons in lower case, so
     * "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
     */
    public String getDeviceMac() {
        return device != null ? normalizeMac(device.getMac()) : "none";
    }

    public BleDevice getConnectedDevice() {
        return device;
    }

    /**
     * A null mac throws NullPointerException.
     */
    public String normalizeMac(String mac) {
        return mac.replace(":", "").toLowerCase();
    }

    /**
     * 根据当前连接设备的广播名更新设备类型
     */
    public String refreshDeviceName() {
        // Updates deviceName, which buildPacket, mapVibrationValue and resetVibrationToZero all
        // read, so it must run after connecting and before vibration writes. Without a device it
        // returns the default name and leaves deviceName unchanged.
        if (device != null) {
            deviceName = DeviceNames.toLocalDeviceName(device.getName());
            TraceLog.log("connect_device", "bleName=" + device.getName()
                    + " mac=" + device.getMac()
                    + " localType=" + deviceName);
            return deviceName;
        }
        return "Pink_Punch";
    }

    public String mapDeviceName(String bleDeviceName) {
        return DeviceNames.toServerDeviceName(bleDeviceName);
    }

    /**
     * 选择设备
     * 示例：这里读取缓存的设备MAC地址，匹配作为选择，如果没有，则直接连接第一个
     */
    public BleDevice selectDevice(List<BleDevice> devices) {
        // The saved MAC is compared exactly as stored, including separators and case; with no
        // match the first device is returned, and an empty list throws IndexOutOfBoundsException.
        String deviceMac = SpUtils.getString("device_mac", "");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(deviceMac)) {
                return devices.get(i);
            }
        }
        return devices.get(0);
    }

    /**
     * 蓝牙初始化
     */
    public void initBle(SuperBaseActivity activity) {
        // init must come before any other BleManager use. Connections retry once after 5 s, time
        // out after 30 s, and single operations time out after 5 s.
        BleManager.getInstance().init(activity.getApplication());
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(1, 5000L)
                .setConnectOverTime(30000L)
                .setOperateTimeout(5000);

        if (BleManager.getInstance()
                .isSupportBle()) {
            if (BleManager.getInstance()
                    .isBlueEnable()) {
                DebugLog.d("蓝牙已开，开始扫描");
                // The scan rule with a 5 s timeout is installed only if Bluetooth is on at this
                // moment; scans started later rely on whatever rule was set before.
                BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                        .setAutoConnect(false)
                        .setScanTimeOut(5000L)          // 扫描超时时间
                        .build();
                BleManager.getInstance().initScanRule(scanRuleConfig);
            } else {
                DebugLog.d("未开蓝牙");
            }
        } else {
            DebugLog.d("设备不支持蓝牙");
        }
    }

    /**
     * Without a connection it only shows a dialog (connect, enable Bluetooth, or unsupported) and
     * returns; isForm is passed to LinkBluetoothActivity as "FORM" and also chooses how upgrade
     * results are shown. With a connection it installs an OtaListener and asks the server for
     * upgrade information.
     */
    public void checkBluetoothAndConnect(SuperBaseActivity activity, boolean isForm) {
        if (!isConnected()) {
            if (BleManager.getInstance().isSupportBle()) {
                if (BleManager.getInstance().isBlueEnable()) {
                    // The ja-JP locale uses a confirm dialog; all other locales use the
                    // optional-title dialog with the same action.
                    if (CommonUtils.getMyLanguage().equals("ja-JP")) {
                        activity.showConfirmDialog(null, activity.getString(R.string.dialog_ota_not_connected), activity.getString(R.string.dialog_connect), v -> {
                            Intent intent = new Intent(activity, LinkBluetoothActivity.class);
                            intent.putExtra("FORM", isForm);
                            activity.startActivity(intent);
                        });
                    } else {
                        activity.showOptionalTitleDialog(null, activity.getString(R.string.dialog_ota_not_connected), activity.getString(R.string.dialog_connect),
                                v -> {
                                    Intent intent = new Intent(activity, LinkBluetoothActivity.class);
                                    intent.putExtra("FORM", isForm);
                                    activity.startActivity(intent);
                                });
                    }
                } else {
                    activity.showOptionalTitleDialog(activity.getString(R.string.dialog_title_warm), activity.getString(R.string.dialog_ble_open), activity.getString(R.string.dialog_open), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enable request is posted to the UI thread from the dialog click.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BleManager.getInstance().enableBluetooth();
                                }
                            });
                        }
                    });
                }
            } else {
                activity.showInfoDialog(activity.getString(R.string.dialog_title_warm), activity.getString(R.string.dialog_ble_info), activity.getString(R.string.dialog_info_know));
            }
            return;
        }
        // Replaces any earlier listener, so only the activity from the most recent call receives
        // OTA callbacks.
        BleController.getInstance()
                .setOtaListener(new OtaListener() {
                    @Override
                    public void onVersionReceived(String version, String romVersion) {
                        DebugLog.d("version: " + version + " romVersion: " + romVersion);
                    }

                    @Override
                    public void onFileVersionReceived(String filePath, int version, String romVersion) {
                        DebugLog.d("file version: " + version + " romVersion: " + romVersion);
                        // Any file version different from the device version starts the upgrade,
                        // newer or older; only an equal version shows the already-latest message.
                        // With the device at 258, a file at 259 or 257 both upgrade.
                        if (version > getFirmwareVersionValue()) {
                            BleController.getInstance().startUpgradeFrom(filePath);
                        } else if (version == getFirmwareVersionValue()) {
                            activity.showMessage(activity.getString(R.string.dialog_is_latest), activity.getString(R.string.dialog_info_ok));
                        } else {
                            BleController.getInstance().startUpgradeFrom(filePath);
                        }
                    }

                    @Override
                    public void onUpgradeSuccess() {
                        // Upgrade callbacks arrive on the worker or BLE threads, so every dialog
                        // change is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With isForm only a message is shown; otherwise confirming the
                                // dialog closes the activity.
                                if (isForm) {
                                    activity.showMessage(activity.getString(R.string.dialog_ota_success), activity.getString(R.string.dialog_info_ok));
                                } else {
                                    activity.showMessageDialog(activity.getString(R.string.dialog_ota_success), activity.getString(R.string.dialog_info_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finish();
                                        }
                                    });
                                }
                            }
                        });

                    }

                    @Override
                    public void onUpgradeFailed() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showMessage("升级固件文件读取错误！", activity.getString(R.string.dialog_info_confirm));
                            }
                        });
                    }

                    @Override
                    public void onUpgradeStart() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress from 0 to 100 is shown in tenths, so 57 becomes step 5.
                                activity.showListItem(0);
                            }
                        });
                    }

                    @Override
                    public void onUpgradeInterrupted() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pressing OK reruns the whole check, which queries the server
                                // again before any new upgrade.
                                activity.createDoubleButtonDialog(activity.getString(R.string.dialog_title_notice), activity.getString(R.string.dialog_ota_upgrade), activity.getString(R.string.dialog_info_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.okButton) {
                                            BleController.this.checkBluetoothAndConnect(activity, isForm);
                                        }
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onUpgradeProgress(int progress) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.showListItem(progress / 10);
                            }
                        });
                    }
                });
        // Dismissed in both onResult and onFailure.
        activity.showLoading();
        SignModel params = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/upgrade"), false, false);
        DebugLog.d(params.toString());
        OkGo.<OTAModel>post(params.url)
                .tag(this)
                .execute(new ApiCallback<OTAModel>(params) {
                    @Override
                    public void onResult(OTAModel otaModel) {
                        activity.dismissLoading();
                        if (otaModel.code == 0) {
                            try {
                                DebugLog.e("version :" + firmwareVersion);
                                // The server version is parsed as decimal while firmwareVersion
                                // came from hex digits: device bytes 03 01 give "0103", that is
                                // 259, which matches a server version of "259". A parse failure is
                                // caught and falls through to the update dialog.
                                if (firmwareVersion == Integer.valueOf(otaModel.data.version)) {
                                    DebugLog.e("版本号相同");
                                    if (isForm) {
                                        activity.showMessage(activity.getString(R.string.dialog_is_latest), activity.getString(R.string.dialog_info_ok));
                                    }
                                    // Returns only when the versions match; the already-latest
                                    // message appears only for isForm callers.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog cannot be dismissed by back or an outside touch, so the
                            // user must choose cancel or download.
                            Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.ota_version_info_dialog);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            TextView title = dialog.findViewById(R.id.recharge_record_title);
                            // An empty server title falls back to the localized hint followed by
                            // the version, and an empty introduction falls back to fixed text.
                            if (TextUtils.isEmpty(otaModel.data.title)) {
                                title.setText(activity.getString(R.string.dialog_new_ota_hint) + otaModel.data.version);
                            } else {
                                title.setText(otaModel.data.title);
                            }
                            TextView version = dialog.findViewById(R.id.ota_version);
                            version.setText(TextUtils.isEmpty(otaModel.data.introduction) ? "固件更新版本" : otaModel.data.introduction);
                            ScaleImageLoadingButton left = dialog.findViewById(R.id.button_left);
                            left.setText(activity.getString(R.string.dialog_info_cancel));
                            left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Cancel from a non-isForm screen shows an information dialog
                                    // whose button has no action.
                                    if (!isForm) {
                                        activity.showMessageDialog(activity.getString(R.string.ota_info), activity.getString(R.string.ota_upgrade_info), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    }
                                }
                            });
                            ScaleImageLoadingButton right = dialog.findViewById(R.id.button_right);
                            right.setText(activity.getString(R.string.dialog_download));
                            right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // An empty download URL shows a toast and never starts the
                                    // upgrade.
                                    if (TextUtils.isEmpty(otaModel.data.url)) {
                                        activity.showTopToastSafely(activity.getString(R.string.download_failed));
                                    } else {
                                        activity.showLoading();
                                        // The image is saved as ota.bin in the app files
                                        // directory, replacing any earlier download;
                                        // loadFirmwareFromPath then reports the file version
                                        // through onFileVersionReceived, which starts the upgrade.
                                        OkGo.<File>get(otaModel.data.url).execute(new FileCallback(App.getContext()
                                                .getFilesDir()
                                                .getAbsolutePath(), "ota.bin") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                DebugLog.d(response.body()
                                                        .getAbsolutePath());
                                                activity.dismissLoading();
                                                BleController.getInstance()
                                                        .loadFirmwareFromPath(response.body()
                                                                .getAbsolutePath(), false);
                                            }

                                            @Override
                                            public void onError(Response<File> response) {
                                                super.onError(response);
                                                activity.dismissLoading();
                                                // Download errors are reported through
                                                // vibrationListener, not the OTA listener.
                                                if (vibrationListener != null) {
                                                    vibrationListener.onStatusText("固件文件下载失败");
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        activity.dismissLoading();
                        activity.showInfoDialog(activity.getString(R.string.dialog_title_warm), activity.getString(R.string.ota_get_failed), activity.getString(R.string.dialog_info_know));
                    }
                });
    }

    /**
     * 扫描设备
     */
    public void scanDevices(final ScanListener scanListener) {
        // A fresh list per scan drops the previous results; each scan callback keeps its own
        // windowStarted and delivered flags.
        deviceList = new ArrayList<>();
        BleManager.getInstance().scan(new BleScanCallback() {
            // After the first accepted device, the fast path waits this long and then delivers
            // whatever has been collected.
            private static final long FAST_WINDOW_MS = 2000L;

            // Main-looper handler, so the window timeout and its deliver call run on the main
            // thread.
            private final Handler handler = new Handler(Looper.getMainLooper());

            private boolean windowStarted;
            private boolean delivered;

            private final Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    deliver(scanListener, "window_timeout");
                }
            };

            // Returns false only for names DeviceNames rejects; a duplicate MAC still returns true
            // so it can open the fast window without being added twice.
            private boolean acceptDevice(BleDevice device, String source) {
                String bleName = device.getName();
                if (!DeviceNames.matchesDevice(bleName)) {
                    TraceLog.log(source, "ignored name=" + bleName + " mac=" + device.getMac());
                    return false;
                }

                if (containsMac(device)) {
                    TraceLog.log(source, "duplicate name=" + bleName
                            + " mac=" + device.getMac()
                            + " count=" + deviceList.size());
                    return true;
                }

                deviceList.add(device);
                TraceLog.log(source, "accepted name=" + bleName
                        + " mac=" + device.getMac()
                        + " count=" + deviceList.size());
                return true;
            }

            // Linear MAC comparison; an empty or null MAC never counts as a duplicate.
            private boolean containsMac(BleDevice device) {
                String mac = device.getMac();
                for (int i = 0; i < deviceList.size(); i++) {
                    BleDevice cached = deviceList.get(i);
                    if (cached != null && !TextUtils.isEmpty(mac) && mac.equals(cached.getMac())) {
                        return true;
                    }
                }
                return false;
            }

            // Runs once per scan: the delivered flag blocks later calls from the timeout, further
            // results or onScanFinished. It cancels the pending timeout and the scan, and passes a
            // copy so later changes to deviceList do not affect the listener.
            private void deliver(ScanListener listener, String reason) {
                if (delivered || deviceList == null) {
                    return;
                }

                delivered = true;
                handler.removeCallbacks(timeoutTask);
                TraceLog.log("scan_fast", "deliver reason=" + reason
                        + " count=" + deviceList.size());
                try {
                    // cancelScan failures are only logged so delivery still happens.
                    BleManager.getInstance().cancelScan();
                } catch (Exception e) {
                    TraceLog.log("scan_fast", "cancelScan failed=" + e.getMessage());
                }

                if (deviceList.size() == 0) {
                    listener.onScanEmpty();
                } else {
                    listener.onScanResult(new ArrayList<>(deviceList));
                }
            }

            @Override
            public void onLeScan(BleDevice device) {
                // With the fast path off, results come only from onScanFinished.
                if (!FeatureFlags.fastScanEnabled) {
                    return;
                }

                if (delivered || deviceList == null || device == null) {
                    return;
                }

                if (!acceptDevice(device, "scan_fast")) {
                    return;
                }

                // Only the first accepted device starts the window; later ones are only added to
                // the list.
                if (windowStarted) {
                    return;
                }

                windowStarted = true;
                TraceLog.log("scan_fast", "window_started durationMs=" + FAST_WINDOW_MS);
                handler.postDelayed(timeoutTask, FAST_WINDOW_MS);
            }

            @Override
            public void onScanStarted(boolean success) {
                TraceLog.log("scan", "started success=" + success
                        + " flags=" + TraceLog.describeConfig());
            }

            @Override
            public void onScanning(BleDevice device) {
            }

            @Override
            public void onScanFinished(List<BleDevice> finishDevices) {
                // With fast scanning on, results already delivered are not sent again.
                if (delivered && FeatureFlags.fastScanEnabled) {
                    TraceLog.log("scan", "finished ignored because fast result delivered; count="
                            + (finishDevices != null ? finishDevices.size() : 0));
                    return;
                }

                // The scan ended before the 2 s window expired, for example a device found at 4 s
                // of a 5 s scan, so the collected list is delivered at once.
                if (windowStarted && FeatureFlags.fastScanEnabled) {
                    TraceLog.log("scan_fast", "scan_finished_before_window_timeout count="
                            + (deviceList != null ? deviceList.size() : 0));
                    deliver(scanListener, "scan_finished");
                    return;
                }

                // deviceList is null when resetConnection ran during the scan; nothing is
                // delivered then.
                if (deviceList == null) {
                    return;
                }

                DebugLog.d("扫描结束 " + finishDevices.size());
                TraceLog.log("scan", "finished count=" + finishDevices.size()
                        + " flags=" + TraceLog.describeConfig());
                // Slow path: the library's finished list is filtered by name into deviceList
                // without the MAC check used on the fast path.
                for (int i = 0; i < finishDevices.size(); i++) {
                    if (DeviceNames.matchesDevice(finishDevices.get(i).getName())) {
                        TraceLog.log("scan", "accepted name=" + finishDevices.get(i).getName()
                                + " mac=" + finishDevices.get(i).getMac());
                        deviceList.add(finishDevices.get(i));
                    } else {
                        TraceLog.log("scan", "ignored name=" + finishDevices.get(i).getName()
                                + " mac=" + finishDevices.get(i).getMac());
                    }
                }

                if (deviceList.size() == 0) {
                    scanListener.onScanEmpty();
                    return;
                }

                // Passes deviceList itself rather than a copy.
                scanListener.onScanResult(deviceList);
            }
        });
    }

    /**
     * 连接指定设备
     */
    public void connect(BleDevice bleDevice, final ConnectionListener listener) {
        // device is stored before the connection result, so isConnected still asks BleManager for
        // the real state.
        device = bleDevice;
        BleManager.getInstance()
                .connect(bleDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        DebugLog.d("开始连接");
                        listener.onConnecting();
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        DebugLog.d("连接失败" + exception.toString());
                        listener.onConnectFailed();
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        // The GATT is kept for the OTA write path, and enableNotifications runs on
                        // its own thread instead of the callback thread.
                        bluetoothGatt = gatt;
                        DebugLog.d("连接成功 " + status);
                        listener.onConnectSuccess();
                        // Marks the session start that countTodayUseTime later measures from.
                        App.getInstance()
                                .updateLastTime();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                enableNotifications(gatt);
                            }
                        }).start();
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        // Each disconnect counts one use and adds the session seconds;
                        // countTodayUse must run before countTodayUseTime because it resets the
                        // stored time when the day changes. The totals go to the server and an
                        // EventBus event is posted.
                        listener.onDisconnected();
                        long useCount = BleController.getInstance()
                                .countTodayUse();
                        long useSeconds = BleController.getInstance()
                                .countTodayUseTime();
                        DebugLog.d("today count :" + useCount + " today timer: " + useSeconds + " s");
                        reportUsageData("" + useCount, "" + useSeconds);
                        EventBus.getDefault()
                                .post(new EventMessage(36864, 589912));
                    }
                });
    }

    /**
     * 是否已连接
     *
     * @return true 已连接
     */
    public boolean isConnected() {
        // True only when a device is stored and BleManager reports it connected.
        return device != null && BleManager.getInstance()
                .isConnected(device);
    }

    /**
     * 设置振动类型
     */
    public void setVibration(int vibrationId) {
        // Uses mode 9 with the last requested level.
        setVibrationValue(vibrationId, 9);
    }

    /**
     * 设置振动及强度
     */
    public void setVibrationValue(int vibrationId, int type) {
        // Passes requestedValue, the last raw level the caller asked for, not the mapped value.
        applyVibration(vibrationId, type, requestedValue);
    }

    /**
     * Changes the vibration id without writing; setting vibrationType to -1 makes the next
     * applyVibrationValue write even if mode and level match the previous ones.
     */
    public void selectVibration(int vibrationId) {
        TraceLog.log("vibration", "select_only vibrationId=" + vibrationId
                + " lastBleValue=" + vibrationValue
                + " connect=" + isConnected());
        protocol.setVibrationId(vibrationId);
        vibrationType = -1;
    }

    /**
     * Stores the id and forces the next write like selectVibration, then writes at once when
     * connected.
     */
    public void applyVibration(int vibrationId, int type, int value) {
        TraceLog.log("vibration", "request vibrationId=" + vibrationId
                + " currentType=" + type
                + " currentValue=" + value
                + " lastBleValue=" + vibrationValue
                + " connect=" + isConnected());
        protocol.setVibrationId(vibrationId);
        vibrationType = -1;

        if (isConnected()) {
            applyVibrationValue(type, value);
        }
    }

    /**
     * Reuses vibrationType as the mode, which is the last written mode, or -1 right after
     * selectVibration, applyVibration or resetVibrationToZero.
     */
    public void setVibrationLevelValue(int value) {
        applyVibrationValue(vibrationType, value);
    }

    public int getVibrationId() {
        return protocol.getVibrationId();
    }

    /**
     * 根据设备型号和模式生成命令包
     */
    private byte[] buildPacket(int type, int value) {
        // Dual and single-motor payloads are used only when the feature flag is on and the model
        // matches; every other case gets the legacy payload.
        TraceLog.log("ble_build", "deviceName=" + deviceName
                + " type=" + type
                + " value=" + value
                + " flags=" + TraceLog.describeConfig());
        if (FeatureFlags.dualModeEnabled && DeviceNames.isLumiBudModel(deviceName)) {
            return protocol.buildDualPayload(type, value);
        } else if (FeatureFlags.dualModeEnabled && DeviceNames.isSingleMotorModel(deviceName)) {
            return protocol.buildOnePayload(type, value);
        } else {
            return protocol.buildLegacyPayload(type, value);
        }
    }

    /**
     * 根据不同的设备映射不同的振幅
     */
    private int mapVibrationValue(int type, int value) {
        // Stretches 1..100 onto minLevel..100 by (100 - minLevel) * value / 100 + minLevel,
        // truncated: with minLevel 36, 50 maps to 32 + 36 = 68, 1 maps to 36 and 100 stays 100.
        // Zero and negative values pass through unchanged.
        int vibrationValue = value;
        // 根据设备型号应用不同模式
        if (deviceName.equals("SyraRo_Peachu")) {
            // For this model, mode 9 uses floor 35, so 50 maps to 32.5 + 35 = 67; other modes map
            // to steps 0 to 5 in bands of 20, so 45 gives 3 and 81 gives 5.
            minLevel = 35;
            if (type == 9) {
                if (value <= 0) {
                    return value;
                } else {
                    vibrationValue = (int) (((100 - minLevel) * value) / 100 + minLevel);
                }
            } else {
                if (value == 0) {
                    return 0;
                } else if (value <= 20) {
                    return 1;
                } else if (value <= 40) {
                    return 2;
                } else if (value <= 60) {
                    return 3;
                } else if (value <= 80) {
                    return 4;
                } else {
                    return 5;
                }
            }
        } else {
            minLevel = 36;
            if (value <= 0) {
                return value;
            } else {
                vibrationValue = (int) (((100 - minLevel) * value) / 100 + minLevel);
            }
        }
        return vibrationValue;
    }

    /**
     * 应用振幅模式, 根据不同的设备映射不同的振幅后写入设备
     */
    public void applyVibrationValue(int mode, int value) {
        // Non-zero writes within 150 ms of the last one are dropped, not queued; zero is never
        // throttled, so a stop always gets through. This check comes before the connection check.
        if (System.currentTimeMillis() - lastWriteTime < 150 && value != 0) {
            DebugLog.e("蓝牙写入指令过快 不做更新");
            return;
        }

        if (!isConnected()) return;

        // A zero level on models matched by isLumiBudModel in dual mode is always written, even
        // when it repeats the previous request.
        boolean forceZeroWrite =
                value == 0
                        && FeatureFlags.dualModeEnabled
                        && DeviceNames.isLumiBudModel(deviceName);

        // The duplicate check compares the raw requested level and mode, not the mapped value.
        if (vibrationType == mode && requestedValue == value && !forceZeroWrite) {
            DebugLog.e("和之前参数一致 不做更新");
            return;
        }

        if (forceZeroWrite) {
            TraceLog.log("ble_zero_force",
                    "deviceName=" + deviceName
                            + " type=" + mode
                            + " value=0"
                            + " vibrationId=" + getVibrationId());
        }

        // State is recorded before the write, and the duplicate check compares later requests
        // against it.
        vibrationValue = mapVibrationValue(mode, value);
        requestedValue = value;
        vibrationType = mode;

        DebugLog.e(deviceName + " 写入蓝牙类型：" + vibrationType + " 强度：" + vibrationValue);

        byte[] packet = buildPacket(vibrationType, vibrationValue);

        writeData(packet);

        // Taken after writeData returns, which is before the asynchronous write finishes, so the
        // throttle measures from dispatch.
        lastWriteTime = System.currentTimeMillis();
    }

    /**
     * Writes a hex string once on the caller's thread, with no throttle and no retry.
     */
    public void writeRawString(String msg) {
        BleManager
                .getInstance()
                .write(device, FFE0_SERVICE_UUID, FFE1_CHARACTERISTIC_UUID, HexUtil.hexStringToBytes(msg), new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        DebugLog.d(exception.toString());
                    }

                    @Override
                    public void onWriteSuccess(int status, int timeout, byte[] justWrite) {
                        DebugLog.d("write success, current: " + status + " total: " + timeout + " justWrite: " + HexUtil.formatHexString(
                                justWrite,
                                true));
                    }
                });
    }

    /**
     * 写入字节
     */
    public void writeData(final byte[] msg) {

        // Keeps the latest payload handed to writeData.
        pendingData=msg;

        // Returns at once; the write is started from a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager
                        .getInstance()
                        .write(device, FFE0_SERVICE_UUID, FFE1_CHARACTERISTIC_UUID, msg, new BleWriteCallback() {
                            @Override
                            public void onWriteFailure(BleException exception) {
                                DebugLog.d(vibrationValue + " 写入失败： " + exception.toString());

                                // Only ERROR_CODE_OTHER is handled: a "This device not connect"
                                // description posts a disconnect event, any other description
                                // retries while the shared retryCount is below 10.
                                if (exception.getCode()==BleException.ERROR_CODE_OTHER) {

                                    if (exception.getDescription().contains("This device not connect")) {
                                        EventBus.getDefault()
                                                .post(new EventMessage(36864, 36869));
                                    } else if (retryCount++ < MAX_RETRY) {
                                        // Each retry sleeps 100 ms on its own thread and calls
                                        // writeData again, so a failing payload is tried up to 10
                                        // more times until a write succeeds.
                                        retryWriteDelayed(msg);
                                    }
                                }
                            }

                            @Override
                            public void onWriteSuccess(int status, int timeout, byte[] justWrite) {
                                // Any successful write resets the retry budget for all payloads.
                                retryCount = 0;
                                DebugLog.d("write success, current: " + status + " total: " + timeout + " justWrite: " + HexUtil.formatHexString(
                                        justWrite,
                                        true));
                            }
                        });
            }
        }).start();
    }

    private byte[] pendingData;
    private int retryCount;

    /**
     * 延迟写入重试（内部方法）
     */
    private void retryWriteDelayed(final byte[] msg) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(100);

                DebugLog.d("再次写入数据！！！！");
                writeData(msg);
            }
        }).start();
    }

    public void writeHex(String values) {
        writeData(HexUtil.hexStringToBytes(values));
    }

    /**
     * Needs a stored GATT; once the notification is enabled it sends the version request, and the
     * reply arrives in onCharacteristicChanged.
     */
    public void subscribeVersion() {
        if (bluetoothGatt != null) {
            BleManager
                    .getInstance()
                    .notify(device, OTA_SERVICE_UUID, OTA_NOTIFY_UUID, new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            DebugLog.d("OTA version  notify success");
                            sendVersionRequest();
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            DebugLog.d(bytesToHex(data));
                            String version = "";
                            String romVersion = "";
                            // Version bytes come low byte first, so bytes 1 then 0 are printed
                            // high first: data starting 05 01 gives "0105", which is 261. A
                            // 10-byte reply also carries a ROM version in bytes 9 and 8; shorter
                            // replies get "FFFF", and a reply under 2 bytes throws.
                            if (data.length == 10) {
                                version = String.format("%02X", data[1]) + String.format("%02X", data[0]);
                                romVersion = String.format("%02X", data[9]) + String.format("%02X", data[8]);
                            } else {
                                version = String.format("%02X", data[1]) + String.format("%02X", data[0]);
                                romVersion = "FFFF";
                            }
                            // The string is read as hex, so firmwareVersion holds the numeric
                            // form, such as 261 for "0105".
                            firmwareVersion = Integer.valueOf(version, 16);
                            if (vibrationListener != null) {
                                vibrationListener.onFirmwareVersion(firmwareVersion);
                            }
                            if (otaListener != null) {
                                otaListener.onVersionReceived(version, romVersion);
                            }
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            DebugLog.d(exception.toString());
                            if (vibrationListener != null) {
                                vibrationListener.onStatusText("打开版本升级蓝牙通讯通道失败");
                            }
                        }
                    });
        }
    }

    /**
     * Reads only the first 16 bytes and requires more than 16 available; too short, unreadable or
     * failing the header check reports onUpgradeFailed and returns false. On success the version
     * from bytes 5 and 4 goes to onFileVersionReceived, and the full file is read later by
     * startUpgradeFrom.
     */
    public boolean loadFirmwareFromPath(String filePath, boolean isAssets) {
        byte[] headerBuffer = new byte[16];
        try {
            InputStream inputStream;
            if (isAssets) {
                inputStream = App.getInstance()
                        .getAssets()
                        .open(filePath);
            } else {
                File file = new File(filePath);
                inputStream = new FileInputStream(file);
            }
            if (inputStream.available() > 16) {
                inputStream.read(headerBuffer, 0, headerBuffer.length);
                inputStream.close();
            } else {
                inputStream.close();
                if (otaListener != null) {
                    otaListener.onUpgradeFailed();
                }
                return false;
            }
        } catch (IOException e) {
            if (otaListener != null) {
                otaListener.onUpgradeFailed();
            }
            return false;
        }
        // Only the flag is used here; the 1 or 2 that tells the two header kinds apart is ignored.
        Pair<Integer, Boolean> checkResult = parseHeader(headerBuffer);
        if (checkResult.second) {
            // Same byte order as the device reply: bytes 5 and 4 of 01 02 give "0201", that is
            // 513.
            String version = String.format("%02X", headerBuffer[5]) + String.format(
                    "%02X",
                    headerBuffer[4]);
            String romVersion = "FFFF";
            int fileVersion = Integer.valueOf(version, 16);
            if (otaListener != null) {
                otaListener.onFileVersionReceived(filePath, fileVersion, romVersion);
            }
            return true;
        } else {
            if (otaListener != null) {
                otaListener.onUpgradeFailed();
            }
            return false;
        }
    }

    /**
     * 加载固件文件（内部方法）
     */
    private void loadFirmwareFile(String filePath) {
        // Fills the shared buffer with at most 262144 bytes; an IOException is only printed and
        // decoding continues on the buffer contents.
        try {
            File file = new File(filePath);
            InputStream inputStream = new FileInputStream(file);
            DebugLog.d(filePath + "加载数据： " + firmwareBuffer.length);
            inputStream.read(firmwareBuffer, 0, firmwareBuffer.length);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Header fields sit at fixed offsets, each passed to ByteUtils.decodeVarLong with the
        // higher offset first: version 5 and 4, imageLength 7 and 6, romVersion 15 and 14; bytes 8
        // to 11 are copied as serialBytes.
        deviceInfo.version = ByteUtils.decodeVarLong(firmwareBuffer[5], firmwareBuffer[4]);
        deviceInfo.imageLength = ByteUtils.decodeVarLong(firmwareBuffer[7], firmwareBuffer[6]);
        deviceInfo.romVersion = ByteUtils.decodeVarLong(firmwareBuffer[15], firmwareBuffer[14]);
        System.arraycopy(firmwareBuffer, 8, deviceInfo.serialBytes, 0, HEADER_SIZE);
        logTransferRate();
        DebugLog.d(" version: " + deviceInfo.version + " rom version: " + deviceInfo.romVersion);
    }

    /**
     * Two upper-case hex digits per byte with a leading zero, so {0x0A, 0xFF} becomes "0AFF";
     * masking with 0xFF keeps negative bytes from turning into eight-digit strings.
     */
    public static String bytesToHex(byte[] bData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bData.length; i++) {
            String strTemp = Integer.toHexString(bData[i] & 0xFF);
            if (strTemp.length() == 1) {
                // 补0
                strTemp = "0" + strTemp;
            }
            sb.append(strTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Four binary digits per nibble, high nibble first, looked up in BINARY_NIBBLES: 0xA5 becomes
     * "10100101".
     */
    public static String bytesToBinaryString(byte[] bytes) {
        String binaryString = "";
        for (int i = 0; i < bytes.length; i++) {
            binaryString += BINARY_NIBBLES[(bytes[i] & 0xF0) >> 4];
            binaryString += BINARY_NIBBLES[bytes[i] & 0x0F];
        }
        return binaryString;
    }

    //格式转换，将16进制数转为二进制
    private static String[] BINARY_NIBBLES = {"0000",
            "0001",
            "0010",
            "0011",
            "0100",
            "0101",
            "0110",
            "0111",
            "1000",
            "1001",
            "1010",
            "1011",
            "1100",
            "1101",
            "1110",
            "1111"};


    /**
     * Sends the two-byte request to the same OTA characteristic that is subscribed for the reply,
     * from a new thread so the notify callback is not blocked.
     */
    private void sendVersionRequest() {
        byte[] data = new byte[]{(byte) 0x01, (byte) 0x00};
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleManager
                        .getInstance()
                        .write(device, OTA_SERVICE_UUID, OTA_NOTIFY_UUID, data, new BleWriteCallback() {
                            @Override
                            public void onWriteFailure(BleException exception) {
                                DebugLog.d(vibrationValue + " 写入失败： " + exception.toString());
                                if (vibrationListener != null) {
                                    vibrationListener.onStatusText("蓝牙版本获取写入失败");
                                }
                            }

                            @Override
                            public void onWriteSuccess(int status, int timeout, byte[] justWrite) {
                                DebugLog.d("write success, current: " + status + " total: " + timeout + " justWrite: " + HexUtil.formatHexString(
                                        justWrite,
                                        true));
                            }
                        });
            }
        }).start();
    }

    private String serializeExt(Map<String, Object> ext) {
        return JsonUtils.toJson(ext);
    }

    /**
     * 读取电压电量
     */
    private void parseVoltage(byte[] data) {
        // Turns the bytes into an unspaced hex string, back into bytes, then into a binary string
        // read as one big-endian integer: {0x10, 0x04} gives 4100 and (4100 - 3400) / 750 = 0.93.
        // Replies over 8 bytes are ignored.
        String hex = HexUtil.formatHexString(data, false);
        if (data.length <= 8) {
            if (hex != null) {
                byte[] voltageBytes = hexToBytes(hex);
                float value = Integer.parseInt(bytesToBinaryString(voltageBytes), 2);
                float batteryLevel = (value - 3400) / 750;
                // Readings above 41500 change nothing; other readings are clamped to 0 at 3400 or
                // below and to 1 at 4150 or above before being stored and reported.
                if (value > 41500) {
                } else {
                    if (value <= 3400) {
                        batteryLevel = 0;
                    }
                    if (value >= 4150) {
                        batteryLevel = 1;
                    }
                    BleController.this.voltage = batteryLevel;
                    if (voltageListener != null) {
                        voltageListener.onVoltageChanged(batteryLevel);
                    }
                }
            }
        }
    }

    /**
     * 字符串转换成byte[]
     */
    public static byte[] hexToBytes(final String hexString) {
        // An empty string returns null; an odd length drops the last digit. "1A2B" gives {0x1A,
        // 0x2B}, and a non-hex digit throws NumberFormatException.
        if (hexString.length() < 1) return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltageListener(VoltageListener listener) {
        this.voltageListener = listener;
    }

    /**
     * 启动OTA升级
     */
    public void startUpgradeFrom(String filePath) {
        // Order is required: beginUpgrade sends the buffer's first 16 bytes and sizes the transfer
        // from imageLength, both filled here.
        loadFirmwareFile(filePath);
        beginUpgrade();
    }

    /**
     * 寻找 OTA服务
     */
    private void enableNotifications(BluetoothGatt gatt) {
        // Runs on a background thread after connecting. Only characteristics of the OTA service
        // get local notification enabling; the ffe0 branch just logs the FFE1 UUIDs, and voltage
        // notifications are set up separately by subscribeVoltage.
        List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
        for (BluetoothGattService service : bluetoothGattServices) {
            UUID serviceUUID = service.getUuid();
            DebugLog.d(serviceUUID.toString());

            if (serviceUUID.toString()
                    .contains("ffe0")) {
                List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    UUID gattCharacteristicUUID = gattCharacteristic.getUuid();
                    if (gattCharacteristicUUID.toString()
                            .contains("ffe1")) {
                        DebugLog.e("uuid_service: " + serviceUUID);
                        DebugLog.e("uuid_chara: " + gattCharacteristicUUID);
                        continue;
                    }

                    gattCharacteristicUUID.toString()
                            .contains("ffe2");
                }

            } else if (serviceUUID.toString()
                    .contains(OTA_SERVICE_UUID)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    gatt.setCharacteristicNotification(gattCharacteristic, true);
                }
            }
        }

    }

    /**
     * 订阅电量通知
     */
    public void subscribeVoltage() {
        // Each change notification is passed to parseVoltage, which updates voltage and the
        // listener.
        DebugLog.e("主动获取电量");
        BleManager.getInstance()
                .notify(device, FFE0_SERVICE_UUID, FFE2_CHARACTERISTIC_UUID, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        DebugLog.d("电量 notify success");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        parseVoltage(data);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        DebugLog.d(exception.toString());
                    }
                });
    }

    /**
     * 读取一次电量
     */
    public void readVoltage() {
        // One-shot read passed to the same parser as the notifications; failures are only logged.
        DebugLog.e("主动获取电量2");
        BleManager.getInstance()
                .read(device, FFE0_SERVICE_UUID, FFE2_CHARACTERISTIC_UUID, new BleReadCallback() {
                    @Override
                    public void onReadFailure(BleException exception) {
                        DebugLog.d("电量读取失败。。。。。");
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        parseVoltage(data);
                    }
                });
    }

    /**
     * 蓝牙特征通道
     */
    public void readCharacteristic(String serviceUUID, String characteristicsUUID) {
        // Issues a read whose result and failure are both discarded.
        BleManager
                .getInstance()
                .read(device, serviceUUID, characteristicsUUID, new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {

                    }

                    @Override
                    public void onReadFailure(BleException exception) {

                    }
                });
    }

    /**
     * On success it sets readyToSend and zeroes the offsets and counters under the lock, which
     * releases the worker to send block 0. A failure is only logged, and readyToSend stays false.
     */
    public void writeInitCommand(byte[] bytes) {
        BleManager
                .getInstance()
                .write(device, OTA_SERVICE_UUID, OTA_NOTIFY_UUID, bytes, new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        DebugLog.d(exception.toString());
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        DebugLog.d("write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(
                                justWrite,
                                true));
                        // readyToSend is set before the counters are zeroed; the lock keeps the
                        // worker's updateTransfer from reading them halfway through.
                        readyToSend=true;
                        lock.lock();


                        pendingOffset = 0;
                        lastAckedBlock = 0;
                        transferState.sentBlocks = 0;
                        transferState.offset=0;
                        lock.unlock();

                    }
                });
    }

    /**
     * transferring must be true before the worker starts, since its loop exits when it is false,
     * and readyToSend is cleared so no block is sent before the init command is acknowledged.
     * reset runs after the init write is queued; the acknowledgement zeroes the counters again.
     */
    private void beginUpgrade() {
        readyToSend=false;
        transferring=true;
        byte[] commandBuffer = new byte[BLOCK_SIZE];
        System.arraycopy(firmwareBuffer, 0, commandBuffer, 0, commandBuffer.length);
        writeInitCommand(commandBuffer);
        transferState.reset();
        pendingBlocks = 1;
        canWriteChunk = true;
        DebugLog.d("get back data blockReq: 0, nBlocks:" + transferState.totalBlocks);
        new Thread(new TransferWorker()).start();
        if (otaListener != null) {
            otaListener.onUpgradeStart();
        }
        // Counts elapsed seconds from the start, first tick at once, for the rate and time
        // estimates.
        timer = new Timer();
        timerTask = new TransferTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, POLL_INTERVAL_MS);
    }

    /**
     * 写完成回调（内部方法）
     */
    public void onWriteComplete(int result) {
        // Called from the block write callback. Under the lock, success frees the next write and
        // moves one block and 16 bytes ahead; progress is sentBlocks * 100 / totalBlocks, so 512
        // of 2048 gives 25. Any other result only frees the slot so the same block is sent again.
        if (transferring) {
            try {
                if (result == 1) {
                    // 写成功
                    lock.lock();
                    canWriteChunk = true;
                    lastAckedBlock = transferState.sentBlocks+1;
                    transferState.sentBlocks += 1;
                    transferState.offset += BLOCK_SIZE;
                    lock.unlock();

                    long progress = transferState.sentBlocks * 100 / transferState.totalBlocks;
                    if (otaListener != null) {
                        otaListener.onUpgradeProgress((int) progress);
                    }
                    DebugLog.e((int) progress+"---"+transferState.sentBlocks);
                } else {
                    // 写失败
                    lock.lock();
                    canWriteChunk = true;
                    lock.unlock();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs only after a full second: 10000 ms elapsed and offset 16000 give 1600 bytes per second,
     * and with imageLength 8192 (32768 bytes) the estimate is 32768 / 16000 * 10 = 20 seconds.
     */
    private void logTransferRate() {
        int totalSeconds = transferState.elapsedMs / 1000;
        if (totalSeconds > 0) {
            int bytesPerSecond = (int) (transferState.offset / totalSeconds);
            float estimatedTime = ((float) (deviceInfo.imageLength * 4) / transferState.offset) * totalSeconds;
            DebugLog.d(String.format("Time: %d / %d sec",
                    totalSeconds,
                    (int) estimatedTime) + String.format("    Bytes: %d (%d/sec)", transferState.offset, bytesPerSecond));
        }
    }

    /**
     * Reads bytes 8 to 11 of a header of at least 12 bytes; all four equal to 66 gives kind 1, all
     * equal to 83 gives kind 2, and anything else fails the check.
     */
    public Pair<Integer, Boolean> parseHeader(byte[] header) {
        byte[] headerBytes = new byte[HEADER_SIZE];
        System.arraycopy(header, 8, headerBytes, 0, headerBytes.length);
        StringBuilder stringBuilder = new StringBuilder(5);
        stringBuilder.append(String.format("%02X ", headerBytes[0]));
        stringBuilder.append(String.format("%02X ", headerBytes[1]));
        stringBuilder.append(String.format("%02X ", headerBytes[2]));
        stringBuilder.append(String.format("%02X", headerBytes[3]));
        DebugLog.d(stringBuilder.toString());
        if (headerBytes[0] == 66
                && headerBytes[1] == 66
                && headerBytes[2] == 66
                && headerBytes[3] == 66) {
            return Pair.create(1, true);
        } else if (headerBytes[0] == 83
                && headerBytes[1] == 83
                && headerBytes[2] == 83
                && headerBytes[3] == 83) {
            return Pair.create(2, true);
        } else {
            return Pair.create(0, false);
        }
    }

    /**
     * 传输
     */
    private void updateTransfer() {
        // Runs on the worker thread with the lock held. While blocks remain it builds a packet of
        // the block index and 16 bytes copied from offset, such as bytes 48 to 63 for block 3; it
        // is written only if the previous block was acknowledged, otherwise it is discarded and
        // rebuilt next pass.
        if (!transferring) return;

        // 现在正在写入
        writing = true;

        // sentBlocks grows only on acknowledgement, so this branch is reached after the last block
        // is confirmed.
        if (transferState.sentBlocks < transferState.totalBlocks) {
            packetBuffer = new byte[PACKET_SIZE];
            packetBuffer[0] = ByteUtils.lowByte(transferState.sentBlocks);
            packetBuffer[1] = ByteUtils.highByte(transferState.sentBlocks);
            System.arraycopy(
                    firmwareBuffer,
                    (int) transferState.offset,
                    packetBuffer,
                    2,
                    BLOCK_SIZE);
            try {
                // 发送读数据回复到设备
                if (bluetoothGatt != null && canWriteChunk && writeFirmwareChunk(packetBuffer)) {
                    canWriteChunk = false;
                }
            } catch (NullPointerException e) {
                transferring = false;
                DebugLog.d(e.toString());
            }
        } else {
            finished = true;
            transferring = false;
        }
        writing = false;

        // Completion stops the timers, resets vibration and disconnects, then clears device, so
        // isConnected is false afterwards and a later upgrade needs a new connection.
        if (!transferring) {
            try {
                logTransferRate();
                stopTimers();
                DebugLog.e("升级完成。。。。。。");
                finishUpgrade();
                device = null;
                if (otaListener != null) {
                    otaListener.onUpgradeSuccess();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The zero payload goes out while still connected, and resetVibrationToZero's 200 ms sleep
     * runs before every device is disconnected.
     */
    public void finishUpgrade() {
        resetVibrationToZero();
        BleManager.getInstance()
                .disconnectAllDevice();
    }

    /**
     * 写当前的固件块（内部方法）
     */
    private boolean writeFirmwareChunk(byte[] data) {
        // Always returns true once called; the result only tells updateTransfer to clear
        // canWriteChunk. A write failure stops the timers, which also ends the transfer, and
        // reports an interruption, but only when a listener is set; success calls
        // onWriteComplete(1).
        DebugLog.d(" send: " + HexUtil.formatHexString(data, true));
        if (bluetoothGatt != null) {

            BleManager
                    .getInstance()
                    .write(device, OTA_SERVICE_UUID, OTA_WRITE_UUID, data, new BleWriteCallback() {
                        @Override
                        public void onWriteFailure(BleException exception) {
                            DebugLog.d(exception.toString());
                            if (otaListener != null) {
                                stopTimers();
                                otaListener.onUpgradeInterrupted();
                            }
                        }

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            DebugLog.d("write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(
                                    justWrite,
                                    true));
                            onWriteComplete(1);

                        }
                    });
        }
        return true;
    }

    /**
     * 传输工作线程
     */
    private class TransferWorker implements Runnable {
        /**
         * Approximate milliseconds since the last rate log, built from the sleeps.
         */
        int elapsedCounter = 0;

        @Override
        public void run() {
            // Every 10 ms round makes up to 4 updateTransfer passes, sleeping chunkDelayMs after
            // each, and exits once transferring is cleared by completion or stopTimers.
            while (transferring) {
                try {
                    elapsedCounter += 10;
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without readyToSend or with transferring cleared the inner loop is skipped; it
                // counts only passes that called updateTransfer.
                for (int i = 0; 4 > i & transferring && readyToSend; ) {
                    if (pendingBlocks > 0) {
                        // 线程写入 chunk 数据包
                        lock.lock();
                        updateTransfer();
                        lock.unlock();
                        i++;
                        // chunkDelayMs only falls toward a floor of 2; it starts at 2, so each
                        // pass sleeps 2 ms.
                        if (chunkDelayMs > 2) {
                            chunkDelayMs--;
                        }
                    }

                    try {

                        elapsedCounter += chunkDelayMs;
                        Thread.sleep(chunkDelayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Keeps the remainder so the rate is logged about once per second of worker time.
                if (elapsedCounter >= 1000) {
                    elapsedCounter = elapsedCounter % 1000;
                    try {
                        logTransferRate();
                    } catch (NullPointerException e) {
                        DebugLog.d("something wrong 2");
                    }
                }
            }
        }
    }

    /**
     * Delay in milliseconds between block passes, shared by all upgrades.
     */
    private int chunkDelayMs = 2;// chunk 数据传输通信

    /**
     * 传输计时器任务
     */
    private class TransferTimerTask extends TimerTask {
        /**
         * Runs on the Timer thread and updates elapsedMs without the transfer lock.
         */
        @Override
        public void run() {
            transferState.elapsedMs += POLL_INTERVAL_MS;
        }
    }

    /**
     * 停止所有定时器
     */
    private void stopTimers() {
        // Cancels and purges the timer and clears transferring, which ends the worker loop and
        // makes onWriteComplete ignore late callbacks.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        transferring = false;
    }

    private void reset() {
    }

    public int getFirmwareVersionValue() {
        return firmwareVersion;
    }

    public void setVibrationListener(VibrationListener vibration) {
        this.vibrationListener = vibration;
    }

    /**
     * 设置 OTA 监听
     */
    public void setOtaListener(OtaListener listener) {
        this.otaListener = listener;
    }

    // ====================== 聊天相关 ======================

    // 登录聊天服务器
    public void loginChat(String userId, String password) {

        // On success all groups and conversations are loaded; a failure is only logged with the
        // current user and the error code.
        EMClient.getInstance()
                .login(userId, password, new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        //初始化所有会话
                        EMClient.getInstance()
                                .groupManager()
                                .loadAllGroups();
                        EMClient.getInstance()
                                .chatManager()
                                .loadAllConversations();

                        DebugLog.d("登录聊天服务器成功！");

                    }

                    @Override
                    public void onProgress(int progress, String status) {}

                    @Override
                    public void onError(int code, String message) {

                        DebugLog.d("当前用户id:" + App.getInstance()
                                .getUid());
                        DebugLog.d(EMClient.getInstance()
                                .getCurrentUser() + "登录聊天服务器失败！" + code + message);
                    }
                });

    }

    public void logoutChat() {
        // All logout callbacks are empty, so the result is not reported.
        EMClient.getInstance()
                .logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
    }

    /**
     * 接受环信消息
     */
    public void onMessagesReceived(List<EMMessage> messages) {

        // Only the first batch is inspected: each VoiceInviter sets invite to 1 and each later
        // VoiceInviterCancel adds one, so [VoiceInviter, VoiceInviterCancel] reaches 2, posts one
        // event with the cancel text and drops the whole batch, while [VoiceInviterCancel,
        // VoiceInviter] ends at 1 and is dispatched. Every message must carry a ChatStatus string.
        DebugLog.d("收到环信消息： " + messages.size());
        if (firstMessageBatch) {
            firstMessageBatch = false;
            int invite = 0;
            String content = "";
            for (EMMessage msg : messages) {
                EMMessageBody body = msg.getBody();
                String type = (String) msg.ext()
                        .get("ChatStatus");
                if (type.equals("VoiceInviter")) {
                    invite = 1;
                } else if (type.equals("VoiceInviterCancel")) {
                    invite++;
                    content = ((EMTextMessageBody) body).getMessage();
                }
            }

            if (invite >= 2) {
                EventBus.getDefault()
                        .post(new EventMessage(28672, 28706, content));
                return;
            }
        }
        dispatchMessages(messages);
    }

    /**
     * 分发环信消息
     */
    private void dispatchMessages(List<EMMessage> messages) {
        // Turns each message into an EventBus event chosen by its ChatStatus; statuses not listed
        // are ignored, and a message without ChatStatus throws when switched on.
        for (EMMessage msg : messages) {
            EMMessageBody body = msg.getBody();
            DebugLog.d(msg.toString());
            String chatStatus = (String) msg.ext()
                    .get("ChatStatus");
            DebugLog.d("ChatStatus:" + chatStatus);
            Map<String, Object> map = msg.ext();
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                DebugLog.d("key = " + key + ", value = " + value);
            }
            switch (chatStatus) {
                case "ChatMessage":
                    // Text chat messages are converted and posted; file messages only read their
                    // remote URL.
                    if (msg.getType() == EMMessage.Type.TXT) {
                        ChatMessageInfo messageInfo = toChatMessageInfo(msg);
                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28680, messageInfo));
                    } else if (msg.getType() == EMMessage.Type.FILE) {
                        ((EMFileMessageBody) body).getRemoteUrl();
                    }
                    break;
                case "VoiceInviterRefuse":

                    EventBus.getDefault()
                            .post(new EventMessage(28672, 28674, ((EMTextMessageBody) body).getMessage()));
                    break;
                case "VoiceInviterCancel":

                    EventBus.getDefault()
                            .post(new EventMessage(28672, 28673, ((EMTextMessageBody) body).getMessage()));

                    break;
                case "VoiceInviterDisconnect":

                    EventBus.getDefault()
                            .post(new EventMessage(28672, 28679, ((EMTextMessageBody) body).getMessage()));

                    break;
                case "VoiceInviter":
                    // 判断接受者的在线情况，是否已连接中
                    String iChannelID = (String) msg.ext()
                            .get("IChannelID");
                    String iConversationID = (String) msg.ext()
                            .get("IConversationID");
                    String hardwareConnect = (String) msg.ext()
                            .get("HardwareConnect");

                    UserInfo.AccountBean account = JsonUtils.fromString((String) msg.ext()
                            .get("InviterInfo"), UserInfo.AccountBean.class);

                    // Remote HardwareConnect "yes" with no local device, or the reverse, forwards
                    // the invite; neither side connected replies with a cancel carrying the
                    // no-hardware text from the Chinese resources, and both connected replies with
                    // the busy text. Each refusal is also posted locally.
                    if (!"yes".equals(hardwareConnect) && !isConnected()) {
                        sendChatMessage("VoiceInviterCancel",
                                msg.getFrom(),
                                InvitationActivity.getLocalizedResources(App.getContext(), Locale.CHINA)
                                        .getString(R.string.no_hardware_connected));
                        EventBus.getDefault()
                                .post(new EventMessage(36864,
                                        36866,
                                        InvitationActivity.getLocalizedResources(App.getContext(), Locale.CHINA)
                                                .getString(R.string.no_hardware_connected)));
                    } else if ("yes".equals(hardwareConnect) && isConnected()) {
                        sendChatMessage("VoiceInviterCancel",
                                msg.getFrom(),
                                App.getAppResources()
                                        .getString(R.string.is_busy));
                        EventBus.getDefault()
                                .post(new EventMessage(36864,
                                        36866,
                                        App.getAppResources()
                                                .getString(R.string.is_busy)));
                    } else {

                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28676, account));
                    }
                    break;
                case "VoiceInviterAnswer":
                    // Posts the channel id with the inviter account parsed from InviterInfo.
                    iChannelID = (String) msg.ext()
                            .get("IChannelID");

                    UserInfo.AccountBean accountAnswer = JsonUtils.fromString((String) msg.ext()
                            .get("InviterInfo"), UserInfo.AccountBean.class);

                    EventBus.getDefault()
                            .post(new EventMessage(28672,
                                    28675,
                                    iChannelID,
                                    accountAnswer));

                    break;

                case "sendActivityVibration":
                    // Parses activityVibrationInfo as JSON; a missing or unparsable value makes
                    // the toString log throw.
                    ActModel.DataBean activityVibrationInfo = JsonUtils.fromString((String) msg.ext()
                            .get("activityVibrationInfo"), ActModel.DataBean.class);
                    DebugLog.d(activityVibrationInfo.toString());
                    EventBus.getDefault()
                            .post(new EventMessage(20480, 20481, activityVibrationInfo));
                    break;
                case "ChatHardware":
                    // The body text is an integer type. ChatHardwareProgress may be a Double or
                    // String fraction scaled to a percent, 0.42 giving 42 and "0.5" giving 50;
                    // other types give 0.
                    int type = Integer.valueOf(((EMTextMessageBody) body).getMessage());
                    int process = 0;
                    Object rawProgress = msg.ext()
                            .get("ChatHardwareProgress");
                    if (rawProgress instanceof Double) {
                        process = (int) (((double) msg.ext()
                                .get("ChatHardwareProgress")) * 100);
                    } else if (rawProgress instanceof String) {
                        process = (int) (Float.valueOf((String) msg.ext()
                                .get("ChatHardwareProgress")) * 100);
                    }
                    int attachStatus = 0;
                    int vibrationId = -1;

                    try {
                        // HardwareConnectExt may be a JSONObject or a JSON string; missing fields
                        // default to AttachStatus 0 and vibration id -1, and parse errors keep
                        // those defaults.
                        Object extObject = msg.ext().get("HardwareConnectExt");
                        JSONObject extJson = null;
                        if (extObject instanceof JSONObject) {
                            extJson = (JSONObject) extObject;
                        } else if (extObject instanceof String && !TextUtils.isEmpty((String) extObject)) {
                            extJson = new JSONObject((String) extObject);
                        }

                        if (extJson != null) {
                            attachStatus = extJson.optInt("AttachStatus", 0);
                            vibrationId = extJson.optInt("OrokVibrationId", -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TraceLog.log("remote_parse",
                            "type=" + type
                                    + " value=" + process
                                    + " attachStatus=" + attachStatus
                                    + " vibrationId=" + vibrationId);

                    EventBus.getDefault()
                            .post(new EventMessage(28672,
                                    28677,
                                    new BleCodeModel(type, process, attachStatus, vibrationId)));
                    // Blocks the receiving thread 95 ms after each hardware event, spacing
                    // consecutive events from one batch.
                    SystemClock.sleep(95);
                    break;


                case "ChatMultiplayerModeMindGames":

                    // Only status 5 is acted on. The status extension may be a Long or a String
                    // and is otherwise -1; 1, 3 and -1 post bare events and 2 posts the MovePoint
                    // list parsed from data.
                    int status = Integer.valueOf(((EMTextMessageBody) body).getMessage());

                    Object stepStatus = msg.ext()
                            .get("status");
                    long stepState;
                    if (stepStatus instanceof Long) {
                        stepState = (long) msg.ext()
                                .get("status");
                    } else if (stepStatus instanceof String) {
                        stepState = Long.valueOf((String) msg.ext()
                                .get("status"));
                    } else {
                        stepState = -1;
                    }

                    if (5 != status) {
                        break;
                    }

                    if (1 == stepState) {
                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28705));
                    } else if (2 == stepState) {

                        List<MovePoint> movePoints = JsonUtils.parseJsonArray((String) msg.ext()
                                .get("data"), MovePoint.class);

                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28704, movePoints));
                    } else if (3 == stepState) {

                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28696));
                    } else if (-1 == stepState) {
                        EventBus.getDefault()
                                .post(new EventMessage(28672, 28697));
                    }

                    break;

                case "ChatMultiplayerModeAudioGames":

                    // Only type 4 is acted on. status, progress and dbValue each accept a numeric
                    // or String form with 0 or -1 fallbacks; state 2 posts a zero model, while 3
                    // and 1 post the progress and dbValue read here.
                    int aType = Integer.valueOf(((EMTextMessageBody) body).getMessage());

                    Object audioStatus = msg.ext()
                            .get("status");
                    long audioState;
                    if (audioStatus instanceof Long) {
                        audioState = (long) msg.ext()
                                .get("status");
                    } else if (audioStatus instanceof String) {
                        audioState = Long.valueOf((String) msg.ext()
                                .get("status"));
                    } else {
                        audioState = -1;
                    }

                    Object sProgress = msg.ext()
                            .get("progress");
                    float progress;
                    if (sProgress instanceof Double) {
                        progress = (float) ((double) (msg.ext()
                                .get("progress")));
                    } else if (sProgress instanceof String) {
                        progress = Float.valueOf((String) msg.ext()
                                .get("progress"));
                    } else {
                        progress = 0f;
                    }

                    Object sSensorData = msg.ext()
                            .get("dbValue");
                    int sdData;
                    if (sSensorData instanceof Long) {
                        sdData = ((int) ((long) msg.ext()
                                .get("dbValue")));
                    } else if (sSensorData instanceof String) {
                        sdData = Integer.valueOf((String) msg.ext()
                                .get("dbValue"));
                    } else {
                        sdData = 0;
                    }

                    if (aType != 4) {
                        break;
                    }

                    if (audioState == 2) {
                        EventBus.getDefault()
                                .post(new EventMessage(28672,
                                        28693,
                                        new BleCodeModel(0f, 0)));

                    } else if (audioState == 3) {
                        EventBus.getDefault()
                                .post(new EventMessage(28672,
                                        28692,
                                        new BleCodeModel(progress,
                                                sdData)));
                    } else if (audioState == 1) {

                        EventBus.getDefault()
                                .post(new EventMessage(28672,
                                        28694,
                                        new BleCodeModel(progress,
                                                sdData)));

                    }

                    break;


                case "AudioInvite":
                    // The inner switch needs ChatInfoStatus; a missing value throws and unknown
                    // values are ignored.
                    String chatInfoStatus = (String) msg.ext()
                            .get("ChatInfoStatus");
                    switch (chatInfoStatus) {
                        case "ReceivedAudioRefuseInviter":

                            EventBus.getDefault()
                                    .post(new EventMessage(28672,
                                            28689,
                                            ((EMTextMessageBody) body).getMessage()));
                            break;

                        case "ReceivedAudioAnswerInviter":
                            iChannelID = (String) msg.ext()
                                    .get("IChannelID");
                            EventBus.getDefault()
                                    .post(new EventMessage(28672,
                                            28690,
                                            iChannelID));
                            break;

                        case "SendAudioInvitate":

                            EventBus.getDefault()
                                    .post(new EventMessage(28672, 28688));
                            break;

                        case "CloseAudioInviter":

                            EventBus.getDefault()
                                    .post(new EventMessage(28672,
                                            28691,
                                            ((EMTextMessageBody) body).getMessage()));
                            break;
                    }


                    break;


            }
        }
    }

    /**
     * Keeps only messages toChatMessageInfo can convert, so the result can be shorter than items.
     */
    public List<ChatMessageInfo> toChatMessageList(List<EMMessage> items) {
        List<ChatMessageInfo> messageList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {

            ChatMessageInfo messageInfo = toChatMessageInfo(items.get(i));
            if (messageInfo != null) {
                messageList.add(messageInfo);
            }

        }
        return messageList;
    }

    /**
     * Only text messages whose ChatStatus is ChatMessage convert; the view type is 12 for the
     * current user and 11 for others. Everything else returns null, and an exception returns
     * whatever was built so far.
     */
    public ChatMessageInfo toChatMessageInfo(EMMessage message) {
        ChatMessageInfo messageInfo = null;
        try {
            boolean isSelf = message.getFrom()
                    .equals(App.getInstance()
                            .getUid());

            switch (message.getType()) {
                case TXT:
                    String chatStatus=(String) message.ext()
                            .get("ChatStatus");
                    if ("ChatMessage".equals(chatStatus)) {

                        messageInfo = new ChatMessageInfo(isSelf ? 12 : 11);
                        messageInfo.content = ((EMTextMessageBody) message.getBody()).getMessage();
                        messageInfo.isSelf = isSelf;
                        return messageInfo;
                    }
                    break;

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return messageInfo;
        }
    }

    /**
     * Sends through the chat SDK. info[0] is the body and the rest must be whole key/value pairs:
     * {"hi", "k", "v"} sends "hi" with attribute k=v. A "Test" extension of 1/3 is always added,
     * and ChatMessage sends are echoed to the local chat view.
     */
    public void sendTxtMessage(String status, String targetUid, String... info) {
        DebugLog.d("发送消息：" + status);
        EMMessage message = EMMessage.createTxtSendMessage(info[0], targetUid);
        message.setAttribute("ChatStatus", status);

        if (info.length > 1) {
            for (int i = 0; i < info.length / 2; i++) {
                message.setAttribute(info[i * 2 + 1], info[i * 2 + 2]);
            }
        }
        message.ext()
                .put("Test", (float) 1 / 3);
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance()
                .chatManager()
                .sendMessage(message);

        if (status.equals("ChatMessage")) {
            ChatMessageInfo messageInfo = toChatMessageInfo(message);
            EventBus.getDefault()
                    .post(new EventMessage(28672, 28680, messageInfo));
        }


    }

    //发送消息
    public void sendChatMessage(String chatStatus, String targetUid, String... info) {
        // Builds the message only to gather its extensions; delivery goes through
        // sendTextToServer, not the SDK. Pairs start after info[0] as in sendTxtMessage, and any
        // exception is printed and swallowed.
        DebugLog.d("发送消息：" + chatStatus + " toUserId " + targetUid + " msg: " + info[0]);
        try {
            EMMessage message = EMMessage.createTxtSendMessage(info[0], targetUid);
            message.setAttribute("ChatStatus", chatStatus);

            if (info.length > 1) {
                for (int i = 0; i < info.length / 2; i++) {
                    message.setAttribute(info[i * 2 + 1], info[i * 2 + 2]);
                }
            }

            message.setChatType(EMMessage.ChatType.Chat);
            logChatEvent("build", chatStatus, targetUid, info[0], message.ext());

            sendTextToServer(targetUid, info[0], message.ext());

            if (chatStatus.equals("ChatMessage")) {
                ChatMessageInfo messageInfo = toChatMessageInfo(message);
                EventBus.getDefault()
                        .post(new EventMessage(28672, 28680, messageInfo));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendChatMessage, the body is msg and key/value pairs start at info[0], so {"k", "v"}
     * sets k=v; json is attached under jsonKey when present.
     */
    public void sendChatMessageWithJson(String chatStatus, String targetUid, String jsonKey,
                                        org.json.JSONObject json, String msg, String... info) {
        DebugLog.d("发送消息：" + chatStatus + " toUserId " + targetUid + " msg: " + msg);
        try {
            EMMessage message = EMMessage.createTxtSendMessage(msg, targetUid);
            message.setAttribute("ChatStatus", chatStatus);

            if (info.length > 0) {
                for (int i = 0; i < info.length / 2; i++) {
                    message.setAttribute(info[i * 2], info[i * 2 + 1]);
                }
            }

            if (json != null) {
                message.setAttribute(jsonKey, json);
            }
            message.setChatType(EMMessage.ChatType.Chat);
            logChatEvent("build", chatStatus, targetUid, msg, message.ext());

            sendTextToServer(targetUid, msg, message.ext());

            if (chatStatus.equals("ChatMessage")) {
                ChatMessageInfo messageInfo = toChatMessageInfo(message);
                EventBus.getDefault()
                        .post(new EventMessage(28672, 28680, messageInfo));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every extension into param.ext of the request body; if that copy fails the request is
     * still sent without it. The result is only logged.
     */
    private void sendTextToServer(String targetUid, String message, Map<String, Object> ext) {
        SignModel params = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/chat/sendTxt"),
                false,
                false,
                "target_uid",
                targetUid,
                "message",
                message);
        try {
            org.json.JSONObject extJson = new org.json.JSONObject();
            for (Map.Entry<String, Object> entry : ext.entrySet()) {
                extJson.put(entry.getKey(), entry.getValue());
            }
            params.jsonObjectParams.getJSONObject("param").put("ext", extJson);
        } catch (Exception ignored) {}
        TraceLog.log("remote_http", "request url=" + params.url + " body=" + params.jsonObjectParams);

        OkGo.<ApiError>post(params.url)
                .tag(this)
                .upJson(params.jsonObjectParams)
                .execute(new ApiCallback<ApiError>(params) {
                    @Override
                    public void onFailure(ApiError error) {
                        TraceLog.log("remote_http",
                                "fail targetUid=" + targetUid
                                        + " message=" + message
                                        + " code=" + error.code
                                        + " msg=" + error.message);
                    }

                    @Override
                    public void onResult(ApiError response) {
                        TraceLog.log("remote_http",
                                "success targetUid=" + targetUid
                                        + " message=" + message
                                        + " code=" + response.code
                                        + " msg=" + response.message);
                    }
                });
    }

    private void logChatEvent(String phase, String chatStatus, String targetUid, String message,
                              Map<String, Object> ext) {
        // Only the invite, hardware and activity vibration statuses are traced; plain chat is not.
        if (!isChatEventType(chatStatus)) {
            return;
        }

        TraceLog.log("remote_im", phase + " type=" + chatStatus
                + " targetUid=" + targetUid
                + " message=" + message
                + " ext=" + mapToJsonString(ext));
    }

    private boolean isChatEventType(String chatStatus) {
        return "VoiceInviter".equals(chatStatus)
                || "VoiceInviterCancel".equals(chatStatus)
                || "VoiceInviterRefuse".equals(chatStatus)
                || "VoiceInviterAnswer".equals(chatStatus)
                || "VoiceInviterDisconnect".equals(chatStatus)
                || "ChatHardware".equals(chatStatus)
                || "sendActivityVibration".equals(chatStatus);
    }

    private String mapToJsonString(Map<String, Object> ext) {
        // A null map logs as "{}"; if conversion fails the map's own toString is used.
        if (ext == null) {
            return "{}";
        }
        try {
            org.json.JSONObject extJson = new org.json.JSONObject();
            for (Map.Entry<String, Object> entry : ext.entrySet()) {
                extJson.put(entry.getKey(), entry.getValue());
            }
            return extJson.toString();
        } catch (Exception e) {
            return String.valueOf(ext);
        }
    }

    /**
     * 记录今日使用次数
     */
    public long countTodayUse() {
        // DAY is shared with countTodayUseTime. On a new day it stores the date, zeroes the stored
        // time and starts the count at 1; on the same day it adds one, so a third disconnect
        // returns 3.
        String savedDay = SpUtils.getString("DAY", "");
        String today = dateFormat.format(new Date(System.currentTimeMillis()));
        long count = 0;
        if (savedDay.equals(today)) {
            count = SpUtils.getLong("TODAY_USE_COUNT", 0);
        } else {
            SpUtils.putString("DAY", today);
            SpUtils.putLong("TODAY_USE_TIME", 0);
        }
        count++;
        SpUtils.putLong("TODAY_USE_COUNT", count);
        return count;
    }

    /**
     * 记录今日使用时长
     */
    public long countTodayUseTime() {

        // Adds the seconds since App's last update time to today's total; on a new day the total
        // starts from this session alone.
        long time = CommonUtils.getUseTimeSec(App.getInstance()
                .getLastUpdateTime());
        String savedDay = SpUtils.getString("DAY", "");
        String today = dateFormat.format(new Date(System.currentTimeMillis()));
        long count = 0;
        if (savedDay.equals(today)) {
            count = SpUtils.getLong("TODAY_USE_TIME", 0);
        } else {
            SpUtils.putString("DAY", today);
        }
        count += time;
        SpUtils.putLong("TODAY_USE_TIME", count);
        return count;
    }

    /**
     * Days are compared as formatted date strings in local time, so the counters roll over at
     * local midnight.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Sends count and time as strings through params.params; the response is ignored.
     */
    private void reportUsageData(String count, String time) {
        SignModel params = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/setusagedata"),
                false,
                true,
                "counter",
                count + "",
                "time",
                time + "");
        OkGo.<ApiError>post(params.url)
                .tag(this)
                .upJson(params.params)
                .execute(new ApiCallback<ApiError>(params) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(ApiError response) {

                    }
                });
    }

    public void stopScan() {
        try {
            // cancelScan errors are printed and ignored.
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops references without disconnecting; a scan still running sees the null list and delivers
     * nothing.
     */
    public void resetConnection() {
        deviceList = null;
        bluetoothGatt = null;
        device = null;
        voltage = 1;
    }

    public void onRelease() {
    }

    /**
     * 重置设备 震动
     */
    public void resetVibrationToZero() {
        // Needs a connection. Writes a per-model zero payload, with legacy devices getting mode 9
        // or mode 0 for one model, then sets vibrationType to -1 so the next request writes, and
        // sleeps 200 ms on the caller's thread after dispatching the write.
        DebugLog.e("===============设置为0==============");
        if (!isConnected()) {
            return;
        }
        byte[] payload;
        if (FeatureFlags.dualModeEnabled && DeviceNames.isLumiBudModel(deviceName)) {
            payload = protocol.resetDualPayload();
        } else if (FeatureFlags.dualModeEnabled && DeviceNames.isSingleMotorModel(deviceName)) {
            payload = protocol.buildOnePayload(9, 0);
        } else {
            payload = new byte[2];
            payload[0] = 9;
            if (deviceName.equals("SyraRo_DreamBunny")) {
                payload[0] = 0;
            }
            payload[1] = 0;
        }

        TraceLog.log("ble_reset", "deviceName=" + deviceName
                + " payload=" + TraceLog.toHexString(payload)
                + " flags=" + TraceLog.describeConfig());
        // Goes through writeData, so the payload gets the same background write and retries, while
        // the 150 ms throttle in applyVibrationValue is bypassed and lastWriteTime stays
        // unchanged.
        writeData(payload);
        vibrationType = -1;
        SystemClock.sleep(200);
    }
}
