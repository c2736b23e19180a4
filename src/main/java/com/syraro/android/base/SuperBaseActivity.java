/*
 * Base activity that applies the saved locale and ViewPump when its context attaches, then in
 * onCreate sets up the status bar, keeps the screen on, locks portrait, binds views and joins
 * EventBus before handing layout and view setup to getLayoutId and initView. Seven of the dialog
 * helpers share the messageDialog slot and dismiss any showing message dialog before replacing it;
 * list items build up in listDialog. onDestroy dismisses both stored dialogs and the loading HUD.
 * The active flag, set by onStart, onRestart and onResume and cleared by onStop, gates onEvent,
 * and the Async toast helpers post to the UI thread so any thread can call them.
 */
package com.syraro.android.base;

import com.syraro.android.utils.DebugLog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dovar.dtoast.DToast;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.views.FloatingView;
import com.syraro.android.views.ScaleImageLoadingButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SuperBaseActivity extends AppCompatActivity implements CustomAdapt {
    /**
     * Set to this in onCreate unless the launcher check finishes the activity; the dialog, HUD and
     * toast helpers all build on it, so they need onCreate to have passed that check.
     */
    public SuperBaseActivity activity;
    Unbinder unbinder;
    public ImmersionBar immersionBar;
    protected String tag = getClass().getSimpleName();
    /**
     * Returns the frame that holds the content view set by setContentView.
     */
    protected static ViewGroup getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    KProgressHUD progressHud;
    /**
     * messageDialog holds the current single-button message dialog so the next helper can dismiss
     * it; listDialog holds the list dialog that showListItem and showListItemWithText fill in
     * across calls.
     */
    Dialog messageDialog,listDialog;
    /**
     * True from onStart, onRestart or onResume until onStop; onEvent drops events while it is
     * false.
     */
    public boolean active = false;
    private FloatingView floatingView;
    private int state;

    /**
     * Two-button confirm where OK dismisses and then calls listener, which must be non-null, and
     * cancel only dismisses; an empty title hides the title view. The dialog is not kept in
     * messageDialog, so later message dialogs and onDestroy leave it alone.
     */
    public void showConfirmDialog(String title, final String content, String btnTitle, final View.OnClickListener listener) {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_confirm);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView contentView = dialog.findViewById(R.id.message);
        ScaleImageLoadingButton btnCancel = dialog.findViewById(R.id.cancelButton);
        ScaleImageLoadingButton okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        okButton.setText(btnTitle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Drops any list dialog and dismisses a showing message dialog, then builds the tip layout
     * with one button that dismisses and calls clickListener when one is given. Back presses and
     * outside touches cannot cancel it.
     */
    public void showTipDialog(String text, String buttonText, final View.OnClickListener clickListener) {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_tip);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);

        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                if (clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }
    /**
     * Same flow as showTipDialog, using the warning layout.
     */
    public void showAlertDialog(String text, String buttonText, final View.OnClickListener clickListener) {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_warn);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);

        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
    /**
     * Same flow, using the simple layout; its button only dismisses.
     */
    public void showSimpleDialog(String text, String buttonText) {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_simple);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);

        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }
    /**
     * Same flow as showTipDialog, using the notice layout.
     */
    public void showNoticeDialog(String text, String buttonText, final View.OnClickListener clickListener) {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_notice);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);

        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                if (clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }
    public void showLoading() {
        // Returns early while finishing, so no HUD is created or shown on an activity that is
        // closing.
        if (isFinishing()){
            return;
        }
        if (progressHud == null) {
            // Built once, cancellable by the user, and reused by later calls; dismissLoading hides
            // it without discarding it.
            progressHud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .show();
        } else {
            progressHud.show();
        }
    }
    public void showTopToastAsync(String text) {
        // The HUD is dismissed before the empty-text check, so an empty text only ends loading;
        // the toast is posted to the UI thread so worker threads may call this.
        dismissLoading();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showTopToast(text);
            }
        });
    }
    public void showTopToast(String text){
        if (isFinishing()){
            return;
        }
        View contentView = View.inflate(activity, R.layout.toast_success, null);
        // Success toast at the top, offset 300 down, with duration 3500; unlike
        // showTopToastSafely, it lets exceptions propagate to the caller.
        DToast.make(activity).setView(contentView).setText(R.id.toastText, text).setDuration(3500).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300).show();
    }
    /**
     * Same as showTopToastAsync, but it goes through showTopToastSafely, which swallows exceptions
     * and keeps DToast's default duration.
     */
    public void showTopToastSafelyAsync(String text) {
        dismissLoading();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showTopToastSafely(text);
            }
        });
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        // 默认是宽度
        return true;
    }

    /**
     * Warning-style toast centred on screen; it is skipped while finishing, and any exception is
     * printed and swallowed.
     */
    public void showCenterToastSafely(String text) {
        try {
            if (isFinishing()) {
                return;
            }
            View contentView = View.inflate(activity, R.layout.toast_warn, null);
            DToast.make(activity).setView(contentView).setText(R.id.toastText, text).setGravity(Gravity.CENTER, 0, 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTopToastSafely(String text) {
        try {
            if (isFinishing()) {
                return;
            }
            View contentView = View.inflate(activity, R.layout.toast_success, null);
            DToast.make(activity).setView(contentView).setText(R.id.toastText, text).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示列表一项
     */
    public void showListItem(final int index) {
        // While the list dialog is showing, a call only reveals the child at index of parentView,
        // and an index at or past the child count is ignored: with three children, index 2 shows
        // the third and index 3 does nothing.
        if (listDialog != null && listDialog.isShowing()) {
            ViewGroup parentView = listDialog.findViewById(R.id.parentView);
            if (index>=parentView.getChildCount()){
                return;
            }
            View child = parentView.getChildAt(index);
            child.setVisibility(View.VISIBLE);
            return;
        }
        // Otherwise a new dialog is built, using the Japanese layout when the stored language is
        // exactly "ja-JP"; on this path the item at index is not revealed.
        int resId = CommonUtils.getMyLanguage().equals("ja-JP") ? R.layout.dialog_list_ja : R.layout.dialog_list;
        listDialog = CommonUtils.getDefaultMiddleDialog(activity, resId);
    }
    /**
     * 显示列表一项
     */
    public void showListItemWithText(final int index, String title, String text) {
        // Title and text are applied only when the dialog is created; calls made while it is
        // showing just reveal another item.
        if (listDialog != null && listDialog.isShowing()) {
            ViewGroup parentView = listDialog.findViewById(R.id.parentView);
            if (index>=parentView.getChildCount()){
                return;
            }
            View child = parentView.getChildAt(index);
            child.setVisibility(View.VISIBLE);
            return;
        }
        int resId = CommonUtils.getMyLanguage().equals("ja-JP") ? R.layout.dialog_list_ja : R.layout.dialog_list;
        listDialog = CommonUtils.getDefaultMiddleDialog(activity, resId);
        TextView titleView = listDialog.findViewById(R.id.message);
        TextView content = listDialog.findViewById(R.id.content);
        titleView.setText(title);
        content.setText(text);
        ViewGroup parentView = listDialog.findViewById(R.id.parentView);
        // The first item is revealed in the same call that builds the dialog, with the same bound
        // check.
        if (index>=parentView.getChildCount()){
            return;
        }
        View child = parentView.getChildAt(index);
        child.setVisibility(View.VISIBLE);

    }
    /**
     * Both buttons call the same listener before dismissing, so the listener has to tell them
     * apart by the clicked view's id. A showing list dialog is dismissed, but listDialog keeps its
     * reference, and the new dialog is returned rather than stored.
     */
    public Dialog createDoubleButtonDialog(String text, String okTitle, String cancelTitle, final View.OnClickListener listener) {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_double_button);
        TextView textView = dialog.findViewById(R.id.message);
        ScaleImageLoadingButton okButton = dialog.findViewById(R.id.okButton);
        ScaleImageLoadingButton cancelButton = dialog.findViewById(R.id.cancelButton);
        textView.setText(text);
        okButton.setText(okTitle);
        cancelButton.setText(cancelTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //读取保存的语言
        SharedPreferences languagePrefs = newBase.getSharedPreferences(LocaleUtils.LANGUAGE_KEY, Context.MODE_PRIVATE);
        // The preferences file and the key share the LANGUAGE_KEY name; with nothing saved, an
        // empty language is passed to LocaleUtils.wrapContext.
        String localeLanguage = languagePrefs.getString(LocaleUtils.LANGUAGE_KEY, "");
        Context context = LocaleUtils.wrapContext(newBase, localeLanguage);
        // ViewPump wraps the locale-adjusted context, so view inflation goes through ViewPump on
        // top of the chosen locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));

    }

    // 是否退出到桌面
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The argument is ignored and true is always passed, so the task moves back even when this
        // activity is not its root.
        return super.moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flag and ImmersionBar are set before super.onCreate; FLAG_KEEP_SCREEN_ON is
        // cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.main_navi_bg)
                .init();
        beforeCreate();
        super.onCreate(savedInstanceState);
        // 非任务根且由桌面启动时直接关闭
        if (!(!this.isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN))) {
            activity = this;
            App.addActivity(this);
            immersionBar = ImmersionBar.with(this);

            // The layout must be set before ButterKnife.bind, and binding must come before
            // initView, so subclasses can use bound views in initView.
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            initView();
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black_white));
            // 强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            // Finishing here skips all the setup above, so activity, unbinder and immersionBar
            // stay null and the activity is neither added to App nor registered with EventBus.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dialogs held in messageDialog and listDialog are dismissed here; dialogs from
        // the confirm, title and double-button helpers are not tracked.
        dismissLoading();
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (listDialog != null) {
            listDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Null when onCreate finished early through the launcher check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        Log.i(tag,"onDestroy");
        App.removeActivity(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Events are ignored between onStop and the next start, and while finishing; the switch
        // has no cases, so nothing more happens in this class.
        if (!active) {
            return;
        }
        if (isFinishing()){
            return;
        }
        switch (message.code) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        // Set before super.onRestart, so the flag is already true while the restart runs.
        active = true;
        super.onRestart();
        Log.i(tag,"onRestart");
    }

    @Override
    protected void onResume() {
        active = true;
        super.onResume();
        // Created at most once per visible span when App.getInstance().floatingViewEnabled. onStop removes it
        // and nulls it, so the next resume adds a fresh one.
        if (floatingView == null&&App.getInstance().floatingViewEnabled) {
            floatingView = new FloatingView(this);
            floatingView.addToWindow();
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLog.log("点击");
                }
            });

        }
    }

    @Override
    protected void onStart() {
        active = true;
        super.onStart();
        Log.i(tag,"onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        Log.i(tag,"onStop");
        if (floatingView != null) {
            floatingView.removeFromWindow();
            floatingView = null;
        }
    }


    /**
     * Empty hook that onCreate calls after the window setup and before super.onCreate.
     */
    protected void beforeCreate() {

    }

    /**
     * Hides the HUD but keeps the instance for showLoading to reuse; does nothing if loading was
     * never shown.
     */
    public void dismissLoading() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    abstract protected int getLayoutId();

    /**
     * Dismisses a showing message dialog and stores the new one in messageDialog, so other message
     * helpers and onDestroy can dismiss it. Unlike the other message helpers it does not call
     * setCancelable and does not touch listDialog. OK dismisses and then calls listener, which
     * must be non-null, and the dialog is returned.
     */
    public Dialog showButtonDialog(final String title, final String text, String btnTitle, final View.OnClickListener listener) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_message);
        this.messageDialog = dialog;
        TextView titleView = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.message);
        ScaleImageLoadingButton okButton = dialog.findViewById(R.id.confirm);
        titleView.setText(title);
        content.setText(text);
        okButton.setText(btnTitle);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return dialog;
    }

    /**
     * Message dialog whose button only dismisses, through a listener that does nothing.
     */
    public void showMessage(String text, String buttonText) {
        showMessageDialog(text, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same flow as showTipDialog, using the two-button layout; only the confirm button is wired
     * here.
     */
    public void showMessageDialog(String text, String buttonText, final View.OnClickListener clickListener) {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_two_button);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);

        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                if (clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Replaces a showing message dialog like the other helpers but leaves any list dialog in
     * place.
     */
    public void showInfoDialog(String title, String text, String buttonText) {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
        messageDialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_message);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        TextView titleView = messageDialog.findViewById(R.id.title);
        TextView message = messageDialog.findViewById(R.id.message);

        ScaleImageLoadingButton confirm = messageDialog.findViewById(R.id.confirm);
        titleView.setText(title);
        message.setText(text);
        confirm.setText(buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * Like showOptionalTitleDialog, except the title text is set even when an empty title hides
     * the view.
     */
    public void showTitleDialog(final String title, final String content, String btnTitle, final View.OnClickListener listener) {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView contentView = dialog.findViewById(R.id.message);
        ScaleImageLoadingButton btnCancel = dialog.findViewById(R.id.cancelButton);
        ScaleImageLoadingButton okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(btnTitle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Neither this method nor showTitleDialog stores the dialog, so the message helpers and
     * onDestroy do not dismiss it; OK dismisses and then calls listener, and cancel only
     * dismisses.
     */
    public void showOptionalTitleDialog(String title, final String content, String btnTitle, final View.OnClickListener listener) {
        final Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_optional_title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView contentView = dialog.findViewById(R.id.message);
        ScaleImageLoadingButton btnCancel = dialog.findViewById(R.id.cancelButton);
        ScaleImageLoadingButton okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        okButton.setText(btnTitle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called once in onCreate after views are bound and before the navigation bar colour, portrait
     * lock and EventBus registration.
     */
    abstract protected void initView();
}
