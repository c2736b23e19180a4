/*
 * Connects WebJsActivity to its layout: the constructor looks up the web view, title, back bar,
 * close icon and web container in the root view, which is the window's decor view by default, and
 * assigns them to the activity; unbind nulls all five fields.
 */
package com.syraro.android.ui.other;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraro.android.R;

public class WebJsActivity_ViewBinding implements Unbinder {
  private WebJsActivity target;

  @UiThread
  public WebJsActivity_ViewBinding(WebJsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebJsActivity_ViewBinding(WebJsActivity target, View source) {
    this.target = target;

    // All five lookups are required, so the layout must contain each id with a matching view type
    // or binding throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back_layout, "field 'rlBackLayout'", RelativeLayout.class);
    target.ivCloseWeb = Utils.findRequiredViewAsType(source, R.id.iv_close_web, "field 'ivCloseWeb'", ImageView.class);
    target.flWebContainer = Utils.findRequiredViewAsType(source, R.id.fl_web_container, "field 'flWebContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WebJsActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws here rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.rlBackLayout = null;
    target.ivCloseWeb = null;
    target.flWebContainer = null;
  }
}
