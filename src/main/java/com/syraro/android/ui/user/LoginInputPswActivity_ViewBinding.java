/*
 * Connects LoginInputPswActivity's view fields and its click handler to views in its layout, and
 * undoes that wiring on unbind. The one-argument constructor searches the activity's window decor
 * view. The two-argument one looks up each id and throws if a view is missing or of the wrong
 * type. All three clickable views call the same onViewClicked, which switches on the view id. The
 * clicked views are kept in fields so unbind can detach their listeners.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class LoginInputPswActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginInputPswActivity target;

  private View lbLoginView;

  private View backView;

  private View forgetPswView;

  @androidx.annotation.UiThread
  public LoginInputPswActivity_ViewBinding(LoginInputPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @androidx.annotation.UiThread
  public LoginInputPswActivity_ViewBinding(final LoginInputPswActivity target, View source) {
    this.target = target;

    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    View view;
    // lb_login is both a field and a click source, so it is looked up once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.lb_login, "field 'lbLogin' and method 'onViewClicked'");
    target.lbLogin = Utils.castView(view, R.id.lb_login, "field 'lbLogin'", ScaleImageLoadingButton.class);
    lbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and forgot-password have no field on the activity, only a listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    forgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    LoginInputPswActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNum = null;
    target.edtPassword = null;
    target.lbLogin = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    lbLoginView.setOnClickListener(null);
    lbLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
  }
}
