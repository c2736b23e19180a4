/*
 * Calls the ImmersionBar builder for one activity; init() applies the chained settings, so nothing
 * changes until it runs.
 */
package com.syraro.android.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Lays a screen under a transparent status bar with light icons.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(false).init();
    }
}
