/*
 * Handles a tap on one feedback option row: it records the row as the activity's one-based
 * selection, dims every row to half alpha, and plays a 300 ms grow-and-fade-in on the tapped row.
 */
package com.syraro.android.ui.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

class OptionClickListener implements View.OnClickListener {
    final LabActivity activity;
    final int position;
    final LinearLayout layout;

    OptionClickListener(LabActivity activity, int position, LinearLayout layout) {
        this.activity = activity;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Stored as position + 1, so the field's initial 0 never matches a tapped row.
        activity.selectedPosition = position + 1;
        // 更新透明度和动画效果
        for (int j = 0; j < layout.getChildCount(); j++) {
            layout.getChildAt(j).setAlpha(0.5f);
            // 为选中的选项添加动画
            if (j == position) {
                View selectedView = layout.getChildAt(j);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(selectedView, "scaleX", 0.5f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(selectedView, "scaleY", 0.5f, 1.0f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(selectedView, "alpha", 0.5f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                // Scale and alpha both run from 0.5 to 1.0, so the tapped row ends at full size
                // and opacity while the others stay dimmed.
                animatorSet.playTogether(scaleX, scaleY, alpha);
                animatorSet.setDuration(300);
                animatorSet.start();
                // The end listener re-dims this row if another option was tapped before the
                // animation finished.
                animatorSet.addListener(new OptionAnimEndListener(this));
            }
        }
    }
}
