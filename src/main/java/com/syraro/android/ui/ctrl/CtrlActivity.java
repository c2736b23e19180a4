/*
 * Runs the control screen in one of two setups chosen when it is created: with an "EXTRA_OBJECT"
 * account in the intent it is a remote session with a peer, otherwise a local one. initView reads
 * the extras into remoteAccount, connectMode and channelId, lays out the views for the chosen
 * setup, reports the connection and use mode to the server, and may show a two-page guide. onStart
 * binds the chat panel to the peer, and each incoming message flashes briefly in a popup. The back
 * key, the back button and some event-bus messages lead to showExitDialog, which goes through
 * disconnectChat and releaseConnection to notify the peer, delete the server's connection record
 * and close the screen. Whether remoteAccount is null decides the local or remote behaviour in
 * most methods.
 */
package com.syraro.android.ui.ctrl;

import android.Manifest;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ChengjiuGet2;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.views.AnimPlayerLayout;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.PrinterTextView;
import com.syraro.android.views.ScaleImageLoadingButton;
import com.syraro.android.views.guide.core.GuideController;
import com.syraro.android.views.guide.core.GuideStarter;
import com.syraro.android.views.guide.listener.OnPageChangedListener;
import com.syraro.android.views.guide.listener.OnLayoutInflatedListener;
import com.syraro.android.views.guide.model.GuideBuilder;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import com.syraro.android.utils.DebugLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

@Deprecated
public class CtrlActivity extends SuperBaseActivity {

    @BindView(R.id.rlHeaderLayout)
    RelativeLayout rlHeaderLayout;
    @BindView(R.id.llPlayGround)
    LinearLayout llPlayGround;
    @BindView(R.id.audioLayout)
    AudioLayout audioLayout;
    @BindView(R.id.sbGeneral)
    ScaleImageLoadingButton sbGeneral;
    @BindView(R.id.sbFairground)
    ScaleImageLoadingButton sbFairground;
    @BindView(R.id.sbMessageText)
    ScaleImageLoadingButton sbMessageText;
    @BindView(R.id.rlDefaultBottom)
    RelativeLayout rlDefaultBottom;
    @BindView(R.id.chatLayout)
    ChatLayout chatLayout;
    /**
     * Read from "EXTRA_INT" with a default of 1, and only in remote mode, so it stays 0 in local
     * mode. A value of 1 selects the avatar layout and any other value the header layout. A value
     * of 2 also sends the voice and mind-game buttons to the invitation prompt instead.
     */
    int connectMode;
    /**
     * Read from "EXTRA_STRING" in remote mode, handed to AudioLayout, and forwarded to
     * AudioActivity and MindActivity; it is null if that extra is absent.
     */
    String channelId;
    /**
     * Null in local mode. Several methods dereference it without a check, so they must only be
     * reached once a null check has passed.
     */
    UserInfo.AccountBean remoteAccount;
    UserInfo.AccountBean localAccount;
    @BindView(R.id.ctrlHeadLayout)
    CtrlHeadLayout ctrlHeadLayout;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    /**
     * Set only when the user confirms the exit dialog. releaseConnection sends the disconnect chat
     * message only when it is true, so the tip-dialog path in onEvent deletes the connection
     * record without messaging the peer.
     */
    boolean disconnectRequested = false;
    @BindView(R.id.llChatMsgPop)
    LinearLayout llChatMsgPop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.animPlayerLayout)
    AnimPlayerLayout animPlayerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ctrl;
    }


    /**
     * With a peer, the screen closes only after confirmation and the server round trip in
     * releaseConnection. Without a peer it finishes at once.
     */
    private void showExitDialog() {
        if (remoteAccount != null) {
            showConfirmDialog(getString(R.string.terminate_remote_connection), getString(R.string.disconnect_and_leave_game), getString(R.string.determine), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectRequested = true;
                    // remoteAccount is checked again when the button is pressed, not only when the
                    // dialog was built.
                    if (remoteAccount != null) {
                        disconnectChat();
                    } else {
                        finish();
                    }
                    // Posted after the disconnect has started. onEvent in this class handles code
                    // 36864 only for args 36869 and 36867, so this arg triggers nothing here.
                    EventBus.getDefault().post(new EventMessage(36864, 589910));
                }
            });
        } else {
            finish();
        }
    }

    /**
     * releaseConnection runs first and reads remoteAccount.uid, as the conversation removal does,
     * so this is only called in remote mode.
     */
    private void disconnectChat() {
        releaseConnection();
        // 挂掉环信聊天
        EMClient.getInstance().chatManager().deleteConversation(remoteAccount.uid, true);
    }

    /**
     * In a remote session whose mode is not 2, it opens AudioActivity with mode fixed at 1 rather
     * than the current connectMode. Otherwise it offers to open InvitationActivity so the user can
     * set up a connection first.
     */
    private void onPermissionGranted(List<String> permissions) {
        if (remoteAccount != null && connectMode != 2) {
            Intent intent = new Intent(activity, AudioActivity.class);
            intent.putExtra("EXTRA_STRING", channelId);
            intent.putExtra("EXTRA_OBJECT", remoteAccount);
            intent.putExtra("EXTRA_INT", 1);
            startActivity(intent);
        } else {
            showConfirmDialog(getString(R.string.invite_connect), getString(R.string.interactive_game), getString(R.string.determine), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, InvitationActivity.class));
                    overridePendingTransition(R.anim.dialog_model_in, R.anim.dialog_model_out);
                }
            });
        }

    }

    /**
     * The button's listener is empty, so pressing it does nothing beyond what showButtonDialog
     * itself does.
     */
    private void onPermissionDenied(List<String> permissions) {
        showButtonDialog(getString(R.string.warm_tips), getString(R.string.no_permission), getString(R.string.determine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Reports the peer as the "slave" side of the connection. The result is ignored, and failures
     * are only logged and shown as a top toast.
     */
    private void saveConnectStatus(String slaveUid) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/saveconnstatus"), false, false, "slave", slaveUid);
        OkGo.<UserCheckBean>post(signModel.url)
                .tag(this).upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {
                        DebugLog.debug(error.toString());
                        showTopToast(error.message);
                    }

                    @Override
                    public void onResult(UserCheckBean result) {

                    }
                });
    }

    // 展开聊天输入框
    private void showChatLayout() {
        audioLayout.setVisibility(View.INVISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Arguments come in pairs, one for each tab. The selected tab gets alpha 1 and the frame
     * image, and the other gets 0.5 and background 0. For example, selecting fairground passes (1,
     * 0.5f, frame, 0, VISIBLE), which also reveals llPlayGround.
     */
    private void updateTabs(float fairgroundAlpha, float generalAlpha, int fairgroundBg, int generalBg, int playGroundVisibility) {
        sbFairground.setAlpha(fairgroundAlpha);
        sbGeneral.setAlpha(generalAlpha);
        sbFairground.setBgImage(fairgroundBg);
        sbGeneral.setBgImage(generalBg);
        llPlayGround.setVisibility(playGroundVisibility);
    }

    @Override
    protected void initView() {
        // The app must already hold user info with an account and device, because deviceId is read
        // in both branches below.
        localAccount = App.getInstance().getUserInfo().account;
        if (getIntent().hasExtra("EXTRA_OBJECT")) {
            remoteAccount = (UserInfo.AccountBean) getIntent().getSerializableExtra("EXTRA_OBJECT");
            connectMode = getIntent().getIntExtra("EXTRA_INT", 1);
            llChatMsgPop.setVisibility(View.VISIBLE);
            // The popup stays in layout but transparent until onStart's chat listener fades it in
            // for a message.
            llChatMsgPop.setAlpha(0);
            if (connectMode == 1) {
                ivAvatar.setVisibility(View.VISIBLE);
                // The popup is lifted by 10 mm in the avatar layout here, and by 72 mm in the
                // header layout below where ctrlHeadLayout occupies the top.
                llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 10));
                ImageLoader.getInstance().loadImage(activity, ivAvatar, remoteAccount.smallAvatar);
                rlDefaultBottom.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);

                llChatMsgPop.setAlpha(0);
                // 关闭聊天界面
                chatLayout.setVisibility(View.INVISIBLE);
                ctrlHeadLayout.setVisibility(View.INVISIBLE);
            } else {
                // 显示主动方的头像
                ctrlHeadLayout.setVisibility(View.VISIBLE);
                ctrlHeadLayout.bindHeader(this, remoteAccount.uid, remoteAccount.smallAvatar, remoteAccount.nickname);

                llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 72));
                // 关闭聊天界面
                chatLayout.setVisibility(View.INVISIBLE);
                rlHeaderLayout.setVisibility(View.GONE);
                rlDefaultBottom.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
            }

            // channelId is read after the layout branch because both branches use it equally.
            channelId = getIntent().getStringExtra("EXTRA_STRING");
            // inviteCode must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException otherwise. Tapping inside AudioLayout opens the chat panel.
            audioLayout.setCallInfo(this, channelId, remoteAccount.uid, Integer.valueOf(remoteAccount.inviteCode));
            audioLayout.setViewClickListener(new AudioLayout.OnViewClickListener() {
                @Override
                public void onClick(View view) {
                    showChatLayout();
                }
            });

            // 更新链接状态
            saveConnectStatus(remoteAccount.uid);
            // The server is told the connection exists, and the device is tracked as "remote";
            // both requests run without waiting for each other.
            trackUseMode(localAccount.device.deviceId, "remote");
        } else {
            ivAvatar.setVisibility(View.GONE);
            rlDefaultBottom.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            llChatMsgPop.setVisibility(View.GONE);
            chatLayout.setVisibility(View.INVISIBLE);
            // In local mode the remote-only views are hidden and no connection status is saved.
            trackUseMode(localAccount.device.deviceId, "local");
        }
        // 更新 tab 布局
        updateTabs(0.5f, 1, 0, R.mipmap.a_zhuce_xuankuang, View.INVISIBLE);
        // Passes a null uid in local mode, with connectMode then at its default of 0.
        animPlayerLayout.init(this, remoteAccount != null ? remoteAccount.uid : null, connectMode);

        // The guide is built only while CommonUtils.isFirst reports "guide3" as unseen. Its first
        // page highlights the recyclerView and its second the waveViewProgress.
        if (CommonUtils.isFirst("guide3")) {
            GuideStarter.with(this)
                    .setLabel("guide3").alwaysShow(true).setOnPageChangedListener(new OnPageChangedListener() {
                @Override
                public void onPageChanged(int n) {
                    DebugLog.debug("引导页切换：" + n);
                }
            }).addGuidePage(GuideBuilder.newInstance().addHighLight(findViewById(R.id.recyclerView)).setLayoutRes(R.layout.layout_guide_main4).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController guideView) {
                    DebugLog.debug("显示引导");
                    final PrinterTextView printerTextView = view.findViewById(R.id.printerTextView);
                    printerTextView.configureWithCursor(getString(R.string.click_to_swith), 100, "|");
                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebugLog.debug("下一页");
                            // Tapping anywhere on the first guide page moves the controller to
                            // page index 1.
                            guideView.showPage(1);
                        }
                    });
                }
            })).addGuidePage(GuideBuilder.newInstance().addHighLight(findViewById(R.id.waveViewProgress)).setLayoutRes(R.layout.layout_guide_main3).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, final GuideController guideView) {
                    DebugLog.debug("显示引导2");
                    final PrinterTextView printerTextView =
                            view.findViewById(R.id.printerTextView);
                    printerTextView.configureWithCursor(getString(R.string.slide) + getString(R.string.intensity),
                            100, "|");

                    printerTextView.setPrintCallback(new PrinterTextView.PrintCallback() {
                        @Override
                        public void onFinish() {
                            // After typing ends, the plain text is replaced by slide + five spaces
                            // + intensity. The image span covers the first two spaces, starting at
                            // slide.length(). For example, with a 2-character slide string the
                            // span covers indices 2 to 4, which leaves three spaces as padding
                            // before the intensity text.
                            SpannableString spannableString = new SpannableString(getString(R.string.slide) + "     " + getString(R.string.intensity));
                            ImageSpan imageSpan = new ImageSpan(activity, R.mipmap.a_tongyong_dian_s);
                            spannableString.setSpan(imageSpan, getString(R.string.slide).length(), getString(R.string.slide).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            printerTextView.setText(spannableString);
                        }
                    });
                    printerTextView.startPrinting();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.debug("关闭引导");
                            // Tapping the second page removes the guide entirely.
                            guideView.remove();
                        }
                    });

                }
            })).show();
        }
    }

    @Override
    public void onBackPressed() {
        // 如果聊天框打开状态 则关闭聊天框
        if (chatLayout.getHelper() == null || !chatLayout.getHelper().hookSystemBackByPanelSwitcher()) {
            // The default back handling runs only when the chat panel has no helper yet, or its
            // helper did not consume the press to close an open panel.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Never reset in the shown code, so the Bluetooth-unlink dialog appears at most once for each
     * instance.
     */
    boolean unlinkWarned = false;

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Every branch touches views, dialogs or startActivity, so the handling is moved onto the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.code == 28672) {

                    if (event.arg == 28694) {
                        if (remoteAccount == null) {
                            return;
                        }
                        // Unlike the voice button, this passes the current connectMode instead of
                        // a fixed 1, and it does not check whether the screen is active.
                        Intent intent = new Intent(activity, AudioActivity.class);
                        intent.putExtra("EXTRA_STRING", channelId);
                        intent.putExtra("EXTRA_OBJECT", remoteAccount);
                        intent.putExtra("EXTRA_INT", connectMode);
                        startActivity(intent);
                    } else if (event.arg == 28679) {
                        // The tip is shown only in remote mode and while the activity is in the
                        // foreground. A background event is not replayed later.
                        if (active && remoteAccount != null) {
                            // Confirming the tip disconnects, but disconnectRequested stays false,
                            // so releaseConnection skips the peer notification.
                            showButtonDialog(getString(R.string.warm_tips), InvitationActivity.translateMessage(activity, event.message), getString(R.string.determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disconnectChat();
                                }
                            });
                        }

                    } else if (event.arg == 28696) {
                        if (remoteAccount == null) {
                            return;
                        }
                        // The mind game opens only while the screen is active; an event received
                        // in the background is dropped.
                        if (active) {
                            Intent intent = new Intent(activity, MindActivity.class);
                            intent.putExtra("EXTRA_STRING", channelId);
                            intent.putExtra("EXTRA_OBJECT", remoteAccount);
                            intent.putExtra("EXTRA_INT", connectMode);
                            startActivity(intent);
                        }
                    }
                } else if (event.code == 36864) {
                    // The dialog's button finishes the screen directly, without releaseConnection,
                    // so the server connection record is left as it is.
                    if (event.arg == 36869 && active) {
                        if (!unlinkWarned) {
                            unlinkWarned = true;
                            showButtonDialog(getString(R.string.warm_tips), getString(R.string.ble_unlink), getString(R.string.determine), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    } else if (event.arg == 36867) {
                        // Routes this event into the same exit path used by ivBack and the back
                        // key.
                        showExitDialog();
                    }
                }
            }
        });
    }

    /**
     * Sends the request without using its outcome: both callbacks are empty, so failures are
     * silent.
     */
    private void trackUseMode(String deviceId, String mode) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/trackusemode"), false, false, "did", deviceId, "mode", mode);
        OkGo.<ApiError>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {

                    @Override
                    public void onResult(ApiError result) {

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }


    /**
     * 释放连接
     */
    private void releaseConnection() {
        DebugLog.debug("挂掉接口调用-----------");
        // Only a user-confirmed exit notifies the peer. The text comes from resources for
        // Locale.CHINA whatever the device locale is.
        if (disconnectRequested) {
            // 通知服务方离开了
            BleController.getInstance().sendChatMessage("VoiceInviterDisconnect", remoteAccount.uid, InvitationActivity.getLocalizedResources(activity, Locale.CHINA).getString(R.string.other_user_disconnected));
        }
        // Which uid goes in each field depends on connectMode. With mode 1, "connect" is the peer
        // and "slave" is the local user. With mode 2, "connect" is the local user and "slave" is
        // the peer. Any other mode sends the peer's uid in both fields.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/deleteconnstatus"), false, false,
                "connect", connectMode == 2 ? localAccount.uid : remoteAccount.uid,
                "slave", connectMode == 1 ? localAccount.uid : remoteAccount.uid);
        OkGo.<ChengjiuGet2>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ChengjiuGet2>(signModel) {

                    // With an achievement the activity closes through its dialog's button, type3
                    // winning over type4; with neither it closes at once. With a non-zero code the
                    // screen stays open.
                    @Override
                    public void onResult(ChengjiuGet2 result) {
                        if (result.code == 0) {
                            ChengjiuGet2.Chengjiu chengjiu = result.data;
                            if (chengjiu != null) {
                                if (chengjiu.type3 != null) {
                                    CommonUtils.showChengjiuDialog(activity, chengjiu.type3, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else if (chengjiu.type4 != null) {
                                    CommonUtils.showChengjiuDialog(activity, chengjiu.type4, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // A transport or server failure still closes the screen, unlike a response
                        // with a non-zero code.
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 监听返回键，如果已经建立连接则提示确认退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In remote mode, releasing the back key shows the confirmation and returns false. In
            // local mode it returns true and super is not called for this key.
            if (remoteAccount != null) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The chat popup's pending hide; a newer message cancels it and posts its own.
     */
    Runnable hideChatPop;

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs every time the screen returns to the foreground. A null helper is taken to
        // mean the chat is not yet bound, which keeps the binding to one time and to remote mode
        // only.
        if (chatLayout.getHelper() == null && remoteAccount != null) {
            chatLayout.bindChat(this, remoteAccount != null ? remoteAccount.uid : null);
            chatLayout.setViewClickListener(new ChatLayout.ChatViewListener() {
                @Override
                public void onMessage(String chatText) {
                    llChatMsgPop.animate().alpha(1);
                    // 3秒后 隐藏消息
                    llChatMsgPop.removeCallbacks(hideChatPop);
                    llChatMsgPop.postDelayed(hideChatPop = new Runnable() {
                        @Override
                        public void run() {
                            // Guards the delayed hide if it fires after the bound view reference
                            // has been cleared.
                            if (llChatMsgPop != null) {
                                sbMessageText.setText("");
                                llChatMsgPop.animate().alpha(0);
                            }
                        }
                    }, 3000);
                    // The text is set after the hide is scheduled; the hide itself clears it
                    // again.
                    sbMessageText.setText(chatText);
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_close:
                            // Closing the chat panel brings back audioLayout, which showChatLayout
                            // had hidden.
                            audioLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    @OnClick({R.id.ivAvatar, R.id.llRedVoice, R.id.llMindGame, R.id.sbFairground, R.id.sbGeneral, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                showExitDialog();
                break;
            case R.id.ivAvatar:
                showChatLayout();
                break;
            case R.id.llRedVoice:
                // The permission request is skipped once the screen is finishing, so no permission
                // prompt starts on a closing screen.
                if (isFinishing()) {
                    return;
                }
                // The audio permission is requested first; the result leads to onPermissionGranted
                // or to the no-permission dialog.
                AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted((permissions) -> {
                            onPermissionGranted(permissions);
                        })
                        .onDenied((permissions) -> {
                            onPermissionDenied(permissions);
                        })
                        .start();
                break;
            case R.id.llMindGame:
                // This uses the same rule as onPermissionGranted: mode 2 or local mode leads to
                // the invitation prompt instead of the game.
                if (remoteAccount != null && connectMode != 2) {
                    Intent intent = new Intent(activity, MindActivity.class);
                    intent.putExtra("EXTRA_STRING", channelId);
                    intent.putExtra("EXTRA_OBJECT", remoteAccount);
                    intent.putExtra("EXTRA_INT", 1);
                    startActivity(intent);
                } else {
                    showConfirmDialog(getString(R.string.invite_connect), getString(R.string.interactive_game), getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(activity, InvitationActivity.class));
                            overridePendingTransition(R.anim.dialog_model_in, R.anim.dialog_model_out);
                        }
                    });
                }
                break;
            case R.id.sbFairground:
                // Selects the fairground tab and shows the playground.
                updateTabs(1, 0.5f, R.mipmap.a_zhuce_xuankuang, 0, View.VISIBLE);
                break;
            case R.id.sbGeneral:
                // Restores the starting state set in initView.
                updateTabs(0.5f, 1, 0, R.mipmap.a_zhuce_xuankuang, View.INVISIBLE);
                break;


        }
    }
}
