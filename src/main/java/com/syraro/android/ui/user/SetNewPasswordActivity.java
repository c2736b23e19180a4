/*
 * Lets the user set a new password after a code was verified. When the set button is pressed it
 * checks that the field is not empty, then posts an MD5 of the password and the stored
 * account.code. The request goes to the email reset endpoint if the account has an email,
 * otherwise to the phone reset endpoint. A result code of 0 clears all SpUtils preferences and
 * shows a dialog whose OK button opens LoginCheckActivity; the phone path also saves the mobile
 * number again. Any other code or a failure shows the message in a dialog.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.syraro.android.utils.SpUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.ScaleImageLoadingButton;

public class SetNewPasswordActivity extends SuperBaseActivity {
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.slb_set)
    ScaleImageLoadingButton slbSet;
    /**
     * Account from App, read in initView; its code field holds the value stored by the earlier
     * verification screen.
     */
    UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void initView() {
        userInfo=App.getInstance().getUserInfo();
        StatusBarUtils.setStatusBar(this);
    }


    @OnClick({R.id.back, R.id.slb_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.slb_set:
                // TextUtils.isEmpty only checks for zero length, so a password of spaces passes
                // this check.
                if (TextUtils.isEmpty(edtPassword.getText())) {
                    showInfoDialog(getString(R.string.set_new_password), getString(R.string.please_input_password), getString(R.string.dialog_btn_text_ok));
                    return;
                }

                // The channel is chosen by whether account.email is non-empty, not by an intent
                // extra as on the SMS screen.
                if(!TextUtils.isEmpty(userInfo.account.email)){
                    // Concatenating with "" turns the int code into its decimal text, e.g. 1234
                    // becomes "1234".
                    resetEmailPassword(userInfo.account.email, edtPassword.getText().toString(),""+userInfo.account.code);
                }else {
                    resetMobilePassword(userInfo.account.countryCode, userInfo.account.mobile, edtPassword.getText().toString(),""+userInfo.account.code);
                }
                break;
            default:
                break;
        }
    }

    private void resetMobilePassword(String countryCode, String mobile, String password, String code) {
        // Only the MD5 of the password goes into the request parameters.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/resetpassword"),
                "countryCode", countryCode,
                "mobile", mobile,
                "password", CommonUtils.getMd5(password),
                "code", code);


        DebugLog.log(signModel.toString());

        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onResult(UserCheckBean userCheckBean) {
                        if (userCheckBean.code == 0) {
                            // Wipes every saved preference, then writes the mobile back under the
                            // key "mobile"; the email path writes nothing back.
                            SpUtils.clear();
                            SpUtils.putString("mobile", userInfo.account.mobile);
                            showButtonDialog(getString(R.string.set_new_password), getString(R.string.set_new_password_ok),
                                    getString(R.string.dialog_btn_text_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // OK opens LoginCheckActivity; this screen is not
                                            // finished here.
                                            startActivity(new Intent(SetNewPasswordActivity.this.activity, LoginCheckActivity.class));
                                        }
                                    });
                        } else {
                            // A non-zero code shows the server's message, and the user stays here
                            // to retry.
                            showInfoDialog(getString(R.string.set_new_password), userCheckBean.message, getString(R.string.dialog_btn_text_ok));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Transport or parse failures show the error message with the same title.
                        showInfoDialog(getString(R.string.set_new_password), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }
    private void resetEmailPassword(String email, String password, String code) {
        // Uses the same two false SignModel flags as the other email requests.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/resetpassword"),false,false,
                "email", email,
                "password", CommonUtils.getMd5(password),
                "code", code);


        DebugLog.log(signModel.toString());

        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onResult(UserCheckBean userCheckBean) {
                        if (userCheckBean.code == 0) {
                            // Clears all saved preferences without writing anything back.
                            SpUtils.clear();
                            showButtonDialog(getString(R.string.set_new_password), getString(R.string.set_new_password_ok),
                                    getString(R.string.dialog_btn_text_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(SetNewPasswordActivity.this.activity, LoginCheckActivity.class));
                                        }
                                    });
                        } else {
                            showInfoDialog(getString(R.string.set_new_password), userCheckBean.message, getString(R.string.dialog_btn_text_ok));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showInfoDialog(getString(R.string.set_new_password), error.message, getString(R.string.dialog_btn_text_ok));
                    }
                });
    }
}
