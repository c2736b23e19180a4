/*
 * Connects LabActivity's annotated fields and click method to its views using ButterKnife helpers.
 * The constructor looks up each view in the given root, stores the four fields on the activity,
 * and sends clicks on tvSendMsg, tvLinkService and ivBack to onViewClicked through debounced
 * listeners. It keeps those three views so unbind can remove their listeners and clear every
 * reference.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class LabActivity_ViewBinding implements Unbinder {
  private LabActivity target;

  private View tvSendMsgView;

  private View tvLinkServiceView;

  private View backView;

  @UiThread
  public LabActivity_ViewBinding(LabActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabActivity_ViewBinding(final LabActivity target, View source) {
    this.target = target;

    // The required lookups fail at once if the id is absent or the view is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvSendMsg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = Utils.castView(view, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
    tvSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLinkService, "field 'tvLinkService' and method 'onViewClicked'");
    target.tvLinkService = Utils.castView(view, R.id.tvLinkService, "field 'tvLinkService'", ScaleImageLoadingButton.class);
    tvLinkServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBack has no field, so its view is kept only to clear its listener on unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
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
    LabActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvSendMsg = null;
    target.tvLinkService = null;

    tvSendMsgView.setOnClickListener(null);
    tvSendMsgView = null;
    tvLinkServiceView.setOnClickListener(null);
    tvLinkServiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
