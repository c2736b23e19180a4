/*
 * Connects a WebJsActivity to a layout: the constructor finds the web view, title text view and
 * web container in the root view, which is the window's decor view by default, and assigns them to
 * the activity's fields. unbind clears those three fields and may run only once.
 */
package com.syraro.android.ui.other;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraro.android.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebJsActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebJsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebJsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flWebContainer = Utils.findRequiredViewAsType(source, R.id.fl_web_container, "field 'flWebContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WebJsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.flWebContainer = null;
  }
}
