/*
 * Countdown for a resend button: while it runs, the TextView is unclickable, grey and shows the
 * remaining seconds. When it finishes, the view shows the resend prompt in blue and becomes
 * clickable again.
 */
package com.syraro.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCountdownTimer extends CountDownTimer {

    private TextView textView;

    public ResendCountdownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setTextColor(Color.parseColor("#3b50ce"));
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(Color.parseColor("#505050"));
        // Integer division truncates, so 4999 ms remaining shows "4".
        textView.setText(millisUntilFinished / 1000 + "");
    }
}
