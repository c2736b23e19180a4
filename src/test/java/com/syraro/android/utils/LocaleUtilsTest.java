package com.syraro.android.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.LocaleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language a screen is drawn in: the saved tag through LocaleUtils (SuperBaseActivity.attachBaseContext). */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void savedTagsGiveTheirLocaleAndUnknownOrNoneTheSystemOne() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUtils.localeForTag("zh-CN"));
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleUtils.localeForTag("zh-TW"));
        assertEquals(Locale.JAPAN, LocaleUtils.localeForTag("ja-JP"));
        assertEquals(new Locale("ru", "RU"), LocaleUtils.localeForTag("ru-RU"));
        assertEquals(Locale.ENGLISH, LocaleUtils.localeForTag("en-US"));

        Locale system = LocaleList.getDefault().get(0);
        assertEquals(system, LocaleUtils.localeForTag("zh-Hant"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(system, LocaleUtils.wrapContext(app, "").getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.JAPAN, LocaleUtils.wrapContext(app, "ja-JP").getResources().getConfiguration().getLocales().get(0));
    }
}
