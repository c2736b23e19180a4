/*
 * Lets a page wire up its tip layout; the view is the inflated root, or the bare overlay when the
 * page sets no layout.
 */
package com.syraro.android.views.guide.listener;

import android.view.View;

import com.syraro.android.views.guide.core.GuideController;

/**
 * Called once a guide page's layout is inflated over the activity, with the controller that
 * moves to another page or removes the guide.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, GuideController controller);
}
