/*
 * Plain view that pulses its alpha between 0.8 and 0.4, 400 ms per half-cycle. The animator is
 * created on attach, but only window visibility changes start it: any state other than GONE starts
 * it and GONE cancels it. Detaching also cancels it.
 */
package com.syraro.android.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnimView extends View {
    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ObjectAnimator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unlike the image variant, start() is not called here and is left to
        // onWindowVisibilityChanged.
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.8f, 0.4f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(400);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE does not count as GONE here, so the pulse keeps running while the window is
        // hidden but not gone.
        if (visibility == GONE) {
            animator.cancel();
        } else {
            animator.start();
        }
    }
}
