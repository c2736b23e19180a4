/*
 * Runs the device-linking screen. When nothing is connected it scans for nearby devices under an
 * animated search with a 30 s countdown, then lists what it finds; when a device is already
 * connected it goes straight to the connected view. Tapping a row binds the device to the account
 * on the server through bindDevice, either at once or after a certificate dialog and a naming
 * dialog, and connects it through BleController with connectCallback. A successful connect fetches
 * achievements and then reads and subscribes to voltage and version on staggered delays. Voltage
 * drives the battery segments, and each firmware-version report posts a tracking record and may
 * start a check at most once per day. The state these steps share is the saved device list from
 * loadUserDevices, the tapped linkModel and the account held by App, while the wave and blink
 * animations restart each other until the screen finishes.
 */
package com.syraro.android.ui.bluetooth;

import com.syraro.android.utils.DebugLog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ChengjiuGet;
import com.syraro.android.models.DeviceLinkModel;
import com.syraro.android.models.DeviceModel;
import com.syraro.android.models.DevicesModel;
import com.syraro.android.models.LogBean;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.DeviceNames;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.TraceLog;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.ScaleImage;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

/**
 * The screen moves between three layouts: rlSearchLayout while scanning, rlNotFound after the
 * countdown runs out with nothing listed, and rlConnectLayout once a device is connected.
 * initView, onScanResult, showNotFound and showConnectedState switch visibility among them, and
 * each of these checks isFinishing or a view before touching them.
 */
public class LinkBluetoothActivity extends SuperBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.device_recycler_view)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.ll_battery_layout)
    LinearLayout llBatteryLayout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTopM;
    @BindView(R.id.rl_search_layout)
    RelativeLayout rlSearchLayout;
    @BindView(R.id.iv_anim_wave)
    ImageView ivAnimWave;
    @BindView(R.id.iv_center_red)
    ImageView ivCenterRed;
    @BindView(R.id.iv_image1)
    ImageView ivImage1;
    @BindView(R.id.iv_image2)
    ImageView ivImage2;
    @BindView(R.id.iv_image3)
    ImageView ivImage3;
    @BindView(R.id.iv_search_text)
    TextView ivSearchText;
    @BindView(R.id.iv_search_text_more)
    TextView ivSearchTextMore;
    @BindView(R.id.rl_battery)
    RelativeLayout rlBattery;
    @BindView(R.id.iv_battery_kuang)
    ImageView ivBatteryKuang;
    @BindView(R.id.rl_report_log)
    ScaleImageLoadingButton rlReportLog;
    @BindView(R.id.rl_connect_layout)
    RelativeLayout rlConnectLayout;
    @BindView(R.id.rl_not_found)
    RelativeLayout rlNotFound;
    @BindView(R.id.tv_not_found)
    TextView tvNotFound;
    @BindView(R.id.rl_link_service)
    ScaleImageLoadingButton rlLinkService;
    @BindView(R.id.iv_ble_find_list)
    ImageView ivBlueFindList;
    @BindView(R.id.iv_search_bluetooth_list_nu_ble)
    ImageView ivNuLinkBle;
    @BindView(R.id.iv_search_bluetooth_list_nu_start_remote_control)
    ImageView ivStartRemoteControl;
    @BindView(R.id.iv_search_bluetooth_list_nu_instruction)
    ImageView ivInstruction;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_link_success_device_image)
    ImageView ivLinkSuccessDeviceImage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right_action)
    ImageView ivRightAction;
    @BindView(R.id.scale_layout)
    ScaleImage scaleLayout;
    //用于判断从哪里跳转过来的
    boolean fromForm;
    /**
     * Stays true while no scan result has been listed. The countdown's onFinish shows the
     * not-found layout only while it is still true, and onScanEmpty sets it back to true before
     * rescanning.
     */
    boolean searching = true;
    /**
     * Holds the account's saved devices, reversed from the server order by loadUserDevices. It
     * starts empty, so scan results that arrive before the reply keep the beans built from their
     * advertised names.
     */
    List<UserInfo.AccountBean.DeviceBean> deviceBeans = new ArrayList<>();
    /**
     * Created in initView after either start path. It starts with no data and gets a new list on
     * each onScanResult.
     */
    DeviceAdapter adapter;
    /**
     * Holds the device being linked. It is set when a row is tapped, or built from the connected
     * device when the screen opens already connected. connectCallback and bindDevice read its
     * fields directly, so they run only after one of those two steps.
     */
    DeviceLinkModel linkModel;
    /**
     * Kept in a field so that onScanEmpty can pass the same listener to the next scanDevices call.
     */
    BleController.ScanListener scanCallback;
    /**
     * The loading button of the last tapped row. It switches back to its text when the connect
     * succeeds or the link drops.
     */
    ScaleImageLoadingButton currentButton;
    /**
     * Limits setVibrationListener in updateBattery to a single registration. When the screen opens
     * already connected, initView sets it to true before the first updateBattery, so that path
     * does not register the listener here.
     */
    boolean batteryListenerAdded = false;
    boolean pendingFlag=false;
    /**
     * One listener shared by every connect on this screen: the row tap, the naming dialog's submit
     * and the reconnect tip after a drop.
     */
    BleController.ConnectionListener connectCallback = new BleController.ConnectionListener() {
        @Override
        public void onConnectSuccess() {
            if (currentButton != null) {
                currentButton.showText();
            }
            showConnectedState();
            //获取成就
            fetchAchievement();
            // The three BLE requests are posted on tvTitle, so each runs on the UI thread after
            // its delay. The order is read voltage at 200 ms, subscribe to voltage at 600 ms for
            // SyraRo_Peachu only, and subscribe to version at 1200 ms.
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleController.getInstance().readVoltage();
                }
            }, 200);


            if (linkModel.type.equals("SyraRo_Peachu")) {
                tvTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleController.getInstance().subscribeVoltage();
                    }
                }, 600);
            }
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleController.getInstance().subscribeVersion();
                }
            }, 1200);

        }

        @Override
        public void onConnecting() {
            tvTitle.setText(getText(R.string.link_device_linking));
        }

        @Override
        public void onConnectFailed() {
            // active is cleared when the user confirms stopping. After that, or while the screen
            // is finishing, a failed connect shows no dialog. Otherwise the dialog's button closes
            // the screen.
            if (isFinishing() || !active) return;
            showButtonDialog(getString(R.string.bluetooth_warn), getString(R.string.warn_connect_failed), getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        @Override
        public void onDisconnected() {
            // The title change, the tip dialog and the button reset are posted with runOnUiThread,
            // because they all touch views.
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    tvTitle.setText(getString(R.string.link_device_disconnect));
                    showTipDialog(getString(R.string.link_device_disconnect), getString(R.string.click_reconnect), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the tip connects the same device again, without a new
                            // scan.
                            BleController.getInstance().connect(linkModel.bleDevice, connectCallback);
                        }
                    });
                    if (currentButton!=null){
                        currentButton.showText();
                    }
                }
            });
        }
    };

    /**
     * The name last saved under DEVICE_NAME. It is reloaded on each showConnectedState call and is
     * null when no name has been saved yet.
     */
    String deviceName;
    /**
     * 30 s search window with one tick per second. The label shows whole seconds left, e.g.
     * 29400 ms left gives "29s". onScanResult sets searching to false and cancels the timer, so "not found"
     * appears only if nothing was listed in time.
     */
    CountDownTimer searchTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (isFinishing()) return;
            ivSearchTextMore.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            if (searching) {
                showNotFound();
            }
        }
    };


    /**
     * Each row shows only a display name. resolveDeviceName picks the name first, then the four
     * fixed device names are swapped for localized strings, and any other name is shown as it
     * stands.
     */
    private class DeviceAdapter extends BaseQuickAdapter<DeviceLinkModel, BaseViewHolder> {
        public DeviceAdapter(int layoutResId, @org.jetbrains.annotations.Nullable List<DeviceLinkModel> data) {
            super(layoutResId, data);
        }

        @Override

        protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, DeviceLinkModel item) {
            // For beans of type douya or mogu, or names that isOrokDevice accepts,
            // resolveDeviceName returns defaultDeviceName. That matches none of the four names
            // below, so those rows show the default name.
            String text = resolveDeviceName(item, item.deviceBean.name);
            if (text.equals("Pink_Punch")) {
                text = getString(R.string.name_syraro);
            } else if (text.equals("SyraRo_Peachu")) {
                text = getString(R.string.name_peachu);

            } else if (text.equals("SyraRo_DreamBunny")) {

                text = getString(R.string.name_dreambunny);

            } else if (text.equals("SyraRo_Peacaron")) {

                text = getString(R.string.name_peacaron);

            }
            helper.setText(R.id.tv_name, text);
        }
    }

    /**
     * Posts a log entry with the account's stored deviceId and the given time and text. The reply
     * only decides the next dialog: on success a not-found tip whose button closes the screen, on
     * failure a two-button dialog whose retry reruns startSearchCountdown and whose other button
     * closes the screen.
     */
    private void postTrackLog(String strTime, String content) {
        LogBean bean = new LogBean(strTime, content);
        final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/bluetooth/logtrack"), false, false,
                new String[]{"did", App.getInstance().getUserInfo().account.device.deviceId, "log", JsonUtils.toJson(bean)});
        DebugLog.d(model.toString());

        OkGo.<UserCheckBean>post(model.url)
                .tag(LinkBluetoothActivity.this)
                .upJson(model.params)
                .execute(new ApiCallback<UserCheckBean>(model) {
                    @Override
                    public void onResult(UserCheckBean bean) {
                        //创建未找到蓝牙弹窗
                        showMessageDialog(getString(R.string.not_find_device_tips), getString(R.string.close), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        //弹出窗口
                        createDoubleButtonDialog(getString(R.string.not_find_device), getString(R.string.click_retry), getString(R.string.close), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // okButton is the retry button; any other view in the
                                // dialog closes the screen.
                                if (view.getId() == R.id.okButton) {
                                    startSearchCountdown();
                                } else {
                                    finish();
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Binds in stages. It stores linkModel's bean as the account device locally, posts binddevice,
     * and on code 0 posts updatedevice with the same three fields and puts the server's copy in
     * place locally. Both posts send the type through mapDeviceName, not the raw local type. It
     * returns before any reply arrives, so callers start connecting without waiting for the bind.
     */
    private void bindDevice(String deviceName, String deviceId) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        // The local account device changes before the request goes out, so this value stays in
        // place when the bind fails or returns a nonzero code.
        userInfo.account.device = linkModel.deviceBean;
        App.getInstance().setUserInfo(userInfo);
        TraceLog.log("bind_request", "name=" + deviceName + " deviceId=" + deviceId
                + " localType=" + linkModel.type + " serverType=" + BleController.getInstance().mapDeviceName(linkModel.type));
        final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/binddevice"), false, false,
                new String[]{"name", deviceName,
                "deviceId", deviceId,
                "type", BleController.getInstance().mapDeviceName(linkModel.type)});

        OkGo.<DeviceModel>post(model.url)
                .tag(LinkBluetoothActivity.this)
                .upJson(model.params)
                .execute(new ApiCallback<DeviceModel>(model) {
                    @Override
                    public void onResult(DeviceModel bean) {
                        // Only code 0 goes on to updatedevice and the local update. Other codes
                        // and network failures end here with nothing shown.
                        if (bean.code == 0) {
                            DebugLog.d("===========\u66f4\u65b0\u8bbe\u5907\u4fe1\u606f==========");
                            // The update request's reply and failure are not acted on; the local
                            // update below runs right after sending it.
                            final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/updatedevice"), false, false,
                                    new String[]{"name", deviceName,
                                    "deviceId", deviceId,
                                    "type", BleController.getInstance().mapDeviceName(linkModel.type)});
                            OkGo.<DeviceModel>post(model.url)
                                    .tag(this)
                                    .upJson(model.params)
                                    .execute(new ApiCallback<DeviceModel>(model) {
                                        @Override
                                        public void onResult(DeviceModel bean) {
                                            int code = bean.code;
                                        }

                                        @Override
                                        public void onFailure(ApiError apiError) {

                                        }
                                    });
                            // The server's device replaces the local one, and its type is then set
                            // from the local type. Both the advertised name and the short type are
                            // accepted: SyraRo_Peachu or taozi give taozi, SyraRo_DreamBunny or
                            // tuzi give tuzi, SyraRo_Peacaron or taotaota give taotaota,
                            // isLumiBudModel gives douya, and everything else gives mogu.
                            userInfo.account.device = bean.data;
                            //修正返回类型
                            if (linkModel.type.equals("SyraRo_Peachu")||linkModel.type.equals("taozi")) {
                                userInfo.account.device.type = "taozi";
                            } else if (linkModel.type.equals("SyraRo_DreamBunny")||linkModel.type.equals("tuzi")) {
                                userInfo.account.device.type = "tuzi";
                            } else if (linkModel.type.equals("SyraRo_Peacaron")||linkModel.type.equals("taotaota")) {
                                userInfo.account.device.type = "taotaota";
                            } else if (DeviceNames.isLumiBudModel(linkModel.type)) {
                                userInfo.account.device.type = "douya";
                            } else if (DeviceNames.isSingleMotorModel(linkModel.type)) {
                                userInfo.account.device.type = "mogu";
                            } else {
                                userInfo.account.device.type = "mogu";
                            }

                            TraceLog.log("bind_result", "serverName=" + deviceName
                                    + " deviceId=" + deviceId
                                    + " fixedType=" + userInfo.account.device.type
                                    + " sourceType=" + linkModel.type);

                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
        DebugLog.d(linkModel.type);
    }

    /**
     * Builds the listener for scanDevices. An empty scan starts another one while the search
     * layout is visible. A non-empty scan stops the search visuals and the countdown, builds one
     * row per device and fills the list.
     */
    @org.jetbrains.annotations.NotNull
    private BleController.ScanListener createScanCallback() {
        return new BleController.ScanListener() {

            @Override
            public void onScanEmpty() {
                //没找到设备 继续搜索

                DebugLog.d("==========not find devices ============");
                // Set back to true so the 30 s countdown can still show not-found if the rescans
                // keep coming back empty.
                searching = true;
                // Rescans only while the search layout is visible. showNotFound and
                // showConnectedState both hide it, which ends the loop.
                if (rlSearchLayout != null && rlSearchLayout.getVisibility() == View.VISIBLE) {
                    BleController.getInstance().scanDevices(scanCallback);
                }

            }

            @Override
            public void onScanResult(List<BleDevice> bleDevices) {
                if (isFinishing()) return;


                // Hiding the search visuals takes the layout out of the rescan condition used in
                // onScanEmpty.
                searching = false;
                ivBlueFindList.setVisibility(View.VISIBLE);
                ivAnimWave.setVisibility(View.INVISIBLE);
                ivCenterRed.setVisibility(View.INVISIBLE);
                ivImage1.setVisibility(View.INVISIBLE);
                ivImage2.setVisibility(View.INVISIBLE);
                ivImage3.setVisibility(View.INVISIBLE);
                ivSearchText.setVisibility(View.INVISIBLE);
                ivSearchTextMore.setVisibility(View.INVISIBLE);

                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                // A fresh list each time, so every onScanResult replaces the rows rather than adding
                // to them.
                List<DeviceLinkModel> models = new ArrayList<>();

                // Each device gets a bean based on its advertised name. The image and size of the
                // find-list view are also set per device, so with several devices the last one in
                // the list decides them. The three named models get a square of 260 units through
                // AutoSizeUtils.mm2px, and the rest get 333.
                for (int i = 0; i < bleDevices.size(); i++) {
                    BleDevice bleDevice = bleDevices.get(i);
                    //将扫到mac裁剪
                    String trimMac = BleController.getInstance().normalizeMac(bleDevice.getMac());
                    DeviceLinkModel model = new DeviceLinkModel(bleDevice);
                    TraceLog.log("link_list", "scanItem name=" + bleDevice.getName()
                            + " mac=" + bleDevice.getMac());
                    //修正名字
                    if (bleDevice.getName().equals("SyraRo_Peachu")) {
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean("SyraRo_Peachu", "taozi");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_yellow);
                        int realWidth = AutoSizeUtils.mm2px(activity, 260);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    } else if (bleDevice.getName().equals("SyraRo_DreamBunny")) {
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean("SyraRo_DreamBunny", "tuzi");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_red);
                        int realWidth = AutoSizeUtils.mm2px(activity, 260);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    } else if (bleDevice.getName().equals("SyraRo_Peacaron")) {
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean("SyraRo_Peacaron", "taotaota");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_green);
                        int realWidth = AutoSizeUtils.mm2px(activity, 260);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    } else if (DeviceNames.isLumiBudModel(bleDevice.getName())) {
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean(bleDevice.getName(), "douya");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_purple);
                        int realWidth = AutoSizeUtils.mm2px(activity, 333);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    } else if (DeviceNames.isSingleMotorModel(bleDevice.getName())) {
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean(bleDevice.getName(), "mogu");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_purple);
                        int realWidth = AutoSizeUtils.mm2px(activity, 333);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    } else {
                        // An advertised name that none of the checks above recognise is recorded
                        // as Pink_Punch with type mogu. resolveDeviceName later turns it into the
                        // default display name.
                        model.deviceBean = new UserInfo.AccountBean.DeviceBean("Pink_Punch", "mogu");
                        ivBlueFindList.setImageResource(R.drawable.blue_find_list_purple);
                        int realWidth = AutoSizeUtils.mm2px(activity, 333);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlueFindList.getLayoutParams();
                        params.width = realWidth;
                        params.height = realWidth;
                        ivBlueFindList.setLayoutParams(params);
                    }
                    TraceLog.log("link_list", "mapped name=" + bleDevice.getName()
                            + " beanName=" + model.deviceBean.name
                            + " beanType=" + model.deviceBean.type
                            + " deviceId=" + trimMac);
                    // The id comes from normalizeMac(getMac()) and is what the saved devices are
                    // matched against below.
                    model.deviceBean.deviceId = trimMac;

                    models.add(model);
                    //纠正设备信息
                    if (deviceBeans != null) {
                        // A saved device takes the place of the scanned bean when its deviceId
                        // contains the normalized mac. Because the match is a substring test, a
                        // saved id with extra text around the same mac still matches. The loop
                        // does not stop at a match, so if several saved ids contain the mac, the
                        // last one in the reversed list wins. updateDeviceType is called on the
                        // saved bean that is used.
                        for (int j = 0; j < deviceBeans.size(); j++) {

                            UserInfo.AccountBean.DeviceBean deviceBean = deviceBeans.get(j);
                            DebugLog.e(deviceBean.toString());
                            DebugLog.e(model.deviceBean.toString());
                            //将集合里面的设备和蓝牙的设备id匹配
                            if (deviceBean.deviceId.contains(model.deviceBean.deviceId)) {
                                model.deviceBean = deviceBean;
                                deviceBean.updateDeviceType();
                                DebugLog.d(model.deviceBean.toString());
                            }
                        }
                    }
                }

                // Called once, after the loop, so every row already carries its matched bean when
                // the list is shown.
                adapter.setNewInstance(models);
            }
        };
    }

    /**
     * Runs only on the scanning path of initView, alongside the scan. The reply is handled
     * asynchronously, and a failure leaves the list as it was, empty at the start.
     */
    private void loadUserDevices() {

        final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/getdevicesbyuid"));
        OkGo.<DevicesModel>post(model.url)
                .tag(LinkBluetoothActivity.this)
                .upJson(model.params)
                .execute(new ApiCallback<DevicesModel>(model) {
                    @Override
                    public void onResult(DevicesModel bean) {
                        //放到设备列表中
                        if (bean.code == 0) {
                            // On code 0 the list from the reply is kept and reversed in place.
                            // This order decides which match wins when onScanResult compares macs.
                            deviceBeans = bean.data;
                            Collections.reverse(deviceBeans);
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });

    }

    /**
     * Returns defaultDeviceName when the advertised name or the bean name passes isOrokDevice, or
     * when the bean type is douya or mogu. Otherwise it returns fallbackName, with null turned
     * into an empty string. model, its BLE device and its bean may each be null, and each is
     * checked before use. For example, a device with an unknown name gets type mogu in
     * onScanResult, so it shows the default name rather than Pink_Punch.
     */
    private String resolveDeviceName(DeviceLinkModel model, String fallbackName) {
        String bleName = model != null && model.bleDevice != null ? model.bleDevice.getName() : null;
        String beanName = model != null && model.deviceBean != null ? model.deviceBean.name : null;
        String beanType = model != null && model.deviceBean != null ? model.deviceBean.type : null;
        if (DeviceNames.isOrokDevice(bleName)
                || DeviceNames.isOrokDevice(beanName)
                || "douya".equals(beanType)
                || "mogu".equals(beanType)) {
            return defaultDeviceName();
        }
        return fallbackName == null ? "" : fallbackName;
    }

    /**
     * A fixed literal used as the display name whenever resolveDeviceName or showConnectedState
     * picks the default.
     */
    private String defaultDeviceName() {
        return "\u9017\u82bd";
    }

    /**
     * Returns true only when the date string saved under checkTimeData2 equals
     * CommonUtils.getTodayDate. onFirmwareVersion saves today's date just after this returns
     * false, so the check runs at most once per date string.
     */
    private boolean isCheckedToday() {
        //还是以日期为准
        String checkTime = SpUtils.getString("checkTimeData2", "");
        if (checkTime.equals(CommonUtils.getTodayDate())) {
            DebugLog.e("\u540c\u4e00\u5929\u4e0d\u505a\u68c0\u6d4b");
            return true;
        } else return false;

    }

    /**
     * Sets up the views and listeners, then takes one of two paths. When not connected it starts
     * the scan, the countdown, the wave loop and the device fetch. When connected it builds
     * linkModel from the connected device and shows the connected state with the stored voltage.
     * The adapter is created after either path, and onScanResult uses it, so scan results must
     * arrive after initView returns.
     */
    @Override
    protected void initView() {
        //电量获取
        BleController.getInstance().setVoltageListener(new BleController.VoltageListener() {
            @Override
            public void onVoltageChanged(final float voltage) {
                //记录mac
                SpUtils.putString("device_mac", BleController.getInstance().getConnectedDevice().getMac());

                // Runs on every voltage reading, on both start paths. It saves the connected
                // device's mac under device_mac, then passes the value to updateBattery on the UI
                // thread, because that method changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBattery(voltage);
                    }
                });
            }
        });


        fromForm = getIntent().getBooleanExtra("FORM", false);
        //动态设置高度
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.72);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        scaleLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) rlTopM.getLayoutParams();
        topParams.topMargin = height - AutoSizeUtils.mm2px(activity, 75);
        rlTopM.setLayoutParams(topParams);

        // The language picks localized images for the three bottom buttons. ja-JP also stacks the
        // two tip rows vertically and sets six tip texts to 13 units. Any language not listed gets
        // the default images.
        String language = CommonUtils.getMyLanguage();
        if (language.equals("zh-CN")) {
            ivNuLinkBle.setImageResource(R.drawable.search_bluetooth_list_nu_ble_sc);
            ivInstruction.setImageResource(R.drawable.search_bluetooth_list_nu_instruction_sc);
            ivStartRemoteControl.setImageResource(R.drawable.search_bluetooth_list_nu_start_remote_control_sc);
        } else if (language.equals("zh-TW")) {
            ivNuLinkBle.setImageResource(R.drawable.search_bluetooth_list_nu_ble_tc);
            ivInstruction.setImageResource(R.drawable.search_bluetooth_list_nu_instruction_tc);
            ivStartRemoteControl.setImageResource(R.drawable.search_bluetooth_list_nu_start_remote_control_tc);
        } else if (language.equals("ru-RU")) {
            ivNuLinkBle.setImageResource(R.drawable.search_bluetooth_list_nu_ble_ru);
            ivInstruction.setImageResource(R.drawable.search_bluetooth_list_nu_instruction_ru);
            ivStartRemoteControl.setImageResource(R.drawable.search_bluetooth_list_nu_start_remote_control_ru);

        } else if (language.equals("ja-JP")) {
            ivNuLinkBle.setImageResource(R.drawable.search_bluetooth_list_nu_ble_jp);
            ivInstruction.setImageResource(R.drawable.search_bluetooth_list_nu_instruction_jp);
            ivStartRemoteControl.setImageResource(R.drawable.search_bluetooth_list_nu_start_remote_control_jp);

            LinearLayout tipLayout1 = findViewById(R.id.ll_search_tip_1);
            tipLayout1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout tipLayout2 = findViewById(R.id.ll_search_tip_2);
            tipLayout2.setOrientation(LinearLayout.VERTICAL);

            TextView tvTip0 = findViewById(R.id.tv_rl_ble_anim_bluetooth_0);
            tvTip0.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));

            TextView tvTip1 = findViewById(R.id.tv_rl_ble_anim_bluetooth_1);
            tvTip1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));

            TextView tvTip2 = findViewById(R.id.tv_rl_ble_anim_bluetooth_2);
            tvTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));

            TextView tvTip3 = findViewById(R.id.tv_rl_ble_anim_bluetooth_3);
            tvTip3.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));

            TextView tvTip4 = findViewById(R.id.tv_rl_ble_anim_bluetooth_4);
            tvTip4.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));

            TextView tvTip5 = findViewById(R.id.tv_rl_ble_anim_bluetooth_5);
            tvTip5.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 13));


        } else {
            ivNuLinkBle.setImageResource(R.drawable.search_bluetooth_list_nu_ble);
            ivInstruction.setImageResource(R.drawable.search_bluetooth_list_nu_instruction);
            ivStartRemoteControl.setImageResource(R.drawable.search_bluetooth_list_nu_start_remote_control);
        }
        //判断有没有连接过蓝牙 有就跳过搜索


        if (!BleController.getInstance().isConnected()) {
            // Not connected: clears the controller's connection state, shows only the search
            // layout with an empty title, and starts the scan, the 30 s countdown, the wave loop
            // and the device fetch together.
            BleController.getInstance().resetConnection();
            //显示搜索动画
            rlSearchLayout.setVisibility(View.VISIBLE);
            rlNotFound.setVisibility(View.INVISIBLE);
            rlConnectLayout.setVisibility(View.INVISIBLE);
            ivBlueFindList.setVisibility(View.INVISIBLE);
            tvTitle.setText("");
            scanCallback = createScanCallback();
            DebugLog.d("\u4e4b\u524d\u6709\u8fde\u63a5\u8fc7\uff1a " + SpUtils.getString("device_mac", null));
            BleController.getInstance().scanDevices(scanCallback);
            searchTimer.start();
            startWaveAnimation();
            // The fetch runs alongside the scan. Results that arrive before deviceBeans is filled
            // keep their scanned beans, and no later match is applied to them.
            loadUserDevices();
        } else {
            //这里快速绘制电池用
            batteryListenerAdded = true;
            // Built from the connected device so that showConnectedState and the instruction
            // button can read its type on this path, where no row is ever tapped.
            linkModel = new DeviceLinkModel(BleController.getInstance().getConnectedDevice());
            showConnectedState();
            // The battery is drawn once from the controller's stored voltage. Later updates come
            // through the voltage listener set above.
            updateBattery(BleController.getInstance().getVoltage());
        }


        //显示列表
        int layoutId = R.layout.item_device_list;
        // ru-RU gets its own row layout; every other language uses the default one.
        if (language.equals("ru-RU")) {
            layoutId = R.layout.item_device_list_ru;
        }
        // Starts empty; rows arrive only through onScanResult.
        adapter = new DeviceAdapter(layoutId, null);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Only the rl_link_bluetooth_list view inside a row reacts to taps, and that view is also
        // what shows the loading state.
        adapter.addChildClickViewIds(R.id.rl_link_bluetooth_list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                //当前按钮
                currentButton = ((ScaleImageLoadingButton)adapter.getViewByPosition(position, R.id.rl_link_bluetooth_list));
                if (currentButton != null) {
                    currentButton.showLoading();
                }
                // The tapped bean's type is normalized by updateDeviceType and then copied, along
                // with its deviceId and deviceType, into the shared account device before any
                // binding or connecting.
                linkModel = (DeviceLinkModel) adapter.getItem(position);
                //检测type适配设备类型
                linkModel.deviceBean.updateDeviceType();
                App.getInstance().getUserInfo().account.device.type = linkModel.deviceBean.type;
                App.getInstance().getUserInfo().account.device.deviceId = linkModel.deviceBean.deviceId;
                //自用字段
                App.getInstance().getUserInfo().account.device.deviceType = linkModel.deviceBean.deviceType;
                BleController.getInstance().finishUpgrade();

                DebugLog.d("\u7528\u6237\u8bbe\u5907" + App.getInstance().getUserInfo().account.device.toString());
                DebugLog.d("\u8bbe\u5907" + linkModel.deviceBean.toString());
                TraceLog.log("link_click", "name=" + linkModel.deviceBean.name
                        + " type=" + linkModel.deviceBean.type
                        + " mac=" + linkModel.bleDevice.getMac());

                // There are three outcomes. A name that matchesDevice rejects is bound and
                // connected at once. A matched name that isOrokDevice accepts, by bean name or
                // advertised name, is handled the same way. Any other matched name goes through
                // the certificate and naming dialogs, which bind and connect when submitted.
                if (DeviceNames.matchesDevice(linkModel.deviceBean.name)) {
                    if (DeviceNames.isOrokDevice(linkModel.deviceBean.name)
                            || DeviceNames.isOrokDevice(linkModel.bleDevice.getName())) {
                        TraceLog.log("link_click", "direct_bind name=" + linkModel.deviceBean.name + " market=market");
                        // DEVICE_NAME is saved right after the bind starts. showConnectedState
                        // reads it to build the title once the connect succeeds.
                        bindDevice(linkModel.deviceBean.name, BleController.getInstance().normalizeMac(linkModel.bleDevice.getMac()));
                        SpUtils.putString("DEVICE_NAME", linkModel.deviceBean.name);
                        //绑定设备后在连接设备
                        BleController.getInstance().connect(linkModel.bleDevice, connectCallback);
                    } else {
                        showCertificateDialog(linkModel.deviceBean.name);
                    }
                } else {
                    //直接同步绑定
                    bindDevice(linkModel.deviceBean.name, BleController.getInstance().normalizeMac(linkModel.bleDevice.getMac()));
                    SpUtils.putString("DEVICE_NAME", linkModel.deviceBean.name);
                    //绑定设备后在连接设备
                    BleController.getInstance().connect(linkModel.bleDevice, connectCallback);
                }
            }
        });

        deviceRecyclerView.setAdapter(adapter);
        // Selecting the title lets a TextView marquee run, if its layout sets one.
        tvTitle.setSelected(true);
    }

    /**
     * Shows a dialog that cannot be cancelled and pre-fills the name for the four known types; any
     * other type leaves the field as laid out. Submit connects, stores the edited name on
     * linkModel and under DEVICE_NAME, and binds with that name. When linkModel is null, submit
     * only closes the dialog.
     */
    private void showNameDialog(final String type) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_input_name);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_full_style);
        final EditText editText = dialog.findViewById(R.id.et_title);
        TextView typeName = dialog.findViewById(R.id.tv_type);
        ImageView ivBottleType = dialog.findViewById(R.id.iv_bottle_type);
        if (type.equals("Pink_Punch")) {
            ivBottleType.setImageResource(R.drawable.about1);
            typeName.setText(R.string.device_name);
            editText.setText(
                    R.string.name_lumi);
        } else if (type.equals("SyraRo_Peachu")) {

            ivBottleType.setImageResource(R.drawable.peach_type);
            typeName.setText(R.string.device_name_peachu);
            editText.setText(R.string.name_peachu);

        } else if (type.equals("SyraRo_DreamBunny")) {
            ivBottleType.setImageResource(R.drawable.rabbit_type);
            typeName.setText(R.string.device_name_dreambunny);
            editText.setText(R.string.name_dreambunny);
        } else if (type.equals("SyraRo_Peacaron")) {
            ivBottleType.setImageResource(R.drawable.macaron_type);
            typeName.setText(R.string.device_name_peacaron);
            editText.setText(R.string.name_peacaron);
        }

        dialog.findViewById(R.id.tv_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //绑定设备
                if (linkModel != null) {
                    // The connect starts before the bind is sent. bindDevice then sends the name
                    // exactly as the user edited it, not the advertised one.
                    BleController.getInstance().connect(linkModel.bleDevice, connectCallback);
                    //修正后的名字
                    linkModel.deviceBean.name = editText.getText().toString();
                    bindDevice(editText.getText().toString(), BleController.getInstance().normalizeMac(linkModel.bleDevice.getMac()));
                    SpUtils.putString("DEVICE_NAME", linkModel.deviceBean.name);
                }


                dialog.dismiss();
            }
        });
    }


    /**
     * Shows today's date as yyyy.MM.dd with the type's label and image; any other type leaves them
     * as laid out. Its only button closes it and opens showNameDialog for the same type, so
     * binding and connecting wait until both dialogs are submitted.
     */
    private void showCertificateDialog(final String type) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_linkble_certificate);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_full_style);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(System.currentTimeMillis());
        TextView tvDate = dialog.findViewById(R.id.tv_data);
        tvDate.setText(format.format(date));
        ImageView ivBottleType = dialog.findViewById(R.id.iv_bottle_type);
        TextView typeName = dialog.findViewById(R.id.tv_device_type);
        if (type.equals("Pink_Punch")) {
            typeName.setText(R.string.device_name_pink_punch);
            ivBottleType.setImageResource(R.drawable.about1);
        } else if (type.equals("SyraRo_Peachu")) {
            typeName.setText(R.string.device_name_peachu2);
            ivBottleType.setImageResource(R.drawable.peach_type);
        } else if (type.equals("SyraRo_DreamBunny")) {
            typeName.setText(R.string.device_name_dreambunny2);
            ivBottleType.setImageResource(R.drawable.blue_find_list_red);
        } else if (type.equals("SyraRo_Peacaron")) {
            typeName.setText(R.string.device_name_peacaron2);
            ivBottleType.setImageResource(R.drawable.blue_find_list_green);
        }
        dialog.findViewById(R.id.tv_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showNameDialog(type);
            }
        });
    }

    /**
     * Cancels the search countdown, hides the search, not-found and bottom layouts, shows the
     * connected layout, and picks the success image from linkModel's type. Any type other than the
     * three named ones gets the lumi image. The body is wrapped in runOnUiThread because
     * connectCallback calls this as well as initView.
     */
    private void showConnectedState() {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchTimer.cancel();
                rlSearchLayout.setVisibility(View.INVISIBLE);
                rlNotFound.setVisibility(View.INVISIBLE);
                llBottom.setVisibility(View.INVISIBLE);
                rlConnectLayout.setVisibility(View.VISIBLE);

                if (linkModel != null) {
                    if (linkModel.type.equals("SyraRo_Peachu")) {
                        ivLinkSuccessDeviceImage.setImageResource(R.drawable.success_peachu);
                    } else if (linkModel.type.equals("SyraRo_DreamBunny")) {
                        ivLinkSuccessDeviceImage.setImageResource(R.drawable.success_dream_bunny);
                    } else if (linkModel.type.equals("SyraRo_Peacaron")) {
                        ivLinkSuccessDeviceImage.setImageResource(R.drawable.success_peacaron);
                    } else {
                        ivLinkSuccessDeviceImage.setImageResource(R.drawable.success_lumi);
                    }
                }


                //已连接到设备名
                deviceName = SpUtils.getString("DEVICE_NAME", null);
                // The title prefers the saved DEVICE_NAME, passed through resolveDeviceName.
                // Without a saved name it uses the type: for example, type SyraRo_DreamBunny gives
                // the dreambunny name, two spaces, then the success text. With no linkModel at
                // all, only the success text is shown.
                if (deviceName == null) {
                    if (linkModel != null) {
                        if (linkModel.type.equals("SyraRo_Peachu")) {

                            tvTitle.setText(getString(R.string.name_peachu) + "  " + getString(R.string.ble_link_success));
                        } else if (linkModel.type.equals("SyraRo_DreamBunny")) {

                            tvTitle.setText(getString(R.string.name_dreambunny) + "  " + getString(R.string.ble_link_success));

                        } else if (linkModel.type.equals("SyraRo_Peacaron")) {
                            tvTitle.setText(getString(R.string.name_peacaron) + "  " + getString(R.string.ble_link_success));

                        } else if (DeviceNames.isOrokDevice(linkModel.type)
                                || "douya".equals(linkModel.deviceBean.type)
                                || "mogu".equals(linkModel.deviceBean.type)) {
                            tvTitle.setText(defaultDeviceName() + "  " + getString(R.string.ble_link_success));
                        } else {
                            tvTitle.setText(getString(R.string.name_syraro) + "  " + getString(R.string.ble_link_success));
                        }
                    } else {
                        tvTitle.setText(getString(R.string.ble_link_success));
                    }

                } else {
                    tvTitle.setText(resolveDeviceName(linkModel, deviceName) + "  " + getString(R.string.ble_link_success));
                }

                DebugLog.e(getString(R.string.ble_mac_num) + " DX-" + BleController.getInstance().getDeviceMac());
            }
        });

    }

    private void startSearchCountdown() {
        // 1 s countdown with 100 ms ticks. progress = (1000 - millisUntilFinished) / 100, e.g. 700 gives 3, so
        // it climbs from about 0 to 9 before onFinish posts the tracking log.
        final CountDownTimer timer = new CountDownTimer(1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) return;
                int progress = (int) ((1000 - millisUntilFinished) / 100);
                DebugLog.e(progress);
                showListItemWithText(progress, getString(R.string.find_device), getString(R.string.bluetooth_disconnect_tip));
            }

            @Override
            public void onFinish() {
                // Runs about 1 s after the start, once the ticks have redrawn the list item. The
                // log post that follows decides which dialog comes next.
                postTrackLog(CommonUtils.getCurrentDate(), "未搜索到蓝牙设备");
            }
        };
        timer.start();
    }

    /**
     * The blink animator for the lowest band. It is kept so that higher bands and onDestroy can
     * cancel it, and so that a running blink is not started again.
     */
    ObjectAnimator batteryAnimator;

    /**
     * voltage is treated as a fraction: values above 1 are clamped to 1 and values at or below 0
     * fall into the lowest band. llBatteryLayout must have at least four children. At 0.25 or
     * below, one segment blinks; between 0.25 and 0.5, two segments show; from 0.5 up to 0.75,
     * three show; anything else in the last branch shows four.
     */
    private void updateBattery(float voltage) {
        // Returns early when the views are gone or the screen is finishing, since everything below
        // changes views.
        if (tvTitle == null || isFinishing()) return;
        if (voltage > 1) {
            voltage = 1;
        }

        if (llBatteryLayout == null) {
            return;
        }

        // All segments are hidden first, and only the first level children are shown at the end,
        // so a drop from four segments to two leaves none of the old ones visible.
        for (int i = 0; i < llBatteryLayout.getChildCount(); i++) {

            llBatteryLayout.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        int level = 1;

        if (voltage <= 0.25) {
            level = 1;
            llBatteryLayout.getChildAt(0).setBackgroundResource(R.drawable.percent_25_bg);
            // A new blink starts only when none is running, so repeated low readings do not stack
            // animators on the same view. It runs until a higher reading or onDestroy cancels it.
            if (batteryAnimator == null || !batteryAnimator.isRunning()) {
                batteryAnimator = ObjectAnimator.ofFloat(llBatteryLayout, "alpha", 0, 1);
                batteryAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                batteryAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                batteryAnimator.setDuration(600);
                batteryAnimator.start();
            }
        } else if (voltage > 0.25 && voltage < 0.5) {
            if (batteryAnimator != null && batteryAnimator.isRunning()) {
                batteryAnimator.cancel();
            }
            // Alpha is set back to 1 because cancelling the blink leaves the layout at whatever
            // alpha it had reached.
            llBatteryLayout.setAlpha(1);
            level = 2;
            llBatteryLayout.getChildAt(0).setBackgroundResource(R.drawable.percent_50_bg1);
            llBatteryLayout.getChildAt(1).setBackgroundResource(R.drawable.percent_50_bg2);
        } else {
            if (batteryAnimator != null && batteryAnimator.isRunning()) {
                batteryAnimator.cancel();
            }
            llBatteryLayout.setAlpha(1);
            // Levels 3 and 4 share the same four backgrounds and differ only in how many segments
            // are shown. For example, 0.6 shows three, while 0.9 or a clamped 1.2 shows four.
            if (voltage >= 0.5 && voltage < 0.75) {
                level = 3;
            } else {
                level = 4;
            }
            llBatteryLayout.getChildAt(0).setBackgroundResource(R.drawable.percent_75_bg1);
            llBatteryLayout.getChildAt(1).setBackgroundResource(R.drawable.percent_75_bg2);
            llBatteryLayout.getChildAt(2).setBackgroundResource(R.drawable.percent_75_bg2);
            llBatteryLayout.getChildAt(3).setBackgroundResource(R.drawable.percent_75_bg3);
        }
        for (int i = 0; i < level; i++) {
            llBatteryLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
        //只加一次
        if (!batteryListenerAdded) {
            batteryListenerAdded = true;
            // The vibration listener logs status text and handles firmware versions. Each version
            // report posts trackBluetooth with the mac, the version and a JSON extra holding the
            // user id, nickname and deviceId.
            BleController.getInstance().setVibrationListener(new BleController.VibrationListener() {
                @Override
                public void onStatusText(String status) {
                    DebugLog.d(status);
                }

                @Override
                public void onFirmwareVersion(int version) {
                    DebugLog.d("蓝牙版本：" + version);
                    // Building the JSON and the post are wrapped together, so an exception there
                    // is only printed and the daily check below still runs.
                    try {
                        UserInfo info = App.getInstance().getUserInfo();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("user", info.account._id);
                        jsonObject.put("name", info.account.nickname);
                        jsonObject.put("deviceId", info.account.device.deviceId);
                        trackBluetooth(BleController.getInstance().getDeviceMac(), BleController.getInstance().getFirmwareVersionValue() + "", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isFinishing()) return;
                    //是否检测过
                    if (isCheckedToday()) return;

                    // The date is saved before checkBluetoothAndConnect, so a second version
                    // report on the same date returns at isCheckedToday.
                    SpUtils.putString("checkTimeData2", CommonUtils.getTodayDate());
                    BleController.getInstance().checkBluetoothAndConnect(LinkBluetoothActivity.this, fromForm);
                }
            });
        }


    }


    //成就系统
    private void fetchAchievement() {

        // Posted on every successful connect. A code 0 reply with data shows the achievement
        // dialog; any other reply or a failure shows nothing.
        final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/chengjiu25"), false, false, new String[0]);
        OkGo.<ChengjiuGet>post(model.url)
                .tag(LinkBluetoothActivity.this)
                .upJson(model.params)
                .execute(new ApiCallback<ChengjiuGet>(model) {
                    @Override
                    public void onResult(ChengjiuGet bean) {

                        if (bean.code == 0 && bean.data != null) {
                            CommonUtils.showChengjiuDialog(activity, bean.data);
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    /**
     * Sends the device mac, the firmware version as text and the extra JSON. Both the reply and a
     * failure are ignored.
     */
    private void trackBluetooth(String did, String version, String extra) {

        final SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/trackbluetooth"), false, false,
                new String[]{"did", did,
                "version", version,
                "extra", extra});
        OkGo.<ApiError>post(model.url)
                .tag(LinkBluetoothActivity.this)
                .upJson(model.params)
                .execute(new ApiCallback<ApiError>(model) {
                    @Override
                    public void onResult(ApiError bean) {

                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    /**
     * Replaces the search layout with the not-found layout, with the report button shown and the
     * service button removed, and sets the no-device title. It also cancels the countdown, which
     * is where this is normally called from.
     */
    private void showNotFound() {
        if (isFinishing()) return;
        tvTitle.setText(getString(R.string.no_bluetooth_device));
        rlSearchLayout.setVisibility(View.INVISIBLE);
        rlNotFound.setVisibility(View.VISIBLE);
        tvNotFound.setVisibility(View.VISIBLE);
        rlReportLog.setVisibility(View.VISIBLE);
        rlLinkService.setVisibility(View.GONE);
        searchTimer.cancel();
    }

    private void startImageBlink() {
        // Blink phase: image3 runs 0 to 1000 ms, image2 runs 500 to 2000 ms and image1 runs 1000
        // to 2000 ms. image1's end restarts the wave, so the wave and the blink alternate until
        // the screen finishes.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivImage1, "alpha", 0, 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivImage2, "alpha", 0, 1, 0);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivImage3, "alpha", 0, 1, 0);
        animator1.setDuration(1000);
        animator2.setDuration(1500);
        animator3.setDuration(1000);
        animator1.setInterpolator(new LinearInterpolator());
        animator2.setInterpolator(new LinearInterpolator());
        animator3.setInterpolator(new LinearInterpolator());
        animator1.setRepeatMode(ObjectAnimator.RESTART);
        animator2.setRepeatMode(ObjectAnimator.RESTART);
        animator3.setRepeatMode(ObjectAnimator.RESTART);
        animator3.start();
        animator2.setStartDelay(500);
        animator2.start();
        animator1.setStartDelay(1000);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) return;
                //从头循环
                startWaveAnimation();
            }
        });
        animator1.start();
    }

    /**
     * Scales the wave from 0 to full size over 1500 ms with deceleration, fading it in over 200 ms
     * at the start and out over 200 ms at the end, then starts the blink phase. The blink's end
     * calls this again, which forms the loop.
     */
    private void startWaveAnimation() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivAnimWave, "scaleX", 0, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivAnimWave, "scaleY", 0, 1);
        animator1.setDuration(1500);
        animator2.setDuration(1500);
        animator1.setRepeatMode(ObjectAnimator.RESTART);
        animator2.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);

        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ObjectAnimator.ofFloat(ivAnimWave, "alpha", 0, 1).setDuration(200).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator.ofFloat(ivAnimWave, "alpha", 1, 0).setDuration(200).start();
                // Starting the blink from the wave's end makes every wave pass followed by a
                // blink. The wave never checks isFinishing; the blink's end listener does.
                startImageBlink();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();

    }

    /**
     * One handler for the listed click ids. tvTitle is listed but does nothing.
     */
    @OnClick({R.id.rlLinkService, R.id.rlReportLog, R.id.ivBack, R.id.tvTitle, R.id.ivRightAction, R.id.ivInstruction, R.id.ivNuLinkBle, R.id.ivStartRemoteControl, R.id.iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlLinkService:
                //联系客服

                CommonUtils.showServiceDialog(activity);
                break;

            case R.id.ivBack:
                //退出activity
                finish();
                break;
            case R.id.ivStartRemoteControl:
                // Hands off to the main activity's invitation flow, passing null as the second
                // argument.
                App.getInstance().getMainActivity().startInvitation(activity,null);
                break;
            case R.id.iv:
               // Opens control through the main activity with the name that refreshDeviceName
               // returns.
               App.getInstance().getMainActivity().
                        openControl(activity,BleController.getInstance().refreshDeviceName());
                break;
            case R.id.ivNuLinkBle:
                //停止连接
                showTitleDialog(getString(R.string.bluetooth_warn), getString(R.string.warn_stop_connect), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming stop clears active, so a later connect failure shows no
                        // dialog. It then shows loading for 1.5 s and closes the screen.
                        active = false;
                        BleController.getInstance().finishUpgrade();
                        showLoading();
                        ivAnimWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                finish();
                            }
                        }, 1500);
                    }
                });
                break;
            case R.id.ivInstruction:
                //跳转至视频教程页
                instructionIntent = new Intent(activity, InstructionActivity.class);
                // linkModel is set only after a row is tapped or when the screen opens already
                // connected; before that the general pages open.
                instructionIntent.putExtra("EXTRA_STRING", linkModel != null ? linkModel.type : "Pink_Punch");
                startActivity(instructionIntent);
                break;
            case R.id.rlReportLog:
                //创建未找到蓝牙弹窗
                startSearchCountdown();
                break;
            case R.id.tvTitle:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkble;
    }

    Intent instructionIntent;

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. resourceId is 0 when it is
        // not found, and the method then returns 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blink repeats forever, so it is cancelled here. The scan is stopped so onScanEmpty
        // cannot start another one.
        if (batteryAnimator != null) {
            batteryAnimator.cancel();
        }
        BleController.getInstance().stopScan();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this screen closes it unless a device is still connected, so the user
        // does not return to the search or disconnected views.
        if (!BleController.getInstance().isConnected()) {
            finish();
            return;
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first, so vibration is set back to zero whenever the
        // screen comes to the front.
        super.onResume();
        BleController.getInstance().resetVibrationToZero();
    }


}
