/*
 * Image view that, while attached, fades its alpha up and down forever between 0.2 and 1, one
 * second per direction. Each view waits a random delay under three seconds before starting, so
 * several of them pulse out of step. The constructor fades it to invisible, so it stays hidden
 * until its pulse begins.
 */
package com.syraro.android.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

public class LightImageView extends AppCompatImageView {
    ObjectAnimator pulseAnimator;

    public LightImageView(Context context) {
        this(context, null);
    }

    public LightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animate().alpha(0f).start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Random random = new Random();
        int offset = random.nextInt(3000);
        // A new animator is built on every attach, so a view that is detached and attached again
        // restarts with a fresh random delay.
        pulseAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.2f, 1f);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setStartDelay(offset);
        pulseAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimator != null) {
            // Stops the endless animation so it does not keep running for a view that is off
            // screen.
            pulseAnimator.cancel();
        }
    }
}
