/*
 * Fires after a page's overlay is attached and its inflate listener has run, never when the guide
 * is removed.
 */
package com.syraro.android.views.guide.listener;

/**
 * Called with the index of each guide page as it is shown.
 */
public interface OnPageChangedListener {
    void onPageChanged(int page);
}
