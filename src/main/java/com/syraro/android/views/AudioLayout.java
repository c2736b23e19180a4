/*
 * Audio-call panel that runs an Agora RtcEngine and exchanges call signals as chat messages
 * through BleController. The host calls setCallInfo first, which stores the activity, channel,
 * conversation and uid and then creates the engine on the UI thread. Outgoing calls start at the
 * call button, which asks for microphone permission, sends an invite and starts a 30 s timeout.
 * Incoming signals arrive as EventBus EventMessages, and their arg picks invite, answer or end
 * handling. joinChannel and resetState move the shared joined and muted flags and the button
 * states between in-call and idle, and detaching tears everything down, including the engine.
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

import java.util.List;
import java.util.Locale;

import com.syraro.android.utils.DebugLog;

import org.greenrobot.eventbus.EventBus;

public class AudioLayout extends RelativeLayout {
    public AudioLayout(@NonNull Context context) {
        this(context, null);
    }

    public AudioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated into this view itself, and each of the four ids must be present
        // because listeners are attached to them right away.
        View view = View.inflate(context, R.layout.layout_view_audio_chat, this);
        callButton = view.findViewById(R.id.id_btn_call_audio);
        muteButton = view.findViewById(R.id.id_btn_mute);
        speakerButton = view.findViewById(R.id.id_btn_speaker);
        closeButton = view.findViewById(R.id.id_btn_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the host, so without a listener the close button does
                // nothing.
                if (viewClickListener != null) {
                    viewClickListener.onClick(v);
                }
            }
        });
        callButton.setOnClickListener(new OnClickListener() {
            // AndPermission calls this once RECORD_AUDIO is granted, and only then is the invite
            // sent.
            private void onPermissionGranted(List<String> permissions) {
                sendInvite();
            }

            private void onPermissionDenied(List<String> permissions) {
                activity.showInfoDialog(getResources().getString(R.string.bluetooth_tip), getResources().getString(R.string.open_mic_fail),
                        getResources().getString(R.string.titlebar_i_know));
            }

            @Override
            public void onClick(View v) {
                if (joined) {
                    // Already in a call: confirm, then hang up and notify the other side
                    activity.showTitleDialog(getResources().getString(R.string.bluetooth_tip), getResources().getString(R.string.need_audio_request),
                            getResources().getString(R.string.titlebar_i_know), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetState();
                                    // Local state is reset before the hang-up message is sent. The
                                    // message text comes from Locale.CHINA resources rather than
                                    // the device locale.
                                    BleController.getInstance().sendChatMessage("AudioInvite", conversationId, InvitationActivity.getLocalizedResources(activity, Locale.CHINA)
                                            .getString(R.string.call_finished), "ChatInfoStatus", "CloseAudioInviter", "IChannelID", channelId, "IConversationID", channelId);
                                }
                            });
                } else {
                    // A new call needs the microphone. On denial an info dialog is shown and no
                    // invite is sent.
                    AndPermission.with(activity).runtime().permission(Manifest.permission.RECORD_AUDIO)
                            .onGranted(this::onPermissionGranted)
                            .onDenied(this::onPermissionDenied).start();
                }
            }
        });
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The muted flag mirrors the value last passed to muteLocalAudioStream;
                // joinChannel sets it back to false to match the unmuted stream it starts with.
                if (muted) {
                    rtcEngine.muteLocalAudioStream(false);
                    muteButton.setBackgroundResource(R.mipmap.btn_mute_enable);
                    muted = false;
                } else {
                    rtcEngine.muteLocalAudioStream(true);
                    muteButton.setBackgroundResource(R.mipmap.btn_mute_disable);
                    muted = true;
                }
            }
        });
        speakerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speaker state is read back from the engine rather than kept in a field, so
                // each toggle flips whatever the engine currently reports.
                if (rtcEngine.isSpeakerphoneEnabled()) {
                    rtcEngine.setEnableSpeakerphone(false);
                    speakerButton.setBackgroundResource(R.mipmap.btn_speaker_disable);
                } else {
                    rtcEngine.setEnableSpeakerphone(true);
                    speakerButton.setBackgroundResource(R.mipmap.btn_speaker_enable);
                }
            }
        });
        // EventBus throws if the same subscriber is registered twice, hence the guard. The
        // registration is undone in onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The mute and speaker controls stay hidden until joinChannel shows them.
        muteButton.setVisibility(INVISIBLE);
        speakerButton.setVisibility(INVISIBLE);
    }

    /**
     * The engine callbacks here only log. None of them changes joined, muted or the buttons, so a
     * lost connection or an offline peer leaves the panel in its in-call state.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            DebugLog.log("onConnectionLost ");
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
        public void onUserMuteAudio(int uid, boolean muted) {
            // Masking with 0xFFFFFFFFL prints the uid as an unsigned 32-bit value, so a uid of -1
            // is logged as 4294967295.
            DebugLog.log(String.format(Locale.US, "user %d muted or unmuted %b", uid & 0xFFFFFFFFL, muted));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            DebugLog.log(String.format(Locale.US, "user %d left %d", uid & 0xFFFFFFFFL, reason));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            DebugLog.log("onUserJoined  " + uid + " elapsed  " + elapsed);
        }
    };

    /**
     * Leaves the channel, stops the invite timeout and returns the buttons to idle. The engine
     * itself is kept for the next call.
     */
    private void resetState() {
        // The timer is cancelled first so that a pending timeout cannot show its dialog after the
        // call has been reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        leaveChannel();
        callButton.showText();
        callButton.setText(getResources().getString(R.string.call_audio));
        muteButton.setVisibility(INVISIBLE);
        speakerButton.setVisibility(INVISIBLE);
        // joined is cleared last. The call button reads it to choose between hang-up and invite,
        // and the timeout reads it to decide whether to report no answer.
        joined = false;
    }

    private void initRtcEngine() {
        try {
            DebugLog.log("声网初始化。。。");
            // Any exception from creation is rethrown unchecked with its stack trace, so the app
            // fails here. A null result is only logged and leaves rtcEngine null.
            rtcEngine = RtcEngine.create(activity, "YOUR_AGORA_APP_ID", rtcEventHandler);
            if (null != rtcEngine) {
                rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
            } else {
                DebugLog.log("声网初始化失败");
            }
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void leaveChannel() {
        if (null != rtcEngine) {
            // Does nothing when no engine exists, for example after onDetachedFromWindow has
            // destroyed it.
            rtcEngine.leaveChannel();
        }
    }

    private void joinChannel() {
        callButton.showText();
        callButton.setText(getResources().getString(R.string.in_call));
        // Each join starts unmuted with the speakerphone on, and the icons and the flag are reset
        // to match. The engine calls follow the join below, which creates the engine if missing.
        muteButton.setBackgroundResource(R.mipmap.btn_mute_enable);
        speakerButton.setBackgroundResource(R.mipmap.btn_speaker_enable);
        muted = false;
        muteButton.setVisibility(VISIBLE);
        speakerButton.setVisibility(VISIBLE);
        // The engine is normally created by the runnable posted in setCallInfo. If it is still
        // null here, because that runnable has not run yet or creation returned null, it is
        // created on the spot.
        if (rtcEngine != null) {
            DebugLog.log("channelID" + channelId);
            // The empty first argument is the token. App's uid goes in as the optional info
            // string, and the uid given to setCallInfo is used as the local user id.
            rtcEngine.joinChannel("", channelId, App.getInstance().getUid(), uid);
        } else {
            initRtcEngine();
            rtcEngine.joinChannel("", channelId, App.getInstance().getUid(), uid);
        }
        rtcEngine.muteLocalAudioStream(false);
        rtcEngine.setEnableSpeakerphone(true);
        // joinChannel does not cancel an invite timer that is still running, so setting joined is
        // what makes that timer's onFinish do nothing.
        joined = true;
    }

    private void showInviteDialog() {
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_invite_audio);
        // Refusing sends a busy message whose text comes from Locale.CHINA resources, and no
        // channel is joined.
        dialog.findViewById(R.id.id_btn_refuse).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BleController.getInstance().sendChatMessage("AudioInvite", conversationId, InvitationActivity.getLocalizedResources(activity, Locale.CHINA).getString(R.string.busy_audio), "ChatInfoStatus", "ReceivedAudioRefuseInviter", "IChannelID", channelId, "IConversationID", channelId);
            }
        });
        dialog.findViewById(R.id.id_btn_answer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callee signals the answer first and then joins the channel stored by
                // setCallInfo. The caller instead takes the channel id from the answer event.
                BleController.getInstance().sendChatMessage("AudioInvite", conversationId, getResources().getString(R.string.answer_audio), "ChatInfoStatus", "ReceivedAudioAnswerInviter", "IChannelID", channelId, "IConversationID", channelId);

                joinChannel();
            }
        });
    }

    private void sendInvite() {
        // The button keeps its loading state and calling text until an answer, an end signal or
        // the timeout changes it.
        callButton.showLoading();
        callButton.setText(getResources().getString(R.string.calling));
        BleController.getInstance().sendChatMessage("AudioInvite", conversationId, getResources().getString(R.string.calling_out), "ChatInfoStatus", "SendAudioInvitate", "IChannelID", channelId, "IConversationID", channelId);
        // The timer runs for 30 s in total with 1 s ticks. The ticks are ignored and only onFinish
        // acts.
        countDownTimer = new CountDownTimer(30000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // resetState also cancels this timer, so in practice joined is still false here
                // only when no answer arrived within the 30 s.
                if (!joined) {
                    callButton.setText(getResources().getString(R.string.call_audio));
                    callButton.showText();
                    activity.showInfoDialog(getResources().getString(R.string.bluetooth_tip), getResources().getString(R.string.call_destination_timeout),
                            getResources().getString(R.string.titlebar_i_know));
                }

            }
        }.start();
    }

    private CountDownTimer countDownTimer;
    private ImageView closeButton;
    private ScaleImageView muteButton;
    private ScaleImageView speakerButton;
    private ScaleImageLoadingButton callButton;

    /**
     * setCallInfo sets this. The click handlers use it without a null check, so setCallInfo must
     * run before the user can press any button.
     */
    private SuperBaseActivity activity;
    private String channelId;
    private String conversationId;
    private RtcEngine rtcEngine;
    private int uid;

    /**
     * Both flags are read and written only on the UI thread: in click handlers, posted runnables
     * and the timer callback, which was created on that thread.
     */
    private boolean joined = false;
    private boolean muted = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Teardown runs in order: stop receiving signals, cancel the timeout, leave the channel,
        // then destroy the engine. Nulling rtcEngine turns later leaveChannel calls into no-ops
        // and makes joinChannel create a new engine.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        leaveChannel();
        // destroy is static and releases the SDK's single engine instance, not just this view's
        // reference to it.
        RtcEngine.destroy();
        rtcEngine = null;
        // The chat conversation for conversationId is deleted on every detach.
        EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(EventMessage event) {
        // Events are dropped until setCallInfo has set an activity and while that activity is not
        // active. The work is posted because a plain @Subscribe runs on the posting thread, while
        // the handlers touch views.
        if (activity != null && activity.active) {
            post(new Runnable() {
                private void onPermissionGranted(List<String> permissions) {
                    showInviteDialog();
                }

                private void onPermissionDenied(List<String> permissions) {
                    activity.showInfoDialog(getResources().getString(R.string.bluetooth_tip), getResources().getString(R.string.open_mic_fail),
                            getResources().getString(R.string.titlebar_i_know));
                }

                @Override
                public void run() {
                    // Only events with code 28672 are handled, and any arg not listed below falls
                    // through the switch with no effect.
                    if (event.code == 28672) {
                        switch (event.arg) {
                            // Incoming invitation: ask for the microphone, then offer answer/refuse
                            case 28688:
                                if (activity != null) {
                                    AndPermission.with(activity).runtime().permission(Manifest.permission.RECORD_AUDIO)
                                            .onGranted(this::onPermissionGranted)
                                            .onDenied(this::onPermissionDenied).start();
                                }
                                break;
                            // This arg and 28691 are handled the same way: the call is reset
                            // locally and the event's message is shown, translated by
                            // InvitationActivity.
                            case 28689:
                                resetState();
                                if (activity != null) {
                                    activity.showInfoDialog(getResources().getString(R.string.bluetooth_tip), InvitationActivity.translateMessage(activity, event.message),
                                            getResources().getString(R.string.titlebar_i_know));
                                }
                                break;
                            // The other side answered: join the channel it sent
                            case 28690:
                                // The answer carries the channel to join in its message, and that
                                // channel replaces the one given to setCallInfo.
                                channelId = event.message;
                                if (activity != null) {
                                    joinChannel();
                                }
                                break;
                            case 28691:
                                resetState();
                                if (activity != null) {
                                    activity.showInfoDialog(getResources().getString(R.string.bluetooth_tip), InvitationActivity.translateMessage(activity, event.message),
                                            getResources().getString(R.string.titlebar_i_know));
                                }
                                break;

                        }
                    }
                }
            });
        }

    }

    /**
     * The engine creation is posted, so it runs on the UI thread after this call returns. A
     * joinChannel that runs earlier creates the engine itself.
     */
    public void setCallInfo(SuperBaseActivity activity, String channelID, String conversationId, int uid) {
        this.activity = activity;
        this.channelId = channelID;
        this.conversationId = conversationId;
        this.uid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                initRtcEngine();
            }
        });
    }

    private OnViewClickListener viewClickListener;

    /**
     * This listener receives clicks on the close button only.
     */
    public void setViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
