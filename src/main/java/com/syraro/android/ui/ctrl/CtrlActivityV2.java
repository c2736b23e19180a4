/*
 * Runs the toy control screen in one of two modes, chosen by whether the launching intent carries
 * a partner account. In local mode the panel drives the player directly. In remote mode the
 * partner's avatar, audio and chat views are shown, and the connection is registered on the server
 * and later deleted. Panel gestures flow into AnimPlayerLayout2 as levels and page changes, and
 * the player echoes its value back to the panel. Event-bus messages start activity effects, open
 * the audio or mind screens, or end the session. An effect can carry a Base64 JSON strength
 * pattern that a per-second CountDownTimer replays into the player, and manual input or a new
 * effect cancels it through cancelAutoVibration.
 */
package com.syraro.android.ui.ctrl;

import config.FeatureFlags;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ActModel;
import com.syraro.android.models.ChengjiuGet2;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.ui.other.WebJsActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.DeviceNames;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.utils.TraceLog;
import com.syraro.android.views.AnimPlayerLayout2;
import com.syraro.android.views.AnimView;
import com.syraro.android.views.AudioLayoutV2;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlPanel;
import com.syraro.android.views.PrinterTextView;
import com.syraro.android.views.RightActLayout;
import com.syraro.android.views.ScaleImageLoadingButton;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CtrlActivityV2 extends SuperBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rightActLayout)
    RightActLayout rightActLayout;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.animPlayerLayout)
    AnimPlayerLayout2 animPlayerLayout;
    @BindView(R.id.audioLayout)
    AudioLayoutV2 audioLayout;
    @BindView(R.id.lav_act)
    LottieAnimationView lavAct;
    @BindView(R.id.rl_act_layout)
    RelativeLayout rlActLayout;
    @BindView(R.id.lav_flash)
    LottieAnimationView lavFlash;
    @BindView(R.id.ctrlPanel)
    CtrlPanel ctrlPanel;
    @BindView(R.id.ll_chat_msg_pop)
    LinearLayout llChatMsgPop;
    @BindView(R.id.sb_message_text)
    ScaleImageLoadingButton sbMessageText;
    @BindView(R.id.chatLayout)
    ChatLayout chatLayout;
    @BindView(R.id.maskView)
    AnimView maskView;
    @BindView(R.id.iv_act_big_image)
    ImageView ivActBigImage;

    /**
     * Stays 0 in local mode. In remote mode it is read from EXTRA_INT with a default of 1. Role 1
     * gets the device-type mapping and the avatar and touch tweaks. Any other remote role starts
     * with the panel locked. Role 2 is sent to the use dialog or the invite dialog instead of
     * starting effects or opening the mind screen.
     */
    int deviceRole;
    /**
     * Starts as the EXTRA_STRING extra, the same extra later kept as sessionId. In remote mode it
     * is replaced by the mapped partner type for role 1, or by the name BleController reports for
     * other roles. Local mode keeps the extra unchanged.
     */
    String deviceType;

    /**
     * Set only when the intent has EXTRA_OBJECT. Null marks local mode and is the test most
     * handlers use to skip partner-only work.
     */
    UserInfo.AccountBean remoteAccount;
    UserInfo.AccountBean localAccount;
    String sessionId;
    /**
     * Last effect passed to playActivity. Event arg 20483 replays it, so an earlier 20481 or 20482
     * event must have set it.
     */
    ActModel.DataBean currentActivity;

    long lastActionTime;

    /**
     * Holds only the most recently started pattern timer. cancelAutoVibration stops this one, and
     * a looping pattern replaces it on each restart.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ctrl_v2;
    }

    /**
     * Built by showUseDialog and kept so the panel's lock callback can show the same dialog again
     * for four seconds instead of building a new one.
     */
    Dialog usageDialog;
    /**
     * Set only when the user confirms exit. It makes disconnectRemote also send the stop and
     * disconnect chat messages, which a disconnect started by event arg 28679 skips.
     */
    boolean exitRequested = false;
    /**
     * Limits the stop-vibration message to one send per screen, even if exit is confirmed more
     * than once.
     */
    private boolean stopMessageSent = false;

    /**
     * Makes repeated event-arg 36869 events show their dialog only once. The 589912 path has no
     * such guard.
     */
    boolean exitDialogShown = false;

    @Override
    protected void initView() {
        // Local mode also needs the signed-in account, for the deviceId passed to trackUseMode.
        localAccount = App.getInstance().getUserInfo().account;
        deviceType = getIntent().getStringExtra("EXTRA_STRING");

        // A partner account in the intent selects remote mode. Without it the else branch sets up
        // local mode, and deviceRole keeps its default 0.
        if (getIntent().hasExtra("EXTRA_OBJECT")) {
            remoteAccount = (UserInfo.AccountBean) getIntent().getSerializableExtra("EXTRA_OBJECT");
            deviceRole = getIntent().getIntExtra("EXTRA_INT", 1);
            // Role 1 derives the local device type from the partner's device. Type names are tried
            // first, and deviceType codes 2, 3 and 4 are alternates for the first three. A mogu
            // type splits by device name, and any unknown type gets the fallback string. For
            // example, type mogu with a name that isSingleMotorModel accepts yields the
            // single-motor type string, and any other mogu name yields the fallback.
            if(deviceRole==1) {
                if ("taozi".equals(remoteAccount.device.type) || "2".equals(remoteAccount.device.deviceType)) {
                    deviceType = "SyraRo_Peachu";
                } else if ("tuzi".equals(remoteAccount.device.type) || "3".equals(remoteAccount.device.deviceType)) {
                    deviceType = "SyraRo_DreamBunny";
                } else if ("taotaota".equals(remoteAccount.device.type) || "4".equals(remoteAccount.device.deviceType)) {
                    deviceType = "SyraRo_Peacaron";
                } else if ("douya".equals(remoteAccount.device.type)) {
                    deviceType = "SyraRo_LumiBud";
                } else if ("mogu".equals(remoteAccount.device.type)) {
                    if (remoteAccount.device != null && DeviceNames.isSingleMotorModel(remoteAccount.device.name)) {
                        deviceType = "orok_motor_single";
                    } else {
                        deviceType = "Pink_Punch";
                    }
                } else {
                    deviceType = "Pink_Punch";
                }
                // Logs both the partner's raw fields and the resolved local type, so a wrong
                // mapping can be traced from the log.
                TraceLog.log("remote_device", "remoteType=" + remoteAccount.device.type
                        + " remoteName=" + remoteAccount.device.name
                        + " remoteDeviceType=" + remoteAccount.device.deviceType
                        + " localDeviceType=" + deviceType);
            } else {
                // Roles other than 1 use the name of the locally connected hardware as reported by
                // BleController.
                deviceType = BleController.getInstance().refreshDeviceName();
                TraceLog.log("local_device", "localDeviceType=" + deviceType);
            }
            // The chat popup is laid out visible but transparent, so onMessage can show and hide
            // it through alpha alone.
            llChatMsgPop.setVisibility(View.VISIBLE);
            llChatMsgPop.setAlpha(0);
            // Binding happens only after deviceType is final, because the player receives the
            // resolved type together with the role.
            animPlayerLayout.bind(maskView, this, remoteAccount != null ? remoteAccount.uid : null, deviceRole, deviceType);
            if (deviceRole == 1) {
                DebugLog.info("控制方---------------");
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadBackground(activity, ivAvatar, remoteAccount.smallAvatar);
                // Each of these three calls returns early unless its feature flag is on and
                // isLumiBudModel accepts deviceType. Other devices keep the default avatar and
                // touch behaviour.
                adjustAvatarForDual();
                disableAvatarTouch();
                disableChatPopTouch();
                audioLayout.setVisibility(View.VISIBLE);
                llChatMsgPop.setAlpha(0);
                chatLayout.setVisibility(View.INVISIBLE);
            } else {
                // Every remote role other than 1 starts with the panel locked.
                ctrlPanel.setLock(true);
                DebugLog.info("被控制方---------------");
                ivAvatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadBackground(activity, ivAvatar, remoteAccount.smallAvatar);
                chatLayout.setVisibility(View.INVISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
            }
            // Reads the same extra that first seeded deviceType, and keeps it as the session id
            // handed to the audio, mind and chat screens.
            sessionId = getIntent().getStringExtra("EXTRA_STRING");
            // Integer.valueOf throws on a non-numeric inviteCode, which would abort the rest of
            // initView.
            audioLayout.setup(this, sessionId, remoteAccount.uid, Integer.valueOf(remoteAccount.inviteCode));
            audioLayout.setViewClickListener(new AudioLayoutV2.ViewClickListener() {
                @Override
                public void onClick(View v) {
                    showChatLayout();
                }
            });
            // Registers the connection on the server. A failure only shows a toast and does not
            // end the session.
            saveConnectionStatus(remoteAccount.uid);
            rightActLayout.setVisibility(View.VISIBLE);
            trackUseMode(localAccount.device.deviceId, "remote");
        } else {
            // In local mode remoteAccount is always null here, so the player receives a null uid
            // and deviceRole 0.
            animPlayerLayout.bind(maskView, this, remoteAccount != null ? remoteAccount.uid : null, deviceRole, deviceType);
            rightActLayout.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            lavFlash.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            llChatMsgPop.setVisibility(View.GONE);
            chatLayout.setVisibility(View.INVISIBLE);
            trackUseMode(localAccount.device.deviceId, "local");
            ctrlPanel.setLock(false);
        }
        applyGuideLayout(0.5f,1f, 0, R.mipmap.a_zhuce_xuankuang, View.INVISIBLE);
        String language = CommonUtils.getMyLanguage();
        // Local mode (role 0) runs a two-step guide and remote mode a three-step one. Each is
        // gated by isFirst under its own key.
        if (deviceRole==0 && CommonUtils.isFirst("ctrl_guide1")) {
            FrameLayout guideLayout = findViewById(R.id.flGuide);
            guideLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.llBottomTextLayout).animate().alpha(1).start();
            LottieAnimationView lavChuFaFang = findViewById(R.id.lottieAnimationViewFace);
            lavChuFaFang.setImageAssetsFolder("ctrl/guide/icon-face-lottie/images");
            lavChuFaFang.setAnimation("ctrl/guide/icon-face-lottie/icon-face-lottie.json");
            LottieAnimationView lavTapTarget = findViewById(R.id.lottieAnimationViewGuide);
            LottieAnimationView lavSwipeLeft = findViewById(R.id.lottieAnimationViewGuide2);

            PrinterTextView tvGuide = findViewById(R.id.printerTextView);
            lavTapTarget.setImageAssetsFolder("ctrl/guide/swipe-up-down-guide-lottie/images");
            lavTapTarget.setAnimation("ctrl/guide/swipe-up-down-guide-lottie/swipe-up-down-guide-lottie.json");
            String guideText = getString(R.string.swipe_up_down_guide);
            // The typing text is reconfigured at every step. setColorText then colours the listed
            // substrings, chosen per language so they match the localized guide string.
            tvGuide.configureWithCursor(guideText, 100, "|");
            if(language.equals("zh-CN")) {
                tvGuide.setColorText("操控面板","#FFD85F","屏幕任意位置","#88FCFF","上下滑动","#88FCFF","调整强度","#FFD85F");
            } else if(language.equals("zh-TW")){
                tvGuide.setColorText("操控面板","#FFD85F","屏幕任意位置","#88FCFF","上下滑動","#88FCFF","調整強度","#FFD85F");
            } else if(language.equals("ja-JP")){
                tvGuide.setColorText("操作パネルだ","#FFD85F","画面上のどこにでも指を置","#88FCFF","上下にス","#88FCFF","調節する","#FFD85F");
            } else if(language.equals("ru-RU")){
                tvGuide.setColorText("игрушкой Примеро","#FFD85F","вниз по экрану","#88FCFF","чтобы изменить","#88FCFF","сложность игры","#FFD85F");
            } else {
                tvGuide.setColorText("Toy control panel","#FFD85F","slide","#88FCFF","up and down anywhere on the screen","#88FCFF","intensity","#FFD85F");
            }
            tvGuide.startPrinting();
            lavSwipeLeft.setAlpha(0);
            // Tapping the first animation fades it out, fades in the swipe guide and swaps the
            // text. Tapping the swipe guide fades the whole overlay and hides it when the fade
            // ends.
            lavTapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lavTapTarget.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            lavTapTarget.setVisibility(View.GONE);
                        }
                    }).start();
                    lavSwipeLeft.animate().alpha(1).start();

                    lavSwipeLeft.setImageAssetsFolder("ctrl/guide/swipe-left-right-guide-lottie/images");
                    lavSwipeLeft.setAnimation("ctrl/guide/swipe-left-right-guide-lottie/swipe-left-right-guide-lottie.json");
                    String guideText = getString(R.string.swipe_left_right_guide);
                    tvGuide.configureWithCursor(guideText, 100, "|");
                    if(language.equals("zh-CN")) {
                        tvGuide.setColorText("屏幕任意位置","#88FCFF","左右滑动","#88FCFF","切换模式","#FFD85F");
                    } else if(language.equals("zh-TW")){
                        tvGuide.setColorText("屏幕任意位置","#88FCFF","左右滑動","#88FCFF","切換模式","#FFD85F");
                    } else if(language.equals("ja-JP")){
                        tvGuide.setColorText("画面上のどこにでも指を置","#88FCFF","左右のス","#88FCFF","切替","#FFD85F");
                    } else if(language.equals("ru-RU")){
                        tvGuide.setColorText("вправо по экрану","#88FCFF","чтобы изменить","#88FCFF","режим игры","#FFD85F");
                    } else {
                        tvGuide.setColorText("swipe","#88FCFF","left or right anywhere on the screen","#88FCFF","modes","#FFD85F");
                    }
                    tvGuide.startPrinting();
                    lavSwipeLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideLayout.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    guideLayout.setVisibility(View.GONE);
                                }
                            }).start();
                        }
                    });
                }
            });
        }
        // Repeats the first two steps of the local guide, then adds a flash step before the
        // overlay is dismissed.
        if (deviceRole!=0 && CommonUtils.isFirst("ctrl_guide2")) {
            FrameLayout guideLayout = findViewById(R.id.flGuide);
            guideLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.llBottomTextLayout).animate().alpha(1).start();
            LottieAnimationView lavChuFaFang = findViewById(R.id.lottieAnimationViewFace);
            lavChuFaFang.setImageAssetsFolder("ctrl/guide/icon-face-lottie/images");
            lavChuFaFang.setAnimation("ctrl/guide/icon-face-lottie/icon-face-lottie.json");
            LottieAnimationView lavTapTarget = findViewById(R.id.lottieAnimationViewGuide);
            LottieAnimationView lavSwipeLeft = findViewById(R.id.lottieAnimationViewGuide2);
            // This local lavFlash shadows the bound field only inside this block. The panel and
            // player listeners registered further down use the field.
            LottieAnimationView lavFlash = findViewById(R.id.lottieAnimationViewGuide3);

            PrinterTextView tvGuide = findViewById(R.id.printerTextView);
            lavTapTarget.setImageAssetsFolder("ctrl/guide/swipe-up-down-guide-lottie/images");
            lavTapTarget.setAnimation("ctrl/guide/swipe-up-down-guide-lottie/swipe-up-down-guide-lottie.json");
            String guideText = getString(R.string.swipe_up_down_guide);
            tvGuide.configureWithCursor(guideText, 100, "|");
            if(language.equals("zh-CN")) {
                tvGuide.setColorText("操控面板","#FFD85F","屏幕任意位置","#88FCFF","上下滑动","#88FCFF","调整强度","#FFD85F");
            } else if(language.equals("zh-TW")){
                tvGuide.setColorText("操控面板","#FFD85F","屏幕任意位置","#88FCFF","上下滑動","#88FCFF","調整強度","#FFD85F");
            } else if(language.equals("ja-JP")){
                tvGuide.setColorText("操作パネルだ","#FFD85F","画面上のどこにでも指を置","#88FCFF","上下にス","#88FCFF","調節する","#FFD85F");
            } else if(language.equals("ru-RU")){
                tvGuide.setColorText("игрушкой Примеро","#FFD85F","вниз по экрану","#88FCFF","чтобы изменить","#88FCFF","сложность игры","#FFD85F");
            } else {
                tvGuide.setColorText("Toy control panel","#FFD85F","slide","#88FCFF","up and down anywhere on the screen","#88FCFF","intensity","#FFD85F");
            }
            tvGuide.startPrinting();
            lavSwipeLeft.setAlpha(0);
            lavFlash.setAlpha(0);
            lavTapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lavTapTarget.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            lavTapTarget.setVisibility(View.GONE);
                        }
                    }).start();
                    lavSwipeLeft.animate().alpha(1).start();

                    lavSwipeLeft.setImageAssetsFolder("ctrl/guide/swipe-left-right-guide-lottie/images");
                    lavSwipeLeft.setAnimation("ctrl/guide/swipe-left-right-guide-lottie/swipe-left-right-guide-lottie.json");
                    String guideText = getString(R.string.swipe_left_right_guide);
                    tvGuide.configureWithCursor(guideText, 100, "|");
                    if(language.equals("zh-CN")) {
                        tvGuide.setColorText("屏幕任意位置","#88FCFF","左右滑动","#88FCFF","切换模式","#FFD85F");
                    } else if(language.equals("zh-TW")){
                        tvGuide.setColorText("屏幕任意位置","#88FCFF","左右滑動","#88FCFF","切換模式","#FFD85F");
                    } else if(language.equals("ja-JP")){
                        tvGuide.setColorText("画面上のどこにでも指を置","#88FCFF","左右のス","#88FCFF","切替","#FFD85F");
                    } else if(language.equals("ru-RU")){
                        tvGuide.setColorText("вправо по экрану","#88FCFF","чтобы изменить","#88FCFF","режим игры","#FFD85F");
                    } else {
                        tvGuide.setColorText("swipe","#88FCFF","left or right anywhere on the screen","#88FCFF","modes","#FFD85F");
                    }
                    tvGuide.startPrinting();
                    lavSwipeLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The swipe guide is removed only after its fade ends, while the flash
                            // guide fades in at the same time.
                            lavSwipeLeft.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    lavSwipeLeft.setVisibility(View.GONE);
                                }
                            }).start();
                            lavFlash.animate().alpha(1).start();

                            lavFlash.setImageAssetsFolder("ctrl/guide/flash-guide-lottie/images");
                            lavFlash.setAnimation("ctrl/guide/flash-guide-lottie/flash-guide-lottie.json");
                            String guideText = getString(R.string.swipe_falsh_show);
                            tvGuide.configureWithCursor(guideText, 100, "|");
                            if(language.equals("zh-CN")) {
                                tvGuide.setColorText("闪电刺激","#FFD85F","瞬间暂停","#88FCFF","最高","#88FCFF","调戏对方","#FFD85F");
                            } else if(language.equals("zh-TW")){
                                tvGuide.setColorText("閃電刺激","#FFD85F","瞬間暫停","#88FCFF","最高","#88FCFF","調戲對方","#FFD85F");
                            } else if(language.equals("ja-JP")){
                                tvGuide.setColorText("ライトニングの刺激","#FFD85F","一時停止","#88FCFF","最大","#88FCFF","最適なおもちゃ","#FFD85F");
                            } else if(language.equals("ru-RU")){
                                tvGuide.setColorText("Разряд молнии","#FFD85F","на мгновение задержитесь","#88FCFF","максимуме","#88FCFF","подразнить партнёра","#FFD85F");
                            } else {
                                tvGuide.setColorText("Lightning stimulus","#FFD85F","momentarily pause","#88FCFF","maximum","#88FCFF","flirt with your partner","#FFD85F");
                            }
                            tvGuide.startPrinting();
                            lavFlash.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    guideLayout.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            guideLayout.setVisibility(View.GONE);
                                        }
                                    }).start();
                                }
                            });
                        }
                    });
                }
            });
        }
        // The mind-game and voice entries are wired here by hand to the same onViewClicked that
        // ButterKnife uses for its bound ids.
        findViewById(R.id.llMindGame).setOnClickListener(this::onViewClicked);
        findViewById(R.id.llRedVoice).setOnClickListener(this::onViewClicked);
        // The panel consults isTouchInPlayer for each touch it sees, so the decision is left to
        // the player's selector.
        ctrlPanel.setTouchInterceptor(ev -> {
            return isTouchInPlayer(ev);
        });
        ctrlPanel.setCtrlListener(new CtrlPanel.CtrlListener() {
            @Override
            public void onProgress(int progress) {
                // Manual strength input cancels any running pattern, so the pattern timer does not
                // overwrite the user's level on its next tick.
                cancelAutoVibration();
                animPlayerLayout.applyLevelValue(progress);
            }

            @Override
            public void left() {
                // A left swipe advances the player's page and a right swipe goes back.
                animPlayerLayout.nextPage();
            }

            @Override
            public void lock() {
                // A dialog built earlier is shown again and then dismissed after 4000 ms if it is
                // still showing. If none exists yet, or one is already showing, showUseDialog
                // builds a new one and stores it.
                if (usageDialog != null && !usageDialog.isShowing()) {
                    usageDialog.show();
                    // new Handler() binds to the current thread's looper, which here is the UI
                    // thread running the panel callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (usageDialog != null && usageDialog.isShowing()) {
                                usageDialog.dismiss();
                            }
                        }
                    }, 4000);
                } else {
                    showUseDialog();
                }
            }

            @Override
            public void right() {
                animPlayerLayout.previousPage();
            }
        });
        animPlayerLayout.setAnimPlayerListener(new AnimPlayerLayout2.AnimPlayerListener() {
            @Override
            public void onReset() {
                cancelAutoVibration();
            }

            @Override
            public void onValueChanged(int value) {
                // Keeps the panel's progress in step with the player, so the two never show
                // different levels.
                ctrlPanel.setProgress(value);
            }

            @Override
            public void onAttachRequested(int sliderType) {
                // Slider type 200008 plays the first half of the flash animation and shows the
                // player's overlay. Type 200007 plays the second half, but it is skipped while the
                // animation's progress is still 0.
                if (sliderType == 200008) {
                    lavFlash.setMinAndMaxProgress(0f, 0.5f);
                    lavFlash.playAnimation();
                    animPlayerLayout.showAnimView();
                } else if (sliderType == 200007) {
                    if (lavFlash.getProgress() == 0) return;
                    DebugLog.info("=====SliderStatusFlash2=======");
                    lavFlash.setMinAndMaxProgress(0.5f, 1f);
                    lavFlash.playAnimation();
                }
            }
        });
        // Hides the effect overlay once a Lottie effect ends, so the lottie case in playActivity
        // needs no hide timer of its own.
        lavAct.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlActLayout.setVisibility(View.GONE);
                lavAct.setVisibility(View.GONE);
            }
        });
        // An effect URL that fails to load or parse shows an error dialog instead of throwing.
        lavAct.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                throwable.printStackTrace();
                showMessage("Lottie 文件解析错误！", getString(R.string.ok));
            }
        });
    }

    /**
     * Moves the partner avatar to the top right. It applies only for role 1 on a model
     * isLumiBudModel accepts, and only when avatarTopRight is on. The avatar becomes a 44 by 44
     * square converted through AutoSizeUtils.mm2px, with top margin 50 and right margin 8 in the
     * same units. leftMargin is zeroed so an earlier left offset cannot push it.
     */
    private void adjustAvatarForDual() {
        if (!FeatureFlags.avatarTopRight) {
            return;
        }
        if (deviceRole != 1 || !DeviceNames.isLumiBudModel(deviceType)) {
            return;
        }
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) ivAvatar.getLayoutParams();
        int size = AutoSizeUtils.mm2px(activity, 44);
        avatarParams.width = size;
        avatarParams.height = size;
        avatarParams.gravity = Gravity.TOP | Gravity.RIGHT;
        avatarParams.leftMargin = 0;
        avatarParams.topMargin = AutoSizeUtils.mm2px(activity, 50);
        avatarParams.rightMargin = AutoSizeUtils.mm2px(activity, 8);
        ivAvatar.setLayoutParams(avatarParams);
        TraceLog.log("ui_vibration_layer", "remote avatar moved top-right for Orok dual"
                + " width=" + avatarParams.width
                + " height=" + avatarParams.height
                + " top=" + avatarParams.topMargin
                + " right=" + avatarParams.rightMargin);
    }

    /**
     * Removes the avatar's click listener, clickability and focus. It uses the same role and model
     * test as adjustAvatarForDual, gated by disableRemoteTouch.
     */
    private void disableAvatarTouch() {
        if (!FeatureFlags.disableRemoteTouch) {
            return;
        }
        if (deviceRole != 1 || !DeviceNames.isLumiBudModel(deviceType)) {
            return;
        }
        ivAvatar.setOnClickListener(null);
        ivAvatar.setClickable(false);
        ivAvatar.setFocusable(false);
        TraceLog.log("ui_vibration_layer", "remote avatar touch disabled for Orok dual");
    }

    /**
     * Makes the chat popup and its text button ignore taps, under the same flag, role and model
     * test as disableAvatarTouch.
     */
    private void disableChatPopTouch() {
        if (!FeatureFlags.disableRemoteTouch) {
            return;
        }
        if (deviceRole != 1 || !DeviceNames.isLumiBudModel(deviceType)) {
            return;
        }
        llChatMsgPop.setClickable(false);
        llChatMsgPop.setFocusable(false);
        sbMessageText.setClickable(false);
        sbMessageText.setFocusable(false);
        TraceLog.log("ui_vibration_layer", "remote chat pop touch disabled for Orok dual");
    }

    /**
     * The chat popup's pending hide; a newer message cancels it and posts its own.
     */
    Runnable hideChatPop;

    @Override
    protected void onStart() {
        super.onStart();
        // Binds chat only in remote mode, and only on the first onStart. Later onStart calls find
        // the helper already set and skip.
        if (chatLayout.getHelper() == null && remoteAccount != null) {
            chatLayout.bindChat(this, remoteAccount != null ? remoteAccount.uid : null);
            chatLayout.setViewClickListener(new ChatLayout.ChatViewListener() {
                @Override
                public void onMessage(String message) {
                    // Each message fades the popup in and restarts its 3000 ms hide. Removing the
                    // previous runnable first keeps an older hide from clearing a newer message
                    // early.
                    llChatMsgPop.animate().alpha(1f);
                    llChatMsgPop.removeCallbacks(hideChatPop);
                    llChatMsgPop.postDelayed(hideChatPop = new Runnable() {
                        @Override
                        public void run() {
                            // The delayed hide can run after teardown, so it checks the view
                            // before touching it.
                            if (llChatMsgPop != null) {
                                sbMessageText.setText("");
                                llChatMsgPop.animate().alpha(0f);
                            }
                        }
                    }, 3000);
                    sbMessageText.setText(message);
                }

                @Override
                public void onClick(View view) {
                    // Closing the chat brings back the audio strip that showChatLayout hid.
                    switch (view.getId()) {
                        case R.id.iv_close:
                            audioLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pattern timer, so no further ticks reach the player after the screen is
        // destroyed.
        cancelAutoVibration();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void disconnectRemote() {
        DebugLog.info("挂掉接口调用-----------");

        // Only a user-confirmed exit notifies the partner. The stop message goes first, then a
        // disconnect chat message whose text comes from the Chinese-locale resources.
        if (exitRequested) {
            sendStopVibrationMessage();
            BleController.getInstance().sendChatMessage("VoiceInviterDisconnect", remoteAccount.uid, InvitationActivity.getLocalizedResources(activity, Locale.CHINA).getString(R.string.other_user_disconnected));
        }
        String url = ApiEndpoints.getInstance().buildUrl("v1/account/deleteconnstatus");
        // The uid pair is ordered by role. With role 1, connect is the partner's uid and slave is
        // the local uid. With role 2 the two swap.
        SignModel model = new SignModel(url, false, false, new String[]{"connect", (deviceRole == 2 ? localAccount : remoteAccount).uid, "slave", (deviceRole == 1 ? localAccount : remoteAccount).uid});
        OkGo.<ChengjiuGet2>post(model.url).tag(this).upJson(model.params).execute(new ApiCallback<ChengjiuGet2>(model) {
            @Override
            public void onFailure(ApiError error) {
                // On failure the activity finishes at once. On success it finishes when an
                // achievement dialog is clicked, type3 taking precedence over type4, or at once
                // when there is neither.
                finish();
            }

            @Override
            public void onResult(ChengjiuGet2 result) {
                // A non-zero code leaves the activity open. Only code 0 leads to one of the finish
                // paths.
                if (result.code == 0) {

                    if (result.data != null) {
                        if (result.data.type3 != null) {

                            CommonUtils.showChengjiuDialog(activity, result.data.type3, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                        } else {
                            if (result.data.type4 != null) {
                                CommonUtils.showChengjiuDialog(activity, result.data.type4, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }
                    } else {
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Reports whether the device is used in local or remote mode. Both callbacks ignore the
     * outcome.
     */
    private void trackUseMode(String deviceId, String mode) {
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/trackusemode"), false, false, new String[]{"did", deviceId, "mode", mode});
        OkGo.<ApiError>post(model.url).tag(this).upJson(model.params).execute(new ApiCallback<ApiError>(model) {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onResult(ApiError result) {
            }
        });
    }

    /**
     * Registers the connection with the partner as slave. Its counterpart is the deleteconnstatus
     * call in disconnectRemote. A failure logs and shows the server message as a toast, and a
     * success is ignored.
     */
    private void saveConnectionStatus(String remoteUid) {
        String url = ApiEndpoints.getInstance().buildUrl("v1/account/saveconnstatus");
        SignModel model = new SignModel(url, false, false, new String[]{"slave", remoteUid});
        OkGo.<UserCheckBean>post(model.url).tag(this).upJson(model.params).execute(new ApiCallback<UserCheckBean>(model) {
            @Override
            public void onFailure(ApiError error) {
                DebugLog.info(error.toString());
                showTopToastSafelyAsync(error.message);
            }

            @Override
            public void onResult(UserCheckBean result) {

            }
        });
    }

    /**
     * Tells the partner's device to stop. It is sent at most once, and only for role 1 on a model
     * isLumiBudModel accepts with remoteExitStop enabled. The JSON attribute sets the vibration id
     * to 0, the progress argument is 0.0, and the message value is the fixed 666666 that is also
     * written to the trace log.
     */
    private void sendStopVibrationMessage() {
        if (!FeatureFlags.remoteExitStop) {
            return;
        }
        if (stopMessageSent || deviceRole != 1 || remoteAccount == null || !DeviceNames.isLumiBudModel(deviceType)) {
            return;
        }
        stopMessageSent = true;
        org.json.JSONObject attributes = new org.json.JSONObject();
        // JSONObject.put declares a checked JSONException, hence the try, even though the key and
        // value are fixed.
        try {
            attributes.put("OrokVibrationId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TraceLog.log("remote_exit_stop", "send targetUid=" + remoteAccount.uid + " message=666666");
        BleController.getInstance().sendChatMessageWithJson(
                "ChatHardware",
                remoteAccount.uid,
                "HardwareConnectExt",
                attributes,
                String.valueOf(666666),
                "ChatHardwareProgress",
                "0.0");
    }

    @Override
    public void onEvent(final EventMessage event) {
        super.onEvent(event);
        // The handlers touch views and show dialogs, so each event is handled on the UI thread
        // after the base class has seen it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.code == 0x7000) {
                    switch (event.arg) {
                        case 28679:
                            // Skipped when the screen is not active, so no dialog is attached to a
                            // backgrounded activity, and in local mode, which has no session to end.
                            if (active && remoteAccount != null) {
                                showButtonDialog(getString(R.string.warm_tips), InvitationActivity.translateMessage(activity, event.message), getString(R.string.determine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteConversationAndDisconnect();
                                    }
                                });
                            }
                            break;
                        // Arg 28694 opens the audio screen with the current role whenever a
                        // partner exists. Arg 28696 also requires the screen to be active before
                        // opening the mind screen.
                        case 28694:
                            if (remoteAccount != null) {
                                Intent intent = new Intent(activity, AudioActivity.class);
                                intent.putExtra("EXTRA_STRING", sessionId);
                                intent.putExtra("EXTRA_OBJECT", remoteAccount);
                                intent.putExtra("EXTRA_INT", deviceRole);
                                startActivity(intent);
                            }
                            break;
                        case 28696:
                            if ((remoteAccount != null && active)) {
                                Intent intent = new Intent(activity, MindActivity.class);
                                intent.putExtra("EXTRA_STRING", sessionId);
                                intent.putExtra("EXTRA_OBJECT", remoteAccount);
                                intent.putExtra("EXTRA_INT", deviceRole);
                                startActivity(intent);
                            }
                            break;

                    }
                } else if (event.code == 0x9000) {
                    switch (event.arg) {
                        // Arg 36867 goes through the same confirmation as the back key and the
                        // back button.
                        case 36867:
                            confirmExit();
                            break;
                        case 36869:
                            if (active && !exitDialogShown) {
                                exitDialogShown = true;
                                showButtonDialog(getString(R.string.warm_tips), getString(R.string.ble_unlink), getString(R.string.determine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                            break;
                        // Unlike 36869, this dialog is shown every time and regardless of whether
                        // the screen is active.
                        case 589912:
                            showButtonDialog(getString(R.string.warm_tips), getString(R.string.ble_unlink), getString(R.string.determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            break;
                    }
                } else if (event.code == 0x5000) {
                    switch (event.arg) {
                        case 20481:
                            playActivity(2, (ActModel.DataBean) event.payload);
                            break;
                        case 20482:
                            // Role 2 cannot start an effect. The return leaves the Runnable, so
                            // playActivity is not reached.
                            if (deviceRole == 2) {
                                showUseDialog();
                                return;
                            }
                            playActivity(1, (ActModel.DataBean) event.payload);
                            break;
                        case 20483:
                            // Replays the current effect. It resends the effect to the partner,
                            // restarts its pattern locally and records a shock event. It relies on
                            // currentActivity and remoteAccount already being set.
                            BleController.getInstance().sendChatMessage("sendActivityVibration", remoteAccount.uid, "activityVibrationInfo", "activityVibrationInfo", JsonUtils.toJson(currentActivity));
                            applyVibrationCode(currentActivity);
                            postTrackEvent("shock", "remote", currentActivity.id);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows an effect according to its faqifangType. Role 1 loads hdFaqifang and, for png and
     * lottie, forwards the effect to the partner and records a send. Role 2 loads hdJieshoufang.
     * The png and lottie cases restart the strength pattern for both roles, h5 does so only for
     * role 2, and the literal type string default just opens the page. Any other type string
     * matches no case and shows nothing.
     */
    private void playActivity(int role, ActModel.DataBean activityBean) {
        this.currentActivity = activityBean;
        switch (activityBean.faqifangType) {
            case "png":
                rlActLayout.setVisibility(View.VISIBLE);
                lavAct.setVisibility(View.GONE);
                ivActBigImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadUrl(activity, ivActBigImage, role == 1 ? activityBean.hdFaqifang : activityBean.hdJieshoufang);
                if (role == 1) {
                    BleController.getInstance().sendChatMessage("sendActivityVibration", remoteAccount.uid, "activityVibrationInfo", "activityVibrationInfo", JsonUtils.toJson(activityBean));
                    postTrackEvent("send", "remote", activityBean.id);
                }
                cancelAutoVibration();
                applyVibrationCode(activityBean);
                // Hides the image after 3000 ms unless a tap already hid it. The checks keep a
                // late run from touching views once the activity is finishing.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        if (ivActBigImage == null) return;

                        if (ivActBigImage.getVisibility() == View.VISIBLE) {
                            rlActLayout.setVisibility(View.GONE);
                            ivActBigImage.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
                break;
            case "lottie":
                rlActLayout.setVisibility(View.VISIBLE);
                lavAct.setVisibility(View.VISIBLE);
                ivActBigImage.setVisibility(View.GONE);
                lavAct.setAnimationFromUrl(role == 1 ? activityBean.hdFaqifang : activityBean.hdJieshoufang);
                lavAct.playAnimation();
                if (role == 1) {
                    BleController.getInstance().sendChatMessage("sendActivityVibration", remoteAccount.uid, "activityVibrationInfo", "activityVibrationInfo", JsonUtils.toJson(activityBean));
                    postTrackEvent("send", "remote", activityBean.id);
                }

                cancelAutoVibration();
                applyVibrationCode(activityBean);
                break;
            case "h5":
                // Closes any open web activity first, so only one effect page is on top.
                App.finishActivitiesOfClass(WebJsActivity.class);
                Intent intent = new Intent(activity, WebJsActivity.class);
                intent.putExtra("EXTRA_VALUE", role == 1 ? activityBean.hdFaqifang : activityBean.hdJieshoufang);
                intent.putExtra("EXTRA_HIDE_TOOLBAR", true);
                activity.startActivity(intent);
                if (role == 2) {
                    cancelAutoVibration();
                    applyVibrationCode(activityBean);
                } else {
                    postTrackEvent("send", "remote", activityBean.id);
                }
                break;
            case "default":
                // Reuses the intent variable declared in the h5 case, which compiles because all
                // cases share the switch block's scope.
                intent = new Intent(activity, WebJsActivity.class);
                intent.putExtra("EXTRA_VALUE", role == 1 ? activityBean.hdFaqifang : activityBean.hdJieshoufang);
                intent.putExtra("EXTRA_HIDE_TOOLBAR", true);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Decodes the Base64 code into JSON holding isLoop, maxTime and numeric keys whose objects
     * carry a strength. It expands these into one strength per second from 0 to maxTime, each
     * second keeping the last strength set at or before it. For example, maxTime 3 with key 0 at
     * strength 20 and key 2 at strength 50 gives [20, 20, 50, 50], and a pattern without key 0
     * starts at 0. Any decode or JSON error, including a digit key too large for an int, is caught
     * and no timer starts.
     */
    private void applyVibrationCode(ActModel.DataBean activityBean) {
        try {
            final String code = new String(Base64.decode(activityBean.code.getBytes(), Base64.DEFAULT));
            DebugLog.debug(code);
            JSONObject object = new JSONObject(code);
            final boolean isLoop = object.getBoolean("isLoop");
            final int maxTime = object.getInt("maxTime");
            final Map<Integer, Integer> vibrationList = new HashMap<>();

            for (final Iterator<String> keys = object.keys(); keys.hasNext(); ) {

                final String key = keys.next();
                if (isNumeric(key)) {
                    int index = Integer.valueOf(key).intValue();
                    JSONObject step = object.getJSONObject(key);
                    vibrationList.put(index, step.getInt("strength"));
                } else {
                    DebugLog.debug(key);
                }
            }
            ArrayList<Integer> list = new ArrayList<>();
            int strength = 0;
            // The upper bound is inclusive, so maxTime 3 yields four entries, one for each of the
            // seconds 0 to 3.
            for (int i = 0; i <= maxTime; i++) {
                if (vibrationList.containsKey(i)) {
                    strength = vibrationList.get(i);
                }
                list.add(strength);
            }

            // The timer runs one second longer than the list has entries, which leaves room for
            // the tick after the last entry that restores the starting level.
            startVibrationCountdown(isLoop, list.size() + 1, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks once a second for the given number of seconds. Each tick applies list[tickIndex],
     * starting at index 1. Once tickIndex reaches list.size, the player is set back to the level
     * it had when the timer started. Continuing the example, [20, 20, 50, 50] applies 20, 50 and
     * 50 on ticks one to three and restores on the fourth.
     */
    private void startVibrationCountdown(boolean isLoop, int second, ArrayList<Integer> list) {

        try {
            // Held in a one-element array because the anonymous timer has to update it between
            // ticks.
            final int[] tickIndex = {1};//定义一个变量 用它来控制倒计时
            // The starting level is the player's animation progress scaled to 0 to 100, so
            // progress 0.35 gives 35. It is captured before the first step is applied.
            int startProgress = (int) (animPlayerLayout.strengthAnim.getProgress() * 100);
            this.countDownTimer = new CountDownTimer(second * 1000, 1000) {
                //参数一： 总时长, 参数二：间隔时间   millisInFuture:倒计时总时长, countDownInterval:倒计时间隔时间(每隔多长时间回调一次)
                //定时时长 自己根据实际情况传（ 1000 * n ）   1000代表1秒
                @Override
                public void onTick(long millisUntilFinished) {
                    DebugLog.debug(list.size() + " seconds remaining: " + tickIndex[0]);

                    //动作代码长度与计时器 保持一致 （同时结束 切恢复至初始强度）
                    if (list.size() <= tickIndex[0]) {
                        // A looping pattern restores the level, cancels this timer through the
                        // field and starts a fresh one with the same list, so each cycle begins
                        // from index 1 again.
                        if (isLoop) {
                            animPlayerLayout.applyLevelValue(startProgress);//默认为当前强度
                            cancelAutoVibration();
                            startVibrationCountdown(isLoop, second, list);
                        } else {
                            // A one-shot pattern only restores the level. Any later ticks before
                            // the timer ends land here again and reapply the same level.
                            if (animPlayerLayout != null)//默认为当前强度
                                animPlayerLayout.applyLevelValue(startProgress);
                        }
                        DebugLog.info("恢复震动强度：  " + startProgress);
                    } else {
                        int strength = list.get(tickIndex[0]);
                        DebugLog.info("震动强度：  " + strength);
                        DebugLog.info("代码触发更新进度");
                        if (animPlayerLayout != null)
                            animPlayerLayout.applyLevelValue(strength);
                    }
                    tickIndex[0]++;

                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onFinish, which is empty here, before cancel. The field is not cleared, so repeated
     * calls just cancel the same timer again.
     */
    private void cancelAutoVibration() {
        if (this.countDownTimer != null) {
            DebugLog.info("--------------取消自动震动-------------");
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    /**
     * Accepts strings made only of ASCII digits. applyVibrationCode uses it to separate step keys
     * from isLoop and maxTime.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without a partner the back key is consumed and the screen stays;
        // with one, the exit confirmation is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (remoteAccount != null) {
                confirmExit();
            } else {
                return true;
            }
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * In remote mode, asks for confirmation first. On confirm it sets exitRequested before
     * disconnecting, so disconnectRemote notifies the partner, and then posts an event with arg
     * 589910, which no case in this class's onEvent handles. Without a partner it finishes at
     * once.
     */
    private void confirmExit() {
        if (remoteAccount != null) {
            showTitleDialog(getString(R.string.terminate_remote_connection), getString(R.string.disconnect_and_leave_game), getString(R.string.determine), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitRequested = true;
                    if (remoteAccount != null) {
                        deleteConversationAndDisconnect();
                    } else {
                        finish();
                    }
                    EventBus.getDefault().post(new EventMessage(0x9000, 589910));
                }
            });
        } else {
            finish();
        }
    }

    /**
     * In local mode, or for role 2, the audio screen is not opened and an invitation is offered
     * instead. Otherwise AudioActivity opens with its role forced to 1 rather than taken from
     * deviceRole.
     */
    private void onAudioPermissionGranted(List<String> permissions) {
        if (remoteAccount == null || deviceRole == 2) {
            showTitleDialog(getString(R.string.invite_connect), getString(R.string.interactive_game), getString(R.string.determine), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, InvitationActivity.class));
                    overridePendingTransition(R.anim.dialog_model_in, R.anim.dialog_model_out);
                }
            });
            return;
        }
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("EXTRA_STRING", sessionId);
        intent.putExtra("EXTRA_OBJECT", remoteAccount);
        intent.putExtra("EXTRA_INT", 1);
        startActivity(intent);
    }

    /**
     * The button's listener does nothing further. Tapping the voice entry again asks for the
     * permission again.
     */
    private void onAudioPermissionDenied(List<String> permissions) {
        showButtonDialog(getString(R.string.warm_tips), getString(R.string.no_permission), getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 只用来作为防触碰机制
     *
     * @return true则拦截
     */
    private boolean isTouchInPlayer(MotionEvent event) {
        // Stays false when no player is bound.
        boolean isTouchInner = false;
        if (animPlayerLayout != null) {
            isTouchInner = animPlayerLayout.handleSelectorTouch(event);
        }
        return isTouchInner;
    }

    private void applyGuideLayout(float firstAlpha, float secondAlpha, int firstImageRes, int secondImageRes, int visibility) {
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing window. The
     * result is kept for the panel's lock callback to reuse.
     */
    private void showUseDialog() {
        if (activity != null && !activity.isFinishing()) {
            usageDialog = CommonUtils.showIsUseDialog(activity);
        }
    }

    /**
     * Starts the disconnect request first. The local conversation is deleted right away, without
     * waiting for the server's reply.
     */
    private void deleteConversationAndDisconnect() {
        disconnectRemote();
        EMClient.getInstance().chatManager().deleteConversation(remoteAccount.uid, true);
    }

    /**
     * Chat and audio take turns in the same area. Opening chat hides the audio strip, and the
     * chat's close button shows it again.
     */
    private void showChatLayout() {
        audioLayout.setVisibility(View.INVISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Records an effect action with its mode and activity id. Both callbacks ignore the outcome.
     */
    private void postTrackEvent(String action, String mode, String actid) {
        String url = ApiEndpoints.getInstance().buildUrl("v1/modeact/track");
        SignModel model = new SignModel(url, false, false, new String[]{"action", action, "mode", mode, "actid", actid});
        OkGo.<ApiError>post(model.url).tag(this).upJson(model.params).execute(new ApiCallback<ApiError>(model) {
            @Override
            public void onFailure(ApiError error) {

            }

            @Override
            public void onResult(ApiError result) {

            }
        });
    }

    /**
     * ButterKnife binds the ids listed here, and llMindGame and llRedVoice reach this method
     * through the listeners set in initView. A tap on the avatar matches no case and does nothing
     * here.
     */
    @OnClick({R.id.iv_back, R.id.iv_avatar, R.id.lav_flash, R.id.iv_act_big_image, R.id.lav_act})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.llMindGame:
                // Only a remote session with a role other than 2 opens the mind game, with its
                // role forced to 1. Every other case falls through to the invite dialog.
                if (remoteAccount != null && deviceRole != 2) {
                    Intent intent = new Intent(activity, MindActivity.class);
                    intent.putExtra("EXTRA_STRING", sessionId);
                    intent.putExtra("EXTRA_OBJECT", remoteAccount);
                    intent.putExtra("EXTRA_INT", 1);
                    startActivity(intent);
                    break;
                }
                showTitleDialog(getString(R.string.invite_connect), getString(R.string.interactive_game), getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, InvitationActivity.class));
                        overridePendingTransition(R.anim.dialog_model_in, R.anim.dialog_model_out);
                    }
                });
                break;
            case R.id.llRedVoice:
                if (isFinishing()) {
                    break;
                }
                // The audio screen opens only after RECORD_AUDIO is granted at runtime. The grant
                // callback then chooses between the audio screen and the invite dialog.
                AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(list -> onAudioPermissionGranted(list))
                        .onDenied(list -> onAudioPermissionDenied(list))
                        .start();
                break;
            case R.id.lav_flash:
                DebugLog.info("========= 点击==========");
                // Role 2 gets the panel's lock notice. Other roles play the first half of the
                // flash animation and start the player's demo sequence.
                if (deviceRole == 2) {
                    ctrlPanel.notifyLock();
                } else {
                    lavFlash.setMinAndMaxProgress(0f, 0.5f);
                    lavFlash.playAnimation();
                    animPlayerLayout.startDemoSequence();
                }
                break;
            // Tapping the image dismisses it early, which turns the pending 3000 ms hide from
            // playActivity into a no-op.
            case R.id.iv_act_big_image:
                rlActLayout.setVisibility(View.GONE);
                ivActBigImage.setVisibility(View.GONE);
                break;
            // Pausing before hiding stops a remote Lottie effect mid-play. The end listener does
            // not fire for a pause, so this path hides the overlay itself.
            case R.id.lav_act:
                rlActLayout.setVisibility(View.GONE);
                lavAct.pauseAnimation();
                lavAct.setVisibility(View.GONE);
                break;
            case R.id.sbFairground:
                applyGuideLayout(1f, 0.5f, R.mipmap.a_zhuce_xuankuang, 0, View.VISIBLE);
                break;
            case R.id.sbGeneral:
                applyGuideLayout(0.5f, 1f, 0, R.mipmap.a_zhuce_xuankuang, View.INVISIBLE);
                break;
        }
    }
}
