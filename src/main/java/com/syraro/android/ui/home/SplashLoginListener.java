/*
 * Turns UserActivity.UpdateCallback events into splash-screen actions: a dismiss shows a long
 * login-failed toast, while success opens MainActivity and finishes the held SplashActivity.
 */
package com.syraro.android.ui.home;

import android.content.Intent;
import android.widget.Toast;

import com.syraro.android.R;
import com.syraro.android.ui.user.UserActivity;

class SplashLoginListener implements UserActivity.UpdateCallback {
    final SplashActivity activity;

    SplashLoginListener(SplashActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(){
        Toast.makeText(
            activity,
            R.string.login_failed,
            Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void onSuccess(){
        // Finishing removes the splash screen, so pressing Back in MainActivity does not return to
        // it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
