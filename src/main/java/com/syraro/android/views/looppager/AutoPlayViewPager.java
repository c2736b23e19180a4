/*
 * Runs a self-reposting Runnable on the view's message queue: attaching starts the cycle after one
 * interval, each run advances one page with wrap-around and posts itself again, and detaching
 * cancels it. Touch does not reset the timer, so a page may advance soon after a swipe.
 */
package com.syraro.android.views.looppager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every few seconds while it is attached to a window,
 * going back to the first page after the last one.
 */
public class AutoPlayViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 5 pages, page 4 moves to (4 + 1) % 5 = 0, so the last page goes back to the
                // first.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with no adapter or a single page, so the loop keeps checking until the
            // view is detached.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending run first, so repeated attaches never leave two loops running.
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching, so no page change is posted to a view that has left the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
