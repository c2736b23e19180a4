/*
 * Connects RegisterSmsActivity's annotated fields and click handler to the views under a root
 * view. Each field is found by id and cast, and binding fails if a view is missing or has the
 * wrong type. The back, resend and next views get debounced listeners that all call onViewClicked,
 * and these views are kept so unbind can detach the listeners. unbind works once: it clears target
 * first, then nulls every bound field and listener, and a second call throws.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.PassWordLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

public class RegisterSmsActivity_ViewBinding implements Unbinder {
    private RegisterSmsActivity target;

    private View viewBack;

    private View viewResendSms;

    private View viewNext;

    @UiThread
    public RegisterSmsActivity_ViewBinding(RegisterSmsActivity target) {
        // Uses the window's decor view as the root, so the activity's content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterSmsActivity_ViewBinding(final RegisterSmsActivity target, View source) {
        this.target = target;

        View view;
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_resend_sms, "field 'btnResendSms' and method 'onViewClicked'");
        target.btnResendSms = Utils.castView(view, R.id.btn_resend_sms, "field 'btnResendSms'", ScaleImageLoadingButton.class);
        viewResendSms = view;
        // The debouncing listener drops clicks that follow a handled click too quickly, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ScaleImageLoadingButton.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.passWordLayout = Utils.findRequiredViewAsType(source, R.id.passWordLayout, "field 'passWordLayout'", PassWordLayout.class);
        target.tvSmsMsg = Utils.findRequiredViewAsType(source, R.id.tv_sms_msg, "field 'tvSmsMsg'", TextView.class);
        target.tvIsSendCodeBy = Utils.findRequiredViewAsType(source, R.id.tv_is_send_code_by, "field 'tvIsSendCodeBy'", TextView.class);
        // back has no field; it is only looked up to attach its click listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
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
        RegisterSmsActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhoneNum = null;
        target.btnResendSms = null;
        target.btnNext = null;
        target.passWordLayout = null;
        target.tvSmsMsg = null;
        target.tvIsSendCodeBy = null;

        // Detaching the listeners stops them from reaching the activity after unbinding.
        viewResendSms.setOnClickListener(null);
        viewResendSms = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
