/*
 * Builds and runs a play screen: a ViewPager2 of Lottie pages with swiping turned off, two mode
 * strips that track the pager, a strength animation and, in dual mode, a three-button vibration
 * selector with a wave and number readout. bind fills the page and strip lists from the device
 * code and picks the start page. switchToPage is the one path for page changes, and it keeps the
 * pager, both strips and the playing animation in step. Each page that starts playing sets the
 * active tag and device type, and dispatchBleValue then sends the strength to the BLE controller
 * or as a chat message to a peer, depending on uId and isFrom. Remote messages arrive through
 * EventBus in onEvent and set page, variant, selector and level on the UI thread, sharing value,
 * playAnimName, bleType and currentIndex with the local paths.
 */
package com.syraro.android.views;


import config.FeatureFlags;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.BleCodeModel;
import com.syraro.android.models.ChengjiuGet;
import com.syraro.android.models.ModeModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.ChannelLevelController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.DeviceNames;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.TraceLog;
import com.syraro.android.views.center.CenterItemDecoration;
import com.syraro.android.views.center.CenterLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts all views of the play screen and both sides of control: local touches on the selector and
 * strip, and remote messages delivered through EventBus.
 */
public class AnimPlayerLayout2 extends FrameLayout {

    /**
     * Converts between selector ids and strength levels in dual mode. setMode returns the level
     * for an id, setLevel returns the level to show for a raw level, and getMode supplies the id
     * written as OrokVibrationId.
     */
    private final ChannelLevelController vibrationMapper = new ChannelLevelController();
    ViewPager2 viewPager;
    /**
     * Pages of the pager in display order. AnimModel.index holds an id, not a position, and
     * findAnimIndexById maps one to the other.
     */
    public List<AnimModel> animModels = new ArrayList<>();
    /**
     * Pool of random-result variants for devices with a random page. Its order matters, because
     * mapAttachStatusToVibrationType returns a position in this list.
     */
    public List<AnimModel> randomAnimModels = new ArrayList<>();
    /**
     * Mode strip entries, one per page and in the same order as animModels, so a strip position is
     * also a page position.
     */
    List<AnimModeItem> modeItems = new ArrayList<>();
    RecyclerView modeRecyclerView;
    AnimModeAdapter modeAdapter;
    ViewPagerAdapter viewPagerAdapter;
    RecyclerView textRecyclerView;
    AnimModeTextAdapter textModeAdapter;
    /**
     * Position of the page whose model is swapped among randomAnimModels. It stays 0 for the
     * branches that put a random pick first, and is set to -1 where no random page exists so that
     * no page position matches it.
     */
    int currentIndex = 0;
    String sessionId = UUID.randomUUID().toString();
    int pendingMode;
    AnimView animView;

    LottieAnimationView demoAnim;
    public LottieAnimationView strengthAnim;
    RelativeLayout primaryPanel;
    RelativeLayout secondaryPanel;
    private FrameLayout progressContainer;
    private LottieAnimationView waveAnim;
    private TextView valueText;
    private FrameLayout selectorFrame;
    private ImageView oneButton;
    private ImageView twoButton;
    private ImageView allButton;
    /**
     * Set once in bind. It gates selector touch handling, selector layout and the OrokVibrationId
     * field in outgoing JSON.
     */
    private boolean orokDualMode;
    /**
     * True while a runPendingLayout is posted, so scheduleLayout keeps at most one in the queue.
     */
    private boolean layoutPosted;
    /**
     * Rects reused on every touch event. expandedRect is the selector's hit rect grown by a
     * padding; actualRect is the unpadded one used for the band fallback.
     */
    private final Rect expandedRect = new Rect();
    private final Rect actualRect = new Rect();
    private final Rect hitRect = new Rect();
    /**
     * Whether the current gesture began inside the padded selector area. While it is set, this
     * view consumes the rest of the gesture.
     */
    private boolean touchHeld;
    /**
     * Last applied id and the time it was applied, used to drop a repeat of the same id within 250
     * ms.
     */
    private int lastVibrationId = -1;
    private long lastDispatchTime;

    public AnimPlayerLayout2(@NonNull Context context) {
        this(context, null);
    }
    private AnimPlayerLayout2.AnimPlayerListener animPlayerListener ;


    public void setAnimPlayerListener(AnimPlayerLayout2.AnimPlayerListener animPlayerListener) {
        this.animPlayerListener = animPlayerListener;
    }

    public AnimPlayerLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimPlayerLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates the layout into this frame, looks up every view, registers for EventBus events and
     * preloads the strength and wave animations. The registration is guarded so a second
     * registration is not attempted. Pages and strips are not built here; bind does that.
     */
    public AnimPlayerLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = View.inflate(context, R.layout.layout_anim_player2, this);
        modeRecyclerView = view.findViewById(R.id.ani_mode_rv);
        textRecyclerView = view.findViewById(R.id.ani_mode_text_rv);
        primaryPanel = view.findViewById(R.id.anim_layout_1);
        secondaryPanel = view.findViewById(R.id.anim_layout_2);
        demoAnim = view.findViewById(R.id.lavFlashCenter);
        strengthAnim = view.findViewById(R.id.anim_loop);
        progressContainer = view.findViewById(R.id.orok_progress_container);
        waveAnim = view.findViewById(R.id.orok_wave_anim);
        valueText = view.findViewById(R.id.orok_value_text);
        selectorFrame = view.findViewById(R.id.orok_selector);
        oneButton = view.findViewById(R.id.orok_one_button);
        twoButton = view.findViewById(R.id.orok_two_button);
        allButton = view.findViewById(R.id.orok_all_button);
        viewPager = view.findViewById(R.id.anim_viewpager);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        strengthAnim.setImageAssetsFolder("ctrl/guide/icon-strength-lottie/images");
        strengthAnim.setAnimation("ctrl/guide/icon-strength-lottie/icon-strength-lottie.json");
        // Progress 0 shows the strength animation at its empty state until a level arrives.
        strengthAnim.setProgress(0);

        waveAnim.setImageAssetsFolder("anims/orok/images");
        waveAnim.setAnimation("anims/orok/wave_lines_lottie.json");
        setupListeners();

    }

    //请求模式
    private void getMode() {
        // Fetches server-defined modes with an empty parameter list. The callback inserts them as
        // URL-loaded pages at position 2, after the first two pages, and switches to one of them.
        // The call is asynchronous, so bind has already switched to page 2 before this result
        // lands.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/mode/getMode"), false,false, new String[0]);
        OkGo.<ModeModel>post(signModel.url).tag(this).upJson(signModel.params).execute(
                new ApiCallback<ModeModel>(signModel) {
                    @Override
                    public void onResult(ModeModel model) {
                        // Nonzero codes fall through without switching, leaving the page bind
                        // selected.
                        if (model.code == 0){
                            if (model.data.size()==1 ){
                                ModeModel.DataBean dataBean = model.data.get(0);
                                // Type 2 makes ViewPagerAdapter load the animation from the URL
                                // instead of from assets. Id 1000 is what findAnimIndexById would
                                // match for this page.
                                animModels.add(2, new  AnimModel(1000, 2, dataBean.name, "https://cdn.example/bird1.json"));
                                // The pager adapter is rebuilt over the updated list instead of
                                // being notified. The offscreen limit is raised to 7 so pages up
                                // to 7 positions away stay created.
                                viewPagerAdapter  = new ViewPagerAdapter(R.layout.item_ctrl_anim, animModels);
                                viewPager.setAdapter(viewPagerAdapter);
                                viewPager.setOffscreenPageLimit(7 );
                                // The matching strip entry goes to the same position, keeping
                                // strip and pages aligned. It uses the string constructor, so
                                // textResId is 0 and the mode adapter loads its image from
                                // zdBiaoqian.
                                modeItems.add(2,new AnimModeItem( dataBean.zdBiaoqian,dataBean.name,dataBean.ztName , dataBean.enName, dataBean.jpName));
                                modeAdapter.notifyDataSetChanged();
                                textModeAdapter.notifyDataSetChanged();
                                // Selects the inserted server page.
                                switchToPage(2);
                            } else    if (model.data.size()==2){
                                ModeModel.DataBean firstMode = model.data.get(0);
                                ModeModel.DataBean secondMode = model.data.get(1);
                                // Both inserts use index 2, so secondMode ends at 2 and firstMode at
                                // 3. The switch to page 3 therefore selects firstMode's page.
                                animModels.add(2, new  AnimModel(1000, 2, firstMode.name, "https://cdn.example/bird1.json"));
                                animModels.add(2, new  AnimModel(1001, 2,secondMode.name, "https://cdn.example/bird1.json"));
                                viewPagerAdapter  = new ViewPagerAdapter(R.layout.item_ctrl_anim, animModels);
                                viewPager.setAdapter(viewPagerAdapter);
                                viewPager.setOffscreenPageLimit(7 );
                                viewPagerAdapter.notifyDataSetChanged();
                                modeItems.add(2,new AnimModeItem( firstMode.zdBiaoqian,firstMode.name,firstMode.ztName
                                        , firstMode.enName, firstMode.jpName));

                                modeItems.add(2,new AnimModeItem( secondMode.zdBiaoqian,secondMode.name,secondMode.ztName
                                        , secondMode.enName, secondMode.jpName));
                                modeAdapter.notifyDataSetChanged();
                                textModeAdapter.notifyDataSetChanged();
                                switchToPage(3);
                            }else{
                                // Any other count adds nothing and returns to page 2.
                                switchToPage(2);
                            }

                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        // A failed request also lands on page 2, the same page as the immediate
                        // switch in bind.
                        switchToPage(2);
                    }
                });



    }



    /**
     * Set by bind. With value 0, the secondary panel shows and remote events are ignored. With
     * value 1 and a peer, local changes are relayed to uId as chat messages. With value 2, mode
     * taps are off and random pages follow remote messages.
     */
    int isFrom = 2;
    /**
     * Stores the arguments, then posts the setup so it runs on the UI thread after this call
     * returns. The setup chooses the panel, reads the feature checks, builds animModels and
     * modeItems for the device branch, creates the three adapters and picks the start page. Pages
     * and strip entries come from parallel branches, so a change to one branch needs the same
     * change in the other.
     */
    public  void bind(final AnimView animView, final SuperBaseActivity activity, final String uId, int isFrom, final String deviceCode ){
        this.animView = animView;
        this.activity = activity;
        this.uId = uId;
        this.isFrom = isFrom;
        // Effectively final copy of isFrom for the posted Runnable.
        final int from = isFrom;
        post(new Runnable() {
            @Override
            public void run() {
                if (from == 0) showSecondaryPanel();
                else showPrimaryPanel();
                // Swiping is off, so pages change only through switchToPage.
                viewPager.setUserInputEnabled(false);
                viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

                // Random-slider layout: one literal device code, or any model that DeviceNames
                // reports as single-motor.
                boolean isNewModeDevice    = deviceCode.equals("Pink_Punch") || DeviceNames.isSingleMotorModel(deviceCode);
                // Dual mode needs both the feature flag and a model that DeviceNames recognises.
                // It takes priority over every device branch below.
                orokDualMode   = FeatureFlags.orokDualModeEnabled
                        && DeviceNames.isLumiBudModel(deviceCode);
                TraceLog.log("ui_config",
                        "deviceType=" + deviceCode + " isFrom=" + from
                                + " useMoguUi=" + isNewModeDevice
                                + " isOrokDualMode=" + orokDualMode
                                + " flags=" + TraceLog.describeConfig());
                // Dual mode swaps the strength animation for the progress container and shows the
                // selector.
                strengthAnim.setVisibility(orokDualMode ? GONE : VISIBLE);
                progressContainer.setVisibility(orokDualMode ? VISIBLE : GONE);
                selectorFrame.setVisibility(orokDualMode ? VISIBLE : GONE);
                // Runs after showPrimaryPanel or showSecondaryPanel above, so resetting the
                // pager's top margin overrides the 45 mm margin the primary panel sets. The
                // selector is then placed on a later pass, once the secondary panel has a top.
                if (orokDualMode) {
                    progressContainer.bringToFront();
                    selectorFrame.bringToFront();
                    applySelectorElevation("config");
                    resetViewPagerMargin();
                    scheduleLayout();
                }
                if (orokDualMode){
                    // No random page in this branch.
                    currentIndex= -1;
                    // Ids 600000 to 600003 match mapAttachStatusName and mapTagToRemoteStatus, so
                    // remote messages can resolve these pages.
                    animModels.add(new AnimModel(600001, "SliderStatusOrokWine", "anims/orok/images", "anims/orok/cocktail_lottie_new.json"));
                    animModels.add(new AnimModel(600000, "SliderStatusOrokGeneral", "anims/orok/images", "anims/orok/girl_lottie_orok.json"));
                    animModels.add(new AnimModel(600002, "SliderStatusOrokFinger", "anims/orok/images", "anims/orok/finger_lottie_new.json"));
                    animModels.add(new AnimModel(600003, "SliderStatusOrokCare", "anims/orok/images", "anims/orok/racing_lottie_new.json"));
                }
                else if (isNewModeDevice){

                    randomAnimModels.add(new AnimModel(100009, "SliderStatusRandomGeneral", "anims/random/images", "anims/random/random_machine_result_02_lottie.json"));
                    randomAnimModels.add(new AnimModel(100008, "SliderStatusRandomWine", "anims/random/images", "anims/random/random_machine_result_01_lottie.json"));
                    randomAnimModels.add(new AnimModel(100011, "SliderStatusRandomFinger",   "anims/random/images", "anims/random/random_machine_result_04_lottie.json"));
                    randomAnimModels.add(new AnimModel(100010, "SliderStatusRandomCar",   "anims/random/images",  "anims/random/random_machine_result_03_lottie.json"));
                    // Page 0 is one random variant, drawn uniformly from the four. currentIndex
                    // stays 0, so this is the page replaced when a new variant is chosen.
                    animModels.add(randomAnimModels.get(ThreadLocalRandom.current().nextInt(0, randomAnimModels.size())));
                    // Fixed pages at positions 1 to 4. Their ids 0 to 3 equal the remote status
                    // codes that mapTagToRemoteStatus returns for their tags.
                    animModels.add(new AnimModel(1, "SliderStatusWine", "anims/cocktail/images", "anims/cocktail/cocktail_lottie.json"));
                    animModels.add(new AnimModel(0, "SliderStatusGeneral", "anims/mushroom/images", "anims/mushroom/mushroom_lottie.json"));
                    animModels.add(new AnimModel(2, "SliderStatusFinger", "anims/finger/images", "anims/finger/finger_lottie.json"));
                    animModels.add(new AnimModel(3, "SliderStatusCar", "anims/racing/images", "anims/racing/racing_lottie.json"));
                }else if (deviceCode.equals("SyraRo_Peacaron")){
                    currentIndex = -1;
                    animModels.add(new AnimModel(500001, "HardwareStatusTTTaNight", "anims/taozi/cat-lottie/images", "anims/taozi/cat-lottie/peach_cat_lottie.json"));
                    animModels.add(new AnimModel(500000, "HardwareStatusTTTaGeneral", "anims/taotaota/taotaota_lottie/images", "anims/taotaota/taotaota_lottie/toy_lottie_final.json"));
                    animModels.add(new AnimModel(500002, "HardwareStatusTTTaTongue", "anims/taozi/jelly-fish-lottie/images", "anims/taozi/jelly-fish-lottie/peach_jelly_fish_lottie.json"));
                    animModels.add(new AnimModel(500003, "HardwareStatusTTTaDance", "anims/taozi/car-lottie/images", "anims/taozi/car-lottie/peach_car_lottie.json"));
                }else if (deviceCode.equals("SyraRo_Peachu")){
                    // Same pattern as the random-slider branch with a different pool: one draw
                    // from four at page 0, then four fixed pages.
                    randomAnimModels.add(new AnimModel(1000012, "GeneralPlayAnimationStateRandomCat", "anims/taozi/peach_random_result/images",  "anims/taozi/peach_random_result/random_machine_lottie_result_cat.json"));
                    randomAnimModels.add(new AnimModel(1000013, "GeneralPlayAnimationStateRandomJelly", "anims/taozi/peach_random_result/images",  "anims/taozi/peach_random_result/random_machine_lottie_result_jelly.json"));
                    randomAnimModels.add(new AnimModel(1000014, "GeneralPlayAnimationStateRandomPeach", "anims/taozi/peach_random_result/images", "anims/taozi/peach_random_result/random_machine_lottie_result_peach.json"));
                    randomAnimModels.add(new AnimModel(1000015, "GeneralPlayAnimationStateRandomSunset", "anims/taozi/peach_random_result/images",   "anims/taozi/peach_random_result/random_machine_lottie_result_sunset.json"));

                    animModels.add(randomAnimModels.get(ThreadLocalRandom.current().nextInt(0, randomAnimModels.size())));

                    animModels.add(new AnimModel(300002, "GeneralPlayAnimationStatePeachCat", "anims/taozi/cat-lottie/images", "anims/taozi/cat-lottie/peach_cat_lottie.json"));
                    animModels.add(new AnimModel(300000, "GeneralPlayAnimationStatePeachGeneral", "anims/taozi/peach_lottie/images", "anims/taozi/peach_lottie/peach_machine_lottie.json"));
                    animModels.add(new AnimModel(300003, "GeneralPlayAnimationStatePeachFish", "anims/taozi/jelly-fish-lottie/images", "anims/taozi/jelly-fish-lottie/peach_jelly_fish_lottie.json"));
                    animModels.add(new AnimModel(300001, "GeneralPlayAnimationStatePeachCar", "anims/taozi/car-lottie/images", "anims/taozi/car-lottie/peach_car_lottie.json"));
                }else  if (deviceCode.equals("SyraRo_DreamBunny")){
                    currentIndex = -1;
                    animModels.add(new AnimModel(400001, "GeneralPlayAnimationStateBunnyNight", "anims/taozi/cat-lottie/images", "anims/taozi/cat-lottie/peach_cat_lottie.json"));
                    animModels.add(new AnimModel(400000, "GeneralPlayAnimationStateBunnyGeneral", "anims/bunny/syraro_rabbit_lottie/images", "anims/bunny/syraro_rabbit_lottie/syraro_rabbit_lottie.json"));
                    animModels.add(new AnimModel(400002, "GeneralPlayAnimationStateBunnyTongue", "anims/taozi/jelly-fish-lottie/images", "anims/taozi/jelly-fish-lottie/peach_jelly_fish_lottie.json"));
                    animModels.add(new AnimModel(400003, "GeneralPlayAnimationStateBunnyDance", "anims/taozi/car-lottie/images", "anims/taozi/car-lottie/peach_car_lottie.json"));
                }

                // Created after the lists are complete. A limit of 5 keeps the views of off-screen
                // pages created in the four- and five-page branches.
                viewPagerAdapter  = new ViewPagerAdapter(R.layout.item_ctrl_anim, animModels);
                viewPager.setAdapter(viewPagerAdapter);
                viewPager.setOffscreenPageLimit(5 );
                // Strip entries mirror the order of animModels in each branch. For example, in the
                // random-slider branch strip position 0 is the random entry and position 2 is the
                // General one.
                if (orokDualMode) {
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_jiubei, R.string.tongyong_jiubei));
                    modeItems.add(new AnimModeItem(R.mipmap.lumibud_play_car, R.string.tongyong_mogu));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_shouzhi, R.string.tongyong_shouzhi));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_saiche, R.string.tongyong_saiche));
                }
                else if (isNewModeDevice){
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_suiji, R.string.tongyong_suiji));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_jiubei, R.string.tongyong_jiubei));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_mogu, R.string.tongyong_mogu));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_shouzhi, R.string.tongyong_shouzhi));
                    modeItems.add(new AnimModeItem(R.mipmap.a_tongyong_saiche, R.string.tongyong_saiche));
                } else if (deviceCode.equals("SyraRo_Peacaron")) {
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_cat, R.string.taozi_cat));
                    modeItems.add(new AnimModeItem(R.mipmap.play_taotaota, R.string.taotaota_mode));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_yu, R.string.taozi_fish));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_car, R.string.taozi_mood_trip));
                } else if (deviceCode.equals("SyraRo_Peachu")) {
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_tongyong_suiji_, R.string.tongyong_suiji));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_cat, R.string.taozi_cat));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_taozi, R.string.taozi_peachu));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_yu, R.string.taozi_fish));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_car, R.string.taozi_mood_trip));

                } else if (deviceCode.equals("SyraRo_DreamBunny")) {
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_cat, R.string.tuzi_miqin));
                    modeItems.add(new AnimModeItem(R.mipmap.play_tuzi, R.string.tuzi_tuzi));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_yu, R.string.tuzi_qintao));
                    modeItems.add(new AnimModeItem(R.mipmap.taozi_play_car, R.string.tuzi_rewu));
                }
                // Both strips use the center decoration and center layout manager.
                modeRecyclerView.addItemDecoration(new CenterItemDecoration());
                modeRecyclerView.setLayoutManager(new CenterLayoutManager(activity,RecyclerView.HORIZONTAL,false));
                // Japanese and Russian locales get their own item layouts; every other locale uses
                // the default.
                if (CommonUtils.getMyLanguage().equals("ja-JP")){
                    modeAdapter  = new AnimModeAdapter(R.layout.item_anim_mode2_jp,  modeItems);
                }
                else if (CommonUtils.getMyLanguage().equals("ru-RU")){
                    modeAdapter  = new AnimModeAdapter(R.layout.item_anim_mode2_ru,  modeItems);
                }else {
                    modeAdapter  = new AnimModeAdapter(R.layout.item_anim_mode2,  modeItems);
                }
                modeRecyclerView.setAdapter(modeAdapter);

                textRecyclerView.addItemDecoration(new CenterItemDecoration());
                textRecyclerView.setLayoutManager(new CenterLayoutManager(activity,RecyclerView.HORIZONTAL,false));
                if (CommonUtils.getMyLanguage().equals("ja-JP")){
                    textModeAdapter = new AnimModeTextAdapter(R.layout.item_anim_mode2_text_jp,   modeItems);
                }
                else if (CommonUtils.getMyLanguage().equals("ru-RU")){
                    textModeAdapter = new AnimModeTextAdapter(R.layout.item_anim_mode2_text_ru,   modeItems);
                }
                else {
                    textModeAdapter = new AnimModeTextAdapter(R.layout.item_anim_mode2_text,   modeItems);
                }
                textRecyclerView.setAdapter(textModeAdapter);

                // Taps on the strip switch pages unless from is 2; in that case the strip does not
                // react to taps.
                if (from != 2){
                    modeAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            switchToPage(position);
                        }
                    });
                }else {
                    DebugLog.d("设置被操作者不能自己触发");
                }
                // Every branch starts on its General page: page 1 for dual mode and the two
                // four-page branches, page 2 for the two random branches. In the random-slider
                // branch getMode fires first but completes later, so page 2 is shown now and its
                // callback may switch again.
                if (orokDualMode) {
                    switchToPage(1);
                }
                else if (isNewModeDevice){
                    getMode();
                    switchToPage(2);
                }
                else  if (deviceCode.equals("SyraRo_Peachu")){
                    switchToPage(2);
                }else   if (deviceCode.equals("SyraRo_DreamBunny")){
                    switchToPage(1);
                }
                else   if (deviceCode.equals("SyraRo_Peacaron")){
                    switchToPage(1);
                }

            }
        });
    }

    /**
     * Tag of the animation that last started playing, set by applyModeTag. Its initial value and
     * bleType 9 agree with mapTagToBleType.
     */
    String playAnimName = "SliderStatusGeneral";
    /**
     * Device-side vibration type for the current mode, taken from mapTagToBleType: 6, 7, 8 or 9.
     */
    int bleType = 9;
    private SuperBaseActivity activity;

    /**
     * savedValue is captured before anything is posted. The sequence is: at 0 s, send 0 with
     * attach status 200008; at 2 s, send 100 with 200007; at 4 s, restore savedValue and hide. A
     * second call before the 4 s step saves the intermediate 0 or 100 as the value to restore.
     * The delayed steps do nothing once the view has left the window.
     */
    public void startDemoSequence() {
        savedValue = value;
        post(new Runnable() {
            @Override
            public void run() {
                // Setting value to 0 also drops the current page's speed to its minimum, 1.05,
                // through updateSpeed.
                showAnimView();
                value = 0;
                strengthAnim.setProgress(value * 1.0f / 100);
                updateSpeed();
                BleController.getInstance().sendChatMessageWithJson("ChatHardware", uId, "HardwareConnectExt", buildAttachStatusExt(200008), "100007", "ChatHardwareProgress",  value * 1.0f / 100 + "");
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    return;
                }
                // At 100, updateSpeed raises the page speed to (1/6 + 0.15) × 7, about 2.22.
                value = 100;
                strengthAnim.setProgress(value * 1.0f / 100);
                updateSpeed();
                BleController.getInstance().sendChatMessageWithJson("ChatHardware", uId, "HardwareConnectExt", buildAttachStatusExt(200007), "100007", "ChatHardwareProgress",  value * 1.0f / 100 + "");
            }
        }, 2 * 1000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    return;
                }
                // applyLevelValue pushes the restored level through the normal path: the mapper or
                // the strength animation, then dispatchBleValue. The chat message then reports the
                // remote status of the current tag with the restored progress.
                value = savedValue;
                strengthAnim.setProgress(value * 1.0f / 100);
                applyLevelValue(savedValue);
                updateSpeed();
                BleController.getInstance().sendChatMessage("ChatHardware", uId, new String[]{mapTagToRemoteStatus(playAnimName) + "", "ChatHardwareProgress",  value * 1.0f / 100 + "", "HardwareConnectExt", getHardwareConnectExt().toString()});
                // hideAnimView also reports status 200007 to the listener.
                hideAnimView();
            }
        }, (2+2) * 1000);

    }

    /**
     * Level to restore at the end of startDemoSequence.
     */
    int savedValue = 0;
    /**
     * Peer id. Null means local control only, and dispatchBleValue then writes straight to the
     * device.
     */
    private String   uId = null;
    /**
     * Current strength from 0 to 100. Progress values are value / 100, and getSpeed scales the
     * page speed from it.
     */
    int value = 0;


    /**
     * Central page change, used by taps, nextPage, previousPage, getMode, bind and remote events.
     * It pauses the animation at the strip's current selection and starts the one at index. It
     * then moves both strips and the pager, and posts a 1-based mode number to the achievement
     * endpoint.
     */
    private void switchToPage(int index) {
           Map<String, Object> map = new HashMap<>();
        map.put("page", "控制页面");
        map.put("mode", index + 1);

        // Read before setSelectedPosition below overwrites it. If that page's view is not bound,
        // the lookup gives null and the pause is skipped.
        LottieAnimationView previousView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(modeAdapter.getSelectedPosition(), R.id.anim_view);
        if (previousView != null) {
            previousView.pauseAnimation();
        }

        LottieAnimationView nextView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(index, R.id.anim_view);
        if (nextView != null) {
            // When isFrom is 2, the random page's view loses its listeners and is set to play
            // once, so neither the start hook nor the repeat hook runs for it.
            if (index == currentIndex && isFrom == 2) {
                nextView.removeAllAnimatorListeners();//取消动画的所有监听
                nextView.setRepeatCount(0);
            }
            // A view that is already running is left alone rather than restarted.
            if (nextView.isAnimating()) {
                DebugLog.d("正在播放动画" + (String) nextView.getTag());
            } else {
                nextView.playAnimation();
            }


        }
        // modeAdapter's selection is what ViewPagerAdapter.convert checks to choose play or pause
        // when pages rebind.
        textModeAdapter.setSelectedPosition(index);
        textRecyclerView.smoothScrollToPosition(index);

        modeAdapter.setSelectedPosition(index);
        modeRecyclerView.smoothScrollToPosition(index);
        viewPager.setCurrentItem(index, true);

        // Mode numbers start at 1; for example, page 2 is sent as type "3".
        requestAchievement(String.valueOf(index+1));
    }

    /**
     * Posts the mode type to the achievement endpoint. On code 0 with data, the activity shows the
     * achievement dialog; failures are ignored.
     */
    private void requestAchievement(String type) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/chengjiu1"), false,false ,new String[]{"type", type});
        DebugLog.d(signModel.toString());

        OkGo.<ChengjiuGet>post(signModel.url).tag(this).upJson(signModel.params).execute(
                new ApiCallback<ChengjiuGet>(signModel) {
                    @Override
                    public void onResult(ChengjiuGet model) {
                        if (model.code == 0){
                            if (model.data != null){
                                CommonUtils.showChengjiuDialog(activity, model.data);
                            }
                        }
                    }
                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    /**
     * Linear in value: speed = (value / 600 + 0.15) × 7, so 0 gives 1.05, 50 about 1.63 and 100
     * about 2.22. The local variable shadows the field, so the field is read through this.
     */
    private float getSpeed() {
        float value = (this.value * 1.0f / 100 / 6) + 0.15f;
        return value * 7;
    }

    /**
     * Applies getSpeed only to the page now shown; other pages get the speed when convert rebinds
     * them. Does nothing before an adapter exists.
     */
    public void updateSpeed() {
        if (viewPagerAdapter != null) {
            LottieAnimationView animationView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(viewPager.getCurrentItem(), R.id.anim_view);
            if (animationView != null) {
                float speed = getSpeed();
                DebugLog.d("更新速率： " + speed);
                animationView.setSpeed(speed);
            }
        }
    }

    @NonNull
    private JSONObject getHardwareConnectExt() {
        JSONObject object = new JSONObject();
        try {
            if (orokDualMode) {
                object.put("OrokVibrationId", vibrationMapper.getMode());
                TraceLog.log("remote_vibration", "send vibrationId=" + vibrationMapper.getMode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @NonNull
    private JSONObject buildAttachStatusExt(int attachStatus) {
        JSONObject object = getHardwareConnectExt();
        try {
            object.put("AttachStatus", attachStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Maps a model id to its page position with a linear scan; the first match wins and unknown
     * ids give page 0. For example, in dual mode the ids are [600001, 600000, 600002, 600003], so
     * 600002 gives 2.
     */
    private int findAnimIndexById(int id) {
        for (int i = 0; i < animModels.size(); i++) {
            if (id == animModels.get(i).index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns a random or device-specific status into its animation tag. Anything unlisted,
     * including 100009 and the slider ids 0 to 3, falls to SliderStatusRandomGeneral.
     */
    private String mapAttachStatusName(int attachStatus) {
        TraceLog.log("remote_map", "getAttachStatusName attachStatus=" + attachStatus);
        switch (attachStatus) {
            case 100011:
                return "SliderStatusRandomFinger";
            case 100010:
                return "SliderStatusRandomCar";
            case 100008:
                return "SliderStatusRandomWine";
            case 1000012:
                return "GeneralPlayAnimationStateRandomCat";
            case 1000013:
                return "GeneralPlayAnimationStateRandomJelly";
            case 1000014:
                return "GeneralPlayAnimationStateRandomPeach";
            case 1000015:
                return "GeneralPlayAnimationStateRandomSunset";
            case 300000:
                return "GeneralPlayAnimationStatePeachGeneral";
            case 300001:
                return "GeneralPlayAnimationStatePeachCar";
            case 300002:
                return "GeneralPlayAnimationStatePeachCat";
            case 300003:
                return "GeneralPlayAnimationStatePeachFish";
            case 400000:
                return "GeneralPlayAnimationStateBunnyGeneral";
            case 400001:
                return "GeneralPlayAnimationStateBunnyNight";
            case 400002:
                return "GeneralPlayAnimationStateBunnyTongue";
            case 400003:
                return "GeneralPlayAnimationStateBunnyDance";
            case 500000:
                return "HardwareStatusTTTaGeneral";
            case 500001:
                return "HardwareStatusTTTaNight";
            case 500002:
                return "HardwareStatusTTTaTongue";
            case 500003:
                return "HardwareStatusTTTaDance";
            case 600000:
                return "SliderStatusOrokGeneral";
            case 600001:
                return "SliderStatusOrokWine";
            case 600002:
                return "SliderStatusOrokFinger";
            case 600003:
                return "SliderStatusOrokCare";
            default:
                return  "SliderStatusRandomGeneral";
        }

    }

    /**
     * Returns a position in randomAnimModels, not a device type. Each listed status equals the id
     * of the entry at that position in one of the two random pools. For example, 1000014 gives 2,
     * the Peach variant in the second pool, and unknown statuses give 0, the first entry.
     */
    private int mapAttachStatusToVibrationType(int attachStatus) {
        switch (attachStatus) {
            case 100008:
            case 1000013:
                return 1;
            case 100011:
            case 1000014:
                return 2;
            case 100010:
            case 1000015:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Groups tags into the four device types. 7 covers the Finger, Fish, Jelly and Tongue tags; 6
     * covers Wine, Cat and Night; 8 covers Car, Sunset, Dance and Care; 9 covers the General tags,
     * RandomPeach and any unknown tag.
     */
    private int mapTagToBleType(String tag) {
        TraceLog.log("remote_map", "getBleType tag=" + tag);
        switch (tag) {
            case "SliderStatusFinger":
            case "SliderStatusRandomFinger":
            case "GeneralPlayAnimationStatePeachFish":
            case "GeneralPlayAnimationStateRandomJelly":
            case "GeneralPlayAnimationStateBunnyTongue":
            case "HardwareStatusTTTaTongue":
            case "SliderStatusOrokFinger":
                return 7;
            case "SliderStatusWine":
            case "SliderStatusRandomWine":
            case "GeneralPlayAnimationStatePeachCat":
            case "GeneralPlayAnimationStateRandomCat":
            case "GeneralPlayAnimationStateBunnyNight":
            case "HardwareStatusTTTaNight":
            case "SliderStatusOrokWine":
                return 6;
            case "SliderStatusCar":
            case "SliderStatusRandomCar":
            case "GeneralPlayAnimationStatePeachCar":
            case "GeneralPlayAnimationStateRandomSunset":
            case "GeneralPlayAnimationStateBunnyDance":
            case "HardwareStatusTTTaDance":
            case "SliderStatusOrokCare":
                return 8;
            case "SliderStatusRandomGeneral":
            case "SliderStatusGeneral":
            case "GeneralPlayAnimationStatePeachGeneral":
            case "GeneralPlayAnimationStateRandomPeach":
            case "GeneralPlayAnimationStateBunnyGeneral":
            case "HardwareStatusTTTaGeneral":
            case "SliderStatusOrokGeneral":
            default:
                return 9;
        }
    }

    /**
     * Status code sent to the peer for a tag. Every code except 100007 equals the id of the model
     * with that tag in bind, so the receiver can find the page with findAnimIndexById. The four
     * slider random tags share 100007, which onEvent handles as an attach-status message instead.
     * Unknown tags give 0.
     */
    private int mapTagToRemoteStatus(String tag) {
        TraceLog.log("remote_map", "getRemoteStatusText tag=" + tag);
        switch (tag) {
            case "SliderStatusFinger":
                return 2;
            case "SliderStatusWine":
                return 1;
            case "SliderStatusCar":
                return 3;
            case "SliderStatusRandomWine":
            case "SliderStatusRandomFinger":
            case "SliderStatusRandomCar":
            case "SliderStatusRandomGeneral":
                return 100007;
            case "GeneralPlayAnimationStateRandomCat":
                return 1000012;
            case "GeneralPlayAnimationStateRandomJelly":
                return 1000013;
            case "GeneralPlayAnimationStateRandomPeach":
                return 1000014;
            case "GeneralPlayAnimationStateRandomSunset":
                return 1000015;
            case "GeneralPlayAnimationStatePeachGeneral":
                return 300000;
            case "GeneralPlayAnimationStatePeachCar":
                return 300001;
            case "GeneralPlayAnimationStatePeachCat":
                return 300002;
            case "GeneralPlayAnimationStatePeachFish":
                return 300003;
            case "GeneralPlayAnimationStateBunnyGeneral":
                return 400000;
            case "GeneralPlayAnimationStateBunnyNight":
                return 400001;
            case "GeneralPlayAnimationStateBunnyTongue":
                return 400002;
            case "GeneralPlayAnimationStateBunnyDance":
                return 400003;
            case "HardwareStatusTTTaGeneral":
                return 500000;
            case "HardwareStatusTTTaNight":
                return 500001;
            case "HardwareStatusTTTaTongue":
                return 500002;
            case "HardwareStatusTTTaDance":
                return 500003;
            case "SliderStatusOrokGeneral":
                return 600000;
            case "SliderStatusOrokWine":
                return 600001;
            case "SliderStatusOrokFinger":
                return 600002;
            case "SliderStatusOrokCare":
                return 600003;
            case "SliderStatusGeneral":
            default:
                return 0;
        }
    }

    /**
     * Readable action name for trace logs; any other action prints as its int.
     */
    private String describeAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "DOWN";
            case MotionEvent.ACTION_UP:
                return "UP";
            case MotionEvent.ACTION_MOVE:
                return "MOVE";
            case MotionEvent.ACTION_CANCEL:
                return "CANCEL";
            default:
                return String.valueOf(event.getAction());
        }
    }

    /**
     * For trace logs: the child's hit rect moved into the selector's parent coordinates, plus
     * visibility, alpha and clickable. It overwrites the shared hitRect.
     */
    private String describeViewHitRect(View child) {
        if (child == null) {
            return "null";
        }
        child.getHitRect(hitRect);
        hitRect.offset(selectorFrame.getLeft(), selectorFrame.getTop());
        return hitRect.toString() + "/visible=" + child.getVisibility()
                + "/alpha=" + child.getAlpha()
                + "/clickable=" + child.isClickable();
    }

    /**
     * Dual mode only; undoes the top margin that the primary panel sets on the pager.
     */
    private void resetViewPagerMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.topMargin = 0;
        viewPager.setLayoutParams(layoutParams);
        TraceLog.log("ui_orok_position", "viewPagerTopMargin=0");
    }

    /**
     * Raises the selector by 4 mm and its buttons by 5 mm so they draw over the sibling views.
     * Skipped when the flag is off; source only labels the log line.
     */
    private void applySelectorElevation(String source) {
        if (!FeatureFlags.vibrationLayerEnabled || selectorFrame == null) {
            return;
        }
        selectorFrame.bringToFront();
        selectorFrame.setElevation(AutoSizeUtils.mm2px(getContext(), 4));
        selectorFrame.setTranslationZ(AutoSizeUtils.mm2px(getContext(), 4));
        oneButton.setElevation(AutoSizeUtils.mm2px(getContext(), 5));
        twoButton.setElevation(AutoSizeUtils.mm2px(getContext(), 5));
        allButton.setElevation(AutoSizeUtils.mm2px(getContext(), 5));
        TraceLog.log("ui_vibration_layer",
                "source=" + source
                        + " enabled=true selectorElevation=" + selectorFrame.getElevation()
                        + " selectorTranslationZ=" + selectorFrame.getTranslationZ());
    }

    /**
     * Gives the selector first claim on every touch, ahead of normal child dispatch. When it
     * consumes an event, the children below, including the pager and the selector's own buttons,
     * never see it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (handleSelectorTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Custom hit testing for the selector, padded by 12 mm on all sides so near misses still
     * count. A gesture is claimed only if DOWN lands in the padded area; the rest of a claimed
     * gesture is consumed, and the choice is made on UP. It returns false, passing the event on,
     * outside dual mode, when the selector is hidden, and for other actions.
     */
    public boolean handleSelectorTouch(MotionEvent event) {
        if (!orokDualMode || selectorFrame == null || selectorFrame.getVisibility() != VISIBLE) {
            return false;
        }
        int action = event.getAction();
        if (!(action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP)) {
            return false;
        }
        // Both rects start from the selector's hit rect in its parent's coordinates, which are
        // then compared with this view's event coordinates.
        selectorFrame.getHitRect(expandedRect);
        selectorFrame.getHitRect(actualRect);
        int extraPadding = AutoSizeUtils.mm2px(getContext(), 12);
        // Left and top are clamped at 0; right and bottom are not clamped.
        expandedRect.left = Math.max(0, expandedRect.left - extraPadding);
        expandedRect.right += extraPadding;
        expandedRect.top = Math.max(0, expandedRect.top - extraPadding);
        expandedRect.bottom += extraPadding;
        boolean hit = expandedRect.contains((int) event.getX(), (int) event.getY());
        TraceLog.log("ui_vibration_dispatch_probe",
                "action=" + describeAction(event)
                        + " x=" + event.getX()
                        + " y=" + event.getY()
                        + " rawX=" + event.getRawX()
                        + " rawY=" + event.getRawY()
                        + " parentRect=" + expandedRect
                        + " contains=" + hit
                        + " childRects=" + getOrokVibrationChildRectsLog());

        // DOWN decides ownership of the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHeld = hit;
            return hit;
        }
        if (touchHeld && event.getAction() == MotionEvent.ACTION_MOVE) {
            TraceLog.log("ui_vibration_dispatch_hold",
                    "action=MOVE x=" + event.getX() + " y=" + event.getY());
            return true;
        }
        if (touchHeld && event.getAction() == MotionEvent.ACTION_CANCEL) {
            TraceLog.log("ui_vibration_dispatch_cancel", "x=" + event.getX() + " y=" + event.getY());
            touchHeld = false;
            return true;
        }
        // UP outside the padded area ends the gesture with no change.
        if (touchHeld && event.getAction() == MotionEvent.ACTION_UP) {
            touchHeld = false;
            if (!hit) {
                TraceLog.log("ui_vibration_dispatch_cancel", "action=UP_OUTSIDE x=" + event.getX() + " y=" + event.getY());
                return true;
            }
            // Buttons are tried first, in the order one, two, all. A point in the padding or
            // between buttons falls back to thirds of the unpadded height, measured from its top.
            int vibrationId = hitTestChildIndex(event.getX(), event.getY());
            if (vibrationId == -1) {
                vibrationId = vibrationIdFromY(event.getY() - actualRect.top, actualRect.height());
            }
            long now = System.currentTimeMillis();
            // A second UP for the same id within 250 ms is consumed but not applied. For example,
            // taps on button two at 1000 ms and 1200 ms apply only once.
            if (lastVibrationId == vibrationId && now - lastDispatchTime < 250) {
                TraceLog.log("ui_vibration_dispatch_skip", "duplicate vibrationId=" + vibrationId + " delta=" + (now - lastDispatchTime));
                return true;
            }
            lastVibrationId = vibrationId;
            lastDispatchTime = now;
            TraceLog.log("ui_vibration_dispatch",
                    "x=" + event.getX() + " y=" + event.getY()
                            + " actualRect=" + actualRect
                            + " expandedRect=" + expandedRect
                            + " vibrationId=" + vibrationId);
            applyVibrationId(vibrationId);
            return true;
        }
        return false;
    }

    /**
     * Touch listener on the selector itself. Every action is consumed, and only UP applies an id
     * taken from the thirds of the selector's own height, in local coordinates.
     */
    private boolean onSelectorTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int vibrationId = vibrationIdFromY(event.getY(), v.getHeight());
        TraceLog.log("ui_vibration_touch", "y=" + event.getY()
                + " height=" + v.getHeight()
                + " vibrationId=" + vibrationId);
        applyVibrationId(vibrationId);
        return true;
    }

    /**
     * Splits the height into thirds: the top third gives id 1, the middle third id 2, the bottom
     * third id 0. For example, with height 300, y 99 gives 1, y 150 gives 2 and y 250 gives 0. A
     * zero or negative height gives 0.
     */
    private int vibrationIdFromY(float y, int height) {
        if (height <= 0) {
            return 0;
        }
        if (y < height / 3f) {
            return 1;
        }
        if (y < height * 2f / 3f) {
            return 2;
        }
        return 0;
    }

    /**
     * Button ids: one gives 1, two gives 2, all gives 0; -1 when no button contains the point.
     */
    private int hitTestChildIndex(float x, float y) {
        if (hitTestView(oneButton, x, y)) {
            return 1;
        }
        if (hitTestView(twoButton, x, y)) {
            return 2;
        }
        if (hitTestView(allButton, x, y)) {
            return 0;
        }
        return -1;
    }

    /**
     * Moves the child's hit rect, which is relative to the selector, into the selector's parent
     * space before testing. It overwrites the shared hitRect.
     */
    private boolean hitTestView(View child, float parentX, float parentY) {
        if (child == null) {
            return false;
        }
        child.getHitRect(hitRect);
        hitRect.offset(selectorFrame.getLeft(), selectorFrame.getTop());
        return hitRect.contains((int) parentX, (int) parentY);
    }

    /**
     * Each of the three button click handlers applies its fixed id.
     */
    private void onOneButtonClick(View v) {
        TraceLog.log("ui_vibration_child_click", "target=1");
        applyVibrationId(1);
    }

    private void onTwoButtonClick(View v) {
        TraceLog.log("ui_vibration_child_click", "target=2");
        applyVibrationId(2);
    }

    private void onAllButtonClick(View v) {
        TraceLog.log("ui_vibration_child_click", "target=ALL");
        applyVibrationId(0);
    }

    /**
     * Merges layout requests into one posted run.
     */
    private void scheduleLayout() {
        if (layoutPosted) {
            return;
        }
        layoutPosted = true;
        post(this::runPendingLayout);
    }

    /**
     * Clears the flag before laying out, so layoutSelector can schedule a retry.
     */
    private void runPendingLayout() {
        layoutPosted = false;
        layoutSelector();
    }

    /**
     * Places the progress container just above the secondary panel, and the selector at the top
     * left below the status bar. Until the panel has a positive top and the container a measured
     * height, it reposts itself on each pass. It returns without retry outside dual mode.
     */
    private void layoutSelector() {
        if (!orokDualMode || progressContainer == null || selectorFrame == null || secondaryPanel == null) {
            return;
        }
        int panelTop = secondaryPanel.getTop();
        if (panelTop <= 0 || progressContainer.getMeasuredHeight() <= 0) {
            scheduleLayout();
            return;
        }

        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressContainer.getLayoutParams();
        int gap = AutoSizeUtils.mm2px(getContext(), 4);
        // For example, panel top 1200 px, container height 150 px and gap 16 px give a top margin
        // of 1034; a negative result is clamped to 0.
        progressParams.topMargin = Math.max(0, panelTop - progressContainer.getMeasuredHeight() - gap);
        progressParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        progressContainer.setLayoutParams(progressParams);

        FrameLayout.LayoutParams selectorParams = (FrameLayout.LayoutParams) selectorFrame.getLayoutParams();
        selectorParams.leftMargin = AutoSizeUtils.mm2px(getContext(), 1);
        // Status bar height plus 28 mm, so the selector sits below the system bar.
        selectorParams.topMargin = getStatusBarHeight() + AutoSizeUtils.mm2px(getContext(), 28);
        selectorParams.gravity = Gravity.TOP | Gravity.LEFT;
        selectorFrame.setLayoutParams(selectorParams);
        // Reapplied after the new layout params.
        applySelectorElevation("position");
        TraceLog.log("ui_orok_position",
                "bottomTop=" + panelTop
                        + " progressTop=" + progressParams.topMargin
                        + " vibrationTop=" + selectorParams.topMargin
                        + " progressHeight=" + progressContainer.getMeasuredHeight()
                        + " vibrationHeight=" + selectorFrame.getMeasuredHeight());
    }

    /**
     * Reads the platform status_bar_height dimension by name; 0 when the resource is not found.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private String getOrokVibrationChildRectsLog() {
        return "one=" + describeViewHitRect(oneButton)
                + ", two=" + describeViewHitRect(twoButton)
                + ", all=" + describeViewHitRect(allButton);
    }

    /**
     * Makes the selector touchable, attaches the button clicks and its own touch listener, and
     * starts with the all button highlighted (id 0).
     */
    private void setupListeners() {
        selectorFrame.setClickable(true);
        selectorFrame.setFocusable(true);
        oneButton.setOnClickListener(this::onOneButtonClick);
        twoButton.setOnClickListener(this::onTwoButtonClick);
        allButton.setOnClickListener(this::onAllButtonClick);
        selectorFrame.setOnTouchListener(this::onSelectorTouch);
        updateSelectorAlpha(0);
    }

    /**
     * Local selection path. The mapper turns the id into a level, which becomes value, the readout
     * and the listener's value. When isFrom is 1 and a peer is set, the level is relayed through
     * dispatchBleValue; otherwise the controller applies id, type and level directly.
     */
    private void applyVibrationId(int vibrationId) {
        int level = vibrationMapper.setMode(vibrationId);
        value = level;
        updateValueView(level);
        if (animPlayerListener != null) {
            animPlayerListener.onValueChanged(level);
        }
        TraceLog.log("ui_vibration", "vibrationId=" + vibrationId + " type=" + bleType + " selectedValue=" + level);
        if (uId != null && isFrom == 1) {
            dispatchBleValue(bleType, level);
        } else {
            BleController.getInstance().applyVibration(vibrationId, bleType, level);
        }
        updateSelectorAlpha(vibrationId);
    }

    /**
     * The selected button is fully opaque; the other two are at 0.4.
     */
    private void updateSelectorAlpha(int vibrationId) {
        oneButton.setAlpha(vibrationId == 1 ? 1f : 0.4f);
        twoButton.setAlpha(vibrationId == 2 ? 1f : 0.4f);
        allButton.setAlpha(vibrationId == 0 ? 1f : 0.4f);
    }

    /**
     * Remote selection path used by onEvent. It does the same mapper and readout updates as
     * applyVibrationId, but makes no listener call and no relay, only selectVibration on the
     * controller. Negative ids are ignored, and so is everything outside dual mode.
     */
    private void applyVibration(int vibrationId) {
        if (!orokDualMode || vibrationId < 0) {
            return;
        }
        int level = vibrationMapper.setMode(vibrationId);
        value = level;
        updateValueView(level);
        updateSelectorAlpha(vibrationId);
        BleController.getInstance().selectVibration(vibrationId);
        TraceLog.log("remote_vibration", "apply vibrationId=" + vibrationId + " selectedValue=" + level);
    }

    /**
     * Sizes in mm are converted to pixels through AutoSize. The pager gets a 45 mm top margin
     * here, which dual mode later resets.
     */
    private void showPrimaryPanel() {
        primaryPanel.setVisibility(View.VISIBLE);
        secondaryPanel.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) strengthAnim.getLayoutParams();
        layoutParams.topMargin = AutoSizeUtils.mm2px(activity, 90.5f);
        layoutParams.leftMargin = AutoSizeUtils.mm2px(activity, 265.5f);
        strengthAnim.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        pagerParams.topMargin = AutoSizeUtils.mm2px(getContext(), 45f);
        viewPager.setLayoutParams(pagerParams);
    }

    private void showSecondaryPanel() {
        primaryPanel.setVisibility(View.GONE);
        secondaryPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Callbacks to the host: attach statuses (200008 from a remote message, 200007 whenever the
     * overlay hides), value changes, and a reset before each remote update.
     */
    public interface AnimPlayerListener {
        void onAttachRequested(int attachStatus);
        void onValueChanged(int value);
        void onReset();
    }

    /**
     * Last remote payload received in onEvent.
     */
    BleCodeModel bleCodeModel;
    /**
     * Handles remote control messages. EventBus may deliver on any thread, so the work is posted
     * to the UI thread, and events are dropped once the activity is null or finishing. Only events
     * that match both constants below, arriving while isFrom is not 0, are acted on.
     */
    @Subscribe
    public void onEvent(final EventMessage event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (event.code == 28672 &&
                        event.arg == 28677 ) {
                    if (isFrom != 0) {
                        bleCodeModel = (BleCodeModel) event.payload;
                        DebugLog.e( bleCodeModel.toString());
                        TraceLog.log("remote_event",
                                "type=" + bleCodeModel.type
                                        + " value=" + bleCodeModel.value
                                        + " attachStatus=" + bleCodeModel.attachStatus
                                        + " vibrationId=" + bleCodeModel.vibrationId
                                        + " isFrom=" + isFrom);
                        // Starts as the page now shown; the branches below replace it with the
                        // page the message targets.
                        int anim_index = viewPager.getCurrentItem();


                        // Stop message. Only when isFrom is 2 and the device is connected is the
                        // vibration zeroed at the controller. applyLevelValue(0) then runs for any
                        // isFrom, and nothing else in the message is applied.
                        if (FeatureFlags.remoteExitStopEnabled && bleCodeModel.type == 666666) {
                            TraceLog.log("remote_exit_stop",
                                    "receive value=" + bleCodeModel.value
                                            + " vibrationId=" + bleCodeModel.vibrationId
                                            + " isFrom=" + isFrom);
                            if (isFrom == 2 && BleController.getInstance().isConnected()) {
                                BleController.getInstance().resetVibrationToZero();
                            }
                            applyLevelValue(0);
                            return;
                        }

                        // Type 100007 is an attach-status message. Status 200008 asks the host to
                        // attach, 200007 keeps the current page, and any other status targets the
                        // random page.
                        if (bleCodeModel.type == 100007) {
                            int attachStatus = bleCodeModel.attachStatus;
                            if (attachStatus == 200008) {
                                animPlayerListener.onAttachRequested(attachStatus);
                            } else if (attachStatus != 200007) {
                                // currentIndex is the random page, or -1 where the branch built
                                // none.
                                anim_index = currentIndex;
                                hideAnimView();
                            }
                        } else {
                            // Any other type is a model id; unknown ids resolve to page 0.
                            hideAnimView();
                            anim_index = findAnimIndexById(bleCodeModel.type);
                        }
                        DebugLog.d("==========选中的位置是 ："+anim_index);
                        if (anim_index != viewPager.getCurrentItem()) {
                            // Moving to the random page with a new variant. bleType comes from the
                            // status's tag, the view loses its listeners and is set to play once,
                            // and the page model is replaced with the matching pool entry. If the
                            // replacement throws, the exception is printed and the switch still
                            // happens.
                            if (anim_index == currentIndex) {

                                String aName = mapAttachStatusName(bleCodeModel.attachStatus);
                                bleType = mapTagToBleType(aName);

                                LottieAnimationView animationView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(anim_index, R.id.anim_view);
                                if (animationView != null) {
                                    DebugLog.d("防止重复监听");
                                    animationView.removeAllAnimatorListeners();//取消动画的所有监听

                                    animationView.setRepeatCount(0);
                                }
                                try {
                                    // The pool position comes from the status; for example, 100011
                                    // selects position 2, the Finger variant.
                                    viewPagerAdapter.setData(currentIndex, randomAnimModels.get(mapAttachStatusToVibrationType(bleCodeModel.attachStatus)));
                                } catch (Exception ex) {

                                    ex.printStackTrace();
                                }
                            }
                            switchToPage(anim_index);
                        } else {
                            // Already on the random page, so the variant and bleType change in
                            // place without switchToPage, and no achievement request is made.
                            // Listeners are not removed on this path.
                            if (anim_index == currentIndex) {
                                //动画不变，只更新类型
                                String aName =  mapAttachStatusName(bleCodeModel.attachStatus);
                                bleType = mapTagToBleType(aName);

                                LottieAnimationView animationView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(anim_index, R.id.anim_view);
                                if (animationView != null) {
                                    DebugLog.d("防止重复监听");

                                    animationView.setRepeatCount(0);
                                }
                                viewPagerAdapter.setData(currentIndex, randomAnimModels.get(mapAttachStatusToVibrationType(bleCodeModel.attachStatus)));
                            }
                        }
                        // Every handled message except the stop type ends here. The selector id is
                        // applied, the host gets a reset and the value, and applyLevelValue
                        // applies or relays the level depending on isFrom and uId.
                        applyVibration(bleCodeModel.vibrationId);
                        animPlayerListener.onReset();
                        animPlayerListener.onValueChanged(bleCodeModel.value);
                        applyLevelValue(bleCodeModel.value);
                    }

                }

            }
        });

    }

    /**
     * Shows the host's overlay and the demo animation; bind must have supplied animView.
     */
    public void showAnimView() {
        animView.setVisibility(View.VISIBLE);
        demoAnim.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both and reports status 200007 to the host, so every hide also sends that status.
     */
    public void hideAnimView() {
        animView.setVisibility(View.GONE);
        demoAnim.setVisibility(View.GONE);
        animPlayerListener.onAttachRequested(200007);
    }

    /**
     * Sends level 0 for the current type through the normal dispatch path before unregistering, so
     * leaving the screen zeroes the device or sends 0 to the peer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        dispatchBleValue(bleType, 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves one page forward; does nothing on the last page.
     */
    public void nextPage() {
        if (viewPager.getCurrentItem() != viewPagerAdapter.getItemCount() - 1) {
            switchToPage(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Moves one page back; does nothing on the first page.
     */
    public void previousPage() {
        if (viewPager.getCurrentItem() != 0) {
            switchToPage(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Page model. index is an id used for remote matching, not a list position. type 2 means
     * animJson is a URL; any other type means an asset path under folder.
     */
    public class AnimModel {
        public int index;
        public String name;
        public String folder;
        public String animJson;
        public int type;

        /**
         * Asset form; type stays 0.
         */
        public AnimModel(int index, String name, String folder, String animJson) {
            this.index = index;
            this.name = name;
            this.folder = folder;
            this.animJson = animJson;
        }

        /**
         * URL form used by getMode; folder stays null.
         */
        public AnimModel(int index, int type, String name, String animJson) {
            this.index = index;
            this.animJson = animJson;
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return "AnimModel{" +
                    "index=" + index +
                    ", name='" + name + '\'' +
                    ", folder='" + folder + '\'' +
                    ", animJson='" + animJson + '\'' +
                    ", type=" + type +
                    '}';
        }
    }


    public class AnimModeAdapter extends BaseQuickAdapter<AnimModeItem, BaseViewHolder> {

        /**
         * Position that ViewPagerAdapter.convert and switchToPage treat as selected; starts at 0.
         */
        public int selectedPosition = 0;

        public AnimModeAdapter(int layoutResId, @Nullable List<AnimModeItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AnimModeItem item) {
            ImageView imageView = baseViewHolder.getView(R.id.anim_item_view);
            TextView textView = baseViewHolder.getView(R.id.anim_item_text);
            if (item.textResId==0){
                ImageLoader.getInstance().loadUrl(getContext(), imageView, item.tagText);
                textView.setText(item.name);
            }else {
                imageView.setImageResource(item.imageResId);
                textView.setText(item.textResId);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Notifies both the old and the new row so each rebinds.
         */
        public void setSelectedPosition(int selectedPosition) {
            DebugLog.e("之前："+this.selectedPosition+" 现在选中："+selectedPosition);


            int oldPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            this.notifyItemChanged(oldPosition);

            this.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Adapter for the pager pages. Each bind reloads the animation, resets listeners and decides
     * whether the page plays.
     */
    public class ViewPagerAdapter extends BaseQuickAdapter<AnimModel, BaseViewHolder> {


        public ViewPagerAdapter(int layoutResId, @Nullable List<AnimModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AnimModel item) {
            LottieAnimationView lottieAnimationView = baseViewHolder.getView(R.id.anim_view);
            // Type 2 pages stream from a URL; the others read assets from their folder.
            if (item.type == 2) {
                lottieAnimationView.setAnimationFromUrl(item.animJson);
            } else {
                lottieAnimationView.setImageAssetsFolder(item.folder);
                lottieAnimationView.setAnimation(item.animJson);
            }
            // When isFrom is 2, random pages play once.
            if (isFrom == 2 && item.name.contains("Random")) {
                lottieAnimationView.setRepeatCount(0);
            }
            lottieAnimationView.setSpeed(getSpeed());
            // The tag carries the model name; the listeners below and switchToPage read it back.
            lottieAnimationView.setTag(item.name);
            // All listeners are removed before new ones are added; otherwise a rebound view would
            // also fire each old listener.
            lottieAnimationView.removeAllAnimatorListeners();//取消动画的所有监听
            lottieAnimationView.removeAllUpdateListeners();
            lottieAnimationView.removeAllLottieOnCompositionLoadedListener();
            lottieAnimationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {

                @Override
                public void onCompositionLoaded( LottieComposition composition) {
                    DebugLog.d("资源加载完成:" + composition.getDuration());
                    // Random variants stop at 93% of the animation.
                    if (lottieAnimationView.getTag().toString().contains("Random")) {
                        DebugLog.d("资源加载完成设置max:" + composition.getDuration());
                        lottieAnimationView.setMaxProgress(0.93f);
                    }

                }
            });
            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {




                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    String tag = (String) lottieAnimationView.getTag();
                    DebugLog.d("播放动画" + tag);
                    // A page that starts playing makes its tag the active mode, recomputes bleType
                    // and pushes the current value with it.
                    applyModeTag(tag);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DebugLog.d("播放结束"+lottieAnimationView.getDuration());
                    DebugLog.d("播放结束"+(String) lottieAnimationView.getTag());

                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                    DebugLog.d("暂停播放" + (String) lottieAnimationView.getTag());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    String tag = (String) lottieAnimationView.getTag();

                    // When isFrom is 2 and a peer is set, a repeat does nothing, so variants do
                    // not change locally.
                    if (uId != null && isFrom == 2) {
                        DebugLog.d("被操控模式 ，根据指令变化");
                        return;
                    }
                    if (tag.contains("Random")) {
                        // Listeners are cleared on the page at currentIndex before its model is
                        // replaced with a variant picked from the whole list.
                        LottieAnimationView randomView = (LottieAnimationView) viewPagerAdapter.getViewByPosition(currentIndex, R.id.anim_view);
                        if (randomView != null) {
                            randomView.removeAllAnimatorListeners();//取消动画的所有监听
                        }
                        // Draws uniformly from the whole pool, so the same variant can come up
                        // again. setData rebinds the page through convert, which installs fresh
                        // listeners.
                        int nextIndex = ThreadLocalRandom.current().nextInt(0, randomAnimModels.size());
                        DebugLog.d("上一个tag：" + tag + " 下一个索引：" + nextIndex);


                        viewPagerAdapter.setData(currentIndex, randomAnimModels.get(nextIndex));
                    } else {
                        DebugLog.d("上一个tag：" + tag + " max: " + lottieAnimationView.getMaxFrame());
                    }
                }
            });


            // Only the page that matches modeAdapter's selection plays; the others are paused
            // after each bind.
            if (baseViewHolder.getAdapterPosition() == modeAdapter.getSelectedPosition()) {
                lottieAnimationView.playAnimation();
                DebugLog.d("playAnimation: " + lottieAnimationView.getTag());
            } else {
                lottieAnimationView.pauseAnimation();
                DebugLog.d("pauseAnimation: " + lottieAnimationView.getTag());

            }

        }
    }

    /**
     * Stores value and updates speed, then routes the level. With a peer and isFrom 1 it becomes a
     * chat message. With a peer and isFrom 2 it reaches the device only when connected. With no
     * peer it goes straight to the device, and with a peer and any other isFrom nothing is sent.
     */
    private void dispatchBleValue(int type, int value) {
        this.value = value;
        updateSpeed();
        TraceLog.log("ui_update_ble",
                "type=" + type
                        + " value=" + value
                        + " playAnimName=" + playAnimName
                        + " isFrom=" + isFrom
                        + " uId=" + uId);
        if (uId != null) {
            if (isFrom == 1) {
                DebugLog.d("---------选中中------" + viewPager.getCurrentItem() + "-------" + playAnimName);
                // Random tags are sent as status 100007 with the variant's id as AttachStatus; for
                // example, SliderStatusRandomCar sends 100010, and unknown random tags use 100009.
                if (playAnimName.contains("Random")) {
                    int localType;
                    switch (playAnimName) {
                        case "SliderStatusRandomFinger":
                            localType = 100011;
                            break;
                        case "SliderStatusRandomCar":
                            localType = 100010;
                            break;
                        case "SliderStatusRandomWine":
                            localType = 100008;
                            break;
                        case "GeneralPlayAnimationStateRandomCat":
                            localType = 1000012;
                            break;
                        case "GeneralPlayAnimationStateRandomJelly":
                            localType = 1000013;
                            break;
                        case "GeneralPlayAnimationStateRandomPeach":
                            localType = 1000014;
                            break;
                        case "GeneralPlayAnimationStateRandomSunset":
                            localType = 1000015;
                            break;
                        case "SliderStatusRandomGeneral":
                        default:
                            localType = 100009;
                            break;
                    }
                    BleController.getInstance().sendChatMessageWithJson("ChatHardware", uId, "HardwareConnectExt", buildAttachStatusExt(localType), "100007", "ChatHardwareProgress",  value * 1.0f / 100 + "");
                } else {

                    // Other tags send their own remote status, for example 1 for SliderStatusWine,
                    // with progress value / 100, so 40 is sent as 0.4.
                    BleController.getInstance().sendChatMessageWithJson("ChatHardware", uId, "HardwareConnectExt", getHardwareConnectExt(), mapTagToRemoteStatus(playAnimName) + "", "ChatHardwareProgress", value * 1.0f / 100 + "");
                }
            } else if (isFrom == 2) {
                if (BleController.getInstance().isConnected()) {
                    BleController.getInstance().applyVibrationValue(type, value);
                }
            }
        } else {
            BleController.getInstance().applyVibrationValue(type, value);
        }
    }

    /**
     * Entry point for a strength level. In dual mode the level passes through the mapper and the
     * result is shown and dispatched in its place; otherwise the strength animation shows level /
     * 100. Either way the level is dispatched with the current bleType.
     */
    public void applyLevelValue(int level) {
        if (orokDualMode) {
            level = vibrationMapper.setLevel(level);
            updateValueView(level);
        } else {
            strengthAnim.setProgress(level * 1.0f / 100);
        }
        dispatchBleValue(bleType, level);
    }

    /**
     * Wave progress and number both follow the level; for example, 60 gives progress 0.6 and text
     * 60.
     */
    private void updateValueView(int level) {
        waveAnim.setProgress(level * 1.0f / 100);
        valueText.setText(String.valueOf(level));
    }

    /**
     * Called when a page's animation starts. playAnimName must be set first, because
     * dispatchBleValue reads it to choose the message.
     */
    private void applyModeTag(String tag) {
        playAnimName = tag;
        bleType = mapTagToBleType(tag);
        TraceLog.log("ui_mode",
                "tag=" + tag
                        + " bleType=" + bleType
                        + " value=" + value
                        + " remoteStatus=" + mapTagToRemoteStatus(tag));
        dispatchBleValue(bleType, value);
    }


    /**
     * Text-only strip built over the same modeItems list as AnimModeAdapter; switchToPage moves it
     * in step.
     */
    public class AnimModeTextAdapter extends BaseQuickAdapter<AnimModeItem, BaseViewHolder> {

        public int selectedPosition = 0;

        public AnimModeTextAdapter(int layoutResId, @Nullable List<AnimModeItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AnimModeItem item) {
            TextView textView = baseViewHolder.getView(R.id.anim_item_text);
            // Server items show their name. Built-in items have a null name and fall back to the
            // resource.
            if (!TextUtils.isEmpty(item.name)) {
                textView.setText(item.name);
            } else {
                textView.setText(item.textResId);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Notifies the old and the new row in the same way as the icon strip. The log reads the
         * outer textModeAdapter, which is this instance once bind has run.
         */
        public void setSelectedPosition(int selectedPosition) {
            DebugLog.e("AnimModeTextAdapter之前："+this.selectedPosition+" 现在选中："+selectedPosition+ " ---"+textModeAdapter.getItemCount());

            int oldPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            this.notifyItemChanged(oldPosition);
            this.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Strip entry in one of two forms: resource ids for built-in modes, or server strings, where
     * tagText is passed to the image loader as a URL.
     */
    public class AnimModeItem {
        public int imageResId;
        public int textResId;


        public String tagText;
        public String name;
        public String traditionalName;
        public String englishName;
        public String japaneseName;
        public AnimModeItem(int imageResId, int textResId) {
            this.imageResId = imageResId;
            this.textResId = textResId;
        }
        public AnimModeItem(String tagText, String name, String traditionalName, String englishName, String japaneseName) {
            this.tagText = tagText;
            this.name = name;
            this.traditionalName = traditionalName;
            this.englishName = englishName;
            this.japaneseName = japaneseName;
        }
    }


}
