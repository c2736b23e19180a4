/*
 * Plays five Lottie animations in a pager, with a row of mode icons and a wave-style seek bar, and
 * turns the bar's 0–100 value into animation speed and hardware commands. init must run first: it
 * fills the pages and mode icons inside a posted runnable, so both adapters stay null until that
 * runnable runs. A mode change comes from a tap (only when mode is not 2) or from an EventBus
 * message. Either way selectPage pauses the old page and plays the new one. The new animation's
 * start callback calls applyStatus, which recomputes animType and resends the current progress.
 * With a uid in mode 1, progress goes out as a chat message through BleController; otherwise it is
 * applied as a vibration value.
 */
package com.syraro.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syraro.android.utils.DebugLog;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.models.BleCodeModel;
import com.syraro.android.models.ChengjiuGet;
import com.syraro.android.models.SignModel;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.BleController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with EventBus in the constructor and unregisters in onDetachedFromWindow; registration
 * happens nowhere else.
 */
@Deprecated
public class AnimPlayerLayout extends FrameLayout {

    /**
     * Views found in layout_anim_player: the mode icon list, the seek bar wrapper and the
     * animation pager.
     */
    RecyclerView modeRecyclerView;
    WaveViewProgress waveView;
    ViewPager2 viewPager;

    /**
     * 滑动过程中动画更新的次数
     */
    int updateCount;

    /**
     * 动画控制模式 1 发送者 2被操控者
     */
    int controlMode = 2;

    /**
     * 0-100之间
     */
    int progress = 0;
    /**
     * Last BleCodeModel received through onEvent; it is kept here but read only within that
     * handler.
     */
    BleCodeModel bleCodeModel;

    /**
     * 记录动画状态用于 硬件多样性变化
     */
    int animType = 9;

    /**
     * Tag of the animation that last started, used by sendProgress to pick the hardware type and
     * attach status.
     */
    String statusTag = "SliderStatusGeneral";

    AnimModeAdapter modeAdapter;
    ViewPagerAdapter pagerAdapter;

    private AnimPlayerListener animPlayerListener;
    /**
     * Used for the mode list's layout manager and as the host of the achievement dialog.
     */
    private SuperBaseActivity activity;
    /**
     * When null, sendProgress applies vibration directly and never sends a chat message, whatever
     * controlMode is.
     */
    private String uid;

    /**
     * Holds five pages: four fixed animations, then one random variant at index 4, which onEvent
     * and the repeat callback replace.
     */
    public List<AnimItem> animList = new ArrayList<>();
    /**
     * Ordered General, Wine, Finger, Car, so mapTypeToPosition results index straight into it.
     */
    public List<AnimItem> randomAnimList = new ArrayList<>();

    /**
     * 滑动会话的 id
     */
    String sessionId = UUID.randomUUID().toString();

    public interface AnimPlayerListener {
        void onClick(View view);
    }

    public AnimPlayerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AnimPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = FrameLayout.inflate(context, R.layout.layout_anim_player, this);
        modeRecyclerView = view.findViewById(R.id.recyclerView);
        waveView = view.findViewById(R.id.waveViewProgress);
        viewPager = view.findViewById(R.id.viewPager);
        if (!EventBus.getDefault().isRegistered(AnimPlayerLayout.this)) {
            EventBus.getDefault().register(AnimPlayerLayout.this);
        }

    }

    /**
     * Stores the caller's state at once, but defers all view setup to a posted runnable so it runs
     * after this view is attached and laid out.
     */
    public void init(SuperBaseActivity activity, String uid, int mode) {

        this.activity = activity;
        this.uid = uid;
        this.controlMode = mode;

        post(new Runnable() {
            @Override
            public void run() {

                // Swiping is off; pages change only through selectPage calling setCurrentItem.
                viewPager.setUserInputEnabled(false);
                viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                animList.add(new AnimItem("SliderStatusGeneral", "anims/mushroom/images", "anims/mushroom/mushroom_lottie.json"));
                animList.add(new AnimItem("SliderStatusWine", "anims/cocktail/images", "anims/cocktail/cocktail_lottie.json"));
                animList.add(new AnimItem("SliderStatusFinger", "anims/finger/images", "anims/finger/finger_lottie.json"));
                animList.add(new AnimItem("SliderStatusCar", "anims/racing/images", "anims/racing/racing_lottie.json"));

                randomAnimList.add(new AnimItem("SliderStatusRandomGeneral", "anims/random/images", "anims/random/random_machine_result_02_lottie.json"));
                randomAnimList.add(new AnimItem("SliderStatusRandomWine", "anims/random/images", "anims/random/random_machine_result_01_lottie.json"));
                randomAnimList.add(new AnimItem("SliderStatusRandomFinger", "anims/random/images", "anims/random/random_machine_result_04_lottie.json"));
                randomAnimList.add(new AnimItem("SliderStatusRandomCar", "anims/random/images", "anims/random/random_machine_result_03_lottie.json"));


                // nextInt(0, 3) returns 0, 1 or 2, so the starting random page is the General,
                // Wine or Finger variant.
                animList.add(randomAnimList.get(ThreadLocalRandom.current().nextInt(0, 3)));

                pagerAdapter = new ViewPagerAdapter(R.layout.item_ctrl_anim, animList);
                viewPager.setAdapter(pagerAdapter);
                // A limit of five keeps every page bound, so getViewByPosition can usually reach
                // off-screen pages; callers still check for null.
                viewPager.setOffscreenPageLimit(5);

                List<ModeItem> modeItems = new ArrayList<>();
                modeItems.add(new ModeItem(R.mipmap.a_tongyong_mogu));
                modeItems.add(new ModeItem(R.mipmap.a_tongyong_jiubei));
                modeItems.add(new ModeItem(R.mipmap.a_tongyong_shouzhi));
                modeItems.add(new ModeItem(R.mipmap.a_tongyong_saiche));
                modeItems.add(new ModeItem(R.mipmap.a_tongyong_suiji));
                modeRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                modeAdapter = new AnimModeAdapter(R.layout.item_anim_mode, modeItems);
                modeRecyclerView.setAdapter(modeAdapter);
                // In mode 2 the icons get no click listener and the seek bar is disabled, so only
                // onEvent can change the page or the level.
                if (mode != 2) {

                    modeAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            selectPage(position);
                        }
                    });
                    /**
                     * 主动模式 可以手动操作
                     */

                } else {

                    /**
                     * 不能手动操作
                     */
                    DebugLog.debug("设置被操作者不能自己触发");
                    waveView.getSeekbar().setEnabled(false);

                }

                waveView.setSeekCallback(new WaveViewProgress.SeekCallback() {
                    @Override
                    public void onProgressUpdate(boolean formUser, int progress) {
                        DebugLog.debug("formUser " + formUser + " progress: " + progress);
                        // Both branches count the update; formUser false marks the end of a drag,
                        // and onStart resets the count.
                        if (formUser) {
                            updateCount++;
                            DebugLog.debug("更新第 " + updateCount + " 次");
                        } else {
                            updateCount++;
                            DebugLog.debug("结束滑动 最终更新第 " + updateCount + " 次");
                        }
                        // Only a changed value is sent; sendProgress stores it first, so the log
                        // on the next line prints the new value.
                        if (AnimPlayerLayout.this.progress != progress) {
                            sendProgress(animType, progress);
                            DebugLog.debug("更新硬件 强度变化为 " + AnimPlayerLayout.this.progress);

                        }

                    }

                    @Override
                    public void onStart() {
                        updateCount = 0;
                        DebugLog.debug("开始滑动" + sessionId);
                    }
                });
            }
        });

    }

    /**
     * Maps progress to Lottie speed: 0 gives 0.15 × 7 = 1.05, 50 gives (0.0833 + 0.15) × 7 ≈ 1.63,
     * and 100 gives (0.1667 + 0.15) × 7 ≈ 2.22.
     */
    private float getSpeed() {
        return (1f * progress / 100 / 6 + 0.15F) * 7;
    }

    /**
     * Fixed and random variants of a theme share a type; unknown tags fall to the default case and
     * get 9, the same as General.
     */
    private int getAnimType(String animStatus) {
        int type = 9;
        switch (animStatus) {
            case "SliderStatusWine":
            case "SliderStatusRandomWine":
            case "GeneralPlayAnimationStatePeachCar":
                type = 6;
                break;
            case "SliderStatusFinger":
            case "SliderStatusRandomFinger":
                type = 7;
                break;
            case "SliderStatusCar":
            case "SliderStatusRandomCar":
                type = 8;

                break;
            case "GeneralPlayAnimationStatePeachGeneral":
            case "SliderStatusRandomGeneral":
            case "SliderStatusGeneral":
            default:
                type = 9;
                break;
        }
        return type;
    }

    /**
     * 构建硬件的状态
     */
    private String buildAttachStatus(String animStatus) {
        // Only tags starting with SliderStatusRandom produce JSON. Any other tag returns an empty
        // string, and a random tag outside the four cases returns an empty object.
        JSONObject json = new JSONObject();
        if (animStatus.startsWith("SliderStatusRandom")) {
            try {
                switch (animStatus) {
                    case "SliderStatusRandomGeneral":
                        json.put("AttachStatus", 100009);
                        break;
                    case "SliderStatusRandomWine":
                        json.put("AttachStatus", 100008);
                        break;
                    case "SliderStatusRandomFinger":
                        json.put("AttachStatus", 100011);
                        break;
                    case "SliderStatusRandomCar":
                        json.put("AttachStatus", 100010);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        return "";
    }

    /**
     * Unknown tags return 0, the same as General. All four random tags share one code, and the
     * variant travels separately in buildAttachStatus.
     */
    private int getHardwareType(String animStatus) {
        int type = 0;
        switch (animStatus) {
            case "SliderStatusWine":
                type = 1;
                break;
            case "SliderStatusFinger":
                type = 2;
                break;
            case "SliderStatusCar":
                type = 3;
                break;
            case "SliderStatusGeneral":
                type = 0;
                break;
            case "SliderStatusRandomGeneral":
            case "SliderStatusRandomWine":
            case "SliderStatusRandomFinger":
            case "SliderStatusRandomCar":
                type = 100007;
                break;
        }
        return type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the seek bar listener and the EventBus subscription so neither calls back into a
        // detached view.
        waveView.seekBar.setOnSeekBarChangeListener(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shared by icon taps and onEvent. It must read the old selection before setSelectedPosition
     * overwrites it, or it would pause the page it is about to play.
     */
    private void selectPage(int position) {

        Map<String, Object> param = new HashMap<>();
        param.put("page", "控制页面");
        param.put("mode", position + 1);

        LottieAnimationView lastView = (LottieAnimationView) pagerAdapter.getViewByPosition(modeAdapter.getSelectedPosition(), R.id.lottieAnimationView);
        if (lastView != null) {
            lastView.pauseAnimation();
        }

        LottieAnimationView currentView = (LottieAnimationView) pagerAdapter.getViewByPosition(position, R.id.lottieAnimationView);
        if (currentView != null) {
            // For the random page in mode 2, stripping listeners stops onAnimationStart from
            // calling applyStatus and onAnimationRepeat from swapping variants; a repeat count of
            // 0 plays it once.
            if (position == 4 && controlMode == 2) {
                currentView.removeAllAnimatorListeners();
                currentView.setRepeatCount(0);
            }
            // An animation already running is left alone rather than restarted.
            if (currentView.isAnimating()) {
                DebugLog.debug("正在播放动画" + (String) currentView.getTag());
            } else {
                currentView.playAnimation();
            }
        }
        modeAdapter.setSelectedPosition(position);
        // false switches pages without a scroll animation.
        viewPager.setCurrentItem(position, false);
        // Reports the one-based mode number, so position 0 is sent as "1".
        reportAchievement(String.valueOf(position + 1));

    }

    /**
     * Stores progress and resyncs the visible animation's speed first, then routes the value by
     * uid and controlMode.
     */
    private void sendProgress(int animType, int progress) {
        AnimPlayerLayout.this.progress = progress;
        updateSpeed();
        if (uid != null) {
            if (controlMode == 1) {
                // Progress is sent as a fraction, so 45 becomes "0.45".
                BleController.getInstance().sendChatMessage("ChatHardware",
                        uid,
                        String.valueOf(getHardwareType(statusTag)),
                        "ChatHardwareProgress",
                        (progress * 1f / 100) + "",
                        "HardwareConnectExt",
                        buildAttachStatus(statusTag));


            } else if (controlMode == 2) {
                // In mode 2 the vibration is applied only while BleController reports a
                // connection; with no uid it is applied without that check.
                if (BleController.getInstance().isConnected()) {
                    BleController.getInstance().applyVibrationValue(animType, progress);
                }
            }
        } else {
            BleController.getInstance().applyVibrationValue(animType, progress);
        }

    }

    /**
     * Posts the mode number as JSON. The request is tagged with this view so OkGo can cancel it by
     * tag, and a failure is ignored.
     */
    private void reportAchievement(String type) {
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/chengjiu1"), false, false,
                new String[]{"type", type});

        DebugLog.debug(model.toString());

        PostRequest<ChengjiuGet> request = OkGo.<ChengjiuGet>post(model.url)
                .tag(AnimPlayerLayout.this)
                .upJson(model.params);

        request.execute(new ApiCallback<ChengjiuGet>(model) {
            @Override
            public void onResult(ChengjiuGet chengjiuGet) {
                // The dialog shows only for code 0 with non-null data.
                if (chengjiuGet.code == 0 && chengjiuGet.data != null) {
                    CommonUtils.showChengjiuDialog(activity, chengjiuGet.data);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Called from onAnimationStart, so starting any page's animation switches the hardware to that
     * page's type at the current level.
     */
    private void applyStatus(String tag) {
        this.statusTag = tag;
        animType = getAnimType(tag);
        sendProgress(animType, progress);
        waveView.setModelType(animType);
        waveView.setProgress(progress);
    }

    public void updateSpeed() {
        // pagerAdapter is null until init's posted runnable has run, so early seek updates only
        // skip the speed change.
        if (pagerAdapter == null) return;
        LottieAnimationView view = (LottieAnimationView) pagerAdapter.getViewByPosition(viewPager.getCurrentItem(), R.id.lottieAnimationView);
        if (view != null) {
            float speed = getSpeed();
            DebugLog.debug("更新速率： " + speed);
            view.setSpeed(speed);
        }
    }

    /**
     * EventBus delivers on the posting thread by default; post moves the handling onto the UI
     * thread before any view is touched.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only messages with this code and arg pair are handled; all others are ignored.
                if (event.code == 28672
                        && event.arg == 28677) {

                    bleCodeModel = (BleCodeModel) event.payload;
                    //最后一页为随机模式
                    int newPosition = bleCodeModel.isRandom ? 4 : bleCodeModel.type;
                    if (newPosition != viewPager.getCurrentItem()) {
                        if (newPosition == 4) {
                            animType = bleCodeModel.type;
                            // Listeners on the old random page are removed before setData, so the
                            // outgoing view's callbacks cannot fire during the swap.
                            LottieAnimationView lastView = (LottieAnimationView) pagerAdapter.getViewByPosition(newPosition, R.id.lottieAnimationView);
                            if (lastView != null) {
                                DebugLog.debug("防止重复监听");
                                lastView.removeAllAnimatorListeners();
                                lastView.setRepeatCount(0);
                            }
                            // setData rebinds page 4 through convert, which attaches fresh
                            // listeners and plays the page if it is already selected.
                            pagerAdapter.setData(4,randomAnimList.get(mapTypeToPosition(animType)));
                        }
                        selectPage(newPosition);
                    } else {
                        // When already on the page, no selectPage runs, so only the level is
                        // pushed through the seek bar. The random branch keeps its listeners and
                        // resets the repeat count.
                        if (newPosition == 4) {
                            animType = bleCodeModel.type;
                            LottieAnimationView lastView = (LottieAnimationView) pagerAdapter.getViewByPosition(newPosition, R.id.lottieAnimationView);
                            if (lastView != null) {
                                DebugLog.debug("防止重复监听");
                                lastView.setRepeatCount(0);
                            }
                            pagerAdapter.setData(4,randomAnimList.get(mapTypeToPosition(animType)));

                            waveView.setProgressNotify(bleCodeModel.value, true);
                        } else {
                            waveView.setProgressNotify(bleCodeModel.value, true);
                        }
                    }

                }
            }


        });

    }

    /**
     * Turns a random animType into a randomAnimList index: 6 gives 1, 7 gives 2, 8 gives 3, and
     * any other value, 9 included, gives 0 (General).
     */
    private int mapTypeToPosition(int type) {
        int result = 0;
        switch (type){

            case 8:
                result = 3;
                break;
            case 6:
                result = 1;
                break;
            case 7:
                result = 2;
                break;
        }
        return result;
    }

    public void setAnimPlayerListener(AnimPlayerListener animPlayerListener) {
        this.animPlayerListener = animPlayerListener;
    }

    /**
     * Mode icon list; the selected icon is fully opaque and the others are drawn at half alpha.
     */
    public class AnimModeAdapter extends BaseQuickAdapter<ModeItem, BaseViewHolder> {
        public AnimModeAdapter(int layoutResId, @Nullable List<ModeItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ModeItem item) {
            ImageView imageView = helper.getView(R.id.ivImageMode);
            imageView.setImageResource(item.iconResId);
            if (helper.getAdapterPosition() != selectedPosition) {
                imageView.setAlpha(0.5f);
            } else {
                imageView.setAlpha(1f);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Redraws both the old and the new row; when the index does not change, the same row is
         * notified twice.
         */
        public void setSelectedPosition(int selectedPosition) {
            int lastPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(lastPosition);
            notifyItemChanged(this.selectedPosition);
        }

        /**
         * Starts at 0, matching the pager's first page.
         */
        public int selectedPosition = 0;
    }

    public class ModeItem {
        public int iconResId;

        public ModeItem(int iconResId) {
            this.iconResId = iconResId;
        }
    }

    /**
     * Binds each page's Lottie view; its listener drives applyStatus on start and, outside
     * controlled mode, cycles random variants on repeat.
     */
    public class ViewPagerAdapter extends BaseQuickAdapter<AnimItem, BaseViewHolder> {
        public ViewPagerAdapter(int layoutResId, @Nullable List<AnimItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AnimItem item) {
            LottieAnimationView animationView = helper.getView(R.id.lottieAnimationView);
            animationView.setImageAssetsFolder(item.imageFolder);
            animationView.setAnimation(item.animationFile);
            // New bindings start at the speed for the current progress, since updateSpeed only
            // reaches the visible page.
            animationView.setSpeed(getSpeed());
            animationView.setTag(item.name);
            // Clearing first stops rebinds from stacking listeners, which would otherwise call
            // applyStatus several times per start.
            animationView.removeAllAnimatorListeners();
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DebugLog.debug("播放结束" + animationView.getDuration());
                    String animTag = (String) animationView.getTag();
                    DebugLog.debug("播放结束" + animTag);

                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    DebugLog.debug("暂停播放" + (String) animationView.getTag());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    String animTag = (String) animationView.getTag();

                    // With a uid in mode 2, repeats are ignored, because onEvent decides what
                    // plays.
                    if (uid != null && controlMode == 2) {
                        DebugLog.debug("被操控模式 ，根据指令变化");
                    } else if (animTag.startsWith("SliderStatusRandom")) {
                        DebugLog.debug("随机播放下一个" + animTag);
                        // Cancels the finished run, detaches page 4's listeners, then replaces it
                        // with another variant from indices 0 to 2; the rebind plays it if page 4
                        // is still selected.
                        animation.cancel();
                        LottieAnimationView lastView = (LottieAnimationView) pagerAdapter.getViewByPosition(4, R.id.lottieAnimationView);
                        if (lastView != null) {
                            lastView.removeAllAnimatorListeners();
                        }
                        pagerAdapter.setData(4, randomAnimList.get(ThreadLocalRandom.current().nextInt(0, 3)));
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    String animTag = (String) animationView.getTag();
                    DebugLog.debug("播放动画" + animTag);
                    // Starting an animation is how a page change reaches the hardware: its tag
                    // sets statusTag and animType, and the current progress is resent.
                    applyStatus(animTag);
                }
            });

            // Only the selected page plays; every other bound page is paused.
            if (helper.getAdapterPosition() == modeAdapter.getSelectedPosition()) {
                animationView.playAnimation();

            } else {
                animationView.pauseAnimation();
            }


        }


    }

    /**
     * name is used both as the Lottie view's tag and as the status tag that applyStatus maps to a
     * type; the other two fields are asset paths for Lottie.
     */
    public class AnimItem {
        public AnimItem(String name, String imageFolder, String animationFile) {
            this.name = name;
            this.imageFolder = imageFolder;
            this.animationFile = animationFile;
        }

        public String name;
        public String imageFolder;
        public String animationFile;

    }


}
