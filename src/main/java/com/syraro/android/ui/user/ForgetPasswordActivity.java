/*
 * First step of resetting the signed-in user's password: it requests a verification code, then
 * saves the entered code and opens SetNewPasswordActivity. initView picks the channel once. If the
 * account email is empty, the code goes by SMS to the stored country code and mobile; otherwise it
 * goes to the email. A successful send starts a 60-second countdown that disables the send button
 * and shows the remaining seconds, and onDestroy cancels it. userInfo is the App-wide object, so
 * the entered code is written onto that shared object rather than passed in the Intent.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.ScaleImageLoadingButton;

public class ForgetPasswordActivity extends SuperBaseActivity {
    @BindView(R.id.lbCountryCode)
    ScaleImageLoadingButton lbCountryCode;
    @BindView(R.id.edtPhoneNum)
    EditText edtPhoneNum;
    @BindView(R.id.slbGetSMS)
    ScaleImageLoadingButton slbGetSMS;
    @BindView(R.id.slbNext)
    ScaleImageLoadingButton slbNext;
    @BindView(R.id.edtVCode)
    EditText edtVCode;
    @BindView(R.id.tvPhoneEmail)
    TextView tvPhoneEmail;
    /**
     * Ticks once per second. Integer division drops the fraction, so 5999 ms left shows as "5s".
     * The null checks stop ticks that arrive after unbind from touching the cleared button.
     */
    private  void startCountdown(int millisInFuture){
        try {
            // countDownTimer keeps only the most recent timer, which is the one onDestroy cancels.
            countDownTimer= new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (slbGetSMS != null) {
                        slbGetSMS.setEnabled(false);
                        slbGetSMS.setText(millisUntilFinished / 1000 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    if (slbGetSMS != null) {
                        slbGetSMS.setEnabled(true);
                        slbGetSMS.setText(getString(R.string.text_get_sms_code));
                    }
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmailCode(final String email) {
        // Parameters are a flat name/value array; here it is a single pair carrying the email.
        final SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/sendforgotpasswordsms"), false, false, new String[]{"email", email});
        DebugLog.d(signModel.toString());
        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onFailure(ApiError e) {
                        DebugLog.d(e.toString());
                        // Errors appear as a top toast with the server's message. The send button
                        // was never disabled, so the user can try again.
                        showTopToastSafelyAsync(e.message);
                    }

                    @Override
                    public void onResult(UserCheckBean response) {
                        // The response body is not inspected; any result that reaches onResult
                        // starts the 60-second lockout.
                        startCountdown(60000);
                    }
                });
    }

    private void sendSmsCode(final String countryCode, final String mobile) {
        // forgotSmsToken is the MD5, from CommonUtils.getMd5, of the mobile wrapped between two
        // fixed strings.
        final SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/sendforgotpasswordsms"),
                new String[]{"countryCode", countryCode,
                        "mobile", mobile,
                        "forgotSmsToken", CommonUtils.getMd5("SALT_PREFIX" + mobile + "SALT_SUFFIX")});
        DebugLog.d(signModel.toString());
        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onFailure(ApiError e) {
                        DebugLog.d(e.toString());
                        showTopToastSafelyAsync(e.message);
                    }

                    @Override
                    public void onResult(UserCheckBean response) {
                        startCountdown(60000);
                    }
                });
    }
    CountDownTimer countDownTimer;
    /**
     * 0 means SMS and 1 means email, set once in initView and read when the send button is tapped.
     */
    int verifyType;
    UserInfo userInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    protected void initView() {
        userInfo = App.getInstance().getUserInfo();
        // Requires App to already hold a UserInfo with an account; nothing here checks for null.
        if (TextUtils.isEmpty(userInfo.account.email)) {
            verifyType = 0;
            findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
            tvPhoneEmail.setVisibility(View.GONE);
            // The phone fields are filled only for display. sendSmsCode uses the stored account
            // values, not whatever is typed into edtPhoneNum.
            lbCountryCode.setText("+" + userInfo.account.countryCode);
            edtPhoneNum.setText(userInfo.account.mobile);
        } else {
            verifyType = 1;
            findViewById(R.id.ll_phone).setVisibility(View.GONE);
            tvPhoneEmail.setVisibility(View.VISIBLE);
            tvPhoneEmail.setText(userInfo.account.email);
        }
        StatusBarUtils.setStatusBar(this);
    }


    @OnClick({R.id.ivBack, R.id.lbCountryCode, R.id.slbGetSMS, R.id.slbNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // lbCountryCode is listed in @OnClick but has no case, so tapping it does nothing.
            case R.id.slbGetSMS:
                if(verifyType==1){
                    sendEmailCode(userInfo.account.email);
                }else {
                    sendSmsCode(userInfo.account.countryCode, userInfo.account.mobile);
                }

                break;
            case R.id.slbNext:
                if (TextUtils.isEmpty(edtVCode.getText())) {
                    showInfoDialog(getString(R.string.title_vcode), getString(R.string.title_enter_auth), getString(R.string.title_ok));
                } else {
                    // The entered code is stored on the shared account object instead of being put
                    // into the Intent for the next screen.
                    userInfo.account.code = Integer.valueOf(edtVCode.getText().toString());
                    startActivity(new Intent(activity, SetNewPasswordActivity.class));
                }
                break;
        }
    }
}
