/*
 * Restores half alpha on an option row once its select animation ends, if another option was
 * chosen meanwhile.
 */
package com.syraro.android.ui.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OptionAnimEndListener extends AnimatorListenerAdapter {
    final OptionClickListener optionClickListener;

    OptionAnimEndListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束后若该选项已不是当前选项，则恢复半透明
        if (optionClickListener.position + 1 != optionClickListener.activity.selectedPosition) {
            optionClickListener.layout.getChildAt(optionClickListener.position).setAlpha(0.5f);
        }
    }
}
