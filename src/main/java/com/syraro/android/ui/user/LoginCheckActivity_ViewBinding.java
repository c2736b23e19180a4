/*
 * Connects LoginCheckActivity's fields to the views of its layout and routes clicks to its
 * onClick. The constructor looks up each required view in the source view and stores it in the
 * activity. Each clickable view gets a debounced listener that forwards to onClick. unbind
 * reverses the work: it clears the activity's fields and every listener, and it can run only once.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class LoginCheckActivity_ViewBinding implements Unbinder {
  private LoginCheckActivity target;

  /**
   * These five views are kept only so unbind can remove their listeners; llProtocol and llPrivacy
   * have no field in the activity.
   */
  private View lbSubmitView;

  private View sbCountryCodeView;

  private View tvChangeLanguageView;

  private View agreementLinkView;

  private View privacyLinkView;

  @UiThread
  public LoginCheckActivity_ViewBinding(LoginCheckActivity target) {
    // Without an explicit source, the activity window's decor view is searched, so every bound id
    // must be inside that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCheckActivity_ViewBinding(final LoginCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw when the id is missing, naming the quoted field in
    // the message; castView throws when the view is of another type.
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tvBottomText, "field 'tvBottomText'", TextView.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtPhoneNum, "field 'edtPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lbSubmit, "field 'lbSubmit' and method 'onClick'");
    target.lbSubmit = Utils.castView(view, R.id.lbSubmit, "field 'lbSubmit'", ScaleImageLoadingButton.class);
    lbSubmitView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbCountryCode, "field 'sbCountryCode' and method 'onClick'");
    target.sbCountryCode = Utils.castView(view, R.id.sbCountryCode, "field 'sbCountryCode'", ScaleImageLoadingButton.class);
    sbCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvChangeLanguage, "field 'tvChangeLanguage' and method 'onClick'");
    target.tvChangeLanguage = Utils.castView(view, R.id.tvChangeLanguage, "field 'tvChangeLanguage'", TextView.class);
    tvChangeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.llInputEmail = Utils.findRequiredViewAsType(source, R.id.llInputEmail, "field 'llInputEmail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llProtocol, "method 'onClick'");
    agreementLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrivacy, "method 'onClick'");
    privacyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCheckActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBottomText = null;
    target.edtPhoneNum = null;
    target.lbSubmit = null;
    target.sbCountryCode = null;
    target.checkbox = null;
    target.tvChangeLanguage = null;
    target.edtEmail = null;
    target.llInputEmail = null;

    // Removing the listeners drops their references to the target activity.
    lbSubmitView.setOnClickListener(null);
    lbSubmitView = null;
    sbCountryCodeView.setOnClickListener(null);
    sbCountryCodeView = null;
    tvChangeLanguageView.setOnClickListener(null);
    tvChangeLanguageView = null;
    agreementLinkView.setOnClickListener(null);
    agreementLinkView = null;
    privacyLinkView.setOnClickListener(null);
    privacyLinkView = null;
  }
}
