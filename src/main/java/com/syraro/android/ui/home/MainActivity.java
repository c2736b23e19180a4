/*
 * Runs the home screen: it lays out localized Lottie menu buttons, routes taps on them to profile,
 * shop, Bluetooth pairing, device control and remote invitation screens, and reacts to app-wide
 * events. initView registers a local broadcast receiver, wires the tap listener, chooses animation
 * assets by language, logs into chat and fetches support contacts, then loads a popup, after which
 * showGuide runs. onResume refreshes the Bluetooth icon, reopens any pending invitation and
 * reloads system messages, which switch the sun or moon background and fill sysMessages for the
 * message dialog. Bluetooth access goes from requestBluetoothPermission through
 * onRequestPermissionsResult to checkBluetooth, and the pairing screen answers through
 * onActivityResult with request code 1000. Updates go from showUpdateDialog to downloadApk to
 * installApk, sometimes by way of the unknown-sources settings screen and request code 1001.
 */
package com.syraro.android.ui.home;

import com.syraro.android.utils.DebugLog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.clj.fastble.BleManager;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.KfModel;
import com.syraro.android.models.MessageModel;
import com.syraro.android.models.PopModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.SysMessageModel;
import com.syraro.android.models.UpdateModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.shop.GShopActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.ui.user.UserActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.ClickPathLayout;
import com.syraro.android.views.PrinterTextView;
import com.syraro.android.views.guide.core.GuideController;
import com.syraro.android.views.guide.model.GuideBuilder;
import com.yanzhenjie.permission.AndPermission;

import com.syraro.android.views.guide.core.GuideStarter;
import com.syraro.android.views.guide.listener.OnLayoutInflatedListener;
import com.syraro.android.views.guide.listener.OnPageChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends SuperBaseActivity {
    public static boolean debugEnabled;
@BindView(R.id.bgAnim)
LottieAnimationView bgAnim;
@BindView(R.id.guideView)
FrameLayout guideView;
/**
 * Taps are reported here by view id through RegionClickListener, and initView dispatches the menu
 * buttons from that single callback instead of giving each button its own click handler.
 */
@BindView(R.id.customClick)
ClickPathLayout clickPathLayout;
@BindView(R.id.laMy)
LottieAnimationView laMy;
@BindView(R.id.laShop)
LottieAnimationView laShop;
@BindView(R.id.laBlueTool)
LottieAnimationView laBlueTool;
@BindView(R.id.laStart)
LottieAnimationView laStart;
@BindView(R.id.laInvitation)
LottieAnimationView laInvitation;
@BindView(R.id.vBlueTool)
View vBlueTool;
/**
 * Shows an animated sun when the last message load returned items and a moon when it returned
 * none. A tap opens the message dialog only when sysMessages is non-empty.
 */
@BindView(R.id.ivMoonAndSun)
ImageView ivMoonAndSun;

private MessageReceiver messageReceiver;
    /**
     * Set by loadSwitch: code 101 turns it on and any other code turns it off. While it is on, the
     * Bluetooth and start buttons show switchMessage instead of going on.
     */
    boolean switchOff = false;
    /**
     * Default text, replaced by the server's msg whenever loadSwitch turns the switch on.
     */
    String switchMessage = "敬请期待";
    /**
     * Absolute path of the last downloaded package. downloadApk's onSuccess writes it, and
     * installApk reads it, either right away or after the settings screen returns with request
     * code 1001.
     */
    String apkPath;
    /**
     * Must match the action of the sender's local broadcast. registerMessageReceiver filters on it
     * and MessageReceiver checks it again.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    /**
     * Null until the first loadSystemMessages success with code 0, then either the server's list
     * or a new empty list. showSystemMessageDialog removes items from this same list as the user
     * pages through.
     */
    List<SysMessageModel.MessageModel> sysMessages;
    /**
     * 登录的账号信息
     */
    UserInfo user;
    /**
     * Invitation target kept so that onResume can reopen the invitation screen. startInvitation
     * writes it on every call, null included, and events 28673 and 589911 clear it.
     */
    UserInfo.AccountBean pendingAccount;

    /**
     * Keeps the 36864/36865 event from stacking dialogs. Only onDestroy sets it back to null, so
     * that dialog appears at most once for each activity instance.
     */
    Dialog loginDialog;
    /**
     * Made in initChatListener and removed in onDestroy. The same reference must reach both calls,
     * or the SDK keeps the listener and this activity alive.
     */
    EMMessageListener chatListener;
    private void loadCustomerService() {
        // Fetches the support contacts and caches phone, wechat and email under the kf_ keys. A
        // null data block or a failed call leaves any values cached earlier untouched.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getkf"), false, false, new String[0]);
        OkGo.<KfModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<KfModel>(signModel) {
            @Override
            public void onResult(KfModel model) {
                if (model.data!=null){
                    SpUtils.putString("kf_phone",model.data.phone);
                    SpUtils.putString("kf_wechat",model.data.wechat);
                    SpUtils.putString("kf_email",model.data.email);
                }


            }
            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * 上报应用统计
     */
    private void reportAppTrack() {
        // The request is logged before it is sent. On failure the server's error message is shown
        // as a top toast, and a success body is ignored.
        SignModel trackSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/apptrack"));
        DebugLog.d(trackSignModel.toString());
        OkGo.<UserCheckBean>post(trackSignModel.url).tag(this).upJson(trackSignModel.params).execute(new ApiCallback<UserCheckBean>(trackSignModel) {
            @Override
            public void onFailure(ApiError error) {
                DebugLog.d(error.toString());
                showTopToast(error.message);
            }

            @Override
            public void onResult(UserCheckBean bean) {
            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // Code 2009 can reach either callback. On failure the error message text is parsed as JSON
        // into an UpdateBean, while on success model.message is already one. Both open the same
        // dialog, and any other code does nothing.
        SignModel updateSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/update"), false, false, new String[0]);
        OkGo.<UpdateModel>post(updateSignModel.url).tag(this).upJson(updateSignModel.params).execute(new ApiCallback<UpdateModel>(updateSignModel) {
            @Override
            public void onFailure(ApiError error) {
                DebugLog.d(error.message);
                if (error.code == 2009) {
                    showUpdateDialog(JsonUtils.fromString(error.message, UpdateModel.UpdateBean.class));
                }
            }

            @Override
            public void onResult(UpdateModel model) {
                if (model.code == 2009) {
                    showUpdateDialog(model.message);
                }
            }
        });
    }

    /**
     * 获取功能开关
     */
    private void loadSwitch() {
        SignModel switchSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getSwitch"), false, false, new String[0]);
        OkGo.<MessageModel>post(switchSignModel.url).tag(this).upJson(switchSignModel.params).execute(new ApiCallback<MessageModel>(switchSignModel) {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onResult(MessageModel model) {
                // Failures leave switchOff and switchMessage as they were, so the last known
                // switch state stays in force.
                if (model.code == 101) {
                    switchOff = true;
                    switchMessage = model.msg;
                } else {
                    switchOff = false;
                }
            }
        });
    }

    /**
     * 获取系统通知
     */
    private void loadSystemMessages() {
        SignModel readSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getsystemmsg"));
        OkGo.<SysMessageModel>post(readSignModel.url).tag(this).upJson(readSignModel.params).execute(new ApiCallback<SysMessageModel>(readSignModel) {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onResult(SysMessageModel model) {
                // Only code 0 changes anything, and data is then read without a null check. Called
                // on every onResume and again when the message dialog reaches its last item, so
                // the icon follows the server's current list.
                if (model.code == 0) {
                    if (model.data.size() > 0) {
                        // A non-empty list is stored and brings the sun background plus a GIF in
                        // ivMoonAndSun. The GIF is cached on disk in every form and loaded at high
                        // priority.
                        sysMessages = model.data;

                        // 未读消息
                        bgAnim.setImageAssetsFolder("anims/MenusAnimation/bg_sun/images");
                        bgAnim.setAnimation("anims/MenusAnimation/bg_sun/bg_data_sun.json");//设置资源名称
                        bgAnim.playAnimation();
                        RequestOptions requestOptions = new RequestOptions().centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                        Glide.with(MainActivity.this.activity)
                                .asGif()
                                .load(R.drawable.sun)
                                .apply(requestOptions)
                                .into(ivMoonAndSun);
                    } else {
                        // An empty list brings the moon background and static image, and
                        // sysMessages is replaced with an empty list so that a tap on the icon
                        // opens nothing.
                        bgAnim.setImageAssetsFolder("anims/MenusAnimation/bg_moon/images");
                        bgAnim.setAnimation("anims/MenusAnimation/bg_moon/bg_data.json");//设置资源名称
                        bgAnim.playAnimation();
                        ivMoonAndSun.setImageResource(R.drawable.moon);
                        sysMessages = new ArrayList<>();
                    }
                }
            }
        });
    }


    /**
     * 更新蓝牙标
     */
    private void updateBlueToolAnim() {
        // 检测语言
        String language = CommonUtils.getMyLanguage();
        // When connected, vibration is first reset to zero and the animation is chosen by the name
        // refreshDeviceName returns. Unrecognized names get a generic connected animation. Also
        // called from onResume and event 589912, so the icon follows connection changes.
        if (BleController.getInstance().isConnected()) {
            // 连接状态
            BleController.getInstance().resetVibrationToZero();
            String deviceType = BleController.getInstance().refreshDeviceName();
            if (deviceType.equals("SyraRo_Peachu")) {
                laBlueTool.setImageAssetsFolder("anims/taozi/taozi_bluetool_link/images");
                laBlueTool.setAnimation("anims/taozi/taozi_bluetool_link/bluetool_taozi.json");
            } else if (deviceType.equals("SyraRo_DreamBunny")) {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_tuzi/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_tuzi/bluetool_tuzi.json");
            } else if (deviceType.equals("SyraRo_Peacaron")) {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_taotaota/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_taotaota/bluetool_taotaota.json");
            } else {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_1/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_1/bluetool_1_data.json");
            }
        } else {
            // When disconnected, the idle animation is chosen by language. zh-CN, zh-TW and ja-JP
            // share one image folder with different JSON files, and every other language uses the
            // English assets.
            if (language.equals("zh-CN")) {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data.json");
            } else if (language.equals("zh-TW")) {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data_tw.json");
            } else if (language.equals("ja-JP")) {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
                laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data_jp.json");
            } else {
                laBlueTool.setImageAssetsFolder("anims/MenusAnimation/EN_bluetool_0/images");
                laBlueTool.setAnimation("anims/MenusAnimation/EN_bluetool_0/EN_bluetool_data.json");
            }
        }
        // Each branch only sets assets, and this single call starts whichever animation was
        // chosen.
        laBlueTool.playAnimation();
    }
    /**
     * 定位权限 申请
     */
    private void requestLocationPermission() {
        // Asks for fine location through AndPermission. A grant starts BLE through
        // onLocationGranted and a denial shows the location prompt. The Bluetooth buttons use the
        // ActivityCompat path in requestBluetoothPermission instead.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(list -> this.onLocationGranted(list)) // 監聽授权
                .onDenied(list -> this.onLocationDenied(list)) // 監聽拒绝
                .start();
    }
    /**
     * 初始化消息监听
     */
    private void initChatListener() {
        // Logs into chat with the account uid and the MD5 of that uid. user must already be set,
        // which initView does before calling this.
        BleController.getInstance().loginChat(user.account.uid, CommonUtils.getMd5(user.account.uid));
        // 设置消息监听
        chatListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // 收到消息
                try {
                    // Received messages are handed on to BleController. Any exception is printed
                    // so that it does not escape the SDK callback.
                    BleController.getInstance().onMessagesReceived(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                // 收到透传消息

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
                // 消息被读取

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
                // 消息已送达

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
                // 消息被撤回。

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
                // 消息状态变动。

            }
        };
        // Registered after the login call. onDestroy removes it by the same reference.
        EMClient.getInstance().chatManager().addMessageListener(chatListener);
        EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    private void installApk() {
        DebugLog.e("安装apk");
        // apkPath must already hold the downloaded file. downloadApk sets it before any path that
        // reaches here.
        File file = new File(apkPath);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = activity.getPackageName();
            Uri uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            DebugLog.e("安装apk");
            startActivity(intent);
            DebugLog.e("安装apk");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isValidName(String input) {
        // 允许中文、a-zA-Z0-9、_!@#$&*+=.|
        String pattern = "^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$";
        // Anchored on both ends with "+", so the whole string must consist of allowed characters
        // and an empty string fails. For example "ab_1" passes and "a b" fails on the space. The
        // pattern is compiled again on every call.
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(input);
        return m.matches();
    }
    /**
     * 授权成功初始化蓝牙
     */
    private void onLocationGranted(List granted) {
        // The granted list is ignored, and BLE is initialised with this activity.
        BleController.getInstance().initBle(MainActivity.this);

    }

    /**
     * 授权被拒绝
     */
    private void onLocationDenied(List denied) {
        // The dialog's button listener is a NoOpClickListener, so pressing it runs no extra code
        // here.
        showButtonDialog(getString(R.string.system_prompt), getString(R.string.need_location_permission),
                getString(R.string.close), new NoOpClickListener(MainActivity.this));
    }

    @Override
    protected void initView() {
        // The receiver is registered first so it is in place for the rest of setup. onDestroy
        // unregisters it through the same field.
        registerMessageReceiver();
        // 关闭其他页面
        App.finishOtherActivities(this);
        // user has to be set before initChatListener runs below, because that method reads
        // user.account.uid.
        user = App.getInstance().getUserInfo();
        // BleManager is given the Application rather than this activity. onDestroy disconnects all
        // devices and destroys it.
        BleManager.getInstance().init(activity.getApplication());

        // 快捷键监听
        clickPathLayout.setRegionClickListener(new ClickPathLayout.RegionClickListener() {
            @Override
            public void onRegionClick(int viewId) {
                switch (viewId) {
                    case R.id.laBlueTool:
                        // While the server switch is on, the Bluetooth button only shows the
                        // server text. Otherwise the permission request continues through
                        // onRequestPermissionsResult to checkBluetooth.
                        if (switchOff) {
                            showSimpleDialog(switchMessage, getString(R.string.close));
                        } else {
                            requestBluetoothPermission();
                        }
                        break;
                    case R.id.laMy:
                        trackPage("个人页面");
                        startActivity(new Intent(MainActivity.this.activity, UserActivity.class));
                        break;
                    case R.id.laShop:
                        trackPage("商店");
                        startActivity(new Intent(MainActivity.this.activity, GShopActivity.class));
                        break;
                    case R.id.laStart:
                        trackPage("控制");
                        // The first tap on start only shows a notice. The flag is stored only when
                        // the notice's button is clicked, and this tap ends here, so the user must
                        // tap again to go on.
                        boolean isShowBlueTips = SpUtils.getBoolean("isShowBlueTips",false);
                        if (!isShowBlueTips) {
                            showNoticeDialog(getString(R.string.show_blue_tips),getString(R.string.connect_bluetooth), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SpUtils.putBoolean("isShowBlueTips",true);
                                }
                            });
                            return;
                        }

                        if (switchOff) {
                            showSimpleDialog(switchMessage, getString(R.string.close));
                        } else {
                            // openControl opens the control screen if a device is connected and
                            // otherwise goes back through the permission and pairing flow.
                            String currentDeviceType = BleController.getInstance().refreshDeviceName();
                            openControl(activity,currentDeviceType);
                        }
                        break;
                    case R.id.laInvitation:
                        trackPage("远程邀请");
                        // A null account starts an invitation with no target, and pendingAccount
                        // becomes null as well.
                        startInvitation(activity, null);
                        break;
                }
            }
        });

        // 获取语言
        String language = CommonUtils.getMyLanguage();
        // Only the JSON file, and for some buttons the image folder, changes with language. The
        // start button uses the same asset in every branch, and any language not listed falls to
        // the English branch.
        if (language.equals("zh-CN")) {
            laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
            laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data.json");//设置资源名称
            laInvitation.setImageAssetsFolder("anims/MenusAnimation/invitation/images");
            laInvitation.setAnimation("anims/MenusAnimation/invitation/invitation_data.json");//设置资源名称
            laMy.setImageAssetsFolder("anims/MenusAnimation/my/images");
            laMy.setAnimation("anims/MenusAnimation/my/my_data.json");//设置资源名称
            laShop.setImageAssetsFolder("anims/MenusAnimation/shop/images");
            laShop.setAnimation("anims/MenusAnimation/shop/shop_data.json");//设置资源名称
            laStart.setImageAssetsFolder("anims/MenusAnimation/start/images");
            laStart.setAnimation("anims/MenusAnimation/start/start_data.json");//设置资源名称
        } else if (language.equals("zh-TW")) {
            laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
            laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data_tw.json");//设置资源名称
            laInvitation.setImageAssetsFolder("anims/MenusAnimation/invitation/images");
            laInvitation.setAnimation("anims/MenusAnimation/invitation/invitation_data_tw.json");//设置资源名称
            laMy.setImageAssetsFolder("anims/MenusAnimation/my/images");
            laMy.setAnimation("anims/MenusAnimation/my/my_data.json");//设置资源名称
            laShop.setImageAssetsFolder("anims/MenusAnimation/shop/images");
            laShop.setAnimation("anims/MenusAnimation/shop/shop_data.json");//设置资源名称
            laStart.setImageAssetsFolder("anims/MenusAnimation/start/images");
            laStart.setAnimation("anims/MenusAnimation/start/start_data.json");//设置资源名称
        } else if (language.equals("ja-JP")) {
            laBlueTool.setImageAssetsFolder("anims/MenusAnimation/bluetool_0/images");
            laBlueTool.setAnimation("anims/MenusAnimation/bluetool_0/bluetool_0_data_ja.json");//设置资源名称
            laInvitation.setImageAssetsFolder("anims/MenusAnimation/invitation/images");
            laInvitation.setAnimation("anims/MenusAnimation/invitation/invitation_data_jp.json");//设置资源名称
            laMy.setImageAssetsFolder("anims/MenusAnimation/my/images");
            laMy.setAnimation("anims/MenusAnimation/my/my_data_jp.json");//设置资源名称
            laShop.setImageAssetsFolder("anims/MenusAnimation/shop/images");
            laShop.setAnimation("anims/MenusAnimation/shop/shop_data.json");//设置资源名称
            laStart.setImageAssetsFolder("anims/MenusAnimation/start/images");
            laStart.setAnimation("anims/MenusAnimation/start/start_data.json");//设置资源名称
        } else if (language.equals("ru-RU")) {
            laBlueTool.setImageAssetsFolder("anims/MenusAnimation/EN_bluetool_0/images");
            laBlueTool.setAnimation("anims/MenusAnimation/EN_bluetool_0/EN_bluetool_data.json");//设置资源名称
            laInvitation.setImageAssetsFolder("anims/MenusAnimation/invitation/images");
            laInvitation.setAnimation("anims/MenusAnimation/invitation/invitation_data_ru.json");//设置资源名称
            laMy.setImageAssetsFolder("anims/MenusAnimation/EN_my/images");
            laMy.setAnimation("anims/MenusAnimation/EN_my/EN_my_data_ru.json");//设置资源名称
            laShop.setImageAssetsFolder("anims/MenusAnimation/EN_shop/images");
            laShop.setAnimation("anims/MenusAnimation/EN_shop/EN_shop_data.json");//设置资源名称
            laStart.setImageAssetsFolder("anims/MenusAnimation/start/images");
            laStart.setAnimation("anims/MenusAnimation/start/start_data.json");//设置资源名称
        } else {
            laBlueTool.setImageAssetsFolder("anims/MenusAnimation/EN_bluetool_0/images");
            laBlueTool.setAnimation("anims/MenusAnimation/EN_bluetool_0/EN_bluetool_data.json");//设置资源名称
            laInvitation.setImageAssetsFolder("anims/MenusAnimation/EN_invitation/images");
            laInvitation.setAnimation("anims/MenusAnimation/EN_invitation/EN_invitation_data.json");//设置资源名称
            laMy.setImageAssetsFolder("anims/MenusAnimation/EN_my/images");
            laMy.setAnimation("anims/MenusAnimation/EN_my/EN_my_data.json");//设置资源名称
            laShop.setImageAssetsFolder("anims/MenusAnimation/EN_shop/images");
            laShop.setAnimation("anims/MenusAnimation/EN_shop/EN_shop_data.json");//设置资源名称
            laStart.setImageAssetsFolder("anims/MenusAnimation/start/images");
            laStart.setAnimation("anims/MenusAnimation/start/start_data.json");//设置资源名称
        }


        // logAlias reads the user from App directly. initChatListener needs user from above.
        // loadPopup comes last because its outcome, or a popup click, starts showGuide.
        logAlias();
        initChatListener();
        trackPage("首页");
        loadCustomerService();
        // Registers this instance with App.
        App.getInstance().setMainActivity(this);
        loadPopup();
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent in-process through that
     * manager with MESSAGE_RECEIVED_ACTION arrive. The receiver is kept in a field so that
     * onDestroy can unregister it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }
    /**
     * Only logs. For message "hi" with empty extras, the log reads "message : hi". Non-empty
     * extras add a second "extras : ..." line.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(EXTRA_MESSAGE);
                    String extras = intent.getStringExtra(EXTRA_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(EXTRA_MESSAGE + " : " + message + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append(EXTRA_EXTRAS + " : " + extras + "\n");

                    }

                    DebugLog.d(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 打开控制
     */
    public void openControl(Activity activity, String currentDeviceType) {
        // The activity argument only builds the Intent, and startActivity runs on this activity.
        // If no device is connected, the pairing flow runs instead, and its "start" result calls
        // this method again from onActivityResult.
        if (BleController.getInstance().isConnected()) {
            // 已连接
            Intent intent = new Intent(activity, CtrlActivityV2.class);
            intent.putExtra("EXTRA_STRING", currentDeviceType);
            startActivity(intent);
        } else {
            // 未连接
            requestBluetoothPermission();
        }

    }


    /**
     * 远程邀请
     */
    public void startInvitation(Activity activity, UserInfo.AccountBean acc) {
        DebugLog.d("远程邀请 ---------- Start");
        // Stored before starting so that onResume can reopen the invitation after returning.
        pendingAccount = acc;
        App.finishOtherActivities(activity);
        // Started from the App context, which needs FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses an
        // invitation screen already on top instead of stacking a second one.
        Intent intent = new Intent(activity, InvitationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("USER_INFO", acc);
        App.getInstance().startActivity(intent);
        // Replaces the default transition with one-second fades.
        overridePendingTransition(R.anim.fade_in_1s, R.anim.fade_out_1s);
        DebugLog.d("远程邀请 ---------- End");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code checkBluetooth uses for the pairing screen. Its result names
        // the next step under EXTRA_STRING as "remote" or "start", and other values do nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String action = data.getStringExtra("EXTRA_STRING");
            switch (action) {
                case "remote":
                    startInvitation(activity, null);

                    break;
                case "start":
                    String currentDeviceType = BleController.getInstance().refreshDeviceName();
                    openControl(activity,currentDeviceType);
                    break;
            }
        }

        // The unknown-sources settings screen answers RESULT_CANCELED even when the user allowed it.
        if (requestCode == 1001) {
            // canRequestPackageInstalls reports whether the user has let this app install
            // packages. If so, the file at apkPath is installed, and otherwise nothing happens.
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            DebugLog.e("安装apk");
            if (hasInstallPermission) {
                DebugLog.e("安装apk");
                installApk();
                // 安装apk
            }
        }
    }
    private void logAlias() {
        // Logs the MD5 of the account's mobile number. App must already hold user info with an
        // account.
        DebugLog.d("别名： " + CommonUtils.getMd5(App.getInstance().getUserInfo().account.mobile));
    }

    /**
     * 上报今日使用数据
     */
    private void uploadUsageData() {
        long count = SpUtils.getLong("TODAY_USE_COUNT", 0L);
        long time = SpUtils.getLong("TODAY_USE_TIME", 0L);
        DebugLog.d("today count :" + count + " today timer: " + time + " s");
        // Values go as alternating key and value strings. For example, a count of 3 and a time of
        // 120 give {"counter","3","time","120"}. The stored values are not reset here, and the
        // response is ignored.
        String[] urlParams = new String[]{"counter", "" + count, "time", "" + time};
        SignModel usageSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/setusagedata"), false, true, urlParams);
        OkGo.<ApiError>post(usageSignModel.url).tag(this).upJson(usageSignModel.params).execute(new ApiCallback<ApiError>(usageSignModel) {
            @Override
            public void onResult(ApiError model) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private void trackPopupClick(String popupId) {
        // Reports which popup was clicked. The result and any failure are ignored.
        String[] urlParams = new String[]{"popupid", popupId};
        SignModel trackSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/popup/track"), false, false, urlParams);
        OkGo.<ApiError>post(trackSignModel.url).tag(this).upJson(trackSignModel.params).execute(new ApiCallback<ApiError>(trackSignModel) {
            @Override
            public void onResult(ApiError model) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private void trackPage(String jumpType) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "首页");
        map.put("jump", jumpType);
    }
    private void markMessageRead(String messageId) {
        // The result is ignored, so the read state only shows up in the list on the next
        // loadSystemMessages.
        String[] urlParams = new String[]{"id", messageId};
        SignModel markReadSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/setmsgread"), false, false, urlParams);
        OkGo.<SysMessageModel>post(markReadSignModel.url).tag(this).upJson(markReadSignModel.params).execute(new ApiCallback<SysMessageModel>(markReadSignModel) {
            @Override
            public void onResult(SysMessageModel model) {
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
    private void loadPopup() {
        SignModel popupSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/popup/getPopup"), false, false, new String[0]);
        OkGo.<PopModel>post(popupSignModel.url).tag(this).upJson(popupSignModel.params).execute(new ApiCallback<PopModel>(popupSignModel) {
            @Override
            public void onResult(PopModel popup) {
                // A popup is shown only when its id differs from the one stored under
                // HOME_POP_ID2, and the guide then waits until its click listener runs. The same
                // id, a non-zero code, null data or a failed call all go straight to showGuide.
                if (popup.code == 0 && popup.data != null) {
                    String localPopId = SpUtils.getString("HOME_POP_ID2", "");
                    if (!localPopId.equals(popup.data.id)) {
                        CommonUtils.showHomePop(activity, popup.data, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The guide starts before the click is reported, and the report
                                // runs whether or not it succeeds.
                                showGuide();
                                trackPopupClick(popup.data.id);
                            }
                        });
                    } else {
                        // 显示引导
                        showGuide();
                    }
                } else {
                    // 显示引导
                    showGuide();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // 显示引导
                showGuide();
            }
        });
    }
    /**
     * 显示引导界面
     */
    private void showGuide() {
        String languageStr = CommonUtils.getMyLanguage();
        // The four pages are built only when isFirst reports true for guide_home1. Each page moves
        // different buttons in front of the overlay. A tap on a page's layout moves to the next
        // zero-based page, and a tap on the last page removes the guide.
        if (CommonUtils.isFirst("guide_home1")) {
            // 1、快捷键
            GuideBuilder guideBuilder1 = GuideBuilder.newInstance()
                    .addHighLight(guideView)
                    .setLayoutRes(R.layout.guide_bg);
            guideBuilder1.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController mController) {
                    DebugLog.d("显示引导");
                    // vBlueTool is made visible only for the guide, and page four hides it again.
                    vBlueTool.setVisibility(View.VISIBLE);
                    vBlueTool.bringToFront();
                    laBlueTool.bringToFront();
                    PrinterTextView printerTextView = view.findViewById(R.id.ptv_text);
                    printerTextView.configureWithCursor(getString(R.string.head_guide1), 100, "|");

                    if (languageStr.equals("zh-CN")) {
                        printerTextView.setColorText("乐桃星球", "#FFD85F", "连接蓝牙", "#88FCFF");
                    } else if (languageStr.equals("zh-TW")) {
                        printerTextView.setColorText("乐桃星球", "#FFD85F", "連接藍牙", "#88FCFF");
                    } else if (languageStr.equals("ja-JP")) {
                        printerTextView.setColorText("ブルートゥース接続ボタンをクリックすると、接続されます!", "#88FCFF");
                    } else if (languageStr.equals("ru-RU")) {
                        printerTextView.setColorText("планету Ниволо", "#FFD85F", "Bluetooth", "#88FCFF");
                    } else {
                        printerTextView.setColorText("The planet Of Nivolo", "#FFD85F", "BLUETOOTH", "#88FCFF");
                    }

                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //手动切换下一个
                            DebugLog.d("下一页");
                            // Pages are numbered from zero in the order addGuidePage adds them, so
                            // this first page moves to 1.
                            mController.showPage(1);
                        }
                    });
                }
            });

            GuideBuilder guideBuilder2 = GuideBuilder.newInstance()
                    .addHighLight(guideView)
                    .setLayoutRes(R.layout.guide_bg);
            guideBuilder2.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController mController) {
                    DebugLog.d("显示引导2");
                    // Page two adds laStart to the views in front and moves on to page 2.
                    vBlueTool.bringToFront();
                    laStart.bringToFront();
                    PrinterTextView printerTextView = view.findViewById(R.id.ptv_text);
                    printerTextView.configureWithCursor(getString(R.string.head_guide2), 100, "|");
                    if (languageStr.equals("zh-CN")) {
                        printerTextView.setColorText("START", "#88FCFF", "开启乐桃之旅", "#FFD85F");
                    } else if (languageStr.equals("zh-TW")) {
                        printerTextView.setColorText("START", "#88FCFF", "開啟樂桃之旅", "#FFD85F");
                    } else if (languageStr.equals("ja-JP")) {
                        printerTextView.setColorText("START", "#88FCFF", "旅が始まります。", "#FFD85F");
                    } else if (languageStr.equals("ru-RU")) {
                        printerTextView.setColorText("СТАРТ", "#88FCFF", "себя мир Ниволо", "#FFD85F");
                    } else {
                        printerTextView.setColorText("START", "#88FCFF", "a wonderful world", "#FFD85F");
                    }
                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //手动切换下一个
                            DebugLog.d("下一页");
                            mController.showPage(2);
                        }
                    });
                }
            });


            GuideBuilder guideBuilder3 = GuideBuilder.newInstance()
                    .addHighLight(guideView).setBackgroundColor(getResources().getColor(R.color.c_companion_color_000000)).setLayoutRes(R.layout.guide_bg2);
            guideBuilder3.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController mController) {
                    DebugLog.d("显示引导3");
                    // Page three brings the icon, shop, profile and invitation buttons forward
                    // together, matching its two coloured phrases.
                    vBlueTool.bringToFront();
                    ivMoonAndSun.bringToFront();
                    laShop.bringToFront();
                    laMy.bringToFront();
                    laInvitation.bringToFront();
                    PrinterTextView printerTextView = view.findViewById(R.id.ptv_text);
                    printerTextView.configureWithCursor(getString(R.string.head_guide3), 100, "|");

                    if (languageStr.equals("zh-CN")) {
                        printerTextView.setColorText("远程互动", "#88FCFF", "乐桃宇宙贩卖机", "#FFD85F");
                    } else if (languageStr.equals("zh-TW")) {
                        printerTextView.setColorText("遠程互動", "#88FCFF", "樂桃宇宙販賣機", "#FFD85F");
                    } else if (languageStr.equals("ja-JP")) {
                        printerTextView.setColorText("遠隔操作", "#88FCFF", "宇宙自販機", "#FFD85F");
                    } else if (languageStr.equals("ru-RU")) {
                        printerTextView.setColorText("удаленное взаимодействие", "#88FCFF", "магазин Ниволо", "#FFD85F");
                    } else {
                        printerTextView.setColorText("REMOTE CONTROL", "#88FCFF", "NIVOLO SHOP", "#FFD85F");
                    }
                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //手动切换下一个
                            DebugLog.d("下一页");
                            mController.showPage(3);
                        }
                    });
                }
            });

            GuideBuilder guideBuilder4 = GuideBuilder.newInstance()
                    .addHighLight(guideView).setBackgroundColor(getResources().getColor(R.color.c_companion_color_000000)).setLayoutRes(R.layout.guide_bg);
            guideBuilder4.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController mController) {
                    DebugLog.d("显示引导4");
                    // The background is dimmed while the last page shows. The closing tap restores
                    // full alpha before removing the guide, and removing it without that tap would
                    // leave the background dimmed.
                    bgAnim.setAlpha(0.2f);
                    ivMoonAndSun.bringToFront();
                    laShop.bringToFront();
                    laBlueTool.bringToFront();
                    laMy.bringToFront();
                    laInvitation.bringToFront();
                    vBlueTool.setVisibility(View.GONE);
                    PrinterTextView printerTextView = view.findViewById(R.id.ptv_text);
                    printerTextView.configureWithCursor(getString(R.string.head_guide4), 100, "|");
                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.d("关闭引导");
                            bgAnim.setAlpha(1f);
                            mController.remove();
                        }
                    });
                }
            });

            // The once-only check is the isFirst call above. This starter only chains the four
            // pages in order and logs page changes.
            GuideStarter.with(this)
                    .setLabel("guide1")
                    .alwaysShow(true)
                    .setOnPageChangedListener(new OnPageChangedListener() {
                        @Override
                        public void onPageChanged(int page) {
                            DebugLog.d("引导页切换：" + page);
                        }
                    }).addGuidePage(guideBuilder1).addGuidePage(guideBuilder2)
                    .addGuidePage(guideBuilder3)
                    .addGuidePage(guideBuilder4)
                    .show();

        }
        // Runs on every call, with or without the guide, so these views end up above the
        // background animation in either case.
        vBlueTool.bringToFront();
        ivMoonAndSun.bringToFront();
        laShop.bringToFront();
        laMy.bringToFront();
        laInvitation.bringToFront();
    }

    @Override
    protected void onDestroy() {

        // The receiver and chat listener are detached before super.onDestroy. BLE is disconnected
        // and destroyed after it, so closing the home screen ends every device connection.
        loginDialog = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        EMClient.getInstance().chatManager().removeMessageListener(chatListener);
        super.onDestroy();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Work is posted to the UI thread because every branch touches views, dialogs or
        // activities. Codes and args are compared as literal values, and any value not listed is
        // ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.code == 28672) {
                    if (event.arg == 28673) {
                        DebugLog.d("==============炸了");
                        pendingAccount = null;
                    } else if (event.arg == 28676) {
                        // The payload must be a UserInfo.AccountBean, or the cast throws inside
                        // the posted Runnable.
                        UserInfo.AccountBean accept = (UserInfo.AccountBean) event.payload;
                        startInvitation(activity, accept);
                    }
                    else if (event.arg == 28678) {
                        // Other activities are closed and a dialog is shown. Its button opens
                        // LoginCheckActivity and finishes this activity. Unlike the 36865 branch,
                        // this one has no loginDialog guard, so repeats can stack dialogs.
                        App.finishOtherActivities(activity);
                        showButtonDialog(getString(R.string.system_prompt),
                                getString(R.string.exit_on_opposite), getString(R.string.close), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(MainActivity.this.activity, LoginCheckActivity.class));
                                        finish();
                                    }
                                });
                    } else if (event.arg == 28706) {
                        // Changes the shared account object held by App in place, so later reads
                        // of App's user see the new status as well.
                        UserInfo.AccountBean acc = App.getInstance().getUserInfo().account;
                        acc.status = event.message;
                        startInvitation(activity, acc);
                    }
                } else if (event.code == 36864) {
                    if (event.arg == 36865) {
                        App.finishOtherActivities(activity);
                        // The dialog is stored so that repeated events show only one. Nothing but
                        // onDestroy clears the field, so it appears once at most.
                        if (loginDialog == null) {
                            loginDialog = showButtonDialog(getString(R.string.system_prompt), getString(R.string.exit_on_opposite), getString(R.string.close), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(MainActivity.this.activity, LoginCheckActivity.class));
                                    finish();
                                }
                            });
                        }
                    } else if (event.arg == 589911) {
                        pendingAccount = null;
                    } else if (event.arg == 589912) {
                        // Refreshes the Bluetooth icon for the current connection state.
                        updateBlueToolAnim();
                    }
                }

            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and the task moves to the background instead of this activity
            // finishing. With false, the move happens only when this activity is the task root.
            moveTaskToBack(false);//防止点击返回键直接退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1002 comes from requestBluetoothPermission on versions before Android 12, where
            // location is the only permission asked for. Each denied result shows the prompt, and
            // each granted result calls initBle and checkBluetooth.
            case 1002:
                if (grantResults.length > 0) {
                    for(int i=0; i<grantResults.length; i++){
                        if(grantResults[i] == PackageManager.PERMISSION_DENIED){                              // 为-1，选择禁用
                            showButtonDialog(getString(R.string.system_prompt), getString(R.string.need_location_permission),
                                    getString(R.string.close), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                        }else{                                                  // 为0，选择允许
                            BleController.getInstance().initBle(MainActivity.this);
                            checkBluetooth();
                        }
                    }
                }
                break;
            case 1003:
                DebugLog.d(Arrays.toString(grantResults));
                // 1003 asks for three permissions and stops at the first denial. BLE starts only
                // when the loop reaches the last index without one. For example, [0,0,0] starts at
                // i=2, while [0,-1,0] shows the prompt at i=1 and breaks.
                if (grantResults.length > 0) {
                    for(int i=0; i<grantResults.length; i++){
                        // -1 为拒绝， 0为允许
                        if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                            showButtonDialog(getString(R.string.system_prompt), getString(R.string.need_location_permission),
                                    getString(R.string.close), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                            // This break leaves the for loop, and the break after it leaves the
                            // switch.
                            break;
                        }else if(i==grantResults.length-1){
                            BleController.getInstance().initBle(MainActivity.this);
                            checkBluetooth();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the icon matches connections made or lost
        // elsewhere.
        updateBlueToolAnim();
        // startInvitation stores the same account again, so pendingAccount stays set until an
        // event clears it, and each return here reopens the invitation.
        if (pendingAccount != null) {
            startInvitation(this, pendingAccount);
        }
        loadSystemMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.ivMoonAndSun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivMoonAndSun:
                // Bound through ButterKnife. The dialog opens only for a non-empty list.
                if (sysMessages!=null&&sysMessages.size()>0){
                    showSystemMessageDialog(sysMessages);
                }
                break;
        }
    }
    private void showSystemMessageDialog(List<SysMessageModel.MessageModel> messages) {
        // messages is sysMessages itself, so paging empties the shared list. The dialog is shown
        // before its content is set, and setContentView replaces the window's content.
        final Dialog dialog = new Dialog(MainActivity.this.activity, R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.save_data_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Anim_fade);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        TextView tvClose = dialog.findViewById(R.id.tv_close);
        // The confirm text goes through Html.fromHtml, so markup in that string resource is
        // rendered.
        tvClose.setText(Html.fromHtml(getString(R.string.confirm)));
        if (messages.size() > 0) {
            tvTitle.setText(messages.get(0).big_name);
            tvMessage.setText(messages.get(0).content);
            // When id is null, the message is marked read by systemId instead. Each message is
            // marked read as it is shown, not when the dialog closes.
            markMessageRead(messages.get(0).id == null ? messages.get(0).systemId : messages.get(0).id);
        }

        // With at most one message, the next button is hidden and the list is fetched again right
        // away.
        if (messages.size() <= 1) {
            // 隐藏
            dialog.findViewById(R.id.tv_next).setVisibility(View.GONE);
            loadSystemMessages();
        }
        dialog.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next removes the head of the list and shows the new head. For three messages:
                // opening shows #1, next shows #2, and next again shows #3, hides the button and
                // reloads.
                if (messages.size() > 1) {
                    messages.remove(0);
                    tvTitle.setText(messages.get(0).big_name);
                    tvMessage.setText(messages.get(0).content);
                    markMessageRead(messages.get(0).id == null ? messages.get(0).systemId : messages.get(0).id);
                    if (messages.size() <= 1) {
                        // 隐藏
                        dialog.findViewById(R.id.tv_next).setVisibility(View.GONE);
                        loadSystemMessages();
                    }
                }
            }
        });
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    private void showUpdateDialog(UpdateModel.UpdateBean update) {
        // update must be non-null here, because toString is called before the dialog is built.
        DebugLog.d(update.toString());
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.home_pop_update);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvUpdateMsg = dialog.findViewById(R.id.tv_update_msg);
        tvUpdateMsg.setText(update.msg);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the download starts, and downloadApk then shows
                // its own progress dialog.
                downloadApk(update.link);
            }
        });
        dialog.show();
    }
    private void downloadApk(String url) {
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.home_pop_download);
        // Touching outside cannot close this dialog. It closes only when the download succeeds or
        // fails.
        dialog.setCanceledOnTouchOutside(false);
        final ImageView ivBar1 = dialog.findViewById(R.id.iv_bar1);
        final ImageView ivBar2 = dialog.findViewById(R.id.iv_bar2);
        final ImageView ivBar3 = dialog.findViewById(R.id.iv_bar3);
        final ImageView ivBar4 = dialog.findViewById(R.id.iv_bar4);
        final ImageView ivBar5 = dialog.findViewById(R.id.iv_bar5);
        final ImageView ivBar6 = dialog.findViewById(R.id.iv_bar6);

        OkGo.<File>get(url)
                .execute(new FileCallback(activity.getFilesDir().getAbsolutePath(), apkFileName(url)) {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        // On error the progress dialog is closed and a network error prompt is
                        // shown, and apkPath keeps any earlier value.
                        dialog.dismiss();
                        showInfoDialog(getString(R.string.prompt), getString(R.string.net_error), getString(R.string.confirm));
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // 下载进度
                        int percent = (int) (progress.fraction * 100);
                        DebugLog.e("当前进度" + percent);
                        if (percent < 8) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_off);
                            ivBar3.setImageResource(R.drawable.update_bar_off);
                            ivBar4.setImageResource(R.drawable.update_bar_off);
                            ivBar5.setImageResource(R.drawable.update_bar_off);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                        } else if (percent > 8 && percent < 18) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_on);
                            ivBar3.setImageResource(R.drawable.update_bar_off);
                            ivBar4.setImageResource(R.drawable.update_bar_off);
                            ivBar5.setImageResource(R.drawable.update_bar_off);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                        } else if (percent > 18 && percent < 36) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_on);
                            ivBar3.setImageResource(R.drawable.update_bar_on);
                            ivBar4.setImageResource(R.drawable.update_bar_off);
                            ivBar5.setImageResource(R.drawable.update_bar_off);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                        } else if (percent > 36 && percent < 54) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_on);
                            ivBar3.setImageResource(R.drawable.update_bar_on);
                            ivBar4.setImageResource(R.drawable.update_bar_on);
                            ivBar5.setImageResource(R.drawable.update_bar_off);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                        } else if (percent > 54 && percent < 72) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_on);
                            ivBar3.setImageResource(R.drawable.update_bar_on);
                            ivBar4.setImageResource(R.drawable.update_bar_on);
                            ivBar5.setImageResource(R.drawable.update_bar_on);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                        } else if (percent > 72 && percent < 100) {
                            ivBar1.setImageResource(R.drawable.update_bar_on);
                            ivBar2.setImageResource(R.drawable.update_bar_on);
                            ivBar3.setImageResource(R.drawable.update_bar_on);
                            ivBar4.setImageResource(R.drawable.update_bar_on);
                            ivBar5.setImageResource(R.drawable.update_bar_on);
                            ivBar6.setImageResource(R.drawable.update_bar_ownbox);
                            // Animates the last bar to full scale and opacity. Its starting values
                            // come from the dialog layout.
                            ivBar6.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        // Set before the permission check so installApk can still find the file
                        // when it runs later from onActivityResult.
                        apkPath = file.getAbsolutePath();
                        DebugLog.e(file.getAbsolutePath());
                        boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                        // Without install permission, the unknown-sources settings screen for this
                        // package opens with request code 1001, and onActivityResult checks again
                        // and installs.
                        if (!hasInstallPermission) {
                            //打开系统授予权限界面
                            Uri packageUri = Uri.parse("package:" + getPackageName());
                            DebugLog.e(packageUri.toString());
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(intent, 1001);
                        } else {
                            installApk();
                        }
                        // The progress dialog is closed in both branches.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private static String apkFileName(String url) {
        // A fixed host prefix is removed, and then only the text after the last '/' or '\' is
        // kept. For example, a remainder of "dl/v2/app.apk" gives "app.apk", and a string with no
        // separator is returned whole.
        String name = url.replace("http://in.nivolo.example/", "");
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    private void requestBluetoothPermission() {
        // Android 12 and later need the scan and connect permissions as well as location, all
        // under code 1003. Older versions ask under 1002. Both paths continue in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // 高版本，申请安卓12.0 权限
            DebugLog.d("高版本申请系统权限");
            String [] permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            ActivityCompat.requestPermissions(this, permissions,1003);
        }else{
            // 低版本只申请定位权限
            String [] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            ActivityCompat.requestPermissions(this, permissions,1002);

        }
    }
    private void checkBluetooth() {
        // The pairing screen starts for a result with 1000. If Bluetooth is off, enableBluetooth
        // is requested and nothing here waits for it, so the user has to tap again once it is on.
        trackPage("蓝牙");
        // 前往连接蓝牙页面
        if (BleManager.getInstance().isSupportBle()) {
            // 蓝牙已开启
            if (BleManager.getInstance().isBlueEnable()) {
                DebugLog.d("蓝牙已开，进入蓝牙页面");
                startActivityForResult(new Intent(MainActivity.this.activity, LinkBluetoothActivity.class), 1000);
            } else {
                DebugLog.d("未开蓝牙");
                BleManager.getInstance().enableBluetooth();
            }
        } else {
            DebugLog.d("设备不支持蓝牙");
            // 不支持此设备
            showInfoDialog(getString(R.string.system_prompt), getString(R.string.not_support_blue), getString(R.string.close));
        }
    }
    @Override
    protected int getLayoutId() {
        // The base class inflates this layout, and the @BindView fields are bound to views in it.
        return R.layout.activity_main;
    }


}
