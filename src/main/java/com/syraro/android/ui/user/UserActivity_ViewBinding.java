/*
 * Connects UserActivity's layout to the activity: each view the activity uses is looked up by id,
 * checked for its type and stored in the matching field on the target. Clickable views get a
 * debouncing listener, and every listener passes the clicked view to the target's onViewClicked,
 * which must tell them apart by id. Each clickable view is also kept in a viewXxx field of this
 * object, because unbind needs those references to remove the listeners. unbind clears the
 * activity's fields and these references, and it can run only once per binding.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and set to null by unbind, so a null value here
   * means the bindings have already been cleared.
   */
  private UserActivity target;

  /**
   * Each viewXxx field holds a clicked view only so unbind can remove its listener; tvSure and the
   * llBirthday, llDevice, llArea and llLanguage rows have no activity field and are reachable only
   * through these references.
   */
  private View viewIvBack;

  private View viewIvRightAction;

  private View viewIvAvatar;

  private View viewIvLab;

  private View viewTvSure;

  private View viewLlBirthday;

  private View viewLlDevice;

  private View viewLlArea;

  private View viewLlLanguage;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the activity's content view must already be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the hierarchy, and the description string
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a layout change of this view's
    // type fails here rather than later.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRightAction, "field 'ivRightAction' and method 'onViewClicked'");
    target.ivRightAction = Utils.castView(view, R.id.ivRightAction, "field 'ivRightAction'", ImageView.class);
    viewIvRightAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tvDeviceCode, "field 'tvDeviceCode'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tvUseTime, "field 'tvUseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivLab, "field 'ivLab' and method 'onViewClicked'");
    // ivLab must be a ScaleImageView in the layout, not a plain ImageView, or this cast fails.
    target.ivLab = Utils.castView(view, R.id.ivLab, "field 'ivLab'", ScaleImageView.class);
    viewIvLab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.ivDeviceImage, "field 'ivDeviceImage'", ImageView.class);
    target.flMiddle = Utils.findRequiredViewAsType(source, R.id.flMiddle, "field 'flMiddle'", FrameLayout.class);
    // The description mentions only the method because tvSure is bound for its click and is never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onViewClicked'");
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'onViewClicked'");
    viewLlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDevice, "method 'onViewClicked'");
    viewLlDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llArea, "method 'onViewClicked'");
    viewLlArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLanguage, "method 'onViewClicked'");
    viewLlLanguage = view;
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
    UserActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what lets a repeated unbind reach the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightAction = null;
    target.tvNickname = null;
    target.tvUserId = null;
    target.tvBirthday = null;
    target.ivAvatar = null;
    target.tvDeviceName = null;
    target.tvDeviceCode = null;
    target.tvUseTime = null;
    target.ivLab = null;
    target.ivDeviceImage = null;
    target.flMiddle = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable after unbind.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRightAction.setOnClickListener(null);
    viewIvRightAction = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewIvLab.setOnClickListener(null);
    viewIvLab = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewLlBirthday.setOnClickListener(null);
    viewLlBirthday = null;
    viewLlDevice.setOnClickListener(null);
    viewLlDevice = null;
    viewLlArea.setOnClickListener(null);
    viewLlArea = null;
    viewLlLanguage.setOnClickListener(null);
    viewLlLanguage = null;
  }
}
