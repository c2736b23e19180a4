/*
 * A fluent builder: with() captures the activity, the setters record options, and show() decides
 * once whether to display, then hands the page list to a new GuideController starting at page 0.
 * Labels already shown are kept as boolean keys in their own preferences file, apart from the
 * SpUtils store.
 */
package com.syraro.android.views.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.syraro.android.views.guide.listener.OnPageChangedListener;
import com.syraro.android.views.guide.model.GuideBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the guide pages for an activity and shows them from the first. A guide with a label is
 * shown once per label, unless alwaysShow is set.
 */
public class GuideStarter {

    private static final String PREFS_NAME = "guide_labels";

    private final Activity activity;
    private final List<GuideBuilder> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private OnPageChangedListener onPageChangedListener;

    private GuideStarter(Activity activity) {
        this.activity = activity;
    }

    public static GuideStarter with(Activity activity) {
        return new GuideStarter(activity);
    }

    public GuideStarter setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideStarter alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideStarter setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public GuideStarter addGuidePage(GuideBuilder page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (label != null) {
            // A label seen before stops here unless alwaysShow is set; without a label the guide
            // always shows and nothing is stored.
            if (!alwaysShow && prefs.getBoolean(label, false)) return;
            // Recorded before the overlay is built, so the label counts as shown even when
            // showPage returns early, for example with no pages or a finishing activity.
            prefs.edit().putBoolean(label, true).apply();
        }
        // The controller is not kept; afterwards it can be reached only through a page's inflate
        // listener.
        new GuideController(activity, pages, onPageChangedListener).showPage(0);
    }
}
