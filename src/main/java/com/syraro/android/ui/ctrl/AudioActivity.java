/*
 * Runs a voice-interaction screen for one target user, taken from the intent or else from the
 * app's own account. In every mode other than 2 it starts an AudioLevelRecorder, and each reading
 * goes through updateLevels into the shared speed and level fields. Those fields drive the Lottie
 * speed and the number label, and they are sent to the target as a BleController chat message.
 * onEvent does the same display from BleCodeModel payloads and also sets the vibration level, or
 * it finishes the screen. onStart binds the chat panel once, and onDestroy sends a closing message
 * and stops the recorder.
 */
package com.syraro.android.ui.ctrl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.BleCodeModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.BleController;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

import com.syraro.android.utils.DebugLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @Description 语音互动
 */
public class AudioActivity extends SuperBaseActivity {
    @BindView(R.id.rl_back_layout)
    RelativeLayout rlBackLayout;
    @BindView(R.id.ctrlHeadLayout)
    CtrlHeadLayout ctrlHeadLayout;
    @BindView(R.id.chatLayout)
    ChatLayout chatLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.audioLayout)
    AudioLayout audioLayout;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.ll_chat_msg_pop)
    LinearLayout llChatMsgPop;
    @BindView(R.id.sb_message_text)
    ScaleImageLoadingButton sbMessageText;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    /**
     * Uid of the target user. onStart does not bind the chat when it is null, and the volume
     * callback sends nothing when it is null.
     */
    String targetUid;
    /**
     * Screen mode from EXTRA_INT, and 1 when that extra is absent. Only mode 2 shows the header
     * layout and runs without the microphone recorder.
     */
    int mode;
    /**
     * Last level from updateLevels, always in 0..110, and -1 until the first reading arrives.
     */
    private int level = -1;
    /**
     * Last speed from updateLevels, never below 0. It is also sent to the target as the progress
     * value.
     */
    private float speed = 0.f;
    /**
     * Created only outside mode 2, so onDestroy has to check it for null.
     */
    AudioLevelRecorder audioMonitor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_audio;
    }

    @Override
    protected void initView() {
        String channelId = getIntent().getStringExtra("EXTRA_STRING");
        mode = getIntent().getIntExtra("EXTRA_INT", 1);
        // Without EXTRA_OBJECT the screen targets the app's own account instead.
        final UserInfo.AccountBean userInfo = (UserInfo.AccountBean) getIntent().getSerializableExtra("EXTRA_OBJECT");
        UserInfo.AccountBean toUser = userInfo != null ? userInfo :
                App.getInstance().getUserInfo().account;
        targetUid = toUser.uid;

        tvTitle.setText(getString(R.string.voice_interaction));
        lottieAnimationView.setImageAssetsFolder("anims/voice/images");
        lottieAnimationView.setAnimation("anims/voice/voice_lottie.json");//设置json动画名称
        // Each time a play ends, the minimum frame is raised to 24 and play restarts, so every
        // later loop skips the frames before 24.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieAnimationView.setMinFrame(24);
                lottieAnimationView.playAnimation();
            }
        });
        // The chat panel starts hidden. The popup is visible but fully transparent, so onMessage
        // can show it by fading alpha alone.
        chatLayout.setVisibility(View.INVISIBLE);
        llChatMsgPop.setVisibility(View.VISIBLE);
        llChatMsgPop.setAlpha(0f);

        audioLayout.setCallInfo(this, channelId, targetUid, Integer.valueOf(toUser.inviteCode));
        // Clicking the audio layout swaps it for the chat panel, the same swap that showChatPanel
        // makes.
        audioLayout.setViewClickListener(new AudioLayout.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                audioLayout.setVisibility(View.INVISIBLE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        });

        // Mode 2 shows the header and lifts the popup by 24 * 3 units converted with
        // AutoSizeUtils.mm2px. It hides the avatar and the back bar and starts no recorder.
        if (mode == 2) {
            ctrlHeadLayout.setVisibility(View.VISIBLE);
            ctrlHeadLayout.bindHeader(this, toUser.uid, toUser.smallAvatar, toUser.nickname);
            llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 24 * 3f));
            ivAvatar.setVisibility(View.GONE);
            rlBackLayout.setVisibility(View.GONE);
        } else {
            ctrlHeadLayout.setVisibility(View.GONE);
            rlBackLayout.setVisibility(View.VISIBLE);
            ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBackground(activity, ivAvatar, toUser.smallAvatar);
            // Other modes lift the popup by 40 units instead of 72 and load the target's avatar as
            // the background.
            llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 40f));

            // Sends the target an opening message with status 1, progress 0 and dbValue -1 before
            // any reading exists.
            BleController.getInstance().sendChatMessage("ChatMultiplayerModeAudioGames", targetUid, "4", "progress", "0", "status", "1", "dbValue", "-1");
            audioMonitor = new AudioLevelRecorder();
            audioMonitor.start();
            // The listener is set after start(). Each reading is logged, then its UI work is
            // posted to the main thread.
            audioMonitor.setListener(new AudioLevelRecorder.VolumeListener() {
                @Override
                public void onVolume(float decibel) {
                    DebugLog.log("decibel ->> " + decibel);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Readings that arrive while the activity is finishing are dropped.
                            // updateLevels runs first, so the label, the Lottie speed and the
                            // outgoing message all use this reading's level and speed.
                            if (!isFinishing()) {
                                updateLevels(decibel);
                                tvNumber.setText("" + level);
                                setLottieSpeed(speed);
                                // Status 3 messages carry speed as progress and level as dbValue.
                                // A 94 dB reading sends progress "1.0" and dbValue "110".
                                if (targetUid != null) {
                                    BleController.getInstance().sendChatMessage("ChatMultiplayerModeAudioGames", targetUid,
                                            "4", "progress", speed + "", "status", "3", "dbValue", level + "");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Makes the same view swap as the audio layout's click listener, and is used for avatar
     * clicks.
     */
    private void showChatPanel() {
        audioLayout.setVisibility(View.INVISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置LottieAnimationView播放速度。
     */
    private void setLottieSpeed(float speed) {
        // Local readings and remote BleCodeModel progress both pass through
        // BleController.toAnimationSpeed, so both sources map onto the animation in the same way.
        lottieAnimationView.setSpeed(BleController.toAnimationSpeed(speed));
    }

    /**
     * 注册Event后，处理接受的消息
     *
     * @param event
     */
    @Override
    public void onEvent(final EventMessage event) {
        // The body is posted to the UI thread because it changes views and may finish the
        // activity.
        super.onEvent(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code 28672 is handled. Arg 28693 closes the screen, arg 28692 carries a
                // BleCodeModel payload, and any other arg is ignored.
                if (event.code == 28672) {
                    if (event.arg == 28693) {
                        finish();
                    } else if (event.arg == 28692) {
                        // For arg 28692 the payload is cast to BleCodeModel. Its dbValue goes to
                        // the label and its progress sets the Lottie speed.
                        BleCodeModel bleCodeModel = (BleCodeModel) event.payload;
                        if (!isFinishing()) {
                            tvNumber.setText("" + bleCodeModel.dbValue);
                            setLottieSpeed(bleCodeModel.progress);
                            if (BleController.getInstance().isConnected()) {
                                // Progress is scaled by 100 and truncated, so 0.5 becomes
                                // vibration level 50. Nothing is sent while BLE is not connected.
                                BleController.getInstance().setVibrationLevelValue((int) (bleCodeModel.progress * 100));
                            }
                        }
                        DebugLog.log("更新-----" + bleCodeModel.dbValue + "  " + bleCodeModel.progress);
                    }
                }
            }
        });
    }

    /**
     * The chat popup's pending hide; a newer message cancels it and posts its own.
     */
    Runnable hideChatPop;

    @Override
    protected void onStart() {
        super.onStart();
        // The chat is bound only while getHelper() returns null, so a later onStart that finds a
        // helper leaves the existing binding and listener in place.
        if (chatLayout.getHelper() == null) {
            if (targetUid != null) {
                chatLayout.bindChat(this, targetUid);
                chatLayout.setViewClickListener(new ChatLayout.ChatViewListener() {
                    @Override
                    public void onMessage(String text) {
                        llChatMsgPop.animate().alpha(1);
                        // Each message fades the popup in, then clears the text and fades it out
                        // 3000 ms later, unless a newer message comes first.
                        llChatMsgPop.removeCallbacks(hideChatPop);
                        llChatMsgPop.postDelayed(hideChatPop = new Runnable() {
                            @Override
                            public void run() {
                                // The hide runs 3000 ms later, and by then unbind may have set
                                // llChatMsgPop to null, which this check covers.
                                if (llChatMsgPop != null) {
                                    sbMessageText.setText("");
                                    llChatMsgPop.animate().alpha(0);
                                }
                            }
                        }, 3000);
                        sbMessageText.setText(text);
                    }

                    @Override
                    public void onClick(View v) {
                        // Only ChatLayout's close button (iv_close) brings the audio layout back.
                        switch (v.getId()) {
                            case R.id.iv_close:
                                audioLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
            }
        }
    }


    /**
     * With d = decibel + 66, speed is (0.00625 * d - 0.8) * 5, clamped at 0 and with no upper
     * limit, so it is 0 up to 62 dB and 1.0 at 94 dB. Level uses x = decibel + 16 over four ranges
     * and is capped at 110. For example, 94 dB gives d 160, x 110, speed 1.0 and level 110, while
     * 34 dB gives d 100, x 50, speed 0 and level 35. Only the fields change here; no view is
     * touched.
     */
    private void updateLevels(float decibel) {
        // 将测量到的声音分贝解析为速度
        float base = 160f;
        float d = decibel - 94 + base;
        float newSpeed = (0.00625f * d - 0.8f) * 5;
        if (newSpeed <= 0) {
            newSpeed = 0;
        }
        int newLevel = 0;
        float x = d - 50f;
        if (x < 0) {
            newLevel = 0;
        } else if (x < 40) {
            newLevel = (int) (x * 0.875);
        } else if (x < 100) {
            newLevel = (int) (x - 15);
        } else if (x < 110) {
            newLevel = (int) (x * 2.5 - 165);
        } else {
            newLevel = 110;
        }
        speed = newSpeed;
        level = newLevel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends status 2 with progress 0 and dbValue -1 in every mode. The recorder after it
        // exists only when initView took the non-2 branch.
        BleController.getInstance().sendChatMessage("ChatMultiplayerModeAudioGames", targetUid, "4", "progress", "0", "status", "2", "dbValue", "-1");
        if (audioMonitor != null) {
            audioMonitor.stop();
        }
    }

    /**
     * ivRightAction is routed here but matches no case, so its clicks do nothing in this method.
     */
    @OnClick({R.id.iv_back, R.id.ivRightAction, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar:
                showChatPanel();
                break;
        }
    }

}
