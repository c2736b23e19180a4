/*
 * Binds views from CtrlActivity's layout into the activity's fields and sends clicks on six of
 * them to the activity's single onViewClicked handler. The constructor finds each id under the
 * source view, casts it where a field receives it, and keeps each clickable view in a private
 * field. unbind later uses those fields to remove the listeners after it nulls the thirteen
 * activity fields. A binding is meant to be unbound once; a second unbind throws.
 */
package com.syraro.android.ui.ctrl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.AnimPlayerLayout;
import com.syraro.android.views.AudioLayout;
import com.syraro.android.views.ChatLayout;
import com.syraro.android.views.CtrlHeadLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

public class CtrlActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here marks the bindings as cleared.
   */
  private CtrlActivity target;

  /**
   * This and the five fields below keep the clickable views only so unbind can detach their
   * listeners, because two of those views have no field on the activity.
   */
  private View ivBackView;

  private View sbFairgroundView;

  private View sbGeneralView;

  private View ivAvatarView;

  private View llRedVoiceView;

  private View llMindGameView;

  @UiThread
  public CtrlActivity_ViewBinding(CtrlActivity target) {
    // Searches the whole window's decor view, so the ids can only be found once the activity's
    // layout has been inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtrlActivity_ViewBinding(final CtrlActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife puts the description string into the exception it throws when the id is absent,
    // so a missing view fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    // Throws if the found view is not an ImageView, so a layout change to the view type is caught
    // at bind time.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each clickable view gets its own debouncing listener, but all of them call the same
    // onViewClicked and pass the clicked view, so that method must tell the sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbFairground, "field 'sbFairground' and method 'onViewClicked'");
    target.sbFairground = Utils.castView(view, R.id.sbFairground, "field 'sbFairground'", ScaleImageLoadingButton.class);
    sbFairgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbGeneral, "field 'sbGeneral' and method 'onViewClicked'");
    target.sbGeneral = Utils.castView(view, R.id.sbGeneral, "field 'sbGeneral'", ScaleImageLoadingButton.class);
    sbGeneralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookup and cast in one call; these views get no listener, so no reference to them is kept
    // here.
    target.llPlayGround = Utils.findRequiredViewAsType(source, R.id.llPlayGround, "field 'llPlayGround'", LinearLayout.class);
    target.rlDefaultBottom = Utils.findRequiredViewAsType(source, R.id.rlDefaultBottom, "field 'rlDefaultBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", AudioLayout.class);
    target.animPlayerLayout = Utils.findRequiredViewAsType(source, R.id.animPlayerLayout, "field 'animPlayerLayout'", AnimPlayerLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", ChatLayout.class);
    target.ctrlHeadLayout = Utils.findRequiredViewAsType(source, R.id.ctrlHeadLayout, "field 'ctrlHeadLayout'", CtrlHeadLayout.class);
    target.rlHeaderLayout = Utils.findRequiredViewAsType(source, R.id.rlHeaderLayout, "field 'rlHeaderLayout'", RelativeLayout.class);
    target.llChatMsgPop = Utils.findRequiredViewAsType(source, R.id.llChatMsgPop, "field 'llChatMsgPop'", LinearLayout.class);
    target.sbMessageText = Utils.findRequiredViewAsType(source, R.id.sbMessageText, "field 'sbMessageText'", ScaleImageLoadingButton.class);
    // llRedVoice and llMindGame are only click sources with no activity field, so the private
    // field below is the only reference this binding keeps to each.
    view = Utils.findRequiredView(source, R.id.llRedVoice, "method 'onViewClicked'");
    llRedVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMindGame, "method 'onViewClicked'");
    llMindGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be reached after this.target is
    // cleared.
    CtrlActivity target = this.target;
    // A second call finds target already null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.sbFairground = null;
    target.sbGeneral = null;
    target.llPlayGround = null;
    target.rlDefaultBottom = null;
    target.ivAvatar = null;
    target.audioLayout = null;
    target.animPlayerLayout = null;
    target.chatLayout = null;
    target.ctrlHeadLayout = null;
    target.rlHeaderLayout = null;
    target.llChatMsgPop = null;
    target.sbMessageText = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping the activity reachable after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    sbFairgroundView.setOnClickListener(null);
    sbFairgroundView = null;
    sbGeneralView.setOnClickListener(null);
    sbGeneralView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    llRedVoiceView.setOnClickListener(null);
    llRedVoiceView = null;
    llMindGameView.setOnClickListener(null);
    llMindGameView = null;
  }
}
