/*
 * Connects MindActivity's view fields and click handlers to the inflated layout. The constructor
 * looks up each id under the root view, assigns it to the matching activity field, and routes
 * clicks on iv_back and iv_avatar to onViewClicked through debouncing listeners. unbind undoes
 * this: it nulls every field, detaches both listeners, and may run only once.
 */
package com.syraro.android.ui.ctrl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syraro.android.R;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.DragLottieAnimationView;
import com.syraro.android.views.ScaleImageLoadingButton;

public class MindActivity_ViewBinding implements Unbinder {
  private MindActivity target;

  private View ivBackView;

  private View ivAvatarView;

  @UiThread
  public MindActivity_ViewBinding(MindActivity target) {
    // With no root given, the window's decor view is searched, so every id in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindActivity_ViewBinding(final MindActivity target, View source) {
    this.target = target;

    View view;
    target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back_layout, "field 'rlBackLayout'", RelativeLayout.class);
    target.ctrlHeadLayout = Utils.findRequiredViewAsType(source, R.id.ctrl_head_layout, "field 'ctrlHeadLayout'", CtrlHeadLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", ChatLayout.class);
    // A required lookup throws if the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);

    // The view is kept so that unbind can detach its listener.
    this.ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bgLottie = Utils.findRequiredViewAsType(source, R.id.bg_lottie, "field 'bgLottie'", LottieAnimationView.class);
    target.animationAnimationTitleView = Utils.findRequiredViewAsType(source, R.id.animation_animation_title_view, "field 'animationAnimationTitleView'", DragLottieAnimationView.class);
    target.handLottie = Utils.findRequiredViewAsType(source, R.id.hand_lottie, "field 'handLottie'", LottieAnimationView.class);
    target.rightHeart = Utils.findRequiredViewAsType(source, R.id.right_heart, "field 'rightHeart'", DragLottieAnimationView.class);
    target.leftHeart = Utils.findRequiredViewAsType(source, R.id.left_heart, "field 'leftHeart'", DragLottieAnimationView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", AudioLayout.class);
    target.touchFrame = Utils.findRequiredViewAsType(source, R.id.touch_frame, "field 'touchFrame'", FrameLayout.class);
    target.llChatMsgPop = Utils.findRequiredViewAsType(source, R.id.ll_chat_msg_pop, "field 'llChatMsgPop'", LinearLayout.class);
    target.sbMessageText = Utils.findRequiredViewAsType(source, R.id.sb_message_text, "field 'sbMessageText'", ScaleImageLoadingButton.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);

    this.ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MindActivity target = this.target;
    // A second unbind throws, because target is cleared below on the first call.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // The field is cleared before the views are released, which is what makes a repeat call fail
    // at the check above.
    this.target = null;

    target.rlBackLayout = null;
    target.ctrlHeadLayout = null;
    target.chatLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.bgLottie = null;
    target.animationAnimationTitleView = null;
    target.handLottie = null;
    target.rightHeart = null;
    target.leftHeart = null;
    target.audioLayout = null;
    target.touchFrame = null;
    target.llChatMsgPop = null;
    target.sbMessageText = null;
    target.ivAvatar = null;

    // Removing the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView= null;
  }
}
