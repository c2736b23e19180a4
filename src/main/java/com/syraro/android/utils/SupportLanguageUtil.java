/*
 * Keeps the app's chosen language in private shared preferences, maps language codes to locales,
 * and applies that locale to a context. The code from getSavedLanguage is passed to wrapContext,
 * and saveLanguage stores a new code and then restarts the process so later contexts use it.
 * Unknown or empty codes fall back to the system locale.
 */
package com.syraro.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.syraro.android.ui.home.SplashActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportLanguageUtil {

    /**
     * Key for the full language code in the "language" preferences file.
     */
    public final static String KEY_LANGUAGE = "language";

    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";
    public static final String LANG_ZH_HANT = "zh-hant";//繁体中文
    public static final String LANG_FR = "fr";
    public static final String LANG_DE = "de";
    public static final String LANG_IT = "it";
    public static final String LANG_JA = "ja";

    /**
     * Keys must match exactly, so "ZH" or "zh-Hant" are not found and resolve to the system
     * locale.
     */
    private static Map<String, Locale> LOCALE_MAP = new HashMap<String, Locale>(7) {
        {
            put(LANG_EN, Locale.ENGLISH);
            put(LANG_ZH, Locale.SIMPLIFIED_CHINESE);
            put(LANG_ZH_HANT, Locale.TRADITIONAL_CHINESE);
            put(LANG_FR, Locale.FRANCE);
            put(LANG_DE, Locale.GERMANY);
            put(LANG_IT, Locale.ITALY);
            put(LANG_JA, Locale.JAPAN);
        }
    };

    /**
     * wrapContext calls this only below Android N, where the resources of the given context are
     * updated in place.
     */
    private static void updateLocale(Context context, String newLanguage){
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        Locale newLocale = resolveLocale(newLanguage);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            config.setLocale(newLocale);
        } else {
            config.locale = newLocale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * On N and above this returns a new configuration context, and below N it changes the given
     * context and returns it, so callers must use the return value.
     */
    public static Context wrapContext(Context context, String language) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        }
        updateLocale(context, language);
        return context;
    }

    public static void saveLanguage(Context context, String lang){
        // Only English is stored as-is; every other language is recorded as Chinese
        if(lang.equals(LANG_EN)){
            SpUtils.putString("language_app",LANG_EN);
        }else{
            SpUtils.putString("language_app",LANG_ZH);
        }
        // commit writes synchronously, so the code is stored before restartApp ends the process.
        SharedPreferences.Editor editor = context.getSharedPreferences("language", Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LANGUAGE,lang);
        editor.commit ();
        restartApp(context);
    }

    @TargetApi (Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        // An empty saved value gives the first system locale, while "ja" gives Locale.JAPAN.
        Locale locale = TextUtils.isEmpty(language) ? getSystemLocale() : resolveLocale(language);
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static String getSavedLanguage(Context context){
        // Returns an empty string when nothing has been saved yet.
        return context.getSharedPreferences ("language", Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }


    @TargetApi (Build.VERSION_CODES.N)
    public static Locale resolveLocale(String language) {
        // For example "fr" gives Locale.FRANCE, while an unlisted code such as "es" gives the
        // system locale.
        if (isSupportedLanguage(language)) {
            return LOCALE_MAP.get(language);
        } else {
            return getSystemLocale();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the user's top preferred locale.
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    public static boolean isSupportedLanguage(String language) {
        return LOCALE_MAP.containsKey(language);
    }

    private static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Clearing the task removes existing activities so the splash screen starts the app over.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Ending the process drops in-memory state, and the next start reads the saved language
        // again.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
