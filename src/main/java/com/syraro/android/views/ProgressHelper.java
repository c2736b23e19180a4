/*
 * Wraps one ProgressBar so page-load code can call start, setProgress and destroy without checking
 * the bar; with a null bar, or after destroy, every call does nothing.
 */
package com.syraro.android.views;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives a page-load progress bar: start() shows it at 0, setProgress moves it, and it hides once
 * the progress reaches 100. destroy() hides it and lets the bar go.
 */
public class ProgressHelper {

    private ProgressBar progressBar;

    public ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void start() {
        if (progressBar == null) return;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        if (progressBar == null) return;
        progressBar.setProgress(progress);
        // Any value of 100 or more hides the bar, and a later lower value shows it again.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public void destroy() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // Dropping the reference ends every later call early and stops this helper holding the
            // view.
            progressBar = null;
        }
    }
}
