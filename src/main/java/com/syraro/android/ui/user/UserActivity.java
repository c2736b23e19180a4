/*
 * Shows the signed-in user's profile page (avatar, nickname, invite code, birthday, bound device
 * and today's use time), first drawn in initView from the UserInfo cached in App. Several signed
 * POST requests go out through OkGo, each tagged with this activity. Their callbacks write into
 * the shared user object, often store it back into App, and then redraw through updateDeviceImage
 * or bindUserInfo. Dialogs for editing the profile, gender and birthday, the device and the
 * settings are built each time they open, and their buttons call the update methods, which report
 * back through UpdateCallback or InviteStatusCallback. The invite switch works from a value cached
 * in SpUtils under "InviteStatus", which fetchInviteStatus fills.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.DeviceModel;
import com.syraro.android.models.DevicesModel;
import com.syraro.android.models.InviteStatusModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserAccountModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserEditModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.other.UserAgreementActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.DatePickerView;
import com.syraro.android.views.ScaleImageLoadingButton;
import com.syraro.android.views.ScaleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class UserActivity extends SuperBaseActivity {
    @BindView(R.id.iv_right_action)
    ImageView ivRightAction;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_lab)
    ScaleImageView ivLab;
    @BindView(R.id.fl_middle)
    FrameLayout flMiddle;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_code)
    TextView tvDeviceCode;
    @BindView(R.id.iv_device_image)
    ImageView ivDeviceImage;

    /**
     * The one shared account snapshot: taken from App in initView and again in bindUserInfo, and
     * changed in place by network callbacks and dialog listeners, so every view drawn from it
     * shows the latest local edit or server answer.
     */
    UserInfo user;

    /**
     * Holds the invite switch value, "1" or "2", loaded from SpUtils each time the settings dialog
     * opens; "2" draws the switch as open, and the switch listener flips it through
     * getInviteStatus and setInviteStatus.
     */
    private String inviteStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView() {
        // Height over width in pixels decides whether the screen counts as tall; for example 2340
        // / 1080 gives about 2.17 and takes the branch, while 1920 / 1080 gives about 1.78 and
        // keeps the layout margins.
        float ratio = 1.0f * getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().widthPixels;
        DebugLog.log("radio : " + ratio);
        if (ratio > 2) {
            DebugLog.log("需要调整");
            FrameLayout.LayoutParams middleParams = (FrameLayout.LayoutParams) flMiddle
                    .getLayoutParams();
            // Margins are given in AutoSize mm units and converted to pixels for this device,
            // pushing the middle block down 20 units and the lab image to 385 units on tall
            // screens.
            middleParams.topMargin = AutoSizeUtils.mm2px(activity, 20);
            flMiddle.setLayoutParams(middleParams);

            FrameLayout.LayoutParams labParams = (FrameLayout.LayoutParams) ivLab
                    .getLayoutParams();
            labParams.topMargin = AutoSizeUtils.mm2px(activity, 385);
            ivLab.setLayoutParams(labParams);
        }

        // The code below reads user.account without a null check, so this activity expects App to
        // already hold a signed-in user with an account.
        user = App.getInstance().getUserInfo();
        tvTitle.setText(getString(R.string.txt_my));
        ivRightAction.setImageResource(R.drawable.icon_setting);

        // When no use time has been stored the default 0 is formatted; the text format itself
        // comes from CommonUtils.
        long todayUseTime = SpUtils.getLong("TODAY_USE_TIME", 0L);
        tvUseTime.setText(CommonUtils.getTodayUseTimeFormat(todayUseTime));

        // Stored in the language field, which showSettingsDialog reads to pick its layout, so
        // initView has to run before the settings dialog can open.
        language = CommonUtils.getMyLanguage();
        // Only these four language codes get their own lab background; any other code falls
        // through to the English image.
        if (language.equals("zh-CN")) {
            ivLab.setBackgroundResource(R.drawable.bg_lab);
        } else if (language.equals("zh-TW")) {
            ivLab.setBackgroundResource(R.drawable.bg_lab_hk);
        } else if (language.equals("ja-JP")) {
            ivLab.setBackgroundResource(R.drawable.bg_lab_ja);
        } else if (language.equals("ru-RU")) {
            ivLab.setBackgroundResource(R.drawable.bg_lab_ru);
        } else {
            ivLab.setBackgroundResource(R.drawable.bg_lab_en);
        }

        ImageLoader.getInstance().loadImage(activity, ivAvatar, user.account.avatar);
        tvNickname.setText(user.account.nickname);
        // The label string is followed by the invite code, and the colour span starts at the
        // label's length so only the code is tinted; with a 4-character label and code "AB12" the
        // span covers positions 4 to 8.
        SpannableString inviteCode = new SpannableString(getString(R.string.txt_fuhao) + user.account.inviteCode);
        inviteCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_fuhao).length(), inviteCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserId.setText(inviteCode);
        // getBorn can throw for a birthday it cannot handle; the catch only logs, so tvBirthday
        // keeps whatever text the layout gave it.
        try {
            SpannableString bornSpanned = new SpannableString(getString(R.string.txt_birthday) + CommonUtils.getBorn(user.account.birthday));
            bornSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_birthday).length(), bornSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBirthday.setText(bornSpanned);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfo.AccountBean.DeviceBean device = user.account.device;

        // An account without a device cannot stay on this page: the stored user is cleared,
        // LoginCheckActivity starts and this activity finishes, and none of the requests below are
        // sent.
        if (device == null) {
            CommonUtils.clearUser();
            startActivity(new Intent(activity, LoginCheckActivity.class));
            finish();
        } else {
            // A null or empty device name falls back to the generic device label.
            tvDeviceName.setText(TextUtils.isEmpty(device.name) ? getString(R.string.txt_device) : user.account.device.name);
            // Names longer than 6 characters scroll as a centred marquee, which needs single-line
            // mode and the selected state to move; a 7-character name such as "Device1" scrolls,
            // while a 6-character one stays left-aligned.
            if (tvDeviceName.length() > 6) {
                tvDeviceName.setGravity(Gravity.CENTER);
                tvDeviceName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvDeviceName.setSingleLine();
                tvDeviceName.setSelected(true);
            } else {
                tvDeviceName.setGravity(Gravity.LEFT);
            }

            SpannableString deviceCode = new SpannableString(getString(R.string.txt_device_code) + user.account.device.virtualDeviceId);
            deviceCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_device_code).length(), deviceCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDeviceCode.setText(deviceCode);

            // These requests run at the same time and can finish in any order; only fetchMyDevice
            // changes what is on screen.
            fetchInviteStatus();
            fetchConfig();
            // The catch only covers exceptions thrown while the request is built and sent, not
            // those thrown later inside its callback.
            try {
                fetchMyDevice();
            } catch (Exception ex) {

            }

            // This branch has just checked that the device is non-null, so the cached device type
            // is drawn at once; fetchMyDevice's callback may redraw it once the server answers.
            if (user.account != null && user.account.device != null) {
                updateDeviceImage();
            } else {
                ivDeviceImage.setImageResource(R.drawable.img_device);
            }
        }
    }

    /**
     * Scale and rotation are reset first because two types change them and the same ImageView is
     * reused whenever the device type changes. A null type makes the String switch throw a
     * NullPointerException, and the catch then shows the default image.
     */
    private void updateDeviceImage() {
        try {
            ivDeviceImage.setScaleX(1);
            ivDeviceImage.setScaleY(1);
            ivDeviceImage.setRotation(0);
            switch (user.account.device.type) {
                case "mogu":
                    ivDeviceImage.setImageResource(R.drawable.img_device_mogu_new);
                    break;
                case "taozi":
                    ivDeviceImage.setImageResource(R.drawable.img_device_taozi);
                    break;
                case "tuzi":
                    ivDeviceImage.setImageResource(R.drawable.img_device_tuzi);
                    // These two types are drawn at 82% size and turned clockwise, 12 and 40
                    // degrees respectively.
                    ivDeviceImage.setScaleX(0.82f);
                    ivDeviceImage.setScaleY(0.82f);
                    ivDeviceImage.setRotation(12);
                    break;
                case "taotaota":
                    ivDeviceImage.setImageResource(R.drawable.img_device_taotaota);
                    ivDeviceImage.setScaleX(0.82f);
                    ivDeviceImage.setScaleY(0.82f);
                    ivDeviceImage.setRotation(40);
                    break;
                default:
                    ivDeviceImage.setImageResource(R.drawable.img_device);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ivDeviceImage.setImageResource(R.drawable.img_device);
        }
    }

    /**
     * On code 0 with data, a response that carries a type replaces the whole cached device; one
     * without a type only copies its virtualDeviceId into the cached device and keeps the cached
     * type and name. Either way the image is redrawn, and a failure leaves the cached device and
     * the image as they were.
     */
    private void fetchMyDevice() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/getmydevice"));
        OkGo.<DeviceModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<DeviceModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(DeviceModel result) {
                        if (result.code == 0) {
                            if (result.data != null) {
                                if (result.data.type != null) {
                                    user.account.device = result.data;
                                } else {
                                    // This needs user.account.device to be non-null, which holds
                                    // because initView only calls fetchMyDevice once a device is
                                    // present.
                                    user.account.device.virtualDeviceId = result.data.virtualDeviceId;
                                }
                                updateDeviceImage();
                            }
                        }
                    }
                });
    }

    /**
     * Sends two requests in parallel. The device list replaces the cached device with the entry
     * whose _id matches it, the last match winning. The single-device call replaces the device
     * outright and redraws the image. Whichever callback runs last decides the final device.
     */
    private void fetchDevices() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/getdevicesbyuid"));
        OkGo.<DevicesModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<DevicesModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(DevicesModel result) {
                        if (result.code == 0) {
                            if (result.data != null) {
                                if (user.account.device != null) {
                                    for (int a = 0; a < result.data.size(); a++) {
                                        if (result.data.get(a)._id.equals(user.account.device._id)) {
                                            user.account.device = result.data.get(a);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        SignModel deviceSignModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/device/getmydevice"));
        OkGo.<DeviceModel>post(deviceSignModel.url).tag(this)
                .upJson(deviceSignModel.params)
                .execute(new ApiCallback<DeviceModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(DeviceModel result) {
                        if (result.code == 0) {
                            if (result.data != null) {
                                user.account.device = result.data;
                                updateDeviceImage();
                            }
                        }
                    }
                });
    }

    /**
     * Success here is code 1, not the 0 used elsewhere in this file. Only then is the server's
     * inviteStatus cached in SpUtils, where showSettingsDialog reads it; a failure leaves the
     * cache unchanged.
     */
    private void fetchInviteStatus() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getrejectinvitestatus"));
        DebugLog.log(signModel.toString());
        OkGo.<InviteStatusModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<InviteStatusModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(InviteStatusModel result) {
                        if (result.code == 1) {
                            SpUtils.put("InviteStatus", result.data.inviteStatus);
                        }
                    }
                });
    }

    private void fetchConfig() {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/getconfig"));
        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(UserCheckBean result) {
                    }
                });
    }

    /**
     * llDevice and view_device share one branch.
     */
    @OnClick({R.id.iv_back, R.id.iv_right_action, R.id.iv_lab, R.id.ll_profile, R.id.in_device, R.id.in_record, R.id.iv_avatar, R.id.in_cj, R.id.view_device})
    public void onViewClicked(View view) {
        // Case labels are matched against view.getId(); two listed branches can share one body by
        // falling through.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRightAction:
                showSettingsDialog();
                break;
            case R.id.ivLab:
                startActivity(new Intent(activity, LabActivity.class));
                break;
            case R.id.llBirthday:
                showGenderDialog();
                break;
            case R.id.llDevice:
            case R.id.view_device:
                // A device with no createTime gets a tip asking the user to bind a device, and no
                // device dialog opens.
                if (TextUtils.isEmpty(user.account.device.createTime)) {
                    showInfoDialog(getString(R.string.txt_tips), getString(R.string.txt_add_device_to_bind), getString(R.string.txt_confirm));
                } else {
                    // A device with a null type returns here because showDeviceDialog calls equals
                    // on the type and needs it to be non-null.
                    if (user.account.device != null && user.account.device.type == null) {
                        return;
                    }
                    showDeviceDialog();
                }
                break;
            case R.id.ivAvatar:
                showEditProfileDialog();
                break;
            case R.id.llArea:
                startActivity(new Intent(activity, RecordActivity.class));
                break;
            case R.id.llLanguage:
                startActivity(new Intent(activity, ChengjiuActivity.class));
                break;
        }
    }

    /**
     * 编辑个人资料弹窗
     */
    int avatarIndex = 0;

    /**
     * Avatar choices come from getSexAvatar for the current gender and the App config. avatarIndex
     * is the chosen entry, starting at the first page, moved by the arrow buttons and swipes, and
     * read on save.
     */
    private void showEditProfileDialog() {
        // Reset on every opening so the index agrees with the new pager, which starts on page 0.
        avatarIndex = 0;
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_edit_profile);
        final ViewPager2 viewPager = dialog.findViewById(R.id.vp_avatar);
        final EditText etNickname = dialog.findViewById(R.id.et_nickname);

        etNickname.setText(user.account.nickname);

        // The choices are taken from the config's avatarUrl list, filtered by CommonUtils for the
        // account's gender.
        List<ConfigModel.ConfigBean.AvatarUrlBean> avatars = CommonUtils.getSexAvatar(user.account.gender, App.getInstance().getConfig().avatarUrl);

        AvatarAdapter avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatars);
        viewPager.setAdapter(avatarAdapter);
        // Keeps up to five pages on each side of the current one alive, so nearby avatars are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes write the same index the arrow buttons move, so the save button reads
                // whichever was used last.
                avatarIndex = position;
            }
        });

        View tvSexHint = dialog.findViewById(R.id.tv_sex_hint);
        View tvEditHint = dialog.findViewById(R.id.tv_edit_hint);

        tvSexHint.setVisibility(View.VISIBLE);
        tvEditHint.setVisibility(View.GONE);

        ScaleImageLoadingButton btnPrevious = dialog.findViewById(R.id.btn_previous);
        ScaleImageLoadingButton btnNext = dialog.findViewById(R.id.btn_next);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays at the first page: from index 0 the decrement gives -1, which is put back
                // to 0 without moving the pager.
                avatarIndex--;
                if (avatarIndex < 0) {
                    avatarIndex = 0;
                } else {
                    viewPager.setCurrentItem(avatarIndex);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex++;
                // Stays at the last page: with 6 avatars, index 5 becomes 6, equals the size and
                // goes back to 5 without moving the pager.
                if (avatarIndex == avatars.size()) {
                    avatarIndex--;
                } else {
                    viewPager.setCurrentItem(avatarIndex);
                }
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ScaleImageLoadingButton btnSave = dialog.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname shows a tip and keeps the dialog open; nothing is changed or
                // sent.
                if (TextUtils.isEmpty(etNickname.getText())) {
                    showInfoDialog(getString(R.string.txt_tips), getString(R.string.txt_input_nickname), getString(R.string.txt_confirm));
                } else {
                    // The shared account is changed before the request, with the full avatar URLs.
                    // On success updateAccount overwrites these fields with the server's values;
                    // if the request fails, the local edits stay in the user object.
                    UserInfo.AccountBean account = user.account;
                    account.nickname = etNickname.getText().toString();
                    account.avatar = avatars.get(avatarIndex).big;
                    account.smallAvatar = avatars.get(avatarIndex).small;
                    updateAccount(account.nickname, account.avatar, account.smallAvatar, new UpdateCallback() {
                        @Override
                        public void onSuccess() {
                            // onSuccess runs only after updateAccount has stored the user in App,
                            // and bindUserInfo rereads it from there, so the page shows the
                            // server's values.
                            dialog.dismiss();
                            // 刷新Activity自身的数据
                            bindUserInfo();
                        }

                        @Override
                        public void onDismiss() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * onViewClicked only opens this dialog for a device with a non-null type. The type picks the
     * label and the image, and two types are shown at 80% size and moved 37 pixels left; the
     * dialog is built fresh each time, so these transforms never carry over.
     */
    private void showDeviceDialog() {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_device);
        dialog.setCanceledOnTouchOutside(true);

        ImageView ivDeviceAvatar = dialog.findViewById(R.id.iv_device_avatar);
        TextView tvDeviceType = dialog.findViewById(R.id.tv_device_type);
        if (user.account.device.type.equals("taozi")) {
            tvDeviceType.setText(R.string.txt_taozi_type);
            ivDeviceAvatar.setImageResource(R.drawable.img_device_taozi);
        } else if (user.account.device.type.equals("mogu")) {
            tvDeviceType.setText(R.string.txt_mogu_type);
            ivDeviceAvatar.setImageResource(R.drawable.img_device_mogu_new);
        } else if (user.account.device.type.equals("tuzi")) {
            tvDeviceType.setText(R.string.txt_tuzi_type);
            ivDeviceAvatar.setImageResource(R.drawable.img_device_tuzi);
            ivDeviceAvatar.setScaleX(0.8f);
            ivDeviceAvatar.setScaleY(0.8f);
            ivDeviceAvatar.setTranslationX(-37);
        } else if (user.account.device.type.equals("taotaota")) {
            tvDeviceType.setText(R.string.txt_taotaota_type);
            ivDeviceAvatar.setImageResource(R.drawable.img_device_taotaota);
            ivDeviceAvatar.setScaleX(0.8f);
            ivDeviceAvatar.setScaleY(0.8f);
            ivDeviceAvatar.setTranslationX(-37);
        } else {
            ivDeviceAvatar.setImageResource(R.drawable.img_device);
        }

        final EditText etDeviceName = dialog.findViewById(R.id.et_device_name);
        TextView tvDeviceAge = dialog.findViewById(R.id.tv_device_age);
        TextView tvDeviceCreateTime = dialog.findViewById(R.id.tv_device_create_time);
        TextView tvDeviceCode = dialog.findViewById(R.id.tv_code);

        // Japanese text uses a 7-unit size on the three info fields; both branches then fill the
        // same values.
        if (CommonUtils.getMyLanguage().equals("ja-JP")) {
            tvDeviceAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 7));
            tvDeviceCreateTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 7));
            tvDeviceCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 7));

            tvDeviceCode.setText(user.account.device.virtualDeviceId);
            etDeviceName.setText(user.account.device.name);
            tvDeviceAge.setText(user.account.device.age);
            // The create-time field shows the day count CommonUtils works out from createTime,
            // followed by the localized days suffix.
            tvDeviceCreateTime.setText(CommonUtils.getDays(user.account.device.createTime) + getString(R.string.txt_days));
        } else {
            tvDeviceCode.setText(user.account.device.virtualDeviceId);
            etDeviceName.setText(user.account.device.name);
            tvDeviceAge.setText(user.account.device.age);
            tvDeviceCreateTime.setText(CommonUtils.getDays(user.account.device.createTime) + getString(R.string.txt_days));
        }

        dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rename request goes out only when the text differs from the cached name. The
                // dialog closes right away either way, and the page title changes only when
                // updateDeviceName's callback confirms.
                if (!etDeviceName.getText().toString().equals(user.account.device.name)) {
                    updateDeviceName(etDeviceName.getText().toString(), user.account.device.deviceId);
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before opening the service dialog from CommonUtils.
                dialog.dismiss();
                CommonUtils.showServiceDialog(activity);
            }
        });
    }

    /**
     * 修改用户昵称
     */
    private void updateAccount(String nickname, String avatarUrl, String smallAvatarUrl, UpdateCallback callback) {
        // Strips the image host prefix from both URLs so the server receives relative paths; URLs
        // without that prefix are sent unchanged. On code 0 the server's avatar and nickname
        // overwrite the account, are saved to App, and then onSuccess runs; any other code or a
        // failure shows its message and leaves the dialog open. This method never calls onDismiss.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/editaccount"), false, false,
                new String[]{"nickname", nickname, "avatar", avatarUrl.replace("http://static.syraro.cn/", ""), "smallAvatar", smallAvatarUrl.replace("http://static.syraro.cn/", "")});
        OkGo.<UserEditModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserEditModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {
                        showInfoDialog(getString(R.string.txt_tips), error.message, getString(R.string.txt_confirm));
                    }

                    @Override
                    public void onResult(UserEditModel result) {
                        // Passing result to onFailure compiles only because UserEditModel is an
                        // ApiError, so a non-zero code shows its message in the same tip dialog as
                        // a transport failure.
                        if (result.code != 0) {
                            onFailure(result);
                            return;
                        }
                        UserInfo.AccountBean account = user.account;
                        account.avatar = result.data.avatar;
                        account.smallAvatar = result.data.smallAvatar;
                        account.nickname = result.data.nickname;

                        // Stored in App because bindUserInfo, called from onSuccess, rereads the
                        // user from App, not from this field.
                        App.getInstance().setUserInfo(user);
                        callback.onSuccess();
                    }
                });
    }

    /**
     * 修改用户性别与生日
     */
    private void updateProfile(String birthday, String gender, UpdateCallback callback) {
        // On code 0 the server's gender and birthday are copied into the account, stored in App,
        // and onSuccess runs. Any other code or a failure is silent and the callback is not
        // called, leaving the local gender and birthday edits from showGenderDialog in place.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/updateprofile"), false, false,
                new String[]{"birthday", birthday, "gender", gender});
        OkGo.<UserAccountModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserAccountModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(UserAccountModel result) {
                        if (result.code == 0) {
                            UserInfo.AccountBean account = user.account;
                            account.gender = result.data.gender;
                            account.birthday = result.data.birthday;
                            App.getInstance().setUserInfo(user);
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * 注销用户
     */
    private void logout() {
        // Any parsed response, whatever its code, clears the stored user, opens LoginCheckActivity
        // and finishes this activity; only a failed request shows the server error message and
        // keeps the user signed in.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/logout"));
        DebugLog.log(signModel.toString());
        OkGo.<UserCheckBean>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<UserCheckBean>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {
                        showMessage(getString(R.string.txt_server_error_with_code), getString(R.string.txt_ok));
                    }

                    @Override
                    public void onResult(UserCheckBean result) {
                        CommonUtils.clearUser();
                        startActivity(new Intent(activity, LoginCheckActivity.class));
                        finish();
                    }
                });
    }


    /**
     * The callback receives the server's inviteStatus only on code 0; any other code or a failure
     * calls nothing, so the local value set by the switch stays as it is.
     */
    private void setInviteStatusRemote(String inviteStatus, InviteStatusCallback callback) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/setrejectinvitestatus"), false, false,
                new String[]{"inviteStatus", inviteStatus});
        DebugLog.log(signModel.toString());
        OkGo.<InviteStatusModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<InviteStatusModel>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(InviteStatusModel result) {
                        if (result.code == 0) {
                            callback.onResult(result.data.inviteStatus);
                        }
                    }
                });
    }

    /**
     * 显示系统设置弹窗
     */
    String language;

    /**
     * Uses the language field set in initView: Russian gets its own settings layout, and every
     * other language uses the default layout.
     */
    private void showSettingsDialog() {
        Dialog dialog;
        if (language.equals("ru-RU")) {
            dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_settings_ru);
        } else {
            dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_settings);
        }
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tvLanguage = dialog.findViewById(R.id.tv_language);
        // The current language name is shown after the label, and tapping it opens the language
        // picker from CommonUtils.
        tvLanguage.setText(getString(R.string.txt_language) + " : " + (CommonUtils.getLanguageName()));
        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showLanguageDialog(activity);
            }
        });

        RelativeLayout rl_invite = dialog.findViewById(R.id.rl_invite);
        ImageView iv_invite_status = dialog.findViewById(R.id.iv_invite_status);

        // With nothing cached the default is "1", which draws the switch as closed.
        inviteStatus = SpUtils.getString("InviteStatus", "1");
        if (inviteStatus.equals("2")) {
            iv_invite_status.setImageResource(R.drawable.switch_activity_open);
        } else {
            iv_invite_status.setImageResource(R.drawable.switch_activity_close);
        }

        rl_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local value flips at once and the flipped value is sent; for example a
                // cached "1" becomes "2" and "2" goes to the server. The icon changes, and the
                // field takes the server's value, only when the server confirms. SpUtils is not
                // written here, so the next opening reads whatever fetchInviteStatus last cached.
                if (getInviteStatus().equals("2")) {
                    setInviteStatus("1");
                    setInviteStatusRemote(getInviteStatus(), new InviteStatusCallback() {
                        @Override
                        public void onResult(String inviteStatus) {
                            setInviteStatus(inviteStatus);
                            iv_invite_status.setImageResource(R.drawable.switch_activity_close);
                        }
                    });
                } else {
                    setInviteStatus("2");
                    setInviteStatusRemote(getInviteStatus(), new InviteStatusCallback() {
                        @Override
                        public void onResult(String inviteStatus) {
                            setInviteStatus(inviteStatus);
                            iv_invite_status.setImageResource(R.drawable.switch_activity_open);
                        }
                    });
                }
            }
        });

        final Dialog mDialog = dialog;
        ScaleImageLoadingButton btnClearCache = dialog.findViewById(R.id.btn_clear_cache);
        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                showMessage(getString(R.string.txt_clear_cache_success), getString(R.string.txt_confirm));
            }
        });

        ScaleImageLoadingButton btnConnectDevice = dialog.findViewById(R.id.btn_connect_device);
        btnConnectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener with empty handlers is set on the BleController instance before
                // connecting; the connect call gets this activity and true.
                BleController.getInstance().setVibrationListener(new BleController.VibrationListener() {
                    @Override
                    public void onFirmwareVersion(int version) {

                    }

                    @Override
                    public void onStatusText(String text) {

                    }
                });
                BleController.getInstance().checkBluetoothAndConnect(UserActivity.this, true);
            }
        });

        TextView tvPrivacy = dialog.findViewById(R.id.tv_settings_privacy);
        // Japanese uses a smaller privacy text and a smaller connect-button text.
        if (CommonUtils.getMyLanguage().equals("ja-JP")) {
            tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 5));
            btnConnectDevice.setTextSize(AutoSizeUtils.mm2px(activity, 11));
        }

        String preStr = getString(R.string.txt_settings_privacy_pre);
        String middleStr = getString(R.string.txt_settings_privacy_middle);
        String lastStr = getString(R.string.txt_settings_privacy_last);
        // Three strings are joined: the first segment links to the agreement page with EXTRA_INT
        // 1, the last to the privacy page with EXTRA_INT 2, and the middle stays plain. With
        // lengths 6, 3 and 6 the spans cover 0 to 6 and 9 to 15.
        SpannableStringBuilder builder = new SpannableStringBuilder(preStr + middleStr + lastStr);
        //设置文字的单击事件
        ClickableSpan agreementLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("EXTRA_INT", 1);
                startActivity(intent);
                mDialog.dismiss();
            }
        };
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("EXTRA_INT", 2);
                startActivity(intent);
                mDialog.dismiss();
            }
        };
        builder.setSpan(agreementLink, 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyLink, preStr.length() + middleStr.length(), preStr.length() + middleStr.length() + lastStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(getResources().getColor(R.color.g_11AEFF));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(getResources().getColor(R.color.g_11AEFF));
        builder.setSpan(agreementColor, 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyColor, preStr.length() + middleStr.length(), preStr.length() + middleStr.length() + lastStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(builder);

        dialog.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the BLE upgrade is ended before the logout request goes
                // out.
                mDialog.dismiss();
                BleController.getInstance().finishUpgrade();
                logout();
            }
        });

        dialog.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                CommonUtils.showServiceDialog(activity);
            }
        });
        dialog.findViewById(R.id.tv_cancel_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account cancellation screen and leaves the settings dialog open.
                startActivity(new Intent(UserActivity.this.activity, UserLogoffActivity.class));
            }
        });
    }

    /**
     * 显示个人资料弹窗
     */
    private void showGenderDialog() {
        // Gender "2" is highlighted as male at full opacity. Any other value, null included,
        // highlights female, even though a null gender stays null until one option is tapped.
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_edit_user);

        LinearLayout ll_male = dialog.findViewById(R.id.ll_male);
        LinearLayout ll_female = dialog.findViewById(R.id.ll_female);

        if ("2".equals(user.account.gender)) {
            ll_male.animate().alpha(1f);
            ll_female.animate().alpha(0.5f);
        } else {
            ll_male.animate().alpha(0.5f);
            ll_female.animate().alpha(1f);
        }

        ll_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_male.animate().alpha(1f);
                ll_female.animate().alpha(0.5f);
                // Taps write the gender straight into the shared account, so the choice stays in
                // memory even if the dialog is cancelled.
                user.account.gender = "2";
            }
        });

        ll_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_male.animate().alpha(0.5f);
                ll_female.animate().alpha(1f);
                user.account.gender = "1";
            }
        });

        final DatePickerView datePicker = dialog.findViewById(R.id.datePicker);
        // A birthday that cannot be parsed throws a ParseException, which is only logged, and the
        // picker keeps its own starting date.
        try {
            datePicker.setTime(user.account.birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ScaleImageLoadingButton btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ScaleImageLoadingButton btnSave = dialog.findViewById(R.id.btn_confirm);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full timestamp is kept locally and the compact form is sent; for example a
                // picked date of 4 May 1990 sends "19900504".
                DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date birthday = datePicker.getTime();
                String timeAll = timestampFormat.format(birthday);
                String time = format.format(birthday);
                // The birthday is set locally before the gender check, so it stays changed even
                // when the gender prompt stops the save.
                user.account.birthday = timeAll;
                if (user.account.gender == null) {
                    showInfoDialog(getString(R.string.txt_tips), getString(R.string.txt_choose_gender), getString(R.string.txt_confirm));
                } else {
                    // The dialog closes before the request; onSuccess stores the user again and
                    // redraws the page, and a failure leaves no trace on screen.
                    dialog.dismiss();
                    updateProfile(time, user.account.gender, new UpdateCallback() {
                        @Override
                        public void onSuccess() {
                            App.getInstance().setUserInfo(user);
                            bindUserInfo();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the inviteStatus the server returned after a code-0 reply.
     */
    interface InviteStatusCallback {
        void onResult(String inviteStatus);
    }

    /**
     * In this file only onSuccess is ever called by the update methods, after the server has
     * accepted the change and App holds the updated user; onDismiss is only implemented by the
     * dialogs.
     */
    public interface UpdateCallback {
        void onSuccess();

        void onDismiss();
    }

    /**
     * The response is parsed as a bare ApiError. Only on code 0 is the new name stored in the
     * account and in App and redrawn with the same marquee rule initView uses; a failure changes
     * nothing.
     */
    private void updateDeviceName(String name, String deviceId) {
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/updatedevicename"), false, false,
                new String[]{"name", name, "deviceId", deviceId});
        DebugLog.log(signModel.toString());
        OkGo.<ApiError>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ApiError>(signModel) {
                    @Override
                    public void onFailure(ApiError error) {

                    }

                    @Override
                    public void onResult(ApiError result) {
                        if (result.code == 0) {
                            user.account.device.name = name;
                            App.getInstance().setUserInfo(user);
                            tvDeviceName.setText(name);
                            if (tvDeviceName.length() > 6) {
                                tvDeviceName.setGravity(Gravity.CENTER);
                                tvDeviceName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                tvDeviceName.setSingleLine();
                                tvDeviceName.setSelected(true);
                            } else {
                                tvDeviceName.setGravity(Gravity.LEFT);
                            }
                        }
                    }
                });
    }

    private String getInviteStatus() {
        return inviteStatus;
    }

    private void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    /**
     * Rereads the user from App and redraws the text fields initView draws, but not the lab image,
     * the use time or the device image. It reads user.account.device without initView's null
     * check, so a device has to be present already.
     */
    private void bindUserInfo() {
        user = App.getInstance().getUserInfo();

        DebugLog.log(user.account.avatar);
        DebugLog.log(user.account.smallAvatar);

        tvNickname.setText(user.account.nickname);
        ImageLoader.getInstance().loadImage(activity, ivAvatar, user.account.avatar);
        tvNickname.setText(user.account.nickname);
        SpannableString inviteCode = new SpannableString(getString(R.string.txt_fuhao) + user.account.inviteCode);
        inviteCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_fuhao).length(), inviteCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserId.setText(inviteCode);
        try {
            SpannableString bornSpanned = new SpannableString(getString(R.string.txt_birthday) + CommonUtils.getBorn(user.account.birthday));
            bornSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_birthday).length(), bornSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            DebugLog.log(bornSpanned);

            tvBirthday.setText(bornSpanned);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same fallback as initView: a null or empty name shows the generic device label, and more
        // than 6 characters turns on the marquee.
        tvDeviceName.setText(TextUtils.isEmpty(user.account.device.name) ? getString(R.string.txt_device) : user.account.device.name);
        if (tvDeviceName.length() > 6) {
            tvDeviceName.setGravity(Gravity.CENTER);
            tvDeviceName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvDeviceName.setSingleLine();
            tvDeviceName.setSelected(true);
        } else {
            tvDeviceName.setGravity(Gravity.LEFT);
        }

        SpannableString deviceCode = new SpannableString(getString(R.string.txt_device_code) + user.account.device.virtualDeviceId);
        deviceCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_95BD13)), getString(R.string.txt_device_code).length(), deviceCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDeviceCode.setText(deviceCode);
    }
}
