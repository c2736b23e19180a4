/*
 * Runs a two-party voice call panel: callButton starts or ends a call, micButton and speakerButton
 * drive an Agora RtcEngine, and invitations and replies go out as chat messages through
 * BleController. Replies from the peer arrive as EventBus events and are handled on the UI thread.
 * setup must run before any click or event, because the handlers use activity, channelId and
 * conversationId and the engine is created from setup. The caller sends an invite and starts a
 * 30-second timer, while the invitee answers through a dialog and joins. The caller joins when the
 * answer event arrives. joined and micOn are the shared call state; resetUi returns to idle, and
 * detaching tears down the engine and the chat conversation.
 */
package com.syraro.android.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.yanzhenjie.permission.AndPermission;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Locale;

import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioLayoutV2 extends RelativeLayout {
    /**
     * Shows one of three states: the start label, a loading spinner while an invite is pending
     * (startCall), or the in-call label with the close icon (joinChannel).
     */
    private ScaleImageLoadingButton callButton;
    private ScaleImageView micButton,speakerButton;
    private ImageView closeButton;
    private ViewClickListener viewClickListener;
    private RtcEngine rtcEngine;
    private SuperBaseActivity activity;
    private String channelId, conversationId;
    /**
     * joined is true only from joinChannel until resetUi, and it decides whether a callButton
     * click hangs up or starts a call. micOn mirrors the local mute state and is forced back to
     * true on every join.
     */
    private boolean joined = false, micOn = true;
    /**
     * Passed to the engine as the numeric user id when joining.
     */
    private int uid;
    /**
     * Set by startCall, then cancelled and cleared by resetUi and on detach, so a stale timeout
     * cannot fire after the call state has changed.
     */
    private CountDownTimer countDownTimer;

    public AudioLayoutV2(@NonNull Context context) {
        this(context, null);
    }

    public AudioLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * activity stays null until setup, so the call and event handlers wired here depend on setup
     * having run first.
     */
    public AudioLayoutV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = inflate(context, R.layout.layout_audio_view_v2, this);
        callButton = view.findViewById(R.id.callButton);
        micButton = view.findViewById(R.id.micButton);
        speakerButton = view.findViewById(R.id.speakerButton);
        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onClick(v);
                }
            }
        });
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While in a call, a click only asks for confirmation; the reset and the close
                // message happen only when the user confirms.
                if (joined) {
                    activity.showTitleDialog(getResources().getString(R.string.dialog_title_info), getResources().getString(R.string.exit_audio), getResources().getString(R.string.confirm), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetUi();

                            // The close text is looked up through
                            // InvitationActivity.getLocalizedResources with Locale.CHINA instead
                            // of this view's resources, and channelId is sent for both the channel
                            // and the conversation fields.
                            BleController.getInstance().sendChatMessage("AudioInvite", conversationId, InvitationActivity.getLocalizedResources(activity, Locale.CHINA).getString(R.string.invite_close_audio), "ChatInfoStatus", "CloseAudioInviter", "IChannelID", channelId, "IConversationID", channelId);

                        }
                    });
                } else {
                    //开启权限
                    AndPermission.with(activity).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(list -> {
                        // The invite is sent only once record-audio permission is granted; a
                        // denial shows a hint and leaves the button idle.
                        startCall();
                    }).onDenied(list -> {
                        activity.showInfoDialog(getResources().getString(R.string.dialog_title_info), getResources().getString(R.string.permission_audio_hint), getResources().getString(R.string.confirm));
                    }).start();
                }
            }
        });
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the icon flip together, so the icon always matches the last mute
                // request sent to the engine.
                if (micOn) {
                    rtcEngine.muteLocalAudioStream(true);
                    micButton.setBackgroundResource(R.drawable.ic_mic_off);
                    micOn = false;
                } else {
                    rtcEngine.muteLocalAudioStream(false);
                    micButton.setBackgroundResource(R.drawable.ic_mic_on);
                    micOn = true;
                }
            }
        });
        speakerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current speaker state from the engine instead of keeping a field, so
                // the toggle follows the engine even after joinChannel forces the speaker off.
                if (rtcEngine.isSpeakerphoneEnabled()) {
                    rtcEngine.setEnableSpeakerphone(false);
                    speakerButton.setBackgroundResource(R.drawable.ic_speaker_off);
                } else {
                    rtcEngine.setEnableSpeakerphone(true);
                    speakerButton.setBackgroundResource(R.drawable.ic_speaker_on);
                }
            }
        });

        // The guard avoids registering this object twice. It is paired with the unregister in
        // onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //默认隐藏麦克与扬声器
        micButton.setVisibility(INVISIBLE);
        speakerButton.setVisibility(INVISIBLE);

        // Widens the call button for long labels: en-US gets 140 and ja-JP and ru-RU get 160, both
        // converted by mm2px, and the last two also get a smaller text size. Any other language
        // keeps the width from the layout.
        if (CommonUtils.getMyLanguage().equals("en-US")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
            params.width = AutoSizeUtils.mm2px(getContext(), 140);
            callButton.setLayoutParams(params);
        } else if (CommonUtils.getMyLanguage().equals("ja-JP")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
            params.width = AutoSizeUtils.mm2px(getContext(), 160);
            callButton.setLayoutParams(params);
            callButton.setTextSize(AutoSizeUtils.mm2px(getContext(), 9.5f));
        } else if (CommonUtils.getMyLanguage().equals("ru-RU")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
            params.width = AutoSizeUtils.mm2px(getContext(), 160);
            callButton.setLayoutParams(params);
            callButton.setTextSize(AutoSizeUtils.mm2px(getContext(), 9.5f));
        }

    }

    /**
     * Returns to idle: stops the invite timeout, leaves the channel, restores the start label and
     * icon, hides mic and speaker, and clears joined. Used for local hang-up, remote refusal and
     * remote close.
     */
    private void resetUi() {
        // Cancelling first stops onFinish from showing a timeout dialog after a hang-up, refusal
        // or remote close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Does nothing if no engine exists yet.
        leaveChannel();
        callButton.showText();
        callButton.setText(getResources().getString(R.string.demo_contents6_start_audio_share));
        callButton.setLeftImage(R.drawable.ic_call_answer);
        micButton.setVisibility(INVISIBLE);
        speakerButton.setVisibility(INVISIBLE);
        joined = false;
    }

    /**
     * 声网IRtcEngineEventHandler
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, int reason) {
            // Masking with 0xFFFFFFFFL logs the id as unsigned, so a uid of -1 prints as
            // 4294967295.
            DebugLog.log(String.format(Locale.US, "user %d left %d", (uid & 0xFFFFFFFFL), reason));
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            DebugLog.log(String.format(Locale.US, "user %d muted or unmuted %b", (uid & 0xFFFFFFFFL), muted));
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            DebugLog.log("onConnectionLost ");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            DebugLog.log("onUserJoined  " + uid + " elapsed  " + elapsed);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            DebugLog.log("重新加入频道回调 " + channel + "  " + uid + "   " + elapsed);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);


        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            DebugLog.log("网络连接状态已改变回调 " + state + "  " + reason);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            DebugLog.log("加入频道成功 " + channel + "  用户id " + uid + "   " + elapsed);
        }
    };


    private void createRtcEngine() {
        try {
            DebugLog.log("声网初始化。。。");
            // Created with the activity as context and the handler above. A null result is only
            // logged, but any exception is rethrown as a RuntimeException carrying the stack
            // trace, so a failed init crashes instead of going on without an engine.
            rtcEngine = RtcEngine.create(activity, "YOUR_AGORA_APP_ID", rtcEventHandler);
            if (rtcEngine != null) {
                // The communication profile puts everyone in the channel on equal footing for a
                // one-to-one call.
                rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
            } else {
                DebugLog.log("声网初始化失败");
            }
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }


    /**
     * Checking for null lets resetUi run before the engine creation posted by setup has happened,
     * or after detach has destroyed the engine.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * 加入频道
     */
    private void joinChannel() {
        // Every join starts unmuted with the speaker off, and the two icons and micOn are set to
        // match before they become visible. The engine calls follow the join below, which creates
        // the engine if missing.
        callButton.showText();
        callButton.setText(getResources().getString(R.string.demo_contents6_sharing_audio));
        callButton.setLeftImage(R.drawable.ic_call_close);
        micButton.setBackgroundResource(R.drawable.ic_mic_on);
        speakerButton.setBackgroundResource(R.drawable.ic_speaker_off);
        micOn = true;
        micButton.setVisibility(VISIBLE);
        speakerButton.setVisibility(VISIBLE);

        // The engine normally comes from setup's posted creation. The else branch creates it on
        // the spot when a join comes first, for example an accept clicked before that posted task
        // has run.
        if (rtcEngine != null) {
            //UI id
            DebugLog.log("channelID"+channelId);
            // Arguments are an empty token, the channel, the app-level uid from App as the third
            // argument, and this.uid as the numeric user id.
            rtcEngine.joinChannel("", channelId, App.getInstance().getUid(), this.uid);
        }else {
            createRtcEngine();
            //UI id
            rtcEngine.joinChannel("", channelId, App.getInstance().getUid(), this.uid);
        }
        // These calls make the engine match the mic-on and speaker-off icons set above, whatever
        // state a previous call left behind.
        rtcEngine.muteLocalAudioStream(false);
        rtcEngine.setEnableSpeakerphone(false);


        // Set once the join request is issued, not when onJoinChannelSuccess fires, so the timer
        // and the callButton treat the call as joined immediately.
        joined = true;
    }

    /**
     * 展示邀请对话框
     */
    private void showInviteDialog() {
        // Both buttons dismiss the dialog before replying, so a reply can be sent only once per
        // dialog.
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.ok_cancel_dialog_layout);
        dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refusal only sends the reply; this side's UI and joined state stay unchanged.
                dialog.dismiss();
                //发送拒绝信息
                BleController.getInstance().sendChatMessage("AudioInvite", conversationId, InvitationActivity.getLocalizedResources(activity, Locale.CHINA).getString(R.string.demo_receive_audio_refuse), "ChatInfoStatus", "ReceivedAudioRefuseInviter", "IChannelID", channelId, "IConversationID", channelId);
            }
        });
        dialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting sends the answer first and then joins the channelId given in setup.
                dialog.dismiss();
                //发送接收信息
                BleController.getInstance().sendChatMessage("AudioInvite", conversationId, getResources().getString(R.string.demo_receive_audio_accept), "ChatInfoStatus", "ReceivedAudioAnswerInviter", "IChannelID", channelId, "IConversationID", channelId);
                //加入频道
                joinChannel();
            }
        });
    }

    /**
     * 发起语音通话邀请
     */
    private void startCall() {
        // The button shows loading while joined stays false, until an answer event triggers
        // joinChannel.
        callButton.showLoading();
        callButton.setText(getResources().getString(R.string.demo_receive_audio_connect));

        //异地发送邀请
        BleController.getInstance().sendChatMessage("AudioInvite", conversationId, getResources().getString(R.string.demo_receive_audio_invite), "ChatInfoStatus", "SendAudioInvitate", "IChannelID", channelId, "IConversationID", channelId);
        // 30000 ms in total with 1000 ms ticks. onTick does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If no join happened within 30 seconds, the start label is restored and a timeout
                // dialog appears. If the call was joined in the meantime, nothing happens.
                if (!joined) {
                    callButton.setText(getResources().getString(R.string.demo_contents6_start_audio_share));
                    callButton.showText();
                    activity.showInfoDialog(getResources().getString(R.string.dialog_title_info), getResources().getString(R.string.contents9_audio_inviter_timeout), getResources().getString(R.string.confirm));
                }
            }
        }.start();

    }

    /**
     * 视图从窗口移除
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in the constructor, so a detached view stops receiving call
        // events.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        leaveChannel();
        // destroy is static and releases the engine. Nulling the field makes any later join create
        // a new one.
        RtcEngine.destroy();
        rtcEngine = null;
        //删除私聊会话
        EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
    }

    @Subscribe
    public void onEvent(final EventMessage event) {
        // Events are dropped until setup has supplied an activity, and while that activity is not
        // active. post moves the handling onto the UI thread, since EventBus delivers on the
        // poster's thread by default.
        if (activity != null && activity.active) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Only this code is handled, and the switch dispatches on event.arg; any other
                    // arg is ignored.
                    if (event.code == 28672) {
                        switch (event.arg) {
                            case 28688:
                                //消息必须在主线程处理
                                if (activity != null) {
                                    AndPermission.with(activity).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(list -> {
                                        //弹框
                                        showInviteDialog();
                                    }).onDenied(list -> {
                                        activity.showInfoDialog(getResources().getString(R.string.dialog_title_info), getResources().getString(R.string.permission_audio_hint), getResources().getString(R.string.confirm));
                                    }).start();

                                }
                                break;
                            case 28689:
                                //对方拒绝
                                resetUi();
                                if (activity != null) {
                                    // The peer's message is passed through
                                    // InvitationActivity.translateMessage before it is shown.
                                    activity.showInfoDialog(getResources().getString(R.string.dialog_title_info), InvitationActivity.translateMessage(activity, event.message), getResources().getString(R.string.confirm));
                                }
                                break;
                            case 28690:
                                //答复邀请者
                                channelId = event.message;
                                if (activity != null) {
                                    joinChannel();
                                }
                                break;
                            case 28691:
                                //关闭通话
                                resetUi();
                                // Here and after a refusal the UI is reset first, so the info
                                // dialog appears over an idle panel.
                                if (activity != null) {
                                    activity.showInfoDialog(getResources().getString(R.string.dialog_title_info), InvitationActivity.translateMessage(activity, event.message), getResources().getString(R.string.confirm));
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    public void setup(SuperBaseActivity activity, String channelID, String conversationID, int uid) {
        // All four values are needed by the click and event handlers, so this must run before the
        // view is used.
        this.activity = activity;
        this.channelId = channelID;
        this.conversationId = conversationID;
        this.uid = uid;
        // Engine creation is deferred to the view's message queue instead of running inside setup.
        post(new Runnable() {
            @Override
            public void run() {
                createRtcEngine();
            }
        });
    }

    /**
     * The listener only receives clicks on closeButton.
     */
    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Callback for the close button; the host decides what closing means.
     */
    public interface ViewClickListener {
        void onClick(View view);
    }


}
