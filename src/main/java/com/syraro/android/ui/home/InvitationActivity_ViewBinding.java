/*
 * Binds the invitation screen's views to InvitationActivity fields, wires four of them to its
 * single onViewClicked handler, and undoes both in unbind. The constructor looks up each id under
 * a root view, casts it and stores it on the activity. For the clickable views it also keeps the
 * raw View in a field here, so unbind can detach the listener later. Construction must happen on
 * the UI thread after the activity's layout is set. unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.syraro.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * Raw references to the four clickable views, held only so unbind can clear their listeners;
   * backView is the ivClose view, which has no activity field of its own.
   */
  private View sbTextInputView;

  private View sbCopyView;

  private View ivGuideView;

  private View backView;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tvInvitationCode, "field 'tvInvitationCode'", TextView.class);
    // A missing id makes findRequiredView throw with this description, so a layout without
    // sbTextInput fails here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.sbTextInput, "field 'sbTextInput' and method 'onViewClicked'");
    target.sbTextInput = Utils.castView(view, R.id.sbTextInput, "field 'sbTextInput'", ScaleImageLoadingButton.class);
    sbTextInputView = view;
    // All four listeners call the same onViewClicked, so the activity has to tell the buttons
    // apart by the view it receives; the debouncing wrapper drops a repeat tap that arrives before
    // the previous one is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.invitationCodeLayout = Utils.findRequiredViewAsType(source, R.id.invitationCodeLayout, "field 'invitationCodeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sbCopy, "field 'sbCopy' and method 'onViewClicked'");
    target.sbCopy = Utils.castView(view, R.id.sbCopy, "field 'sbCopy'", ScaleImageLoadingButton.class);
    sbCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputCodeLayout = Utils.findRequiredViewAsType(source, R.id.inputCodeLayout, "field 'inputCodeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivGuide, "field 'ivGuide' and method 'onViewClicked'");
    target.ivGuide = Utils.castView(view, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
    ivGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linkLayoutHeader = Utils.findRequiredViewAsType(source, R.id.linkLayoutHeader, "field 'linkLayoutHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    // Clearing target first makes any later unbind fail fast with this exception instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvInvitationCode = null;
    target.sbTextInput = null;
    target.recyclerView = null;
    target.invitationCodeLayout = null;
    target.sbCopy = null;
    target.inputCodeLayout = null;
    target.ivGuide = null;
    target.linkLayoutHeader = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it reachable after unbind.
    sbTextInputView.setOnClickListener(null);
    sbTextInputView = null;
    sbCopyView.setOnClickListener(null);
    sbCopyView = null;
    ivGuideView.setOnClickListener(null);
    ivGuideView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
