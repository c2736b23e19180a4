/*
 * Binds MainActivity's views when the activity is created and clears them in unbind. Only
 * ivMoonAndSun gets a click listener, routed to onViewClicked. The other nine fields, mostly
 * Lottie animation views, are looked up and stored without listeners. Views are searched under the
 * given root, or under the window's decor view with the one-argument constructor. Any missing id
 * throws during construction.
 */
package com.syraro.android.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.syraro.android.R;
import com.syraro.android.views.ClickPathLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivMoonAndSunView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivMoonAndSun, "field 'ivMoonAndSun' and method 'onViewClicked'");
    target.ivMoonAndSun = Utils.castView(view, R.id.ivMoonAndSun, "field 'ivMoonAndSun'", ImageView.class);
    // Kept separately from target.ivMoonAndSun so unbind can still detach the listener after the
    // activity field is nulled.
    ivMoonAndSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laShop = Utils.findRequiredViewAsType(source, R.id.laShop, "field 'laShop'", LottieAnimationView.class);
    target.laBlueTool = Utils.findRequiredViewAsType(source, R.id.laBlueTool, "field 'laBlueTool'", LottieAnimationView.class);
    target.laMy = Utils.findRequiredViewAsType(source, R.id.laMy, "field 'laMy'", LottieAnimationView.class);
    target.laInvitation = Utils.findRequiredViewAsType(source, R.id.laInvitation, "field 'laInvitation'", LottieAnimationView.class);
    target.laStart = Utils.findRequiredViewAsType(source, R.id.laStart, "field 'laStart'", LottieAnimationView.class);
    target.bgAnim = Utils.findRequiredViewAsType(source, R.id.bgAnim, "field 'bgAnim'", LottieAnimationView.class);
    // Fetched as a plain View, so no cast check is made on vBlueTool's type.
    target.vBlueTool = Utils.findRequiredView(source, R.id.vBlueTool, "field 'vBlueTool'");
    // The field name differs from the layout id: clickPathLayout is bound to R.id.customClick, so
    // renaming either side means updating this line.
    target.clickPathLayout = Utils.findRequiredViewAsType(source, R.id.customClick, "field 'clickPathLayout'", ClickPathLayout.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'guideView'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoonAndSun = null;
    target.laShop = null;
    target.laBlueTool = null;
    target.laMy = null;
    target.laInvitation = null;
    target.laStart = null;
    target.bgAnim = null;
    target.vBlueTool = null;
    target.clickPathLayout = null;
    target.guideView = null;

    ivMoonAndSunView.setOnClickListener(null);
    ivMoonAndSunView = null;
  }
}
