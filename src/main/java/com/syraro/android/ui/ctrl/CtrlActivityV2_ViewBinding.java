/*
 * Connects CtrlActivityV2's fields to its layout views and routes clicks on five of them to
 * onViewClicked. The constructor looks up each required view in source and stores it in the
 * activity. For the back button, the avatar, both Lottie views and the big action image, it also
 * keeps the View and attaches a debouncing listener. unbind clears the activity's fields, detaches
 * those five listeners, and may run only once.
 */
package com.syraro.android.ui.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syraro.android.R;
import com.syraro.android.views.AnimPlayerLayout2;
import com.syraro.android.views.AnimView;
import com.syraro.android.views.AudioLayoutV2;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlPanel;
import com.syraro.android.views.RightActLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

/**
 * target becomes null after unbind. The five View fields exist only so that unbind can remove
 * their listeners.
 */
public class CtrlActivityV2_ViewBinding implements Unbinder {
  private CtrlActivityV2 target;

  private View ivBackView;

  private View ivAvatarView;

  private View lavFlashView;

  private View lavActView;

  private View ivActBigImageView;

  @UiThread
  public CtrlActivityV2_ViewBinding(CtrlActivityV2 target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtrlActivityV2_ViewBinding(final CtrlActivityV2 target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, and castView throws when the view is
    // not the field's type. The quoted text names the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A click that comes right after another one is dropped, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are only looked up, type-checked and stored in the activity.
    target.animPlayerLayout = Utils.findRequiredViewAsType(source, R.id.animPlayerLayout, "field 'animPlayerLayout'", AnimPlayerLayout2.class);
    target.ctrlPanel = Utils.findRequiredViewAsType(source, R.id.ctrlPanel, "field 'ctrlPanel'", CtrlPanel.class);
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
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", AudioLayoutV2.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", ChatLayout.class);
    // All five listeners call the same onViewClicked and pass the clicked View, so the view's id
    // is what tells the clicks apart.
    view = Utils.findRequiredView(source, R.id.lav_flash, "field 'lavFlash' and method 'onViewClicked'");
    target.lavFlash = Utils.castView(view, R.id.lav_flash, "field 'lavFlash'", LottieAnimationView.class);
    lavFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rightActLayout = Utils.findRequiredViewAsType(source, R.id.rightActLayout, "field 'rightActLayout'", RightActLayout.class);
    // maskView is typed as AnimView, and binding fails at once if the layout has another view type
    // under that id.
    target.maskView = Utils.findRequiredViewAsType(source, R.id.maskView, "field 'maskView'", AnimView.class);
    target.rlActLayout = Utils.findRequiredViewAsType(source, R.id.rl_act_layout, "field 'rlActLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lav_act, "field 'lavAct' and method 'onViewClicked'");
    target.lavAct = Utils.castView(view, R.id.lav_act, "field 'lavAct'", LottieAnimationView.class);
    lavActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_act_big_image, "field 'ivActBigImage' and method 'onViewClicked'");
    target.ivActBigImage = Utils.castView(view, R.id.iv_act_big_image, "field 'ivActBigImage'", ImageView.class);
    ivActBigImageView = view;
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
    CtrlActivityV2 target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's hold on the views. Clearing the listeners below
    // drops the views' hold on the activity.
    target.ivBack = null;
    target.animPlayerLayout = null;
    target.ctrlPanel = null;
    target.ivAvatar = null;
    target.llChatMsgPop = null;
    target.sbMessageText = null;
    target.audioLayout = null;
    target.chatLayout = null;
    target.lavFlash = null;
    target.rightActLayout = null;
    target.maskView = null;
    target.rlActLayout = null;
    target.lavAct = null;
    target.ivActBigImage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    lavFlashView.setOnClickListener(null);
    lavFlashView = null;
    lavActView.setOnClickListener(null);
    lavActView = null;
    ivActBigImageView.setOnClickListener(null);
    ivActBigImageView = null;
  }
}
