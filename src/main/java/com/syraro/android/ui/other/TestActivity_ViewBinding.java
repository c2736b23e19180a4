/*
 * Connects TestActivity to its layout: the constructor finds the control panel in the root view,
 * which is the window's decor view by default, and stores it in the activity field; unbind clears
 * that field.
 */
package com.syraro.android.ui.other;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.CtrlPanel;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.ctrlPanel = Utils.findRequiredViewAsType(source, R.id.ctrl_panel, "field 'ctrlPanel'", CtrlPanel.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TestActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctrlPanel = null;
  }
}
