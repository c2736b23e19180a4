/*
 * Connects LinkBluetoothActivity's layout views to its fields and routes nine clickable views to
 * one handler, onViewClicked, which receives the clicked view. Every lookup is required and fails,
 * naming the quoted field or method, when the view is missing, so the layout must already be set.
 * unbind reverses the work by nulling the activity's fields and detaching each listener, after
 * which this binding cannot be used again.
 */
package com.syraro.android.ui.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImage;
import com.syraro.android.views.ScaleImageLoadingButton;

public class LinkBluetoothActivity_ViewBinding implements Unbinder {
  private LinkBluetoothActivity target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener; views without a
   * listener need no field here.
   */
  private View viewIvBack;

  private View viewTvTitle;

  private View viewIvRightAction;

  private View viewRlReportLog;

  private View viewRlLinkService;

  private View viewIv;

  private View viewIvNuLinkBle;

  private View viewIvInstruction;

  private View viewIvStartRemoteControl;

  @UiThread
  public LinkBluetoothActivity_ViewBinding(LinkBluetoothActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkBluetoothActivity_ViewBinding(final LinkBluetoothActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and the description names both so a
    // missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against the declared type and fails with the field name if
    // the layout uses another class.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler with itself, so onViewClicked must branch on
        // the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightAction, "field 'ivRightAction' and method 'onViewClicked'");
    target.ivRightAction = Utils.castView(view, R.id.ivRightAction, "field 'ivRightAction'", ImageView.class);
    viewIvRightAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views: bound to fields with a type check but given no listener.
    target.ivSearchText = Utils.findRequiredViewAsType(source, R.id.ivSearchText, "field 'ivSearchText'", TextView.class);
    target.ivAnimWave = Utils.findRequiredViewAsType(source, R.id.ivAnimWave, "field 'ivAnimWave'", ImageView.class);
    target.ivCenterRed = Utils.findRequiredViewAsType(source, R.id.ivCenterRed, "field 'ivCenterRed'", ImageView.class);
    target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.ivImage1, "field 'ivImage1'", ImageView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'ivImage2'", ImageView.class);
    target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.ivImage3, "field 'ivImage3'", ImageView.class);
    target.ivSearchTextMore = Utils.findRequiredViewAsType(source, R.id.ivSearchTextMore, "field 'ivSearchTextMore'", TextView.class);
    target.rlNotFound = Utils.findRequiredViewAsType(source, R.id.rlNotFound, "field 'rlNotFound'", RelativeLayout.class);
    target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rlSearchLayout, "field 'rlSearchLayout'", RelativeLayout.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlReportLog, "field 'rlReportLog' and method 'onViewClicked'");
    // Declared as ScaleImageLoadingButton, so the layout's rlReportLog must be that custom view or
    // a subclass of it.
    target.rlReportLog = Utils.castView(view, R.id.rlReportLog, "field 'rlReportLog'", ScaleImageLoadingButton.class);
    viewRlReportLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLinkService, "field 'rlLinkService' and method 'onViewClicked'");
    target.rlLinkService = Utils.castView(view, R.id.rlLinkService, "field 'rlLinkService'", ScaleImageLoadingButton.class);
    viewRlLinkService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.rlConnectLayout = Utils.findRequiredViewAsType(source, R.id.rlConnectLayout, "field 'rlConnectLayout'", RelativeLayout.class);
    target.ivLinkSuccessDeviceImage = Utils.findRequiredViewAsType(source, R.id.ivLinkSuccessDeviceImage, "field 'ivLinkSuccessDeviceImage'", ImageView.class);
    target.ivBlueFindList = Utils.findRequiredViewAsType(source, R.id.ivBlueFindList, "field 'ivBlueFindList'", ImageView.class);
    target.rlBattery = Utils.findRequiredViewAsType(source, R.id.rlBattery, "field 'rlBattery'", RelativeLayout.class);
    target.llBatteryLayout = Utils.findRequiredViewAsType(source, R.id.llBatteryLayout, "field 'llBatteryLayout'", LinearLayout.class);
    target.ivBatteryKuang = Utils.findRequiredViewAsType(source, R.id.ivBatteryKuang, "field 'ivBatteryKuang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivNuLinkBle, "field 'ivNuLinkBle' and method 'onViewClicked'");
    target.ivNuLinkBle = Utils.castView(view, R.id.ivNuLinkBle, "field 'ivNuLinkBle'", ImageView.class);
    viewIvNuLinkBle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInstruction, "field 'ivInstruction' and method 'onViewClicked'");
    target.ivInstruction = Utils.castView(view, R.id.ivInstruction, "field 'ivInstruction'", ImageView.class);
    viewIvInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStartRemoteControl, "field 'ivStartRemoteControl' and method 'onViewClicked'");
    target.ivStartRemoteControl = Utils.castView(view, R.id.ivStartRemoteControl, "field 'ivStartRemoteControl'", ImageView.class);
    viewIvStartRemoteControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    // The custom ScaleImage is type-checked the same way as the platform views.
    target.scaleLayout = Utils.findRequiredViewAsType(source, R.id.scaleLayout, "field 'scaleLayout'", ScaleImage.class);
    target.rlTopM = Utils.findRequiredViewAsType(source, R.id.rlTopM, "field 'rlTopM'", RelativeLayout.class);
    // iv is bound only for clicks; the activity has no field for it, so unbind nulls no field for
    // it.
    view = Utils.findRequiredView(source, R.id.iv, "method 'onViewClicked'");
    viewIv = view;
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
    LinkBluetoothActivity target = this.target;
    // Guards against a second unbind, which would otherwise call methods on listener views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast at the check above.
    this.target = null;

    // Fields are nulled so the activity keeps no views after unbind; code that reads them
    // afterwards sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightAction = null;
    target.ivSearchText = null;
    target.ivAnimWave = null;
    target.ivCenterRed = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;
    target.ivSearchTextMore = null;
    target.rlNotFound = null;
    target.rlSearchLayout = null;
    target.tvNotFound = null;
    target.rlReportLog = null;
    target.rlLinkService = null;
    target.llBottom = null;
    target.rlConnectLayout = null;
    target.ivLinkSuccessDeviceImage = null;
    target.ivBlueFindList = null;
    target.rlBattery = null;
    target.llBatteryLayout = null;
    target.ivBatteryKuang = null;
    target.ivNuLinkBle = null;
    target.ivInstruction = null;
    target.ivStartRemoteControl = null;
    target.deviceRecyclerView = null;
    target.scaleLayout = null;
    target.rlTopM = null;

    // Each listener is detached before its reference is dropped, which breaks the link from the
    // view to the activity that every listener holds through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewIvRightAction.setOnClickListener(null);
    viewIvRightAction = null;
    viewRlReportLog.setOnClickListener(null);
    viewRlReportLog = null;
    viewRlLinkService.setOnClickListener(null);
    viewRlLinkService = null;
    viewIvNuLinkBle.setOnClickListener(null);
    viewIvNuLinkBle = null;
    viewIvInstruction.setOnClickListener(null);
    viewIvInstruction = null;
    viewIvStartRemoteControl.setOnClickListener(null);
    viewIvStartRemoteControl = null;
    // iv is detached here too, even though the activity has no field for it.
    viewIv.setOnClickListener(null);
    viewIv = null;
  }
}
