/*
 * Binds RecordActivity's seven TextViews and its back button click to views in the layout, and
 * clears them on unbind. Each lookup is required, so whichever layout getLayoutId picked must
 * contain every one of these ids with a TextView type. Otherwise construction throws before
 * initView runs.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it so a repeated call is detected.
   */
  private RecordActivity target;

  private View backView;

  @androidx.annotation.UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @androidx.annotation.UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTodayUseTime = Utils.findRequiredViewAsType(source, R.id.tv_todayUseTime, "field 'tvTodayUseTime'", TextView.class);
    target.tvTodayUseCount = Utils.findRequiredViewAsType(source, R.id.tv_todayUseCount, "field 'tvTodayUseCount'", TextView.class);
    target.tvMonthUseTime = Utils.findRequiredViewAsType(source, R.id.tv_monthUseTime, "field 'tvMonthUseTime'", TextView.class);
    target.tvMonthUseCount = Utils.findRequiredViewAsType(source, R.id.tv_monthUseCount, "field 'tvMonthUseCount'", TextView.class);
    target.tvMaxUseTime = Utils.findRequiredViewAsType(source, R.id.tv_maxUseTime, "field 'tvMaxUseTime'", TextView.class);
    target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_timeTotal, "field 'tvTimeTotal'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because RecordActivity.onViewClicked takes no
        // argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTodayUseTime = null;
    target.tvTodayUseCount = null;
    target.tvMonthUseTime = null;
    target.tvMonthUseCount = null;
    target.tvMaxUseTime = null;
    target.tvTimeTotal = null;

    // The back view is the only view with a listener, so it is the only one detached.
    backView.setOnClickListener(null);
    backView = null;
  }
}
