/*
 * Stores the user's chosen language tag, maps supported tags to Locales and builds contexts whose
 * resources use that locale. saveLanguage writes the tag and then relaunches the splash screen and
 * kills the process. The new locale then takes effect when contexts are next wrapped through
 * wrapContext. Empty or unknown tags fall back to the first system locale.
 */
package com.syraro.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.syraro.android.ui.home.SplashActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleUtils {
    public static final String LANGUAGE_KEY = "language";
    public static final String LANG_ZH_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";
    public static final String LANG_ZH_TW = "zh-TW";
    public static final String LANG_FR = "fr";
    public static final String LANG_DE = "de";
    public static final String LANG_IT = "it";
    public static final String LANG_JA_JP = "ja-JP";
    public static final String LANG_RU_RU = "ru-RU";

    /**
     * Locale lowercases the language and uppercases the country, so "RU", "ru" yields ru_RU.
     */
    public static final Locale RUSSIAN_LOCALE = new Locale("RU", "ru", "");


    /**
     * Keys are the tag constants above; any other string, null included, counts as unsupported and
     * falls back to the system locale.
     */
    private static Map<String, Locale> LOCALE_MAP = new HashMap<String, Locale>(8) {
        {
            put(LANG_EN_US, Locale.ENGLISH);
            put(LANG_ZH_CN, Locale.SIMPLIFIED_CHINESE);
            put(LANG_ZH_TW, Locale.TRADITIONAL_CHINESE);
            put(LANG_FR, Locale.FRANCE);
            put(LANG_DE, Locale.GERMANY);
            put(LANG_IT, Locale.ITALY);
            put(LANG_JA_JP, Locale.JAPAN);
            put(LANG_RU_RU, RUSSIAN_LOCALE);
        }
    };

    public static Context wrapContext(Context context, String language) {
        return createLocalizedContext(context, language);
    }

    private static void applyLocale(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(localeForTag(language));
    }

    public static void saveLanguage(Context context, String language) {
        // Only five tags are also passed to SpUtils under "language_app"; fr, de and it reach only
        // the "language" preferences below.
        if(language.equals("en-US")) {
            SpUtils.putString("language_app","en-US");
        }else if(language.equals("zh-CN")) {
            SpUtils.putString("language_app","zh-CN");
        }else if(language.equals("zh-TW")) {
            SpUtils.putString("language_app","zh-TW");
        }else if(language.equals("ja-JP")) {
            SpUtils.putString("language_app","ja-JP");
        }else if(language.equals("ru-RU")){
            SpUtils.putString("language_app","ru-RU");
        }
        SharedPreferences sp = context.getSharedPreferences(LANGUAGE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LANGUAGE_KEY, language);
        // commit writes synchronously, so the value is stored before restartApp kills the process.
        editor.commit();

        restartApp(context);
    }


    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        // TextUtils.isEmpty is true for null as well as "", and either uses the system locale.
        configuration.setLocale(TextUtils.isEmpty(language)
                ? getSystemLocale() : localeForTag(language));
        return context.createConfigurationContext(configuration);
    }

    public static String getSavedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LANGUAGE_KEY, Context.MODE_PRIVATE);
        // Returns "" when nothing was saved, which createLocalizedContext treats as "use the
        // system locale".
        String savedLanguage = sp.getString(LANGUAGE_KEY, "");
        return savedLanguage;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale localeForTag(String language) {
        if (isSupportedLanguage(language)) {
            return LOCALE_MAP.get(language);
        }

        return getSystemLocale();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Locale getSystemLocale() {
        LocaleList localeList = LocaleList.getDefault();
        // Index 0 is the user's top language preference; LocaleList needs API 24.
        return localeList.get(0);
    }

    public static boolean isSupportedLanguage(String language) {
        return LOCALE_MAP.containsKey(language);
    }


    public static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops the existing
        // back stack so the splash screen is the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Ending the process makes the relaunched app start with fresh static state; System.exit
        // follows as a second way to end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
