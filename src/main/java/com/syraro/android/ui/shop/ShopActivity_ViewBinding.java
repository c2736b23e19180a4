/*
 * Connects ShopActivity's eight bound fields and its click handler to views in its layout. The
 * constructor looks up each id and stores it in the activity, then gives iv_back and iv_goShop
 * debouncing listeners that forward to onViewClicked. unbind nulls the fields, detaches both
 * listeners and rejects a second call. All lookups are required, so the layout must be set before
 * binding.
 */
package com.syraro.android.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ShopActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View backView;

  private View goShopView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the root, so the whole layout is searched and it must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong type, and the quoted field
    // name appears in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLeftBall = Utils.findRequiredViewAsType(source, R.id.iv_leftBall, "field 'ivLeftBall'", ImageView.class);
    target.ivRightBall = Utils.findRequiredViewAsType(source, R.id.iv_rightBall, "field 'ivRightBall'", ImageView.class);
    target.ivTopBall1 = Utils.findRequiredViewAsType(source, R.id.iv_topBall1, "field 'ivTopBall1'", ImageView.class);
    target.ivTopBall2 = Utils.findRequiredViewAsType(source, R.id.iv_topBall2, "field 'ivTopBall2'", ImageView.class);
    target.ivTopBall3 = Utils.findRequiredViewAsType(source, R.id.iv_topBall3, "field 'ivTopBall3'", ImageView.class);
    target.ivImage7 = Utils.findRequiredViewAsType(source, R.id.iv_image7, "field 'ivImage7'", ImageView.class);
    target.ivImage8 = Utils.findRequiredViewAsType(source, R.id.iv_image8, "field 'ivImage8'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_goShop has no field in ShopActivity, so it is bound only as a click target.
    view = Utils.findRequiredView(source, R.id.iv_goShop, "method 'onViewClicked'");
    goShopView = view;
    // Debouncing drops a repeat tap that arrives before the listener re-enables itself, so
    // openShop is not started twice from a double tap.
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
    ShopActivity target = this.target;
    // Throws IllegalStateException on a second call instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeftBall = null;
    target.ivRightBall = null;
    target.ivTopBall1 = null;
    target.ivTopBall2 = null;
    target.ivTopBall3 = null;
    target.ivImage7 = null;
    target.ivImage8 = null;

    // Detaching the listeners removes the views' references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    goShopView.setOnClickListener(null);
    goShopView = null;
  }
}
