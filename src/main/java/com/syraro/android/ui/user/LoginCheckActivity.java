/*
 * Runs the entry screen where a user gives a phone number or an email, accepts the agreements, and
 * is sent on to password login or to registration. initView prepares the screen: it prefills a
 * saved mobile, picks a language, and builds the agreement line with two tappable spans. onClick
 * checks the checkbox and that exactly one of phone or email is filled, shows the button's loading
 * state and calls the matching check request. That request's callback stores a partial UserInfo in
 * App and opens the next screen according to the result code. A separate chain,
 * showGenderBirthdayDialog then showAvatarNicknameDialog then thirdPartyRegister, fills the
 * userInfo field's account and posts it.
 */
package com.syraro.android.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.CountryModel;
import com.syraro.android.models.RegisterSuccessModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.other.UserAgreementActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.utils.StatusBarUtils;
import com.syraro.android.views.DatePickerView;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import com.syraro.android.utils.DebugLog;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class LoginCheckActivity extends SuperBaseActivity {

    @BindView(R.id.tvBottomText)
    TextView tvBottomText;
    @BindView(R.id.edtPhoneNum)
    EditText edtPhoneNum;
    @BindView(R.id.lbSubmit)
    ScaleImageLoadingButton lbSubmit;
    @BindView(R.id.sbCountryCode)
    ScaleImageLoadingButton sbCountryCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tvChangeLanguage)
    TextView tvChangeLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_check;
    }

    /**
     * Counts taps on the logo; the third tap shows a diagnostic toast and resets the count to
     * zero, so every third tap shows it again.
     */
    int clickCount = 0;

    @Override
    protected void initView() {
        // Ends the chat session through BleController and asks App to finish other activities,
        // passing this one, before the screen is set up.
        BleController.getInstance().logoutChat();
        App.finishOtherActivities(this);
        StatusBarUtils.setStatusBar(this);
        // Prefills the last mobile saved under the "mobile" key; a null or empty value leaves the
        // field as it is laid out.
        String mobile = SpUtils.getString("mobile", null);
        if (!TextUtils.isEmpty(mobile)) {
            edtPhoneNum.setText(mobile);
        }
        String savedLanguage = LocaleUtils.getSavedLanguage(this);
        // A missing saved language maps to "zh-CN". Any saved value other than "zh-CN" and
        // "ru-RU" maps to "en-US".
        language = TextUtils.isEmpty(savedLanguage) ? "zh-CN" : (savedLanguage.equals("zh-CN") || savedLanguage.equals("ru-RU") ? savedLanguage : "en-US");
        // Only Russian sets an explicit size on the agreement line: 14 in AutoSize mm units,
        // converted to pixels.
        if (language.equals("ru-RU")) {
            tvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 14f));
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans set
        // below.
        tvBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        String agreeText = getString(R.string.i_have_read_and_agree_to);
        String serviceText = getString(R.string.service_prototol);
        String andText = getString(R.string.and_internt);
        String privacyText = getString(R.string.declaration_on_privacy_protection);
        // The four strings are joined in order, and each span offset below is a sum of their
        // lengths. For example, with lengths 10, 6, 1 and 8, the service span covers 10 to 16 and
        // the privacy span covers 17 to 25. Reordering the pieces means changing those sums too.
        SpannableStringBuilder style = new SpannableStringBuilder(agreeText + serviceText + andText + privacyText);
        // Tapping the service part opens UserAgreementActivity with EXTRA_INT 1; the privacy part
        // below passes 2.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("EXTRA_INT", 1);
                startActivity(intent);

            }

            // Turns off the underline a ClickableSpan draws by default; the colour and bold spans
            // mark the link instead.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, agreeText.length(), agreeText.length() + serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colour and bold use the same range as the click span, so the styled text matches exactly
        // what is tappable.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_67CECB)), agreeText.length(), agreeText.length() + serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), agreeText.length(), agreeText.length() + serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy span runs from the end of andText to style.length(), so it always reaches
        // the end of the whole text.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("EXTRA_INT", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        }, agreeText.length() + serviceText.length() + andText.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_67CECB)), agreeText.length() + serviceText.length() + andText.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), agreeText.length() + serviceText.length() + andText.length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBottomText.setText(style);
        // Gives the plain, non-link text the same colour as the links.
        tvBottomText.setTextColor(getResources().getColor(R.color.color_67CECB));
        // Starts the submit button in its text state; onClick switches it to loading only after
        // validation passes.
        lbSubmit.showText();

        // Three taps on the logo show a toast with the app's language, the default locale and that
        // locale's country.
        findViewById(R.id.ivLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                if (clickCount >= 3) {
                    clickCount = 0;
                    showTopToastAsync("应用判断为:" + CommonUtils.getMyLanguage() + "系统:" + Locale.getDefault().toString()
                            + " country " + Locale.getDefault().getCountry() + "/  market/188.131");
                }
            }
        });
        // Hides the email input row, but edtEmail still takes part in the checks in onClick.
        llInputEmail.setVisibility(View.GONE);
    }

    /**
     * Receives the result of CountryActivity, which onClick starts with request code 100. On
     * RESULT_OK, the CountryModel in EXTRA_OBJECT supplies the code shown on sbCountryCode, and
     * lbSubmit later reads that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            CountryModel countryModel= (CountryModel) data.getSerializableExtra("EXTRA_OBJECT");
            sbCountryCode.setText(countryModel.code);
        }
    }

    /**
     * The submit checks run in order: the agreement checkbox, then that the two fields are not
     * both empty, then that they are not both filled. Each failing check shows a dialog and
     * returns before any request is sent.
     */
    @OnClick({R.id.lbSubmit, R.id.sbCountryCode, R.id.llProtocol, R.id.llPrivacy, R.id.tvChangeLanguage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbCountryCode:
                startActivityForResult(new Intent(activity, CountryActivity.class), 100);
                break;
            case R.id.tvChangeLanguage:
                CommonUtils.showLanguageDialogA(this);
                break;
            case R.id.lbSubmit:
                if (!checkbox.isChecked()) {
                    showMessage(getString(R.string.please_check_the_privacy_agreement), getString(R.string.i_know));
                    return;
                }
                if (TextUtils.isEmpty(edtPhoneNum.getText()) && TextUtils.isEmpty(edtEmail.getText())) {
                    showInfoDialog(getString(R.string.error), getString(R.string.please_enter_email_or_phone), getString(R.string.i_know));
                    return;
                }
                if (!TextUtils.isEmpty(edtPhoneNum.getText()) && !TextUtils.isEmpty(edtEmail.getText())) {
                    showInfoDialog(getString(R.string.error), getString(R.string.please_enter_one_fo_them), getString(R.string.i_know));
                    return;
                }
                // The loading state appears only after validation; each request callback sets the
                // button back with showText on every outcome.
                lbSubmit.showLoading();
                // After the checks exactly one field holds text, so exactly one branch runs. The
                // "+" is stripped from the shown code, so "+44" is sent as "44".
                if(TextUtils.isEmpty(edtEmail.getText())){
                    checkPhoneRegistered(sbCountryCode.getText().replace("+", ""), edtPhoneNum.getText().toString());//手机注册
                }else if(TextUtils.isEmpty(edtPhoneNum.getText())){
                    checkEmailRegistered(edtEmail.getText().toString());
                }
                break;

        }
    }

    /**
     * Holds the account data that the dialog chain below reads and writes; the check callbacks
     * build their own local UserInfo rather than using this field.
     */
    UserInfo userInfo;
    /**
     * The language tag chosen in initView; here only "ru-RU" changes the layout.
     */
    String language;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.llInputEmail)
    LinearLayout llInputEmail;


    /**
     * Posts countryCode and mobile to the account register check. A code of -1 shows the server
     * message as an error. Any other code stores in App a UserInfo whose account holds only the
     * country code and mobile. It then opens LoginInputPswActivity when the code is 0 and
     * RegisterSmsActivity otherwise.
     */
    private void checkPhoneRegistered(String countryCode, String mobile) {

        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/checkisregister")
                , true, "countryCode", countryCode, "mobile", mobile);
        DebugLog.error(signModel.toString());
        OkGo.<UserCheckBean>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<UserCheckBean>(signModel) {
            @Override
            public void onResult(UserCheckBean result) {
                if (result.code != -1) {
                    lbSubmit.showText();
                    UserInfo userInfo = new UserInfo();
                    UserInfo.AccountBean accountBean = new UserInfo.AccountBean();
                    accountBean.countryCode = countryCode;
                    accountBean.mobile = mobile;
                    userInfo.account = accountBean;
                    App.getInstance().setUserInfo(userInfo);
                    if (result.code == 0) {
                        startActivity(new Intent(activity, LoginInputPswActivity.class));
                    } else {
                        startActivity(new Intent(activity, RegisterSmsActivity.class));
                    }
                } else {
                    lbSubmit.showText();
                    showInfoDialog(getString(R.string.error), result.message, getString(R.string.i_know));
                }
            }

            // A failure only sets the button back; this callback shows no message.
            @Override
            public void onFailure(ApiError apiError) {
                lbSubmit.showText();
            }
        });
    }

    /**
     * Follows the same flow as checkPhoneRegistered, but against the email endpoint. The stored
     * account has an empty country code and the email. The registration branch passes EXTRA_INT 1,
     * which the inline comment says marks email registration.
     */
    private void checkEmailRegistered(String email) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/email/checkisregister"),
                true,false, "email", email);
        DebugLog.error(signModel.toString());
        OkGo.<UserCheckBean>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<UserCheckBean>(signModel) {
            @Override
            public void onResult(UserCheckBean result) {
                if (result.code != -1) {
                    lbSubmit.showText();
                    UserInfo userInfo = new UserInfo();
                    UserInfo.AccountBean accountBean = new UserInfo.AccountBean();
                    accountBean.countryCode = "";
                    accountBean.email = email;
                    userInfo.account = accountBean;
                    App.getInstance().setUserInfo(userInfo);
                    if (result.code == 0) {
                        startActivity(new Intent(activity, LoginInputPswActivity.class));
                    } else {
                        Intent intent = new Intent(activity, RegisterSmsActivity.class);
                        intent.putExtra("EXTRA_INT", 1);//1 - 表示邮箱注册
                        startActivity(intent);
                    }
                } else {
                    lbSubmit.showText();
                    showInfoDialog(getString(R.string.error), result.message, getString(R.string.i_know));
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                lbSubmit.showText();
            }
        });
    }

    /**
     * Posts the third-party account: openid, type, profile fields and birthday. Both avatar URLs
     * have the static host prefix removed, so only the path after it is sent; a URL without that
     * prefix is sent whole. The callback's onSuccess runs only for code 0. A failure with code
     * 9999 is logged, and any other failure is ignored.
     */
    private void thirdPartyRegister(String openid, String openid_type, String nickname, String gender
            , String avatar, String smallAvatar, String birthday, UserActivity.UpdateCallback updateCallback) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/thirdregister")
                , true, false, "openid", openid, "type", openid_type, "nickname", nickname, "gender", gender, "avatar",
                avatar.replace("http://static.app.example/", ""),
                "smallAvatar", smallAvatar.replace("http://static.app.example/", ""), "birthday", birthday);
        DebugLog.info(signModel.toString());
        OkGo.<RegisterSuccessModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<RegisterSuccessModel>(signModel) {
            @Override
            public void onResult(RegisterSuccessModel result) {
                if (result.code == 0) {
                    updateCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (apiError.code == 9999) {
                    DebugLog.info(apiError.message);
                }
            }
        });
    }

    /**
     * Index of the chosen avatar in showAvatarNicknameDialog's list. The previous, next and submit
     * listeners all use it, and opening the dialog does not reset it.
     */
    int avatarIndex = 0;

    /**
     * Lets the user page through avatars filtered by the stored gender and enter a nickname.
     * Submit writes the nickname and both avatar sizes into userInfo.account, then calls
     * thirdPartyRegister. The close icon is hidden, and the callback's onDismiss closes the
     * dialog.
     */
    private void showAvatarNicknameDialog() {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_input_avantar_and_nickname);
        ScaleImageLoadingButton sbPrevious = dialog.findViewById(R.id.sbPrevious);
        ScaleImageLoadingButton sbNext = dialog.findViewById(R.id.sbNext);
        ViewPager2 vpAvatar = dialog.findViewById(R.id.vpAvatar);
        EditText edtNickname = dialog.findViewById(R.id.edtNickname);
        final List<ConfigModel.ConfigBean.AvatarUrlBean> avatars = CommonUtils.getSexAvatar(userInfo.account.gender, App.getInstance().getConfig().avatarUrl);
        AvatarAdapter avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatars);
        vpAvatar.setAdapter(avatarAdapter);
        // Keeps up to five pages on each side of the current one alive.
        vpAvatar.setOffscreenPageLimit(5);
        dialog.findViewById(R.id.ivClose).setVisibility(View.GONE);
        sbPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements and clamps at 0: from index 0 the value briefly becomes -1, is set
                // back to 0, and the pager does not move.
                if (--avatarIndex < 0) {
                    avatarIndex = 0;
                } else {
                    vpAvatar.setCurrentItem(avatarIndex);
                }
            }
        });
        sbNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments and clamps at the last item: with 4 avatars, index 3 becomes 4,
                // equals the size, and drops back to 3 without moving the pager.
                avatarIndex++;
                if (avatarIndex == avatars.size()) {
                    avatarIndex = avatarIndex - 1;
                } else {
                    vpAvatar.setCurrentItem(avatarIndex);
                }
            }
        });
        final ScaleImageLoadingButton sbSubmit = dialog.findViewById(R.id.sbSubmit);
        sbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty nickname stops the submit before anything is written to userInfo.
                if (TextUtils.isEmpty(edtNickname.getText())) {
                    showInfoDialog(getString(R.string.error), getString(R.string.inpurt_nickname), getString(R.string.i_know));
                    return;
                }
                userInfo.account.nickname = edtNickname.getText().toString();
                // The chosen avatar comes from avatarIndex, which only the two buttons change, not
                // from the pager's current item.
                userInfo.account.avatar = avatars.get(avatarIndex).big;
                userInfo.account.smallAvatar = avatars.get(avatarIndex).small;
                sbSubmit.showLoading();
                thirdPartyRegister(userInfo.account.openid, userInfo.account.openid_type, userInfo.account.nickname, userInfo.account.gender
                        , userInfo.account.avatar, userInfo.account.smallAvatar, userInfo.account.birthday, new UserActivity.UpdateCallback() {
                            @Override
                            public void onSuccess() {
                                sbSubmit.showText();
                            }

                            @Override
                            public void onDismiss() {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * First dialog of the chain. Tapping a gender dims the other option to half opacity and stores
     * "1" for male or "2" for female. Submit stores the picked date; only once a gender is set
     * does it close this dialog and open the avatar dialog.
     */
    private void showGenderBirthdayDialog() {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_input_age_and_gender);
        final LinearLayout llFemale = dialog.findViewById(R.id.llFemale);
        final LinearLayout llMale = dialog.findViewById(R.id.llMale);
        llFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFemale.animate().alpha(1);
                llMale.animate().alpha(0.5f);
                userInfo.account.gender = "2";
            }
        });
        llMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFemale.animate().alpha(0.5f);
                llMale.animate().alpha(1);
                userInfo.account.gender = "1";
            }
        });
        final DatePickerView timePicker = dialog.findViewById(R.id.time_picker);
        ScaleImageLoadingButton sbSubmit = dialog.findViewById(R.id.sbSubmitBirthday);
        sbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the picker's time as eight digits: year, then month, then day. The
                // birthday is written before the gender check, so it is kept even when submit is
                // refused.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String time = simpleDateFormat.format(timePicker.getTime());
                userInfo.account.birthday = time;
                if (userInfo.account.gender == null) {
                    showInfoDialog(getString(R.string.error), getString(R.string.please_input_gender), getString(R.string.i_know));
                    return;
                }
                dialog.dismiss();
                showAvatarNicknameDialog();
            }
        });
    }
}
