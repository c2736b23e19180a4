/*
 * Image view that fades its alpha from 0.2 to 1 and back, one second each way, for as long as it
 * is attached to a window.
 */
package com.syraro.android.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimImageView extends AppCompatImageView {
    public AnimImageView(Context context) {
        this(context, null);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ObjectAnimator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on every attach, so a view that is detached and reattached
        // starts a fresh pulse; the previous one was cancelled on detach.
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.2f, 1f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // The animation repeats indefinitely, so it ends only when cancelled here.
            animator.cancel();
        }
    }
}
