/*
 * Builds an animated shop entry screen: initView starts looping animations on the ball and image
 * views, and the go-shop button calls openShop with type 1. Each effect is an ObjectAnimator on a
 * view property that repeats indefinitely: bobbing side balls, three pulsing top balls started 200
 * ms apart, and two images that slide and fade. openShop prefers an installed app reached by a
 * custom-scheme URI through openUrl, and for type 1 it falls back to the configured web page.
 */
package com.syraro.android.ui.shop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.utils.CommonUtils;

import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ShopActivity extends SuperBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_leftBall)
    ImageView ivLeftBall;
    @BindView(R.id.iv_rightBall)
    ImageView ivRightBall;
    @BindView(R.id.iv_topBall1)
    ImageView ivTopBall1;
    @BindView(R.id.iv_topBall2)
    ImageView ivTopBall2;
    @BindView(R.id.iv_topBall3)
    ImageView ivTopBall3;
    @BindView(R.id.iv_image7)
    ImageView ivImage7;
    @BindView(R.id.iv_image8)
    ImageView ivImage8;
    /**
     * Type codes compared by openShop; only type 1 is used from onViewClicked.
     */
    private final int taobaoType = 1;
    private final int tmallType = 2;
    private final int jdType = 3;

    /**
     * Sends an ACTION_VIEW intent for the URI and catches any exception, such as no activity for
     * the scheme, so a failed launch is only printed.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        DebugLog.print("");
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.start_shop));

        // Bob distance of 36 converted to pixels through AutoSize, so the motion scales with the
        // screen.
        int offset = AutoSizeUtils.mm2px(activity, 36);

        // The values 0, offset, 0 move each ball down and back within one 1000 ms run; the path is
        // symmetric, so reverse repetition replays the same motion.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivLeftBall, "translationY", 0, offset, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivRightBall, "translationY", 0, offset, 0);
        animator1.setDuration(1000);
        animator2.setDuration(1000);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        //REVERSE表示往返重复
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        //infinite表示无限重复
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator1.start();
        animator2.start();

        scale(ivTopBall1);
        // The 200 and 400 ms delays stagger the pulses so balls 2 and 3 trail ball 1; both
        // runnables are posted on ivTopBall1, which only supplies the queue they run on.
        ivTopBall1.postDelayed(new Runnable() {
            @Override
            public void run() {
                scale(ivTopBall2);
            }
        }, 200);
        ivTopBall1.postDelayed(new Runnable() {
            @Override
            public void run() {
                scale(ivTopBall3);
            }
        }, 400);

        // Both images begin their slide-and-fade loops at the same moment, so they stay in step.
        slideInAndFade(ivImage7);
        slideInAndFade(ivImage8);
    }

    @OnClick({R.id.iv_back, R.id.iv_goShop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_goShop:
                openShop(taobaoType);
                break;
            default:
                break;
        }
    }

    /**
     * Grows the view from scale 0 to 0.9 on both axes over 800 ms, then shrinks it back, with no
     * end; both axes share duration and start time, so the view keeps its proportions.
     */
    public void scale(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0, 0.9f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0, 0.9f);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setDuration(800);
        animator2.setDuration(800);
        animator1.start();
        animator2.start();
    }

    /**
     * Three 1300 ms animators start together: two on translationX from offset to 0, one reversing
     * and one restarting, plus alpha from 1 to 0 that restarts, so each cycle the view fades out
     * and then snaps back to full opacity.
     */
    public void slideInAndFade(View view) {
        float offset = AutoSizeUtils.mm2px(activity, 30);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", offset, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX",offset, 0);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1,0);
        animator3.setRepeatMode(ValueAnimator.RESTART);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setDuration(1300);
        animator2.setDuration(1300);
        animator3.setDuration(1300);
        animator1.start();
        animator2.start();
        animator3.start();
    }

    /**
     * For type 1, an installed app gets the deep link. Otherwise the configured web URL is opened
     * if the config is loaded, and the log line is written either way. Types 2 and 3 only log when
     * their package is missing, and unknown types do nothing.
     */
    public void openShop(int type) {
        if (type == taobaoType) {
            if (CommonUtils.isPkgInstalled(this, "com.taobao.taobao")) {
                openUrl(this, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=427040503");
            } else {
                if (App.getInstance().getConfig() != null) {
                    CommonUtils.startWebActivity(activity, App.getInstance().getConfig().taobaoUrl, false);
                }
                DebugLog.log("OPEN_SHOP", "您还没有安装淘宝客户端！");
            }
        } else if (type == tmallType) {
            if (CommonUtils.isPkgInstalled(this, "com.tmall.wireless")) {
                openUrl(this, "tmall://page.tm/shop?shopId=185441148");
            } else {
                DebugLog.log("OPEN_SHOP", "您还没有安装天猫客户端！");
            }
        } else if (type == jdType) {
            if (CommonUtils.isPkgInstalled(this, "com.jingdong.app.mall")) {
                openUrl(this, "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22185441148%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D");
            } else {
                DebugLog.log("OPEN_SHOP", "您还没有安装淘宝客户端！");
            }
        }
    }
}
