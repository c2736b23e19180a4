/*
 * Finds ForgetPasswordActivity's six view fields in its layout and routes clicks on the country
 * code button, the send button, the next button and ivBack to onViewClicked. Views that have both
 * a field and a click handler are looked up once, cast, and also kept in a private field so unbind
 * can remove their listener. unbind sets every activity field to null, which is what the countdown
 * callbacks guard against, and a second call throws IllegalStateException.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View viewLbCountryCode;

  private View viewSlbGetSMS;

  private View viewSlbNext;

  private View viewIvBack;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the activity window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // ScaleImageLoadingButton. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.lbCountryCode, "field 'lbCountryCode' and method 'onViewClicked'");
    target.lbCountryCode = Utils.castView(view, R.id.lbCountryCode, "field 'lbCountryCode'", ScaleImageLoadingButton.class);
    viewLbCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain field bindings combine the lookup and the type check in one findRequiredViewAsType
    // call.
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtPhoneNum, "field 'edtPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.slbGetSMS, "field 'slbGetSMS' and method 'onViewClicked'");
    target.slbGetSMS = Utils.castView(view, R.id.slbGetSMS, "field 'slbGetSMS'", ScaleImageLoadingButton.class);
    viewSlbGetSMS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.slbNext, "field 'slbNext' and method 'onViewClicked'");
    target.slbNext = Utils.castView(view, R.id.slbNext, "field 'slbNext'", ScaleImageLoadingButton.class);
    viewSlbNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtVCode = Utils.findRequiredViewAsType(source, R.id.edtVCode, "field 'edtVCode'", EditText.class);
    target.tvPhoneEmail = Utils.findRequiredViewAsType(source, R.id.tvPhoneEmail, "field 'tvPhoneEmail'", TextView.class);
    // ivBack is click-only, so no field on the activity is assigned; only viewIvBack keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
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
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of running
    // twice.
    this.target = null;

    // After these assignments the activity's view fields are null, which is why startCountdown
    // checks slbGetSMS before using it.
    target.lbCountryCode = null;
    target.edtPhoneNum = null;
    target.slbGetSMS = null;
    target.slbNext = null;
    target.edtVCode = null;
    target.tvPhoneEmail = null;

    // Each stored view loses its listener so the click handlers no longer keep the activity
    // reachable.
    viewLbCountryCode.setOnClickListener(null);
    viewLbCountryCode = null;
    viewSlbGetSMS.setOnClickListener(null);
    viewSlbGetSMS = null;
    viewSlbNext.setOnClickListener(null);
    viewSlbNext = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
