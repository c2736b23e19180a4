/*
 * Runs a two-page account logoff flow. The first page shows an account summary loaded from the
 * server, and the user must tick the checkbox before moving on. The second page requests an SMS
 * code, starts a 60-second countdown before a new code can be requested, and enables logoff once
 * four characters are typed. Every click goes through onClick, which switches on the view id. Each
 * server call is an OkGo post tagged with the activity whose result carries a code where 0 means
 * success, and countDownTimer is shared between runCountdown and onDestroy, which cancels it.
 */
package com.syraro.android.ui.user;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.DaysModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.PassWordLayout;

import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class UserLogoffActivity extends SuperBaseActivity {

    /**
     * The bound fields are filled by UserLogoffActivity_ViewBinding and are set back to null by
     * its unbind.
     */
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.codeLayout)
    PassWordLayout codeLayout;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llFirstPage)
    LinearLayout llFirstPage;
    @BindView(R.id.llSMSPage)
    LinearLayout llSMSPage;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvUserText)
    TextView tvUserText;

    @BindView(R.id.tvSendMsgTime)
    TextView tvSendMsgTime;
    @BindView(R.id.tvSendLogoff)
    TextView tvSendLogoff;
    @BindView(R.id.tvSendMsgOk)
    TextView tvSendMsgOk;


    /**
     * Holds the timer most recently started by runCountdown, so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    int resendSeconds = 0;
    String language;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_logoff;
    }

    @Override
    protected void initView() {

        StatusBarUtils.setStatusBar(this);
        // Read once here; only the exact string "ru-RU" changes the button size below.
        language = CommonUtils.getMyLanguage();

        // Russian uses a larger logoff button
        if (language.equals("ru-RU")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSendLogoff.getLayoutParams();
            // AutoSizeUtils.mm2px converts the 189 by 88 design units into pixels for the current
            // screen.
            layoutParams.width = AutoSizeUtils.mm2px(activity, 189);
            layoutParams.height = AutoSizeUtils.mm2px(activity, 88);
            tvSendLogoff.setLayoutParams(layoutParams);
        }

        // The SMS page is INVISIBLE rather than GONE, so it keeps its space until btnNext hides
        // the first page and shows it.
        tvTitle.setText(R.string.text_52);
        llFirstPage.setVisibility(View.VISIBLE);
        llSMSPage.setVisibility(View.INVISIBLE);

        // Stays disabled until a countdown finishes, or a code request fails.
        tvSendMsgTime.setEnabled(false);

        // The request is asynchronous; tvUserText is only filled later, in the response callback.
        loadAccountInfo();

        // The logoff button is only enabled once a 4-digit code is entered
        codeLayout.setPwdChangeListener(new PassWordLayout.PasswordChangeListener() {

            @Override
            public void onPasswordCleared() {
                tvSendLogoff.setEnabled(false);
            }
            @Override
            public void onPasswordCompleted(String password) {

            }
            @Override
            public void onPasswordChanged(String password) {
                // For example, "123" keeps the button disabled and "1234" enables it; deleting
                // back to "123" disables it again.
                if (password.length() == 4) {
                    tvSendLogoff.setEnabled(true);
                } else {
                    tvSendLogoff.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvSubmit, R.id.tvSendMsgTime, R.id.btnNext, R.id.tvSendLogoff})
    public void onClick(View view) {
        // Only the five ids listed in @OnClick reach this switch, and each case matches one of
        // them.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                submitLogoff();
                break;
            case R.id.tvSendMsgTime:
                // Disabled before the request so the label cannot trigger another send;
                // sendSmsCode's failure path or the countdown's onFinish enables it again.
                tvSendMsgTime.setEnabled(false);
                sendSmsCode();
                // Empties the code box so a code typed for the previous SMS is not sent with the
                // new one.
                codeLayout.clearInput();
                break;
            case R.id.btnNext:
                // With the box unticked only a toast is shown, and the first page stays visible.
                if(!checkbox.isChecked()){
                    showCenterToastSafely(getString(R.string.text_51));
                }else{
                    codeLayout.invalidate();
                    llFirstPage.setVisibility(View.GONE);
                    llSMSPage.setVisibility(View.VISIBLE);
                    // The code box starts empty on this page, so the logoff button must start
                    // disabled until onPasswordChanged sees 4 characters.
                    tvSendLogoff.setEnabled(false);
                    // String concatenation turns the CharSequence from getText into plain text, so
                    // any styling in that resource is not shown.
                    tvSendMsgOk.setText(getText(R.string.text_53) + CommonUtils.getPhone());
                    // Entering the SMS page sends the first code straight away, without a tap on
                    // tvSendMsgTime.
                    sendSmsCode();
                }
                break;
            case R.id.tvSendLogoff:
                // getPassString reads the box's current input; the button can only be tapped when
                // that input has four characters.
                verifyCodeAndLogoff(codeLayout.getPassString());
                break;
        }
    }

    private void verifyCodeAndLogoff(String code) {
        // Unlike the other requests here, this one also carries the entered code under the key
        // "code".
        SignModel logoff = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/autologoff"), false, false, "code", code);
        //noinspection all
        OkGo.<ApiError>post(logoff.url).tag(this)
                .upJson(logoff.params)
                .execute(new ApiCallback<ApiError>(logoff) {
                    @Override
                    public void onResult(ApiError apiError) {
                        // On success the user must confirm the dialog before anything is cleared;
                        // the OK handler does the cleanup.
                        if (apiError.code == 0) {
                            showMessageDialog(getString(R.string.text_99), getString(R.string.btn_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Ends any BLE upgrade, clears the stored user, and only then
                                    // restarts the app.
                                    BleController.getInstance().finishUpgrade();
                                    CommonUtils.clearUser();
                                    LocaleUtils.restartApp(activity);
                                }
                            });
                        } else {
                            // A non-zero code shows the server's message, and the user stays on
                            // the SMS page to try again.
                            showMessage(apiError.message, getString(R.string.btn_ok));
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    private void loadAccountInfo() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getaccountinfo"), false, false);
        //noinspection unchecked
        OkGo.<DaysModel>post(signModel.url)
                .tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<DaysModel>(signModel) {
                    @Override
                    public void onResult(DaysModel response) {
                        // The text is set only when the code is 0 and data is present; otherwise
                        // tvUserText keeps whatever it showed before.
                        if ((response.code == 0) && (response.data != null)) {
                            DebugLog.e(response.data.toString());

                            // post queues the span-building on the view's UI thread.
                            tvUserText.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Worked example: if text_25 has 5 characters, the nickname is
                                    // "Ann" and text_24 has 4 characters, the nickname span covers
                                    // offsets 5 to 8.
                                    SpannableString spannableString = new SpannableString(
                                            getString(R.string.text_25) + response.data.nickname + getString(R.string.text_24) + response.data.regDayNum + getString(R.string.text_28));

                                    // Highlight the nickname and the number of registered days
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryLight)), getString(R.string.text_25).length(),
                                            getString(R.string.text_25).length() + response.data.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    // Continuing the example with regDayNum 120, the day-count
                                    // span starts at 5+3+4 = 12 and ends at 12+3 = 15, the length
                                    // of "120".
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryLight)), getString(R.string.text_25).length() + response.data.nickname.length() + getString(R.string.text_24).length(),
                                            getString(R.string.text_25).length() + response.data.nickname.length() + getString(R.string.text_24).length() + (response.data.regDayNum + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    tvUserText.setText(spannableString);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });
    }

    private void sendSmsCode() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/sendlogoffsms"), false, false);
        //noinspection unchecked
        OkGo.<ApiError>post(signModel.url)
                .tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {
                    @Override
                    public void onResult(ApiError response) {
                        if ((response.code == 0)) {
                            // 60 * 1000 = 60000 ms, so the resend label counts down for one
                            // minute.
                            startSmsCountdown(UserLogoffActivity.this, 60 * 1000);
                            showCenterToastSafely(getString(R.string.text_37));
                        } else {
                            // A non-zero code is handed to onFailure, so a rejected request and a
                            // failed call both re-enable the resend label and show the message.
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        // No countdown runs, so the resend button is freed at once.
                        tvSendMsgTime.setEnabled(true);
                        showMessage(apiError.message, getString(R.string.btn_ok));
                    }
                });
    }

    private void submitLogoff() {
        showLoading();
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/submitlogoff"), false, false);
        //noinspection unchecked
        OkGo.<ApiError>post(signModel.url)
                .tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {
                    @Override
                    public void onResult(ApiError response) {
                        dismissLoading();
                        if ((response.code == 0)) {
                            // The confirmation has no click handler, so OK only closes the alert.
                            showAlertDialog(getString(R.string.text_48), getString(R.string.btn_ok), null);

                        }
                    }
                    @Override
                    public void onFailure(ApiError apiError) {
                        // The spinner is dismissed on failure as well, so showLoading is always
                        // matched by a dismissal once a callback arrives.
                        dismissLoading();
                    }
                });
    }

    private void runCountdown(int millisInFuture) {

        try {
            // Ticks every 1000 ms; for example, with 59,999 ms left the integer division gives 59
            // and the label shows "59S".
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // The null checks are needed because the binding's unbind sets tvSendMsgTime
                    // to null, and the timer can still fire after that.
                    if (tvSendMsgTime != null) {
                        tvSendMsgTime.setText(millisUntilFinished / 1000 + "S");
                    }
                }

                @Override
                public void onFinish() {
                    if (tvSendMsgTime != null) {
                        // Frees the label for another request and replaces the seconds with the
                        // resend text.
                        tvSendMsgTime.setEnabled(true);
                        tvSendMsgTime.setText(R.string.text_36);
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from running after the activity is destroyed; the
        // field is null if no code was ever sent successfully.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static entry point that sendSmsCode's callback calls with UserLogoffActivity.this; it simply
     * delegates to runCountdown.
     */
    static void startSmsCountdown(UserLogoffActivity activity, int millisInFuture) {
        activity.runCountdown(millisInFuture);
    }
}
