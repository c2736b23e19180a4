/*
 * Runs the registration verification step. On start it reads the current user from App, picks
 * email or phone from the "EXTRA_INT" extra (1 is email, any other value is phone) and requests a
 * code right away. A successful send stores the reply in smsInfo, turns Next back on and starts a
 * 60-second countdown that keeps the resend button hidden until it ends. The code is checked when
 * the PassWordLayout reports completion or when Next is pressed with exactly four characters; both
 * paths wait until smsInfo is set. When the check succeeds, the code is saved on App's account
 * object and RegisterActivity is opened with the same channel flag.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.SmsModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.views.PassWordLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RegisterSmsActivity extends SuperBaseActivity {
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.btn_resend_sms)
    ScaleImageLoadingButton btnResendSms;
    @BindView(R.id.btn_next)
    ScaleImageLoadingButton btnNext;
    @BindView(R.id.passWordLayout)
    PassWordLayout passWordLayout;
    @BindView(R.id.tv_sms_msg)
    TextView tvSmsMsg;
    @BindView(R.id.tv_is_send_code_by)
    TextView tvIsSendCodeBy;

    /**
     * Account from App, read once in initView; its email, mobile and country code feed every send
     * and check request.
     */
    UserInfo userInfo;
    /**
     * Stays null until a send request succeeds, and both check paths ignore input while it is
     * null, so no check can be sent before a code was issued; resends do not reset it.
     */
    SmsModel.SmsInfo smsInfo;
    /**
     * Built by runCountdown after each successful send and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;


    /**
     * Channel flag: 1 selects the email endpoints and texts; every other value, including the
     * default 0 when the extra is missing, selects phone.
     */
    int smsType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_sms;
    }

    @Override
    protected void initView() {
        smsType = getIntent().getIntExtra("EXTRA_INT", 0);//0手机，1邮箱
        userInfo = App.getInstance().getUserInfo();

        tvPhoneNum.setText("+" + userInfo.account.countryCode + "  " + userInfo.account.mobile);
        // The prompt and the shown target follow the channel: the email address for 1, otherwise
        // "+", the country code, two spaces and the mobile, e.g. country code 1 and mobile 5550100
        // give "+1  5550100".
        if (smsType==1){
            tvIsSendCodeBy.setText(R.string.is_send_code_by_email);
            tvPhoneNum.setText(userInfo.account.email);
        }else{
            tvIsSendCodeBy.setText(R.string.is_send_code_by_sms);
            tvPhoneNum.setText("+" + userInfo.account.countryCode + "  " + userInfo.account.mobile);
        }

        btnResendSms.setText(getString(R.string.resend_sms_to_your_mobile));
        btnResendSms.setTextViewColor(R.color.btn_unbind);
        // The size is passed in pixels converted from 11 dp, so it follows the screen density.
        btnResendSms.setTextSize(AutoSizeUtils.dp2px(activity, 11));

        btnNext.setTextViewColor(R.color.white);
        btnNext.setText(getString(R.string.next));

        // Only completion triggers work; clear and change events are ignored.
        passWordLayout.setPwdChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onPasswordCleared() {
            }

            @Override
            public void onPasswordChanged(String password) {
            }

            @Override
            public void onPasswordCompleted(String password) {//密码输入完成
                // Completion that arrives before any code was issued is dropped without a message.
                if (smsInfo != null) {
                    if (smsType==1) {
                        checkEmailCode(userInfo.account.email, String.valueOf(password));
                    } else {
                        checkMobileCode(userInfo.account.countryCode, userInfo.account.mobile, String.valueOf(password));
                    }
                }
            }
        });

        // The first code is requested as soon as the screen is built, so the user does not have to
        // press resend to start.
        if (smsType==1) {
            sendEmailCode();
        }else {
            sendMobileCode();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch views once the screen is gone; the
        // timer is still null if no send ever succeeded.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @OnClick({R.id.back, R.id.btn_resend_sms, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                // Next does nothing until a code was issued; it is also disabled while a send
                // request is in flight.
                if (smsInfo != null) {
                    String input = passWordLayout.getPassString();
                    // The input must be exactly four characters, e.g. "123" shows the wrong-code
                    // dialog and sends nothing.
                    if (input.length() != 4) {
                        showInfoDialog(getString(R.string.dialog_msg_title_info), getString(R.string.dialog_msg_wrong_sms), getString(R.string.dialog_btn_text_ok));
                        return;
                    }
                    if (smsType==1) {
                        checkEmailCode(userInfo.account.email, input);
                    } else {
                        checkMobileCode(userInfo.account.countryCode, userInfo.account.mobile, input);
                    }
                }
                break;
            case R.id.btn_resend_sms:
                // Resend takes the same path as the first send: it hides itself and disables Next
                // until the reply arrives.
                if (smsType==1) {
                    sendEmailCode();
                }else {
                    sendMobileCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts code, country code and mobile to the pre-registration check; a reply whose code is 0
     * means the code was accepted.
     */
    private void checkMobileCode(String countryCode, String mobile, String code) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/checkcodebeforereg"),
                "code", code,
                "countryCode", countryCode,
                "mobile", mobile);

        DebugLog.log(signModel.toString());

        OkGo.<ApiError>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {
                    @Override
                    public void onResult(ApiError apiError) {
                        if (apiError.code == 0) {
                            //去注册界面
                            App.getInstance().getUserInfo().account.code = Integer.valueOf(code);
                            Intent intent = new Intent(activity, RegisterActivity.class);
                            // Tells RegisterActivity the phone channel was used (0); the email
                            // path passes 1.
                            intent.putExtra("EXTRA_INT", 0);
                            startActivity(intent);
                        } else {
                            // A non-zero code shows the server's message, and the user stays here
                            // to try again.
                            showInfoDialog(getString(R.string.dialog_msg_title_info), apiError.message, getString(R.string.dialog_btn_text_ok));

                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Transport or parse failures show the error message in the same dialog.
                        showInfoDialog(getString(R.string.dialog_msg_title_info), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }


    /**
     * Email version of checkMobileCode, posting email and code; like every email request here, it
     * passes two false flags to SignModel that the phone requests omit.
     */
    private void checkEmailCode(String email, String code) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/checkcodebeforereg"),false,false,
                "email", email,
                "code", code);


        DebugLog.log(signModel.toString());

        OkGo.<ApiError>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {
                    @Override
                    public void onResult(ApiError apiError) {
                        if (apiError.code == 0) {
                            //去注册界面
                            App.getInstance().getUserInfo().account.code = Integer.valueOf(code);
                            Intent intent = new Intent(activity, RegisterActivity.class);
                            intent.putExtra("EXTRA_INT", 1);
                            startActivity(intent);
                        } else {
                            showInfoDialog(getString(R.string.dialog_msg_title_info), apiError.message, getString(R.string.dialog_btn_text_ok));

                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showInfoDialog(getString(R.string.dialog_msg_title_info), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }

    /**
     * Counts down time milliseconds in one-second ticks and writes the whole seconds left into
     * tvSmsMsg, e.g. 60000 shows roughly 59, 58 and so on; when it ends it hides the message and
     * shows resend again.
     */
    private void runCountdown(int time) {
        try {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The bound views may already be null after the binding's unbind, so late
                    // ticks skip the update.
                    if (tvSmsMsg != null) {
                        tvSmsMsg.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
                    }
                }

                @Override
                public void onFinish() {
                    if (tvSmsMsg != null) {
                        tvSmsMsg.setVisibility(View.GONE);
                        btnResendSms.setVisibility(View.VISIBLE);
                    }
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These view changes happen before any reply because the request is asynchronous; the success
     * and failure callbacks undo them.
     */
    private void sendEmailCode() {
        requestEmailSms(userInfo.account.email);
        tvSmsMsg.setVisibility(View.VISIBLE);
        btnNext.setEnabled(false);
        btnResendSms.setVisibility(View.GONE);
    }

    private void requestEmailSms(String email) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/sendregsms"),false,false,
                "email", email
        );

        DebugLog.log(signModel.toString());

        OkGo.<SmsModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<SmsModel>(signModel) {
                    @Override
                    public void onResult(SmsModel smsModel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTopToastSafelyAsync(getString(R.string.dialog_msg_txt_email_sent));
                            }
                        });

                        DebugLog.log(smsModel.toString());
                        // Setting smsInfo is what unlocks both check paths.
                        smsInfo = smsModel.data;
                        btnNext.setEnabled(true);
                        //倒计时
                        startCountdown(RegisterSmsActivity.this, 60000);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // After a failure no countdown runs, so resend shows at once for another
                        // try; smsInfo keeps any value from an earlier success.
                        tvSmsMsg.setVisibility(View.GONE);
                        btnResendSms.setVisibility(View.VISIBLE);
                        showInfoDialog(getString(R.string.dialog_msg_title_info), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }

    private void sendMobileCode() {
        UserInfo.AccountBean account = userInfo.account;
        requestMobileSms(account.countryCode, account.mobile);
        tvSmsMsg.setVisibility(View.VISIBLE);
        btnNext.setEnabled(false);
        btnResendSms.setVisibility(View.GONE);
    }

    /**
     * Besides country code and mobile, it sends regSmsToken: the MD5 of the mobile number placed
     * between fixed prefix and suffix strings.
     */
    private void requestMobileSms(String countryCode, String mobile) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/sendregsms"),
                "countryCode", countryCode,
                "mobile", mobile,
                "regSmsToken", CommonUtils.getMd5("<REG_SMS_TOKEN_PREFIX>" + mobile + "<REG_SMS_TOKEN_SUFFIX>")
        );

        DebugLog.log(signModel.toString());

        OkGo.<SmsModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<SmsModel>(signModel) {
                    @Override
                    public void onResult(SmsModel smsModel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTopToastSafelyAsync(getString(R.string.dialog_msg_txt_email_sent));
                            }
                        });

                        DebugLog.log(smsModel.toString());
                        smsInfo = smsModel.data;
                        btnNext.setEnabled(true);
                        //倒计时
                        startCountdown(RegisterSmsActivity.this, 60000);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        tvSmsMsg.setVisibility(View.GONE);
                        btnResendSms.setVisibility(View.VISIBLE);
                        showInfoDialog(getString(R.string.dialog_msg_title_info), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }

    /**
     * Static helper that only forwards to runCountdown on the given activity.
     */
    private static void startCountdown(RegisterSmsActivity activity, int time) {
        activity.runCountdown(time);
    }
}
