/*
 * An image view that bobs up and down while it is attached: its translationY moves from -10 to 0
 * pixels over one second, then reverses, and repeats indefinitely. The animation is cancelled on
 * detach.
 */
package com.syraro.android.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

public class BottomImageView extends androidx.appcompat.widget.AppCompatImageView {
    ObjectAnimator animator;


    public BottomImageView(Context context) {
        this(context, null);
    }

    public BottomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on every attach, so the animation restarts when the view is
        // re-attached.
        animator = ObjectAnimator.ofFloat(this,"translationY",-10,0);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator!=null){
            // Cancelling stops the infinite loop, which would otherwise keep running after the
            // view has left the window.
            animator.cancel();
        }
    }
}
