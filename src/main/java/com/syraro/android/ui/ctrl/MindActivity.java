/*
 * Drives a heart-dragging game shared with the account in targetUid. On the local side one heart
 * is dragged, and the partner's heart moves from point lists that arrive as events. initView reads
 * the mode, account and channel from the intent, sets up the looping Lottie views and the voice
 * and chat panels, and picks which heart is draggable. After layout it measures the starting
 * distance between the hearts. Each drag step then goes through dragHeart, which turns the new
 * distance into animation speeds and a vibration level and samples scaled points; BleController
 * sends those points on release, along with status messages at drag start, on entry in modes other
 * than 2, and on destroy.
 */
package com.syraro.android.ui.ctrl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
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
import com.syraro.android.models.MovePoint;
import com.syraro.android.models.UserInfo;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.DragLottieAnimationView;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.util.ArrayList;
import java.util.List;

import com.syraro.android.utils.DebugLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class MindActivity extends SuperBaseActivity {
    @BindView(R.id.rl_back_layout)
    RelativeLayout rlBackLayout;
    @BindView(R.id.ctrl_head_layout)
    CtrlHeadLayout ctrlHeadLayout;
    @BindView(R.id.chat_layout)
    ChatLayout chatLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bg_lottie)
    LottieAnimationView bgLottie;
    @BindView(R.id.animation_animation_title_view)
    DragLottieAnimationView animationAnimationTitleView;
    @BindView(R.id.hand_lottie)
    LottieAnimationView handLottie;
    @BindView(R.id.right_heart)
    DragLottieAnimationView rightHeart;
    @BindView(R.id.left_heart)
    DragLottieAnimationView leftHeart;
    @BindView(R.id.audioLayout)
    AudioLayout audioLayout;
    @BindView(R.id.touch_frame)
    FrameLayout touchFrame;
    @BindView(R.id.ll_chat_msg_pop)
    LinearLayout llChatMsgPop;
    @BindView(R.id.sb_message_text)
    ScaleImageLoadingButton sbMessageText;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * Taken from the intent extra "EXTRA_INT", defaulting to 1. Mode 2 makes the left heart the
     * local one; any other value makes the right heart local.
     */
    int mode;
    String targetUid;
    /**
     * Measured once, after the first layout, and used as the denominator for both progress and
     * beginProgress in dragHeart.
     */
    double initialDistance;
    double currentDistance;
    float beginProgress; //动画播放比例
    /**
     * Holds the last mapped value from dragHeart; it is what toAnimationSpeed turns into the speed
     * of the background, hand and title animations.
     */
    float currentProgress;

    // 状态：0=距离较远，1=进度在60%~90%之间，2=进度超过90%
    int progressState;

    /**
     * Points of the current drag, in scaled units. onStart replaces the list at each drag start,
     * and onRelease serializes it to JSON.
     */
    List<MovePoint> movePoints = new ArrayList<>();

    /**
     * Pixels per unit, computed as mm2px of 20 divided by 20. Outgoing points are divided by it
     * and incoming ones multiplied; if mm2px gives 60, it is 3.0, so a heart at x=300 is sent as
     * 100.
     */
    public double pixelScale;


    @Override
    protected void initView() {
        mode = getIntent().getIntExtra("EXTRA_INT", 1);
        String channelId = getIntent().getStringExtra("EXTRA_STRING");
        UserInfo.AccountBean accountBean = (UserInfo.AccountBean) getIntent().getSerializableExtra("EXTRA_OBJECT");
        // With no account in the intent, the user's own account is used, and its uid becomes the
        // target of every status message.
        if (accountBean == null) {
            accountBean = App.getInstance().getUserInfo().account;
        }
        targetUid = accountBean.uid;
        tvTitle.setText(getString(R.string.button_text_tremble_56));
        bgLottie.setImageAssetsFolder("anims/minder/images");
        bgLottie.setAnimation("anims/minder/bg_lottie.json");
        // Each time the animation ends, the minimum frame is set to 45 and playback restarts, so
        // after the first full pass it loops from frame 45.
        bgLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bgLottie.setMinFrame(45);
                bgLottie.playAnimation();
            }
        });

        chatLayout.setVisibility(View.INVISIBLE);
        llChatMsgPop.setVisibility(View.VISIBLE);
        llChatMsgPop.setAlpha(0);

        handLottie.setImageAssetsFolder("anims/minder/images");
        handLottie.setAnimation("anims/minder/hand_lottie.json");
        handLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handLottie.setMinFrame(45);
                handLottie.playAnimation();
            }
        });

        // The title view starts at progress 0 with its still animation cancelled; the first drag
        // sets its real range.
        animationAnimationTitleView.setMinProgress(0f);
        animationAnimationTitleView.getStill().cancelAnimation();

        // Posted so that it runs after layout, when getX and getY return real positions;
        // initialDistance and the first recorded heart positions depend on that.
        touchFrame.post(new Runnable() {
            @Override
            public void run() {
                pixelScale = (AutoSizeUtils.mm2px(activity, 20) * 1.0) / 20;
                updateHeartPosition(leftHeart, leftHeart.getX(), leftHeart.getY());
                updateHeartPosition(rightHeart, rightHeart.getX(), rightHeart.getY());
                initialDistance = calculateDistance();
                DebugLog.log("两点原始距离：" + initialDistance);
            }
        });

        // inviteCode must parse as an int, or Integer.valueOf throws NumberFormatException here.
        audioLayout.setCallInfo(this,
                channelId,
                accountBean.uid,
                Integer.valueOf(accountBean.inviteCode));
        audioLayout.setViewClickListener(new AudioLayout.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                audioLayout.setVisibility(View.INVISIBLE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        });

        rightHeart.setListener(new DragLottieAnimationView.DragListener() {
            @Override
            public void onMove(float x, float y) {
                dragHeart(x, y, rightHeart);
            }

            @Override
            public void onRelease() {
                // On release, status "2" is sent together with the JSON of the points gathered
                // since this drag's onStart.
                BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "2", "data", JsonUtils.toJson(movePoints));
            }

            @Override
            public void onStart() {
                // A fresh list for each drag, so a release sends only that drag's points.
                movePoints = new ArrayList<>();
                BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "1");
            }
        });
        leftHeart.setListener(new DragLottieAnimationView.DragListener() {
            @Override
            public void onMove(float x, float y) {
                dragHeart(x, y, leftHeart);
            }

            @Override
            public void onRelease() {
                BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "2", "data", JsonUtils.toJson(movePoints));
            }

            @Override
            public void onStart() {
                movePoints = new ArrayList<>();
                BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "1");
            }
        });
        // In mode 2 the header shows the partner, the popup is raised 72 units, and the left heart
        // is draggable and brought to the front. The right heart then follows remote points in
        // onEvent.
        if (mode == 2) {
            ctrlHeadLayout.setVisibility(View.VISIBLE);
            ctrlHeadLayout.bindHeader(this, accountBean.uid, accountBean.smallAvatar, accountBean.nickname);
            llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 72));

            rlBackLayout.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            leftHeart.setDrag(true);
            rightHeart.setDrag(false);
            leftHeart.bringToFront();
        } else {
            ctrlHeadLayout.setVisibility(View.GONE);
            rlBackLayout.setVisibility(View.VISIBLE);
            llChatMsgPop.animate().translationY(-AutoSizeUtils.mm2px(activity, 40));
            ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBackground(activity, ivAvatar, accountBean.smallAvatar);
            // Only this branch sends status "3", once, as the screen opens.
            BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "3");
            leftHeart.setDrag(false);
            rightHeart.setDrag(true);
            rightHeart.bringToFront();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_ctrl_mind;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Status "-1" is sent after super.onDestroy, as the last step of teardown.
        BleController.getInstance().sendChatMessage("ChatMultiplayerModeMindGames", targetUid, "5", "status", "-1");
    }

    @OnClick({R.id.iv_back, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar:
                showChat();
                break;
        }
    }

    private void showChat() {
        audioLayout.setVisibility(View.INVISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The chat popup's pending hide; a newer message cancels it and posts its own.
     */
    Runnable hideChatPop;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground. The getHelper check binds the chat only
        // the first time, and it needs the targetUid set in initView.
        if (chatLayout.getHelper() == null && targetUid != null) {
            chatLayout.bindChat(this, targetUid);
            chatLayout.setViewClickListener(new ChatLayout.ChatViewListener() {
                @Override
                public void onMessage(String message) {
                    llChatMsgPop.animate().alpha(1f);
                    // Each message cancels the earlier message's 3000 ms timer and starts its own.
                    llChatMsgPop.removeCallbacks(hideChatPop);
                    llChatMsgPop.postDelayed(hideChatPop = new Runnable() {
                        @Override
                        public void run() {
                            // The field can be null if the bindings were cleared before the 3000
                            // ms delay ended.
                            if (llChatMsgPop != null) {
                                sbMessageText.setText("");
                                llChatMsgPop.animate().alpha(0f);
                            }
                        }
                    }, 3000);
                    sbMessageText.setText(message);
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_close:
                            audioLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onEvent(final EventMessage event) {
        super.onEvent(event);
        // The handling is posted to the UI thread because it moves views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only events with code 28672 are handled: arg 28697 closes the screen, and arg
                // 28704 carries a List of MovePoint as its payload.
                if (event.code == 28672) {
                    switch (event.arg) {
                        case 28697:
                            finish();
                            break;
                        case 28704:
                            //移动
                            List<MovePoint> points = (List<MovePoint>) event.payload;
                            DebugLog.log("移动点数： " + points.size());
                            for (int i = 0; i < points.size(); i++) {
                                MovePoint point = points.get(i);
                                // Points with a negative coordinate are skipped. The rest are
                                // scaled back to pixels and applied in order, so the heart ends at
                                // the last valid point.
                                if (point.x < 0 || point.y < 0) continue;
                                int x = (int) (point.x * pixelScale);
                                int y = (int) (point.y * pixelScale);
                                DebugLog.log("移动至：x: " + x + " y: " + y);
                                // The remote heart is always the one opposite the local heart: the
                                // right heart in mode 2, the left otherwise.
                                if (mode == 2) {
                                    rightHeart.moveTo(x, y);
                                } else {
                                    leftHeart.moveTo(x, y);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Pixel distance between the last positions that updateHeartPosition recorded for the two
     * hearts.
     */
    private double calculateDistance() {
        return Math.sqrt(Math.pow(leftX - rightX, 2) + Math.pow(leftY - rightY, 2));
    }

    float leftX, leftY;
    float rightX, rightY;

    private void onNearTarget() {
    }

    /**
     * A progress at or below 0.95 shows the still animation and anything above shows the blink.
     * The speed is the progress value itself, so 0.5 plays at half speed.
     */
    private void updateHeartAnimation(DragLottieAnimationView target, float progress) {
        if (progress <= 0.95f) {
            target.showStill();
        } else {
            target.showBlink();
        }
        target.setSpeed(progress);
    }

    private void updateHeartPosition(View view, float x, float y) {
        if (view.getId() == R.id.left_heart) {
            leftX = x;
            leftY = y;
            // A point is added only while that heart is being dragged and only when the current
            // millisecond is a multiple of 5, which thins the samples. It is stored divided by
            // pixelScale.
            if (leftHeart.isDragging() && System.currentTimeMillis() % 5L == 0) {
                movePoints.add(new MovePoint(x / pixelScale, y / pixelScale));
            }
        }
        if (view.getId() == R.id.right_heart) {
            rightX = x;
            rightY = y;
            if (rightHeart.isDragging() && System.currentTimeMillis() % 5L == 0) {
                movePoints.add(new MovePoint(rightX / pixelScale, rightY / pixelScale));
            }
        }
    }

    /**
     * Runs on each move step. Progress is 1 minus the current distance over the initial one, so an
     * initial 500 and a current 100 give 0.8.
     */
    private void dragHeart(float x, float y, View view) {
        // 更新位置
        updateHeartPosition(view, x, y);
        // 计算距离
        currentDistance = calculateDistance();
        //计算进度条，距离越近，进度越大
        float progress = (float) (1.0 - (currentDistance / initialDistance));
        DebugLog.log("当前距离：" + currentDistance + "  progress: " + progress);
        float currentProgress = 0.f;
        // Above 0.9, progress maps linearly onto 0.8 to 1.0; for example, 0.95 gives (0.5 * 20 +
        // 80) / 100 = 0.9.
        if (progress > 0.9f) {
            progressState = 2;
            //大于90%
            currentProgress = ((1.0f - (1.0f - progress) / (1.0f - 0.9f)) * 20.0f + 80.0f) / 100.0f; // 80%~100%
        } else  if (progress > 0.6f) {
            // 大于60%，小于90%
            if (progressState == 0) {
                // onNearTarget fires here only when entering this band from state 0.
                onNearTarget();
            }
            progressState = 1;
            // The 0.6 to 0.9 band maps onto 0 to 0.7; for example, 0.75 gives (70 - 0.5 * 70) /
            // 100 = 0.35. At or below 0.6, currentProgress stays 0.
            currentProgress = (70.0f - (0.9f - progress) / (0.9f - 0.6f) * 70.0f) / 100.0f; // 70%~0%
        } else {
            progressState = 0;
        }

        // beginProgress is a tenth of the initial distance over the current one, with no upper
        // bound. For 500 and 100 it is 0.5; at a distance of 50 it reaches 1.0, and the title view
        // switches to blink.
        float beginProgress = (float) ((initialDistance * (1.0f - 0.9f)) / currentDistance);
        beginProgress = Math.max(beginProgress, 0);
        this.currentProgress = currentProgress;
        this.beginProgress = beginProgress;
        if (progressState == 2) onNearTarget();
        DebugLog.log("currentProgress : " + currentProgress + " beginProgress: " + beginProgress);

        // The right heart's animation follows beginProgress whichever heart is being dragged.
        updateHeartAnimation(rightHeart, beginProgress);
        float vibSpeed = BleController.getInstance().toAnimationSpeed(this.currentProgress);
        bgLottie.setSpeed(vibSpeed);
        handLottie.setSpeed(vibSpeed);
        animationAnimationTitleView.setSpeed(vibSpeed);
        animationAnimationTitleView.setMinProgress(this.beginProgress);
        if (beginProgress >= 1.f) {
            animationAnimationTitleView.showBlink();
        } else {
            animationAnimationTitleView.showStill();
        }
        if (BleController.getInstance().isConnected()) {
            // Vibration is sent only while connected, as beginProgress times 100 cut to an int;
            // 0.5 sends 50.
            BleController.getInstance().setVibrationLevelValue((int) (this.beginProgress * 100));
        }
    }
}
