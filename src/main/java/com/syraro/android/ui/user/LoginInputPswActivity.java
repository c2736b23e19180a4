/*
 * Shows the account identifier from the app's stored user info and lets the user submit a password
 * for it. initView reads the shared UserInfo once into userInfo, and every later login tap reuses
 * that same object to choose a route: email login when the account has an email, mobile login with
 * country code otherwise. Both routes hash the typed password with MD5 and post JSON through OkGo,
 * tagged with this activity. A zero response code replaces the app-wide user info and opens
 * MainActivity. Any other code, or a failure, shows a hint dialog with the server or error
 * message.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.content.Intent;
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
import com.syraro.android.models.UserInfo;
import com.syraro.android.models.UserModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.ScaleImageLoadingButton;

public class LoginInputPswActivity extends SuperBaseActivity {

    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.lb_login)
    ScaleImageLoadingButton lbLogin;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    /**
     * Assigned only in initView, so it reflects the account as it was when the screen was built.
     */
    UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_password;
    }

    @Override
    protected void initView() {
        userInfo = App.getInstance().getUserInfo();
        // TextUtils.isEmpty treats null and "" alike, so either means a phone account. For country
        // code 1 and mobile 5550100 the label reads "+1  5550100", with two spaces.
        if (TextUtils.isEmpty(userInfo.account.email)) {
            tvPhoneNum.setText("+" + userInfo.account.countryCode + "  " + userInfo.account.mobile);
        } else {
            tvPhoneNum.setText(userInfo.account.email);
        }

        StatusBarUtils.setStatusBar(this);
    }

    @OnClick({R.id.img_back, R.id.tv_forget_password, R.id.lb_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(activity, ForgetPasswordActivity.class));
                break;
            case R.id.lb_login:
                // Uses the same emptiness test as initView, so the login route always matches the
                // label shown.
                if(TextUtils.isEmpty(userInfo.account.email)){
                    // The last argument is an MD5 of the mobile number placed between the fixed
                    // strings "ymm" and "yby". It is built from mobile on both routes.
                    loginByMobile(userInfo.account.countryCode, userInfo.account.mobile, CommonUtils.getMd5(edtPassword.getText().toString()), CommonUtils.getMd5("ymm" + userInfo.account.mobile + "yby"));
                }else {
                    loginByEmail(userInfo.account.email, CommonUtils.getMd5(edtPassword.getText().toString()), CommonUtils.getMd5("ymm" + userInfo.account.mobile + "yby"));
                }
                break;
        }
    }

    private void loginByEmail(String email, String password,String regSmsToken) {
        // SignModel takes the URL, two false flags, then alternating key/value pairs. Its params
        // become the JSON body of the POST.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/login"),false,false,"email", email, "password", password);
        DebugLog.log(signModel.toString());
        OkGo.<UserModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<UserModel>(signModel) {
            @Override
            public void onResult(UserModel model) {
                // Code 0 means success. model.data is stored app-wide before MainActivity starts,
                // so the next screen sees the logged-in user. This activity is not finished here,
                // so Back returns to it.
                if (model.code == 0) {
                    App.getInstance().setUserInfo(model.data);
                    startActivity(new Intent(activity, MainActivity.class));
                } else {
                    showInfoDialog(getString(R.string.hint), model.message, getString(R.string.affirm));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Failures reported through ApiCallback carry an ApiError, whose message is shown
                // unchanged.
                showInfoDialog(getString(R.string.hint), error.message, getString(R.string.affirm));
            }
        });
    }

    /**
     * 登陆
     */
    private void loginByMobile(String countryCode, String mobile, String password,String regSmsToken) {
        // Same flow as loginByEmail but against v1/account/login, sending countryCode, mobile, the
        // password hash and regSmsToken as four key/value pairs. Success and failure are handled
        // the same way.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/login"),"countryCode", countryCode, "mobile", mobile, "password", password, "regSmsToken", regSmsToken);
        DebugLog.log(signModel.toString());
        OkGo.<UserModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<UserModel>(signModel) {
            @Override
            public void onResult(UserModel model) {
                if (model.code == 0) {
                    App.getInstance().setUserInfo(model.data);
                    startActivity(new Intent(activity, MainActivity.class));
                } else {
                    showInfoDialog(getString(R.string.hint), model.message, getString(R.string.affirm));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showInfoDialog(getString(R.string.hint), error.message, getString(R.string.affirm));
            }
        });

    }
}
