/*
 * Binds SetNewPasswordActivity's password field and set button from a root view. It sends clicks
 * on set and back through debounced listeners to onViewClicked, and binding fails if a view is
 * missing or has the wrong type. unbind works once: it nulls target, both fields and both
 * listeners, and throws if called again.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.ScaleImageLoadingButton;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
    private SetNewPasswordActivity target;

    private View viewSet;

    private View viewBack;

    @UiThread
    public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target) {
        // The root is the window's decor view, so the content view must exist before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetNewPasswordActivity_ViewBinding(final SetNewPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.slb_set, "field 'slbSet' and method 'onViewClicked'");
        target.slbSet = Utils.castView(view, R.id.slb_set, "field 'slbSet'", ScaleImageLoadingButton.class);
        viewSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        SetNewPasswordActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPassword = null;
        target.slbSet = null;

        // Removing the listeners keeps clicks from reaching the activity after unbinding.
        viewSet.setOnClickListener(null);
        viewSet = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
