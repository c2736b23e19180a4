/*
 * Runs the launch screen. It asks once for agreement to the user terms, then fetches the server
 * config, and after a one-second pause opens MainActivity when a user is logged in or
 * LoginCheckActivity otherwise. Control passes from onCreate to checkAgreement, fetchConfig and
 * navigateAfterSplash, each step started from a callback or branch of the one before, and each
 * path that leaves the screen also finishes this activity. A stored "agreement" preference skips
 * the dialog. quickLogin separately registers an account and reports through an UpdateCallback.
 */
package com.syraro.android.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.RegisterSuccessModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.other.UserAgreementActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.ui.user.UserActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.ScaleImageLoadingButton;

import com.syraro.android.utils.DebugLog;

import java.util.UUID;

public class SplashActivity extends AppCompatActivity {

    /**
     * Posts a quick-login request under the stored account's nickname, or a fresh random
     * "Android-" name when no account is stored. On code 0 it saves the returned user with a new
     * device object before calling onSuccess.
     */
    private void quickLogin(UserActivity.UpdateCallback callback) {
        String userId = UUID.randomUUID().toString();
        String username = "Android-" + userId;
        UserInfo userInfo = App.getInstance().getUserInfo();

        // Reusing an existing nickname keeps repeated quick logins under the same name; the UUID
        // name is used only when there is no stored account.
        if (userInfo != null && userInfo.account != null) {
            username = App.getInstance().getUserInfo().account.nickname;
        }

        // Create the SignModel object for the login request
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/quicklogin"), true, false,
           new String[]{"username", username});

        DebugLog.log(signModel.toString());

        // Make the login POST request using OkGo
        OkGo.<RegisterSuccessModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<RegisterSuccessModel>(signModel) {
            @Override
            public void onFailure(ApiError apiError) {
                // A failed request ends in onDismiss, while a result with a non-zero code reaches
                // neither callback method.
                callback.onDismiss();
            }

            @Override
            public void onResult(RegisterSuccessModel registerSuccessModel) {
                if (registerSuccessModel.code == 0) {
                    // The response's device field is replaced by a new DeviceBean before the user
                    // is stored.
                    registerSuccessModel.data.account.device = new UserInfo.AccountBean.DeviceBean();
                    App.getInstance().setUserInfo(registerSuccessModel.data);
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Loads the app config and moves on even if the request fails, except for code 9999. On both
     * the failure and the result path, that code clears the stored user and sends the user to
     * LoginCheckActivity.
     */
    private void fetchConfig() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getconfig"));
        OkGo.<ConfigModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<ConfigModel>(signModel) {
            @Override
            public void onFailure(ApiError apiError) {
                if (apiError.code == 9999) {
                    CommonUtils.clearUser();
                    startActivity(new Intent(SplashActivity.this, LoginCheckActivity.class));
                    finish();
                    // The return stops navigateAfterSplash from starting another activity after
                    // this one has already finished.
                    return;
                }
                navigateAfterSplash();
            }

            @Override
            public void onResult(ConfigModel configModel) {
                if (configModel.code == 9999) {
                    CommonUtils.clearUser();
                    startActivity(new Intent(SplashActivity.this, LoginCheckActivity.class));
                    finish();
                } else {
                    App.getInstance().setConfig(configModel.data);
                    navigateAfterSplash();
                }
            }
        });
    }

    private void checkAgreement() {
        // Any non-empty stored value counts as agreed; only a missing or empty "agreement" entry
        // shows the dialog.
        if (TextUtils.isEmpty(SpUtils.getString("agreement", null))) {
            Dialog dialog = CommonUtils.getDefaultMiddleDialog(this, R.layout.dialog_update_layout);
            // With cancel and outside touches disabled, the two buttons are the only way out of
            // the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView tvMsgTitle = dialog.findViewById(R.id.tvMsgTitle);
            TextView tvMsg = dialog.findViewById(R.id.tvMsg);
            ScaleImageLoadingButton btnNotNow = dialog.findViewById(R.id.tvCancel);
            ScaleImageLoadingButton btnAgree = dialog.findViewById(R.id.tvDetermine);

            btnAgree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Saving "yes" before fetching the config means later launches go straight to
                    // fetchConfig.
                    SpUtils.putString("agreement", "yes");
                    dialog.dismiss();
                    fetchConfig();
                }
            });

            tvMsgTitle.setText(R.string.dialog_agree_title);

            String introText = getString(R.string.dialog_agree_span1) + getString(R.string.dialog_agree_span11);
            String userAgreementText = getString(R.string.dialog_agree_span2);
            String andText = getString(R.string.dialog_agree_and);
            String privacyPolicyText = getString(R.string.dialog_agree_span4);
            String closingText = getString(R.string.dialog_agree_span5);

            btnAgree.setText(getString(R.string.dialog_agree_agreed));
            btnNotNow.setText(getString(R.string.dialog_agree_not_now));

            // The message is one string built from five resource pieces, so the span offsets below
            // depend on this exact concatenation order.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(introText + userAgreementText + andText + privacyPolicyText + closingText);

            ClickableSpan userAgreementClick = new ClickableSpan() {
                public void onClick(View view) {
                    // Both links open UserAgreementActivity and differ only in the EXTRA_INT value
                    // they send: 1 here and 2 for the privacy link.
                    Intent intent = new Intent(SplashActivity.this, UserAgreementActivity.class);
                    intent.putExtra("EXTRA_INT", 1);
                    startActivity(intent);
                }
            };

            ClickableSpan privacyPolicyClick = new ClickableSpan() {
                public void onClick(View view) {
                    Intent intent = new Intent(SplashActivity.this, UserAgreementActivity.class);
                    intent.putExtra("EXTRA_INT", 2);
                    startActivity(intent);
                }
            };

            // Offsets are cumulative lengths. With lengths 10, 6, 3 and 8 for introText to privacyPolicyText, the
            // first link covers 10–16 and the second covers 19–27.
            spannableStringBuilder.setSpan(userAgreementClick, introText.length(), introText.length() + userAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacyPolicyClick, introText.length() + userAgreementText.length() + andText.length(), introText.length() + userAgreementText.length() + andText.length() + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each link gets its own color span over the same range as its ClickableSpan, because
            // attaching one span object a second time would only move it.
            ForegroundColorSpan userAgreementColor = new ForegroundColorSpan(getResources().getColor(R.color.pink_300));
            ForegroundColorSpan privacyPolicyColor = new ForegroundColorSpan(getResources().getColor(R.color.pink_300));

            spannableStringBuilder.setSpan(userAgreementColor, introText.length(), introText.length() + userAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacyPolicyColor, introText.length() + userAgreementText.length() + andText.length(), introText.length() + userAgreementText.length() + andText.length() + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans;
            // without it the links show but do nothing.
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

            tvMsg.setText(spannableStringBuilder);

            btnNotNow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Declining stores nothing, so the dialog appears again on the next launch.
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            fetchConfig();
        }
    }

    private void navigateAfterSplash() {
        // Waits 1000 ms and reads the login state only when the delay ends, after any config or
        // user change has already been stored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (App.getInstance().isLoggedIn()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginCheckActivity.class));
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When the launcher starts this activity in a task that already has activities under it,
        // finishing lets the existing screen show again instead of rerunning the splash flow.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
        } else {
            checkAgreement();
        }
    }
}
