/*
 * Static helpers for the app's screens: centered and bottom dialogs, date and duration formatting,
 * clipboard copying, MD5-named image file URIs, language selection, and small flags persisted
 * through SpUtils. Most dialog helpers start from getDefaultMiddleDialog, which shows the dialog
 * and sets its layout before returning, so callers look up views and attach listeners on a dialog
 * that is already visible. getMyLanguage resolves the active language code from the stored choice
 * or the device locale; getLanguageName, the two language dialogs, showIsUseDialog and
 * showServiceDialog all branch on that code. The signed-in user lives both in SpUtils under
 * "USER_INFO" and in the App instance, and clearUser wipes both.
 */
package com.syraro.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ChengjiuModel;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.PopModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.other.WebJsActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.views.IndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CommonUtils {

    /**
     * 默认底部弹窗
     */
    public static Dialog getBottomDialog(Activity context, @LayoutRes int layoutID) {
        // Shown before its content view is set, so the caller gets back a visible dialog and must
        // find views through it afterwards; touching outside cancels it.
        Dialog dialog = new Dialog(context, R.style.dialog_style_black);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutID);
        // The window fills the screen both ways; BOTTOM gravity anchors the layout to the lower
        // edge and model_anim supplies the enter and exit animation.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.model_anim);
        return dialog;
    }


    /**
     * 成就Dialog
     */
    public static void showChengjiuDialog(AppCompatActivity context, ChengjiuModel.DataBean.AchBean achBean, View.OnClickListener onClickListener) {
        // The centered dialog is not cancelable by outside touch, so the close button and the back
        // key are the ways out.
        Dialog dialog = getDefaultMiddleDialog(context, R.layout.dialog_chengjiu_layout);
        ImageView iv_chengjiu = dialog.findViewById(R.id.iv_chengjiu);
        ImageLoader.getInstance().loadImage(context, iv_chengjiu, achBean.pic3x);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(achBean.name);
        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(achBean.description);
        ((TextView) dialog.findViewById(R.id.tv_time)).setText(getTime(achBean.createTime) + " " + context.getString(R.string.get));
        // Dismisses first and then forwards the click with the button as the view, so the listener
        // sees the dialog already closing.
        dialog.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });

        // A cancel, such as the back key, reports a null view; Android then dismisses the dialog,
        // so the dismiss listener below reports null again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onClickListener.onClick(null);
            }
        });
        // Fires on every dismissal, including the one from the close button, so one close can
        // reach the listener twice (once with the button, once with null); the listener must
        // accept null and repeated calls.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onClickListener.onClick(null);
            }
        });
    }

    /**
     * 单独显示成就弹框
     */
    public static void showChengjiuDialog(AppCompatActivity context, ChengjiuModel.DataBean.AchBean achBean) {
        // Same content as the overload above but with no callbacks; only the close button and the
        // back key close it.
        Dialog dialog = getDefaultMiddleDialog(context, R.layout.dialog_chengjiu_layout);
        ImageView iv_chengjiu = dialog.findViewById(R.id.iv_chengjiu);
        ImageLoader.getInstance().loadImage(context, iv_chengjiu, achBean.pic3x);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(achBean.name);
        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(achBean.description);
        ((TextView) dialog.findViewById(R.id.tv_time)).setText(getTime(achBean.createTime) + " " + context.getString(R.string.get));
        dialog.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both stores are cleared together because getUserInfo reads SpUtils while getPhone reads the
     * App copy; clearing only one would leave them disagreeing.
     */
    public static void clearUser() {
        SpUtils.put("USER_INFO", null);
        App.getInstance().setUserInfo(null);

    }


    /**
     * The show listener is registered before show() so it fires for this first showing; set
     * afterwards, it would miss it.
     */
    public static Dialog getBottomDialog(Activity context, @LayoutRes int layoutID, DialogInterface.OnShowListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_style_black);
        dialog.setOnShowListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutID);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.model_anim);
        return dialog;
    }

    /**
     * Returns false instead of throwing when the clipboard service or the copy fails, so callers
     * can decide whether to report success.
     */
    public static boolean copy(Context context, String str) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", str);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike copy, this uses the application context with its own fixed clip label, and any
     * exception reaches the caller.
     */
    public static void copyStr(String str) {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Acme", str));
    }

    /**
     * 根据前缀在缓存目录中创建一个图片文件
     *
     * @param prefix 文件名前缀
     * @param urlStr 图片原始地址
     * @return 缓存图片的URI
     */
    public static Uri getAppImageFileUri(String prefix, String urlStr) {
        // The name is prefix, underscore, MD5 hex of the URL and ".jpg", so the same prefix and
        // URL always map to the same file in the cache directory.
        File cacheFile = new File(App.getInstance().getCacheDir(), prefix + "_" + getMd5(urlStr) + ".jpg");
        try {
            DebugLog.print(cacheFile.getAbsoluteFile());
            // createNewFile returns false without error when the file already exists, so repeated
            // calls reuse it; an IOException is only printed and the URI is still returned.
            cacheFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(cacheFile);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string as "yyyy.M.d", so month 03 and day 05 print as 3
     * and 5, unlike getTime, which pads them.
     */
    public static String getBorn(String dataTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = formatter.parse(dataTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Falls back to the deprecated Date(String) parser; if that cannot read the text
            // either, its IllegalArgumentException reaches the caller.
            date = new Date(dataTime);
        }
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy.M.d");
        return outputFormatter.format(date);
    }

    /**
     * Current time in the device's default time zone, in the same pattern that getDays and getTime
     * parse.
     */
    public static String getCurrentDate() {
        long time = System.currentTimeMillis();

        java.text.SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(new Date(time));
    }

    /**
     * Whole days elapsed since a "yyyy-MM-dd HH:mm:ss" time; on a parse failure date keeps its
     * initial value of now, so the result is 0.
     */
    public static long getDays(String reportTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = formatter.parse(reportTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // 86,400,000 ms per day with truncating division: a difference of 47 hours gives 1, and a
        // time up to a day in the future gives 0, while later ones go negative.
        long days = diff / 1000 / (60 * 60 * 24);

        return days;
    }


    /**
     * 默认居中弹窗
     */
    public static Dialog getDefaultMiddleDialog(Activity context, @LayoutRes int layoutID) {
        // Base for most dialogs here: dialog_style theme, not cancelable by outside touch, full
        // width, height wrapping the layout, centered.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dimAmount only darkens the screen while FLAG_DIM_BEHIND is set, so both steps are needed
        // for the 0.8 dim.
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setContentView(layoutID);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.model_anim);
        // Any layout with a cancel_tv gets a default dismiss handler; callers such as showAgree
        // replace it by setting their own listener on the same view.
        if (dialog.findViewById(R.id.cancel_tv) != null)
            dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        return dialog;
    }

    /**
     * Month and day in the default time zone; the literal characters in the pattern are printed as
     * they are, whatever language the app uses.
     */
    public static String getDetailTitleTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(new Date(time));
    }


    /**
     * 根据前缀在图片目录中创建一个图片文件
     *
     * @param prefix 文件名前缀
     * @param urlStr 图片原始地址
     * @return 图片文件的URI
     */
    public static Uri getImageFileUri(String prefix, String urlStr) {
        // Same naming as getAppImageFileUri, but in the "images" subdirectory returned by
        // FileUtils instead of the cache directory.
        File imageFile = new File(FileUtils.getAppSubDirectory("images")
                , prefix + "_" + getMd5(urlStr) + ".jpg");
        try {
            DebugLog.print(imageFile.getAbsoluteFile());
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * Null until a language has been stored under "language_app"; getMyLanguage then falls back to
     * the device locale.
     */
    public static String getLanguage() {
        return SpUtils.getString("language_app", null);
    }

    /**
     * "en-US" and any code not listed share one branch because default is grouped with that case,
     * so unknown codes show as English.
     */
    public static String getLanguageName() {
        String language = getMyLanguage();
        // language is never null: getMyLanguage returns either the stored non-null value or one of
        // its own literals.
        switch (language) {
            case "zh-CN":
                return "简体中文";
            case "zh-TW":
                return "繁體中文";
            case "ja-JP":
                return "日本語";
            case "ru-RU":
                return "RUSSIAN";
            default:
            case "en-US":
                return "English";
        }
    }

    /**
     * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex digits; a
     * null input throws NullPointerException and null is returned only when MD5 is unavailable.
     */
    public static String getMd5(String msgStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(msgStr.getBytes());
            byte[] hash = md5.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int b = hash[i];
                // Java bytes are signed, so -1 becomes 255 and prints "ff"; values under 16 get a
                // leading zero, so 10 prints "0a" and every byte takes two digits.
                if (b < 0)
                    b += 256;
                if (b < 16)
                    hex.append("0");
                hex.append(Integer.toHexString(b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored choice wins; otherwise a TW country or a "Hant" script in the locale string gives
     * zh-TW, a CN country gives zh-CN, and every other locale, Japanese and Russian included,
     * gives en-US.
     */
    public static String getMyLanguage() {
        if (getLanguage() == null) {
            if (Locale.getDefault().getCountry().equalsIgnoreCase("TW") || Locale.getDefault().toString().contains("Hant")) {
                return "zh-TW";
            } else if (Locale.getDefault().getCountry().equalsIgnoreCase("CN")) {
                return "zh-CN";
            } else {
                return "en-US";
            }
        } else {
            return getLanguage();
        }
    }

    /**
     * Needs a signed-in user with a non-null account in the App instance, or this throws
     * NullPointerException.
     */
    public static String getPhone() {
        String phone = App.getInstance().getUserInfo().account.mobile;
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() >= 11) {
                // For 11 or more characters the first three stay and the rest from index 7 on:
                // "12345678901" becomes "123****8901".
                return phone.substring(0, 3) + "****" + phone.substring(7);
            } else {
                // For shorter numbers the text from the middle onward is replaced with "****":
                // "123456" becomes "123****".
                phone = phone.substring(0, phone.length() / 2) + "****";
            }
        } else {
            // Null or empty numbers show only the mask.
            return "****";
        }
        return phone;
    }

    /**
     * Splits only a list of exactly 10 avatars: sex "1" gets indices 4 to 9 (six items) and any
     * other value gets indices 0 to 2 (three items), so index 3 is in neither; other sizes come
     * back whole.
     */
    public static List<ConfigModel.ConfigBean.AvatarUrlBean> getSexAvatar(String sex, List<ConfigModel.ConfigBean.AvatarUrlBean> avatars) {
        if (avatars.size() == 10) {
            if (sex.equals("1")) {
                // subList returns a view backed by the caller's list, so later changes to that
                // list show through.
                return avatars.subList(4, 10);
            } else {
                return avatars.subList(0, 3);
            }
        }
        return avatars;
    }

    /**
     * Turns null into an empty string for setText and concatenation; other values pass through
     * unchanged.
     */
    public static String getTextNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Like getBorn but zero-padded "yyyy.MM.dd"; the achievement dialogs use it for their time
     * line.
     */
    public static String getTime(String dataTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = formatter.parse(dataTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date(dataTime);
        }
        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy.MM.dd");
        return outputFormatter.format(date);
    }

    /**
     * Hour and minute of an epoch-millisecond time in the default time zone.
     */
    public static String getTimeAt(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Only the seconds field, 00 to 59, not the total seconds of the value.
     */
    public static String getTimeSS(long time) {
        SimpleDateFormat format = new SimpleDateFormat("ss");
        return format.format(new Date(time));
    }

    /**
     * Two-digit year with slashes, e.g. year 2024, month 7, day 9 prints as "24/07/09".
     */
    public static String getTimeYYMMDD(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        return format.format(new Date(time));
    }

    /**
     * Today's date only, in the default time zone.
     */
    public static String getTodayDate() {
        long time = System.currentTimeMillis();

        java.text.SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(new Date(time));
    }

    /**
     * Current clock time only, in the default time zone.
     */
    public static String getTodayTimeDate() {
        long time = System.currentTimeMillis();

        java.text.SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        return format.format(new Date(time));
    }

    /**
     * data is in seconds; more than 86,400 becomes "more hours", otherwise the value is printed as
     * a GMT time of day, so 3725 seconds give "01:02:05".
     */
    public static String getTodayUseTimeFormat(long data) {
        if (data * 1000 > 24 * 60 * 60 * 1000) {
            return "more hours";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // GMT makes an epoch offset read as a plain duration; in a local zone the zone offset
            // would be added. Exactly 86,400 seconds is not over the limit and wraps to
            // "00:00:00".
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.format(data * 1000);
        }
    }

    /**
     * Elapsed milliseconds since start; over one hour becomes "more hours", otherwise mm:ss in
     * GMT, so 125,000 ms gives "02:05" and exactly one hour wraps to "00:00".
     */
    public static String getUseTimeFormat(long start) {
        long data = System.currentTimeMillis() - start;

        if (data > 1 * 60 * 60 * 1000) {
            return "more hours";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A start time in the future makes data negative and prints as before the epoch, e.g.
            // -1000 ms gives "59:59".
            return formatter.format(data);
        }

    }

    /**
     * Truncates to whole seconds, so 1,999 ms gives 1.
     */
    public static long getUseTimeSec(long start) {
        long data = System.currentTimeMillis() - start;
        return data / 1000;
    }

    /**
     * Reads the persisted copy, which can differ from App.getInstance().getUserInfo() unless both
     * are written together.
     */
    public static UserInfo getUserInfo() {
        return SpUtils.getObject("USER_INFO", UserInfo.class);
    }

    /**
     * False until setAgree has stored true under "Agreement".
     */
    public static boolean isAgree() {
        return SpUtils.getBoolean("Agreement", false);
    }

    /**
     * Returns true once per key: the first call finds nothing stored, writes "show" and returns
     * true, and every later call on that key returns false.
     */
    public static boolean isFirst(String type) {
        String showTime = SpUtils.getString(type, null);
        if (TextUtils.isEmpty(showTime)) {
            SpUtils.putString(type, "show");
            return true;
        } else {
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot see; that is caught,
     * packageInfo stays null and the result is false.
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            result = true;
        }
        return result;
    }

    /**
     * Scans the whole installed list instead of asking for one package; any exception, including a
     * null pkgName, is printed and yields false.
     */
    public static boolean isPkgInInstalledList(Context context, String pkgName) {
        try {
            List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
            for (int j = 0; j < packInfos.size(); j++) {
                if (pkgName.equals(packInfos.get(j).packageName))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Confirmation dialog; its cancel_tv, if the layout has one, keeps the default dismiss handler
     * from getDefaultMiddleDialog.
     */
    public static void logout(Activity context) {
        Dialog dialog = getDefaultMiddleDialog(context, R.layout.dialog_choice_layout);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("是否确定退出？");
        // Order on confirm: close the dialog, clear both stored user copies, open the login check
        // screen, then call App.restartApp.
        dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils.clearUser();
                context.startActivity(new Intent(context, LoginCheckActivity.class));
                App.restartApp(context);

            }
        });

    }

    /**
     * Persists acceptance, so isAgree returns true from now on.
     */
    public static void setAgree() {
        SpUtils.putBoolean("Agreement", true);
    }

    /**
     * Agreement prompt that outside touches cannot cancel; declining restarts the app through
     * App.restartApp without storing anything, and accepting stores the flag.
     */
    public static void showAgree(Activity context) {
        Dialog dialog = getDefaultMiddleDialog(context, R.layout.dialog_agreement_layout);
        // Replaces the default dismiss handler that getDefaultMiddleDialog put on cancel_tv.
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                App.restartApp(context);
            }
        });
        dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setAgree();
            }
        });
    }

    /**
     * 首页Pop
     */
    public static void showHomePop(SuperBaseActivity activity, PopModel.DataBean indexPop, View.OnClickListener onClickListener) {
        // The whole root layout is the click target, so a tap anywhere on it closes the pop and
        // forwards that view to the listener.
        Dialog dialog = getDefaultMiddleDialog(activity, R.layout.dialog_home_pop);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        ImageView indexPop_iv = dialog.findViewById(R.id.indexPop_iv);
        // The image comes from the pop's style value, loaded through ImageLoader.
        ImageLoader.getInstance().loadImage(activity, indexPop_iv, indexPop.style);
        dialog.show();
        // Records the id of the pop just shown under "HOME_POP_ID2".
        SpUtils.putString("HOME_POP_ID2", indexPop.id);
    }

    /**
     * 展示大图Pager
     */
    public static Dialog showImagePager(Activity activity, List<String> urls, int selectPosition) {
        // Full-screen viewer with the plain dialog_style, no dimming or window animation set here;
        // an outside touch cancels it.
        Dialog dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_image_pager);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        // One page per URL; destroyItem removes the same view that instantiateItem added, which
        // lets ViewPager drop pages it no longer keeps.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent and then added to the container by hand, since
                // instantiateItem must attach the page itself and return the object that
                // isViewFromObject matches.
                View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_page_image, null);
                PhotoView photoView = contentView.findViewById(R.id.photoView);
                ImageLoader.getInstance().loadImage(activity, photoView, urls.get(position));
                // Tapping an image closes the whole viewer, not just that page.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(contentView);
                return contentView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // Set after the adapter so the page exists; the indicator gets the same count and starting
        // position so it matches the pager from the first frame.
        viewPager.setCurrentItem(selectPosition);
        IndicatorView indicatorView = dialog.findViewById(R.id.indicatorView);
        indicatorView.setCount(urls.size());
        indicatorView.setupWithViewPager(viewPager);
        indicatorView.setSelect(selectPosition);
        indicatorView.setIndicatorTransformer(new IndicatorView.DefaultIndicatorTransformer());

        return dialog;
    }

    /**
     * 显示提示Dialog，4秒后自动关闭
     */
    public static Dialog showIsUseDialog(SuperBaseActivity activity) {
        DebugLog.print("================ showIsUseDialog ============");
        final Dialog dialog = getDefaultMiddleDialog(activity, R.layout.dialog_is_used);
        // Japanese text uses a smaller size: 3 mm converted to pixels by AutoSizeUtils and applied
        // in PX units so no further scaling happens.
        if (getMyLanguage().equals("ja-JP")) {
            ((TextView) dialog.findViewById(R.id.usa)).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 3));
            ((TextView) dialog.findViewById(R.id.teen)).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 3));
        }

        dialog.setCanceledOnTouchOutside(false);
        // A Handler built with no arguments uses the calling thread's looper, so this must run on
        // the main thread; after 4,000 ms it closes the dialog only if it is still showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 4000);
        dialog.show();
        return dialog;
    }

    /**
     * 显示语言选项Dialog
     */
    public static void showLanguageDialog(SuperBaseActivity activity) {
        // Captured once when the dialog opens; each click handler compares against this snapshot,
        // not a fresh lookup.
        String language = getMyLanguage();
        DebugLog.debug(language);
        Dialog dialog = getDefaultMiddleDialog(activity, R.layout.dialog_language);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_zh_CN = dialog.findViewById(R.id.tv_zh_CN);
        TextView tv_zh_TW = dialog.findViewById(R.id.tv_zh_TW);
        TextView tv_ru_RU = dialog.findViewById(R.id.tv_ru_RU);
        TextView tv_ja_JP = dialog.findViewById(R.id.tv_ja_JP);
        TextView tv_en_US = dialog.findViewById(R.id.tv_en_US);
        // The Japanese entry is hidden, though it is still marked when selected and wired like the
        // other entries.
        tv_ja_JP.setVisibility(View.GONE);
        switch (language) {
            case "zh-CN":
                tv_zh_CN.setSelected(true);
                break;
            case "zh-TW":
                tv_zh_TW.setSelected(true);
                break;
            case "en-US":
                tv_en_US.setSelected(true);
                break;
            case "ru-RU":
                tv_ru_RU.setSelected(true);
                break;
            case "ja-JP":
                tv_ja_JP.setSelected(true);
                break;
        }
        tv_zh_CN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry first asks for confirmation through showTitleDialog; on confirm,
                // picking the current language only closes the list, while another one is passed
                // to LocaleUtils.saveLanguage.
                activity.showTitleDialog(activity.getString(R.string.warm_tips), activity.getString(R.string.need_restart), activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (language.equals("zh-CN")) {
                            dialog.dismiss();
                        } else {
                            LocaleUtils.saveLanguage(activity, "zh-CN");
                        }
                    }
                });

            }
        });
        tv_zh_TW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTitleDialog(activity.getString(R.string.warm_tips), activity.getString(R.string.need_restart), activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (language.equals("zh-TW")) {
                            dialog.dismiss();
                        } else {
                            LocaleUtils.saveLanguage(activity, "zh-TW");
                        }
                    }
                });
            }
        });
        tv_ru_RU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTitleDialog(activity.getString(R.string.warm_tips), activity.getString(R.string.need_restart), activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (language.equals("ru-RU")) {
                            dialog.dismiss();
                        } else {
                            LocaleUtils.saveLanguage(activity, "ru-RU");
                        }
                    }
                });

            }
        });
        tv_ja_JP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTitleDialog(activity.getString(R.string.warm_tips), activity.getString(R.string.need_restart), activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (language.equals("ja-JP")) {
                            dialog.dismiss();
                        } else {
                            LocaleUtils.saveLanguage(activity, "ja-JP");
                        }
                    }
                });

            }
        });
        tv_en_US.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTitleDialog(activity.getString(R.string.warm_tips), activity.getString(R.string.need_restart), activity.getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (language.equals("en-US")) {
                            dialog.dismiss();
                        } else {
                            LocaleUtils.saveLanguage(activity, "en-US");
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示语言选项Dialog
     * (点击后不再确认，直接切换)
     */
    public static void showLanguageDialogA(SuperBaseActivity activity) {
        // Same layout, selection marking and hidden Japanese entry as showLanguageDialog, but a
        // tap acts at once with no confirmation step.
        String language = getMyLanguage();
        DebugLog.debug(language);
        Dialog dialog = getDefaultMiddleDialog(activity, R.layout.dialog_language);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_zh_CN = dialog.findViewById(R.id.tv_zh_CN);
        TextView tv_zh_TW = dialog.findViewById(R.id.tv_zh_TW);
        TextView tv_ja_JP = dialog.findViewById(R.id.tv_ja_JP);
        TextView tv_en_US = dialog.findViewById(R.id.tv_en_US);
        TextView tv_ru_RU = dialog.findViewById(R.id.tv_ru_RU);
        tv_ja_JP.setVisibility(View.GONE);
        switch (language) {
            case "zh-CN":
                tv_zh_CN.setSelected(true);
                break;
            case "zh-TW":
                tv_zh_TW.setSelected(true);
                break;
            case "en-US":
                tv_en_US.setSelected(true);
                break;
            case "ru-RU":
                tv_ru_RU.setSelected(true);
                break;
            case "ja-JP":
                tv_ja_JP.setSelected(true);
                break;
        }
        tv_zh_CN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the language already in use just closes the dialog; anything else is
                // handed to LocaleUtils.saveLanguage.
                if (language.equals("zh-CN")) {
                    dialog.dismiss();
                } else {
                    LocaleUtils.saveLanguage(activity, "zh-CN");
                }

            }
        });
        tv_zh_TW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("zh-TW")) {
                    dialog.dismiss();
                } else {
                    LocaleUtils.saveLanguage(activity, "zh-TW");
                }
            }
        });
        tv_ru_RU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("ru-RU")) {
                    dialog.dismiss();
                } else {
                    LocaleUtils.saveLanguage(activity, "ru-RU");
                }

            }
        });
        tv_ja_JP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("ja-JP")) {
                    dialog.dismiss();
                } else {
                    LocaleUtils.saveLanguage(activity, "ja-JP");
                }

            }
        });
        tv_en_US.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("en-US")) {
                    dialog.dismiss();
                } else {
                    LocaleUtils.saveLanguage(activity, "en-US");
                }
            }
        });
    }

    /**
     * Contact dialog that outside touches can cancel; a tap on the root layout is caught and only
     * logged.
     */
    public static Dialog showServiceDialog(SuperBaseActivity activity) {
        Dialog dialog = getDefaultMiddleDialog(activity, R.layout.dialog_link_service);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.service_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.print("弹窗");
            }
        });

        TextView phone = dialog.findViewById(R.id.tv_service_phone);
        TextView wechat = dialog.findViewById(R.id.tv_service_wechat);
        TextView email = dialog.findViewById(R.id.tv_service_email);
        // Values come from SpUtils; when a value is null or empty the text view keeps the layout's
        // default text.
        String kf_phone = SpUtils.getString("kf_phone", null);
        String kf_wxc = SpUtils.getString("kf_wechat", null);
        String kf_email = SpUtils.getString("kf_email", null);

        String curLang = CommonUtils.getMyLanguage();
        // zh-CN and zh-TW get one pair of icons for the two contact rows and every other language
        // gets another pair.
        if (curLang.equals("zh-CN") || curLang.equals("zh-TW")) {
            ((ImageView) dialog.findViewById(R.id.iv_service_wechat)).setImageResource(R.mipmap.a_shiyanshi_dianhua);
            ((ImageView) dialog.findViewById(R.id.iv_service_phone)).setImageResource(R.mipmap.weixin_icon);
        } else {
            ((ImageView) dialog.findViewById(R.id.iv_service_wechat)).setImageResource(R.mipmap.twitter_icon);
            ((ImageView) dialog.findViewById(R.id.iv_service_phone)).setImageResource(R.mipmap.ins_icon);
        }
        if (!TextUtils.isEmpty(kf_wxc)) {
            wechat.setText(kf_wxc);
        }
        if (!TextUtils.isEmpty(kf_phone)) {
            phone.setText(kf_phone);
        }
        if (!TextUtils.isEmpty(kf_email)) {
            email.setText(kf_email);
        }

        // Copies whatever text is shown, the stored value or the layout default, and confirms with
        // a top toast; the email and third row below work the same way.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyStr(phone.getText().toString());
                activity.showTopToast(activity.getString(R.string.copy_success));
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyStr(email.getText().toString());
                activity.showTopToast(activity.getString(R.string.copy_success));
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyStr(wechat.getText().toString());
                activity.showTopToast(activity.getString(R.string.copy_success));
            }
        });
        return dialog;
    }

    /**
     * The URL goes in "EXTRA_VALUE" and the toolbar flag in "EXTRA_HIDE_TOOLBAR" for WebJsActivity
     * to read.
     */
    public static void startWebActivity(Activity context, String url, boolean hideToolbar) {
        Intent intent = new Intent(context, WebJsActivity.class);
        intent.putExtra("EXTRA_VALUE", url);
        intent.putExtra("EXTRA_HIDE_TOOLBAR", hideToolbar);
        context.startActivity(intent);
    }

    /**
     * 尝试在外部存储根目录写入测试文件，以判断是否可写
     */
    public static boolean verifyStoragePermissions() {
        // Writes "test" to test.txt at the external storage root; try-with-resources closes the
        // stream, and any exception, including a denied permission, returns false, while the file
        // stays in place on success.
        try {
            File dir = Environment.getExternalStorageDirectory();
            File file = new File(dir, "test.txt");
            try (FileOutputStream fout = new FileOutputStream(file)) {
                fout.write("test".getBytes());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
