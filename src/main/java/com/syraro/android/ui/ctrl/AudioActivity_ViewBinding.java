/*
 * Connects AudioActivity's annotated fields to views in its layout and routes three clicks to
 * onViewClicked. The constructor looks up each required view in source and stores it in the
 * activity. For clickable views it also keeps the View and attaches a listener, and unbind
 * reverses all of this. Binding needs the layout already inflated, since every lookup is required,
 * and a second unbind throws.
 */
package com.syraro.android.ui.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syraro.android.R;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

/**
 * Binds AudioActivity's views and sends clicks on iv_back, iv_avatar and view R.id.ivRightAction to
 * onViewClicked. The View fields here exist only so unbind can detach their listeners.
 */
public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  private View ivBackView;

  private View ivAvatarView;

  private View ivRightActionView;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    // The one-argument form searches the window's decor view, so it works only after the
    // activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back_layout, "field 'rlBackLayout'", RelativeLayout.class);
    target.ctrlHeadLayout = Utils.findRequiredViewAsType(source, R.id.ctrlHeadLayout, "field 'ctrlHeadLayout'", CtrlHeadLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", ChatLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", AudioLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChatMsgPop = Utils.findRequiredViewAsType(source, R.id.ll_chat_msg_pop, "field 'llChatMsgPop'", LinearLayout.class);
    target.sbMessageText = Utils.findRequiredViewAsType(source, R.id.sb_message_text, "field 'sbMessageText'", ScaleImageLoadingButton.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // ivRightAction has no field. Only its View is kept, so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ivRightAction, "method 'onViewClicked'");
    ivRightActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioActivity target = this.target;
    // The target field doubles as a bound flag, where null means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeat call fails at the check above.
    this.target = null;

    target.rlBackLayout = null;
    target.ctrlHeadLayout = null;
    target.chatLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.lottieAnimationView = null;
    target.audioLayout = null;
    target.ivAvatar = null;
    target.llChatMsgPop = null;
    target.sbMessageText = null;
    target.tvNumber = null;

    // Removing the listeners stops the views from holding the activity through their listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    ivRightActionView.setOnClickListener(null);
    ivRightActionView = null;
  }
}
