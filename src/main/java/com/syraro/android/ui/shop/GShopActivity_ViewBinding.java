/*
 * Connects GShopActivity's bound fields and its click handler to views in its layout. The
 * constructor looks up each id, stores the view in the activity's field, and gives iv_goShop and
 * iv_back listeners that forward to onViewClicked. unbind reverses all of it. Every lookup is
 * required, so binding must happen after the layout has been set.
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
import com.syraro.android.views.looppager.AutoPlayViewPager;

public class GShopActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it also serves as the flag that rejects a second unbind.
   */
  private GShopActivity target;

  /**
   * Kept only so that unbind can remove the listeners set on these two views.
   */
  private View backView;

  private View goShopView;

  @UiThread
  public GShopActivity_ViewBinding(GShopActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GShopActivity_ViewBinding(final GShopActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_goShop is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_goShop, "field 'ivGoShop' and method 'onViewClicked'");
    target.ivGoShop = Utils.castView(view, R.id.iv_goShop, "field 'ivGoShop'", ImageView.class);
    goShopView = view;
    // The debouncing listener drops a repeat click that arrives before it has re-enabled itself,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", AutoPlayViewPager.class);
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.indicator1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.indicator2, "field 'indicator2'", ImageView.class);
    target.indicator3 = Utils.findRequiredViewAsType(source, R.id.indicator3, "field 'indicator3'", ImageView.class);
    target.indicator4 = Utils.findRequiredViewAsType(source, R.id.indicator4, "field 'indicator4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    GShopActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivGoShop = null;
    target.viewPager = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.indicator4 = null;

    // Removing the listeners stops these views from holding references back to the activity after
    // unbinding.
    goShopView.setOnClickListener(null);
    goShopView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
