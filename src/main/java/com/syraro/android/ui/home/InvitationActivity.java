/*
 * Shows the signed-in user's own invitation code and a list of past invitation log entries from
 * the server, and runs the outgoing and incoming remote invitation handshake. initView reads the
 * user from App and an optional peer account from the "USER_INFO" extra, fills the header, builds
 * the log list and fetches it. A code typed into the input sheet or taken from a log row is looked
 * up on the server and opens showInviteDialog as type 1 (outgoing); an account passed in the
 * intent opens it as type 2 (incoming). showInviteDialog sends chat messages through BleController
 * and starts a 30-second timer. The dialog and timer fields are shared with onEvent, the two
 * dispatch methods and onDestroy, which dismiss the pending invitation when the peer answers or
 * the link fails.
 */
package com.syraro.android.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.clj.fastble.BleManager;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.InvitationLogModel;
import com.syraro.android.models.InvitationUserModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.ImageLoader;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.views.PrinterTextView;
import com.syraro.android.views.ScaleImageLoadingButton;
import com.syraro.android.views.guide.core.GuideController;
import com.syraro.android.views.guide.model.GuideBuilder;
import com.syraro.android.views.guide.model.HighLight;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import com.syraro.android.utils.DebugLog;
import com.syraro.android.views.guide.core.GuideStarter;
import com.syraro.android.views.guide.listener.OnLayoutInflatedListener;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Holds only the most recent invitation dialog and its timer in the dialog and countDownTimer
 * fields. Each showInviteDialog call replaces both, so later event handling acts on the latest
 * invitation alone.
 */
public class InvitationActivity extends SuperBaseActivity {
    @BindView(R.id.link_layout_header)
    LinearLayout linkLayoutHeader;

    /**
     * The other party of the current invitation. initView sets it from the intent extra, and each
     * showInviteDialog call overwrites it; channelId is built from this field.
     */
    private UserInfo.AccountBean accountBean;
    /**
     * Read once in initView from App. Later code dereferences userInfo.account for the header, the
     * copy button and channelId, so it must be non-null by then.
     */
    private UserInfo userInfo;
    /**
     * The invitation bottom sheet built by showInviteDialog. The dispatch methods and onEvent act
     * on it only while isShowing() is true.
     */
    public Dialog dialog;
    /**
     * The 30-second reply timer started in showInviteDialog. Every cancel and accept path stops it
     * before dismissing the dialog.
     */
    CountDownTimer countDownTimer;

    @BindView(R.id.iv_guide_setting)
    ImageView ivGuide;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.invitation_code_layout)
    LinearLayout invitationCodeLayout;
    @BindView(R.id.input_code_layout)
    LinearLayout inputCodeLayout;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.sb_text_input)
    ScaleImageLoadingButton sbTextInput;
    @BindView(R.id.sb_copy)
    ScaleImageLoadingButton sbCopy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    /**
     * Does nothing unless an invitation dialog is showing, so a disconnect event that arrives with
     * no pending invitation is dropped. The timer is cancelled so its onFinish cannot raise a
     * second dialog. The confirm button closes the screen only when it was opened with a
     * "USER_INFO" extra and errorCode is 28673. For example, errorCode 28674 from onEvent leaves
     * the screen open after confirm.
     */
    private void dispatchDisconnectDialog(String msg, int errorCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            showButtonDialog(getString(R.string.alert_title), msg, getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getIntent().hasExtra("USER_INFO") && errorCode == 28673) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Uses the same showing-dialog guard and timer cancel as dispatchDisconnectDialog, then
     * branches on the Bluetooth state. If BLE is supported and enabled, the button opens the
     * pairing screen. If it is supported but off, the button turns Bluetooth on. If BLE is
     * unsupported, a plain info dialog is shown.
     */
    private void dispatchConnectDialog(String msg, int connStatus) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (BleManager.getInstance().isSupportBle()) {
                if (BleManager.getInstance().isBlueEnable()) {
                    // The method reference fits View.OnClickListener because openLinkBluetooth
                    // takes a single View.
                    showOptionalTitleDialog(null, msg, getString(R.string.search_device), this::openLinkBluetooth);
                } else {
                    // On this path the button only calls enableBluetooth and does not open the
                    // pairing screen afterwards.
                    showOptionalTitleDialog(getString(R.string.alert_title),
                            getString(R.string.open_location),
                            getString(R.string.ok),
                            view -> runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BleManager.getInstance().enableBluetooth();
                                }
                            }));
                }
            } else {
                showInfoDialog(getString(R.string.alert_title),
                        getString(R.string.device_not_connected), getString(R.string.confirm));
            }
        }
    }

    /**
     * Returns resources that resolve strings for desiredLocale without changing the app's own
     * display language. Standard Android resource fallback applies, so a locale with no matching
     * values folder yields the default strings.
     */
    @NonNull
    public static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // getConfiguration() returns the context's live object; setLocale is applied to a copy so
        // the activity's own configuration is left untouched.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    /**
     * Maps a peer or server message to a local string by substring, testing the cases top to
     * bottom so that the first match wins. The language code picks the resource locale: zh-CN,
     * zh-TW, ja-JP and ru-RU have their own locales, and any other value uses English. For
     * example, "... declined the remote ..." with language ja-JP returns target_reject from
     * Japanese resources. message must be non-null, because contains() on null throws
     * NullPointerException.
     */
    public static String translateMessage(Context context, String message) {
        DebugLog.e(message);
        String language = CommonUtils.getMyLanguage();
        // Each case accepts a Chinese or an English phrase. showInviteDialog sends its cancel and
        // refusal texts read from Locale.CHINA resources, whatever the sender's language.
        if (message.contains("取消了远程") || message.contains("cancelled the remote")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_invite_cancel);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_invite_cancel);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_invite_cancel);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_invite_cancel);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_invite_cancel);
            }
        } else if (message.contains("拒绝了你的远程") || message.contains("declined the remote")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_reject);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_reject);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_reject);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_reject);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_reject);
            }
        } else if (message.contains("关闭了与你的远程") || message.contains("closed the connection")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_turn_off);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_turn_off);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_turn_off);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_turn_off);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_turn_off);
            }
        } else if (message.contains("拒绝了你的语音") || message.contains("declined your voice")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_reject_voice);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_reject_voice);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_reject_voice);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_reject_voice);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_reject_voice);
            }
        } else if (message.contains("关闭了与你的语音") || message.contains("switched off the voice")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_turn_voice);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_turn_voice);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_turn_voice);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_turn_voice);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_turn_voice);
            }
        } else if (message.contains("没有连接") || message.contains("connected to")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.target_not_connected);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.target_not_connected);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.target_not_connected);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.target_not_connected);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.target_not_connected);
            }
        } else if (message.contains("请求已超时") || message.contains("timed out")) {
            if (language.equals("zh-CN")) {
                return getLocalizedResources(context, Locale.CHINA).getString(R.string.the_respond_timed_out);
            } else if (language.equals("zh-TW")) {
                return getLocalizedResources(context, Locale.TAIWAN).getString(R.string.the_respond_timed_out);
            } else if (language.equals("ja-JP")) {
                return getLocalizedResources(context, Locale.JAPAN).getString(R.string.the_respond_timed_out);
            } else if (language.equals("ru-RU")) {
                return getLocalizedResources(context, LocaleUtils.RUSSIAN_LOCALE).getString(R.string.the_respond_timed_out);
            } else {
                return getLocalizedResources(context, Locale.ENGLISH).getString(R.string.the_respond_timed_out);
            }
        } else {
            // Text that matches no case is returned unchanged and shown as received.
            return message;
        }
    }

    /**
     * Starts the pairing screen with "FORM" set to false. This screen stays on the back stack
     * underneath it. The View argument exists only to fit OnClickListener.
     */
    private void openLinkBluetooth(View view) {
        Intent intent = new Intent(activity, LinkBluetoothActivity.class);
        intent.putExtra("FORM", false);
        startActivity(intent);
    }

    // 引导教程
    private void showGuide() {
        // Read once here and captured by all four page callbacks, so a language change while the
        // guide is open is not picked up.
        String language = CommonUtils.getMyLanguage();

        GuideStarter.with(this)
                .setLabel("guide2")
                .alwaysShow(true)
                .addGuidePage(GuideBuilder.newInstance()
                        .addHighLight(invitationCodeLayout)
                        .addHighLight(sbCopy)
                        .setLayoutRes(R.layout.layout_self_guide_invitation)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, GuideController controller) {
                                DebugLog.info("显示引导");
                                PrinterTextView textView = view.findViewById(R.id.print_text);
                                textView.configureWithCursor(getString(R.string.guide_invite_1), 100, "|");
                                if (language.equals("zh-CN")) {
                                    textView.setColorText("远程互动", "#FFD85F", "邀请码", "#88FCFF", "分享", "#88FCFF", "复制", "#88FCFF");
                                } else if (language.equals("zh-TW")) {
                                    textView.setColorText("遠程互動", "#FFD85F", "邀請碼", "#88FCFF", "分享", "#88FCFF", "復製", "#88FCFF");
                                } else if (language.equals("ja-JP")) {
                                    textView.setColorText("遠隔操作", "#FFD85F", "招待コードはこちら.", "#88FCFF", "お友達に送信してください。", "#88FCFF");
                                } else if (language.equals("ru-RU")) {
                                    textView.setColorText("удаленного взаимодействия", "#FFD85F", "пригласительный код", "#88FCFF", "скопировать", "#88FCFF");
                                } else {
                                    textView.setColorText("remote interaction", "#FFD85F", "invitation code", "#88FCFF", "SHARE", "#88FCFF", "copy", "#88FCFF");
                                }
                                textView.startPrinting();

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Index 1 is the second addGuidePage below. Reordering the
                                        // pages requires renumbering these showPage calls.
                                        controller.showPage(1);
                                    }
                                });
                            }
                        }))
                .addGuidePage(GuideBuilder.newInstance()
                        .addHighLight(inputCodeLayout)
                        .setLayoutRes(R.layout.layout_self_guide_invitation)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, GuideController controller) {
                                PrinterTextView textView = view.findViewById(R.id.print_text);
                                textView.configureWithCursor(getString(R.string.guide_invite_2), 100, "|");
                                if (language.equals("zh-CN")) {
                                    textView.setColorText("对方的", "#88FCFF", "互动邀请", "#FFD85F");
                                } else if (language.equals("zh-TW")) {
                                    textView.setColorText("對方的", "#88FCFF", "互動邀請", "#FFD85F");
                                } else if (language.equals("ja-JP")) {

                                } else if (language.equals("ru-RU")) {
                                    textView.setColorText("приглашительный", "#88FCFF", "удаленному взаимодействию", "#FFD85F");
                                } else {
                                    textView.setColorText("friend's invitation code", "#88FCFF", "remote interaction", "#FFD85F");
                                }
                                textView.startPrinting();
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.showPage(2);
                                    }
                                });
                            }
                        }))
                .addGuidePage(GuideBuilder.newInstance()
                        .addHighLight(linkLayoutHeader)
                        .addHighLight(recyclerView)
                        .setLayoutRes(R.layout.layout_self_guide_invitation)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, GuideController controller) {
                                PrinterTextView textView = view.findViewById(R.id.print_text);
                                textView.configureWithCursor(getString(R.string.guide_invite_3), 100, "|");
                                if (language.equals("zh-CN")) {
                                    textView.setColorText("连接记录", "#FFD85F", "成功连接过", "#88FCFF", "删除", "#FFD85F");
                                } else if (language.equals("zh-TW")) {
                                    textView.setColorText("連接記錄", "#FFD85F", "成功連接過", "#88FCFF", "刪除", "#FFD85F");
                                } else if (language.equals("ja-JP")) {
                                    textView.setColorText("接続履歴", "#FFD85F", "接続に成功", "#88FCFF", "削除", "#FFD85F");
                                } else if (language.equals("ru-RU")) {
                                    textView.setColorText("История подключения", "#FFD85F", "Успешные подключения ", "#88FCFF", "удалить", "#FFD85F");
                                } else {
                                    textView.setColorText("Connection History", "#FFD85F", "recorded", "#88FCFF", "delete", "#FFD85F");
                                }
                                textView.startPrinting();
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.showPage(3);
                                    }
                                });
                            }
                        }))
                .addGuidePage(GuideBuilder.newInstance()
                        .addShapedHighLight(ivGuide, HighLight.Shape.CIRCLE, -AutoSizeUtils.mm2px(activity, 10f))
                        .setLayoutRes(R.layout.layout_self_guide_setting)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, GuideController controller) {
                                PrinterTextView textView = view.findViewById(R.id.print_text);
                                textView.configureWithCursor(getString(R.string.guide_55), 100, "|");
                                if (language.equals("zh-CN")) {
                                    textView.setColorText("随时来找我", "#FFD85F");
                                } else if (language.equals("zh-TW")) {
                                    textView.setColorText("隨時來找我", "#FFD85F");
                                } else if (language.equals("ja-JP")) {
                                    textView.setColorText("いつでも会いに来てください。", "#FFD85F");
                                } else if (language.equals("ru-RU")) {
                                    textView.setColorText("Приходите меня в любое время!", "#FFD85F");
                                } else {
                                    textView.setColorText("Come and find me anytime", "#FFD85F");
                                }
                                textView.startPrinting();
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Last page; remove() ends the guide instead of advancing
                                        // to another index.
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .show();
    }

    /**
     * Opens a bottom sheet for a friend's code. Empty input shows an alert and keeps the sheet
     * open. Otherwise the code is looked up on the server, and the sheet closes once a result
     * arrives.
     */
    private void showInputCodeDialog() {
        Dialog bottomDialog = CommonUtils.getBottomDialog(activity, R.layout.dialog_edit_invite_code,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        DebugLog.e("主动弹出");
                    }
                });

        bottomDialog.findViewById(R.id.icon_close).setOnClickListener(view -> bottomDialog.dismiss());
        EditText codeInput = bottomDialog.findViewById(R.id.edt_code);
        bottomDialog.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeInput.getText().toString();

                // isEmpty rejects only "", so input made of spaces is still sent to the server.
                if (TextUtils.isEmpty(code)) {
                    showInfoDialog(activity.getString(R.string.alert_title), activity.getString(R.string.cant_be_empty), activity.getString(R.string.confirm));
                    return;
                }

                // The "inviteCode" key/value pair goes into signModel.params, which is posted as
                // the JSON body below.
                SignModel signModel = new SignModel(ApiEndpoints.getInstance()
                        .buildUrl("v1/account/getaccountbyinvitecode"), false, false, "inviteCode", code);
                OkGo.<InvitationUserModel>post(signModel.url)
                        .tag(this)
                        .upJson(signModel.params)
                        .execute(new ApiCallback<InvitationUserModel>(signModel) {
                            @Override
                            public void onResult(InvitationUserModel response) {
                                bottomDialog.dismiss();
                                // A null data field means the server returned no account for the
                                // code; its message text is shown instead.
                                if (response.data != null) {
                                    // Type 1 marks this as an outgoing invitation, so the dialog
                                    // shows only the cancel action.
                                    showInviteDialog(response.data, 1);
                                } else {
                                    showInfoDialog(activity.getString(R.string.alert_title), response.message, activity.getString(R.string.confirm));
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {

                            }
                        });
            }
        });
    }

    /**
     * Runs the setup in order. It loads the current user and the optional peer, fills the header
     * and log list, shows the first-use guide, and finally handles an incoming invitation passed
     * in the intent.
     */
    @Override
    protected void initView() {
        userInfo = App.getInstance().getUserInfo();

        if (getIntent().hasExtra("USER_INFO")) {
            accountBean = (UserInfo.AccountBean) getIntent().getSerializableExtra("USER_INFO");
        }

        // Posts code 36864 with arg 589911. onEvent finishes this screen only for arg 589910, so
        // this post does not close the screen itself.
        EventBus.getDefault().post(new EventMessage(36864, 589911));

        ImageLoader.getInstance().loadBackground(activity, ivAvatar, userInfo.account.smallAvatar);
        tvInvitationCode.setText(userInfo.account.inviteCode);
        tvUsername.setText(userInfo.account.nickname);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        String language = CommonUtils.getMyLanguage();

        // Russian uses an alternative row layout and smaller button text, with sizes given in
        // millimetres and converted through AutoSizeUtils.
        int layoutId = R.layout.activity_invitation_item;
        if (language.equals("ru-RU")) {
            layoutId = R.layout.activity_invitation_item_ru;
            sbTextInput.setTextSize(AutoSizeUtils.mm2px(activity, 14));
            sbCopy.setTextSize(AutoSizeUtils.mm2px(activity, 11));
        }
        // Starts with no data; setNewInstance fills the list when the log request returns.
        InvitationAdapter inviteAdapter = new InvitationAdapter(layoutId, null);
        recyclerView.setAdapter(inviteAdapter);
        // The child click listener receives taps only from the view ids registered here.
        inviteAdapter.addChildClickViewIds(R.id.btn_del, R.id.sb_invite);
        inviteAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The row object is captured for the async callbacks, so the later removal targets
                // that object rather than a position that may have shifted.
                InvitationLogModel.InvitationLogInfo logInfo = inviteAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_del:
                        // The numeric log id is sent as a string, for example id 42 becomes "42".
                        SignModel signModel = new SignModel(ApiEndpoints.getInstance()
                                .buildUrl("v1/account/delsingleinvitelog"),
                                false, false, "inviteId", logInfo.id + "");
                        OkGo.<UserCheckBean>post(signModel.url)
                                .tag(this)
                                .upJson(signModel.params)
                                .execute(new ApiCallback<UserCheckBean>(signModel) {
                                    @Override
                                    public void onResult(UserCheckBean response) {
                                        // The row is removed only after the server answers; on
                                        // failure it stays in the list.
                                        inviteAdapter.remove(logInfo);
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {
                                    }
                                });
                        break;

                    case R.id.sb_invite:
                        // showLoading here is undone by showText in both callbacks, so the spinner
                        // ends whether the request succeeds or fails.
                        ScaleImageLoadingButton button = (ScaleImageLoadingButton) view;
                        button.showLoading();
                        // Looks the peer up again by the invite code stored in the log entry, so
                        // the dialog uses the account data the server returns now.
                        SignModel inviteSignModel = new SignModel(ApiEndpoints.getInstance()
                                .buildUrl("v1/account/getaccountbyinvitecode"), false, false, "inviteCode", logInfo.accountInfo.inviteCode);
                        OkGo.<InvitationUserModel>post(inviteSignModel.url)
                                .tag(this)
                                .upJson(inviteSignModel.params)
                                .execute(new ApiCallback<InvitationUserModel>(inviteSignModel) {
                                    @Override
                                    public void onResult(InvitationUserModel response) {
                                        button.showText();
                                        if (response.data != null) {
                                            showInviteDialog(response.data, 1);
                                        } else {
                                            // 弹出错误提示
                                            showInfoDialog(activity.getString(R.string.alert_title), response.message, activity.getString(R.string.confirm));
                                        }
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {
                                        button.showText();
                                    }
                                });
                        break;
                }
            }
        });

        // Fetches this user's invitation log with no extra parameters; the response list replaces
        // the adapter's contents.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getmyinvitelog"),
                false, false);
        OkGo.<InvitationLogModel>post(signModel.url)
                .tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<InvitationLogModel>(signModel) {
                    @Override
                    public void onResult(InvitationLogModel response) {
                        inviteAdapter.setNewInstance(response.data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });

        // The guide opens automatically only when CommonUtils.isFirst reports this key as first
        // use. The ivGuide button can reopen it at any time.
        if (CommonUtils.isFirst("guide_invitation")) {
            showGuide();
        }

        // Handles a peer passed through the intent. A null uid shows the account's status text,
        // and confirming it closes the screen; otherwise the incoming-invitation dialog opens as
        // type 2.
        if (accountBean != null) {
            if (accountBean.uid == null) {
                showButtonDialog(getString(R.string.alert_title),
                        accountBean.status, getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            } else {
                showInviteDialog(accountBean, 2);
            }
        }
    }

    public UserInfo.AccountBean getAccountBean() {
        return accountBean;
    }

    /**
     * Builds the invitation sheet for either direction. Type 1 (outgoing) shows only cancel, sends
     * "VoiceInviter" at once, and on timeout tells the peer it was cancelled. Type 2 (incoming)
     * shows accept and cancel; accepting answers the peer and opens CtrlActivityV2, while a
     * timeout offers a dialog that closes the screen.
     */
    public void showInviteDialog(UserInfo.AccountBean bean, int type) {
        // Must run before channelId is built below, because that id reads accountBean rather than
        // bean.
        accountBean = bean;
        // The new sheet replaces the field that onEvent, the dispatch methods and onDestroy read.
        dialog = CommonUtils.getBottomDialog(activity, R.layout.dialog_self_invitation);
        LottieAnimationView lottieAnimationView = dialog.findViewById(R.id.avatar);
        TextView tvNickname = dialog.findViewById(R.id.tv_username);
        TextView tvPrompt = dialog.findViewById(R.id.tv_promot);
        tvNickname.setText(bean.nickname);
        // The Lottie image folder and JSON file are both asset paths that must match the names the
        // animation references.
        lottieAnimationView.setImageAssetsFolder("anims/InvitationAnimation/images");
        lottieAnimationView.setAnimation("anims/InvitationAnimation/invitation_lottie_girl.json");

        LinearLayout cancel = dialog.findViewById(R.id.layout_cancel_invitation);
        LinearLayout accept = dialog.findViewById(R.id.layout_accept_invitation);
        View divider = dialog.findViewById(R.id.line);
        if (type == 1) {
            // 主动邀请对方
            tvPrompt.setText(activity.getString(R.string.waiting_for_the_respond));
            accept.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            tvPrompt.setText(activity.getString(R.string.rcmd_invite_you_to_use_remote_control_2x));
            accept.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        // The timer is cancelled first: for type 2 its onFinish raises a dialog unconditionally,
        // so leaving it running would show a timeout after the user had already refused.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                dialog.dismiss();
                if (type == 1) {
                    // 主动邀请取消
                    BleController.getInstance().sendChatMessage("VoiceInviterCancel", bean.uid, getLocalizedResources(activity, Locale.CHINA).getString(R.string.target_invite_cancel));
                } else {
                    // 回绝邀请
                    BleController.getInstance().sendChatMessage("VoiceInviterRefuse", bean.uid, getLocalizedResources(activity, Locale.CHINA).getString(R.string.target_reject));
                }
            }
        });

        // Own uid, then "#", then the peer's uid. For example, 101 and 202 give "101#202". On the
        // incoming side the answering user's uid comes first.
        String channelId = userInfo.account.uid + "#" + accountBean.uid;
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                dialog.dismiss();
                if (type == 2) {
                    DebugLog.info(userInfo.account.toString());
                    DebugLog.info(bean.toString());
                    // The device type is updated before userInfo.account is serialised into
                    // InviterInfo, so the JSON sent to the peer carries the refreshed value.
                    userInfo.account.device.updateDeviceType();

                    // The same channelId is sent as both channel and conversation id.
                    // HardwareConnect reports "yes" or "no" from the BLE link state at the moment
                    // of the tap.
                    BleController.getInstance().sendChatMessage("VoiceInviterAnswer", bean.uid, activity.getString(R.string.invite_accepted),
                            "IChannelID", channelId, "IConversationID", channelId, "InviterInfo", JsonUtils.toJson(userInfo.account),
                            "HardwareConnect", BleController.getInstance().isConnected() ? "yes" : "no");

                    Intent intent = new Intent(activity, CtrlActivityV2.class);
                    intent.putExtra("EXTRA_OBJECT", bean);
                    // 2 when the BLE device is connected, otherwise 1; onEvent uses the same
                    // mapping for its own launch of CtrlActivityV2.
                    intent.putExtra("EXTRA_INT", BleController.getInstance().isConnected() ? 2 : 1);
                    intent.putExtra("EXTRA_STRING", channelId);
                    activity.startActivity(intent);
                    // Closing this screen after the launch means Back from the control screen does
                    // not return to the invitation sheet.
                    finish();
                }
            }
        });

        // The invitation message is sent as soon as the sheet is built, with channel ids matching
        // what the accept path uses on the other device.
        if (type == 1) {
            // 发送消息邀请
            BleController.getInstance().sendChatMessage("VoiceInviter", bean.uid, activity.getString(R.string.invite_attempt),
                    "HardwareConnect", BleController.getInstance().isConnected() ? "yes" : "no",
                    "IChannelID", channelId, "IConversationID", channelId,
                    "InviterInfo", JsonUtils.toJson(userInfo.account));

            // 30秒内无应答则超时
            countDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The timer can fire between finish() and onDestroy; this guard stops a dialog
                    // from being raised on a closing activity.
                    if (isFinishing()) {
                        return;
                    }
                    if (type != 1) {
                        showInfoDialog(
                                activity.getString(R.string.alert_title),
                                activity.getString(R.string.the_respond_timed_out),
                                activity.getString(R.string.confirm));
                    } else {
                        // Acts only if the sheet is still up, meaning the user neither cancelled
                        // nor got an answer. The peer is then sent a cancel carrying the Chinese
                        // timed-out text, and the user sees service_not_opened.
                        if (dialog != null && dialog.isShowing()) {
                            BleController.getInstance().sendChatMessage("VoiceInviterCancel", bean.uid, getLocalizedResources(activity, Locale.CHINA).getString(R.string.the_respond_timed_out));
                            dialog.dismiss();
                            showInfoDialog(
                                    activity.getString(R.string.alert_title),
                                    activity.getString(R.string.service_not_opened),
                                    activity.getString(R.string.confirm));
                        }
                    }
                }
            }.start();
        } else {
            // Incoming case: if the user neither accepts nor refuses within 30 seconds, a timeout
            // dialog appears and its confirm closes the screen. No message is sent to the peer on
            // this path.
            countDownTimer = new CountDownTimer(30000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    showButtonDialog(
                            activity.getString(R.string.alert_title),
                            activity.getString(R.string.the_respond_timed_out),
                            activity.getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                }
            }.start();
        }
    }

    /**
     * Every finish() in this class, including those from dialogs and callbacks, goes through here
     * and gets the slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_left_to_right_out);
    }

    /**
     * Dismissing a still-showing dialog avoids a leaked window when the activity is destroyed.
     * Cancelling the timer keeps onFinish from running afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The work is posted to the UI thread because each branch touches dialogs or starts
     * activities. Code 28672 covers the invitation outcomes: arg 28673 routes by message text,
     * 28674 always shows the disconnect dialog, and 28675 opens the control screen. Code 36864
     * with arg 589910 closes the screen.
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.code == 28672) {
                    switch (event.arg) {
                        case 28673:
                            // Messages about a missing connection go to dispatchConnectDialog,
                            // which offers Bluetooth setup; any other text goes to the plain
                            // disconnect dialog.
                            if (!event.message.contains("没有连接") && !event.message.contains("connected to")) {
                                dispatchDisconnectDialog(translateMessage(activity, event.message), event.arg);
                            } else {
                                dispatchConnectDialog(translateMessage(activity, event.message), event.arg);
                            }
                            break;

                        case 28674:
                            dispatchDisconnectDialog(translateMessage(activity, event.message), event.arg);
                            break;

                        case 28675:
                            // The pending sheet and its timer are cleared first, so the timeout
                            // cannot fire after the control screen has opened.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }

                            Intent intent = new Intent(activity, CtrlActivityV2.class);
                            // The payload is cast to AccountBean, and the event message is passed
                            // under EXTRA_STRING, the same key that the accept path fills with
                            // channelId.
                            intent.putExtra("EXTRA_OBJECT", (UserInfo.AccountBean) event.payload);
                            intent.putExtra("EXTRA_STRING", event.message);
                            intent.putExtra("EXTRA_INT", BleController.getInstance().isConnected() ? 2 : 1);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } else if (event.code == 36864 && event.arg == 589910) {
                    finish();
                }
            }
        });

    }

    /**
     * ButterKnife binds all four ids to this one handler, which branches on the clicked view's id.
     */
    @OnClick({R.id.ivClose, R.id.sbCopy, R.id.sbTextInput, R.id.ivGuide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;

            case R.id.sbCopy:
                // Copies the user's own invite code to the clipboard and then confirms with an
                // info dialog.
                CommonUtils.copy(activity, userInfo.account.inviteCode);
                showInfoDialog(
                        activity.getString(R.string.alert_title),
                        activity.getString(R.string.copy_to_clip_board),
                        activity.getString(R.string.confirm));
                break;

            case R.id.sbTextInput:
                // 弹出输入框
                showInputCodeDialog();
                break;

            case R.id.ivGuide:
                // Reopens the guide whether or not the first-use flag has already been consumed.
                showGuide();
                break;
        }
    }
}
