/*
 * Collects a password for an account whose phone or email and verification code already sit in the
 * app-wide UserInfo, then registers it and logs in. The flow runs in order: the register click
 * fetches server config, a profile dialog asks for gender and birthday, the phone or email
 * register call runs, and its success triggers a track upload and a login that opens MainActivity.
 * The loginType extra picks the branch everywhere: 1 means email, any other value phone.
 * userInfo.account is the shared state: the click and dialog handlers write password, gender and
 * birthday into it, and the register and login calls read them back.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.RegisterSuccessModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.models.UserModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.DatePickerView;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.text.SimpleDateFormat;

/**
 * 注册页面
 */

public class RegisterActivity extends SuperBaseActivity {

    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_register)
    ScaleImageLoadingButton btnRegister;

    /**
     * Taken from the App singleton in initView and never reassigned, so it still points at the old
     * object after a successful register replaces the App's UserInfo with result.data.
     */
    UserInfo userInfo;

    /**
     * Read from the "EXTRA_INT" intent extra, defaulting to 0 when absent.
     */
    int loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Assumes the App already holds a UserInfo with a non-null account, since the lines below
        // dereference it.
        userInfo = App.getInstance().getUserInfo();
        loginType = getIntent().getIntExtra("EXTRA_INT", 0);
        if (loginType == 1) {
            tvPhoneNum.setText(userInfo.account.email);
        } else {
            // With countryCode 86 and mobile 13800000000 this shows "+86  13800000000", with two
            // spaces before the number.
            tvPhoneNum.setText("+" + userInfo.account.countryCode + "  " + userInfo.account.mobile);
        }
        StatusBarUtils.setStatusBar(this);
    }

    //手机号创建用户
    private void registerWithPhone(final String countryCode, final String mobile, String code, String password, String nickname, String birthday, String gender, String avatar, String smallAvatar, final UserActivity.UpdateCallback callback) {
        // SignModel takes the URL followed by alternating key and value pairs; each avatar URL
        // loses its static-host prefix so the server receives a relative path, and the empty
        // avatars set by the profile dialog pass through unchanged.
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/register"), "countryCode", countryCode, "mobile", mobile, "code", code, "password", password, "nickname", nickname, "birthday", birthday, "gender", gender, "avatar", avatar.replace("http://static.example/", ""), "smallAvatar", smallAvatar.replace("http://static.example/", ""));
        DebugLog.log(model.toString());
        OkGo.<RegisterSuccessModel>post(model.url)
                .tag(this)
                .upJson(model.params)
                .execute(new ApiCallback<RegisterSuccessModel>(model) {
                    @Override
                    public void onFailure(ApiError error) {
                        showTopToastSafelyAsync(error.message);
                        // On failure the caller is told through onDismiss after the toast.
                        callback.onDismiss();
                    }

                    @Override
                    public void onResult(RegisterSuccessModel result) {
                        // The server's UserInfo replaces the app-wide one before the track upload
                        // and login begin.
                        App.getInstance().setUserInfo(result.data);
                        uploadTrack(result.data.connToken);
                        callback.onSuccess();
                        // Login reuses the typed password, MD5-hashed, plus a registration token
                        // that is the MD5 of the mobile wrapped in a fixed prefix and suffix; both
                        // values come from this activity's userInfo, not from result.data.
                        loginWithPhone(userInfo.account.countryCode, userInfo.account.mobile, CommonUtils.getMd5(edtPassword.getText().toString()), CommonUtils.getMd5("ymm" + userInfo.account.mobile + "yby"));
                    }
                });
    }


    //邮箱创建用户
    private void registerWithEmail(String email, String code, String password, String nickname, String birthday, String gender, String avatar, String smallAvatar, final UserActivity.UpdateCallback callback) {
        // Same payload as the phone branch but keyed by email, with no country code or mobile.
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/register"), false, false, "email", email, "code", code, "password", password, "nickname", nickname, "birthday", birthday, "gender", gender, "avatar", avatar.replace("http://static.example/", ""), "smallAvatar", smallAvatar.replace("http://static.example/", ""));
        DebugLog.log(model.toString());
        OkGo.<RegisterSuccessModel>post(model.url)
                .tag(this)
                .upJson(model.params)
                .execute(new ApiCallback<RegisterSuccessModel>(model) {
                    @Override
                    public void onFailure(ApiError error) {
                        showTopToastSafelyAsync(error.message);
                    }

                    @Override
                    public void onResult(RegisterSuccessModel result) {
                        App.getInstance().setUserInfo(result.data);
                        uploadTrack(result.data.connToken);
                        callback.onSuccess();
                        // The registration token is built from the account's mobile, exactly as in
                        // the phone branch.
                        loginWithEmail(userInfo.account.email, CommonUtils.getMd5(edtPassword.getText().toString()), CommonUtils.getMd5("ymm" + userInfo.account.mobile + "yby"));
                    }
                });
    }

    //手机号登录
    private void loginWithPhone(String countryCode, String mobile, String password, String regSmsToken) {
        // The body carries the already-hashed password and the registration token computed by the
        // caller.
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/login"), "countryCode", countryCode, "mobile", mobile, "password", password, "regSmsToken", regSmsToken);
        DebugLog.log(model.toString());
        OkGo.<UserModel>post(model.url)
                .tag(this)
                .upJson(model.params)
                .execute(new ApiCallback<UserModel>(model) {
                    @Override
                    public void onFailure(ApiError error) {
                        showInfoDialog(getString(R.string.hint), error.message, getString(R.string.confirm));
                    }

                    @Override
                    public void onResult(UserModel result) {
                        // Code 0 means success; any other code shows the server's message and
                        // leaves the user on this screen.
                        if (result.code == 0) {
                            App.getInstance().setUserInfo(result.data);
                            // MainActivity is started without finishing this activity, so it stays
                            // in the back stack.
                            startActivity(new Intent(activity, MainActivity.class));
                        } else {
                            showInfoDialog(getString(R.string.hint), result.message, getString(R.string.confirm));
                        }
                    }
                });
    }


    //邮箱登录
    private void loginWithEmail(String email, String password, String regSmsToken) {
        // The body holds only the email and the hashed password.
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/login"), false, false, "email", email, "password", password);
        DebugLog.log(model.toString());
        OkGo.<UserModel>post(model.url)
                .tag(this)
                .upJson(model.params)
                .execute(new ApiCallback<UserModel>(model) {
                    @Override
                    public void onFailure(ApiError error) {
                        showInfoDialog(getString(R.string.hint), error.message, getString(R.string.confirm));
                    }

                    @Override
                    public void onResult(UserModel result) {
                        if (result.code == 0) {
                            App.getInstance().setUserInfo(result.data);
                            startActivity(new Intent(activity, MainActivity.class));
                        } else {
                            showInfoDialog(getString(R.string.hint), result.message, getString(R.string.confirm));
                        }
                    }
                });
    }

    /**
     * Sends a fixed jpushToken value to the track endpoint; both callbacks are empty, so neither
     * result nor failure affects the registration flow.
     */
    private void uploadTrack(String connToken) {
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/track"), false, true, "jpushToken", "google\u2014build");
        OkGo.<ApiError>post(model.url)
                .tag(this)
                .upJson(model.params)
                .execute(new ApiCallback<ApiError>(model) {
                    @Override
                    public void onFailure(ApiError error) {
                    }

                    @Override
                    public void onResult(ApiError result) {
                    }
                });
    }

    /**
     * Reached through the debouncing listeners set up in the generated binding class.
     */
    @OnClick({R.id.iv_back, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_register:
                // An empty password stops here with a hint dialog, before any request is made.
                if (TextUtils.isEmpty(edtPassword.getText())) {
                    showInfoDialog(getString(R.string.hint), getString(R.string.input_password_hint), getString(R.string.ok));
                    return;
                }
                // Stored in plain form on the shared account; it is hashed only when the register
                // call is built.
                userInfo.account.password = edtPassword.getText().toString();

                // The loading indicator shown here is dismissed on every callback path below.
                showLoading();
                SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getconfig"));
                OkGo.<ConfigModel>post(model.url)
                        .tag(this)
                        .upJson(model.params)
                        .execute(new ApiCallback<ConfigModel>(model) {
                            @Override
                            public void onFailure(ApiError error) {
                                dismissLoading();
                            }

                            @Override
                            public void onResult(ConfigModel result) {
                                // Code 9999 ends the flow silently: loading is dismissed, the
                                // config is not stored and no dialog opens.
                                if (result.code == 9999) {
                                    dismissLoading();
                                    return;
                                }
                                // The config is saved app-wide before the profile dialog appears.
                                App.getInstance().setConfig(result.data);
                                dismissLoading();
                                showProfileDialog();
                            }
                        });
                break;
        }
    }

    /**
     * Lets the user pick a gender and birthday, then dismisses and starts registration for the
     * current loginType.
     */
    private void showProfileDialog() {
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_birthday);
        LinearLayout ll_gender_two = dialog.findViewById(R.id.ll_gender_two);
        LinearLayout ll_gender_one = dialog.findViewById(R.id.ll_gender_one);

        ll_gender_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option goes to full opacity and the other dims to 0.5; gender is
                // stored as the string "2" here and "1" in the other listener.
                ll_gender_two.animate().alpha(1);
                ll_gender_one.animate().alpha(0.5f);
                userInfo.account.gender = "2";
            }
        });

        ll_gender_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gender_two.animate().alpha(0.5f);
                ll_gender_one.animate().alpha(1);
                userInfo.account.gender = "1";
            }
        });
        final DatePickerView datePicker = dialog.findViewById(R.id.dpv_birthday);

        ScaleImageLoadingButton btnSave = dialog.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the picked time as an eight-digit year, month and day, each zero-padded;
                // this runs on every save tap, even when the gender check then fails.
                userInfo.account.birthday = new SimpleDateFormat("yyyyMMdd").format(datePicker.getTime());
                // Gender stays null until an option is tapped, unless the account already had one;
                // without it the dialog stays open behind a hint.
                if (userInfo.account.gender == null) {
                    showInfoDialog(getString(R.string.hint), getString(R.string.select_profile_hint), getString(R.string.ok));
                } else {
                    dialog.dismiss();
                    // Registration starts 200 ms after the dialog is dismissed, on a Handler bound
                    // to the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loginType == 1) {
                                // Avatar, small avatar and nickname are cleared to empty strings,
                                // so the register method's replace calls run on non-null values
                                // and the server receives empty fields.
                                userInfo.account.avatar = "";
                                userInfo.account.smallAvatar = "";
                                userInfo.account.nickname = "";
                                // The verification code is sent as text via String.valueOf, and
                                // the password is the MD5 of the plain value saved at the register
                                // click.
                                registerWithEmail(userInfo.account.email, String.valueOf(userInfo.account.code), CommonUtils.getMd5(userInfo.account.password), userInfo.account.nickname, userInfo.account.birthday, userInfo.account.gender, userInfo.account.avatar, userInfo.account.smallAvatar, new UserActivity.UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Dismissing again on success acts on an already dismissed
                                        // dialog; onDismiss does nothing here.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else {
                                userInfo.account.avatar = "";
                                userInfo.account.smallAvatar = "";
                                userInfo.account.nickname = "";
                                registerWithPhone(userInfo.account.countryCode, userInfo.account.mobile, String.valueOf(userInfo.account.code), CommonUtils.getMd5(userInfo.account.password), userInfo.account.nickname, userInfo.account.birthday, userInfo.account.gender, userInfo.account.avatar, userInfo.account.smallAvatar, new UserActivity.UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }

                        }
                    }, 200);
                }
            }
        });
    }
}
