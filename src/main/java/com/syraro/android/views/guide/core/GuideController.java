/*
 * Moves through a list of guide pages by index. showPage removes any overlay already shown, builds
 * a GuideLayout for the chosen page, optionally inflates the page's own layout into it, and adds
 * it on top of the activity's content frame. Once the overlay is attached, the page's inflate
 * listener receives the view and this controller, so page code can call showPage(index + 1) or
 * remove to move on. Only one overlay exists at a time, tracked in current, and the inner layout
 * paints the dim and cuts out each highlight on every draw.
 */
package com.syraro.android.views.guide.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syraro.android.views.guide.listener.OnLayoutInflatedListener;
import com.syraro.android.views.guide.listener.OnPageChangedListener;
import com.syraro.android.views.guide.model.GuideBuilder;
import com.syraro.android.views.guide.model.HighLight;

import java.util.List;

/**
 * Shows the guide pages, one at a time, as a full-screen overlay on the activity's content view.
 * The overlay takes every touch, so the screen below cannot be used until the guide is removed.
 */
public class GuideController {

    private final Activity activity;
    private final List<GuideBuilder> pages;
    private final OnPageChangedListener pageChangedListener;
    private GuideLayout current;

    /**
     * Package-private, so it is created from within this package, as GuideStarter does; the page
     * list is kept by reference, so later changes to it show up here.
     */
    GuideController(Activity activity, List<GuideBuilder> pages, OnPageChangedListener pageChangedListener) {
        this.activity = activity;
        this.pages = pages;
        this.pageChangedListener = pageChangedListener;
    }

    /**
     * Replaces the shown page with the page at index; an index past the last page removes the
     * guide.
     */
    public void showPage(int index) {
        // Removing first means an out-of-range index or a finishing activity still leaves no
        // overlay behind.
        remove();
        // A negative index is handled like one past the end: the guide is removed and no listener
        // is told.
        if (index < 0 || index >= pages.size() || activity.isFinishing()) return;
        GuideBuilder page = pages.get(index);
        ViewGroup content = activity.findViewById(android.R.id.content);
        current = new GuideLayout(activity, page);
        // Without a layout resource the listener receives the overlay itself; with one, it
        // receives the inflated root.
        View view = current;
        if (page.getLayoutRes() != 0) {
            // Passing the overlay as parent with attachToRoot false lets the root's layout params
            // resolve as FrameLayout params before addView.
            view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), current, false);
            current.addView(view);
        }
        // Added last to the content frame, so it fills the frame and draws above the screen's own
        // views.
        content.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        OnLayoutInflatedListener listener = page.getOnLayoutInflatedListener();
        // Called after attaching, so the listener can look up views, or call showPage or remove,
        // which detaches this overlay again.
        if (listener != null) listener.onLayoutInflated(view, this);
        // Runs after the inflate listener; if that listener already moved to another page, the
        // newer page reports first and this call then still reports index.
        if (pageChangedListener != null) pageChangedListener.onPageChanged(index);
    }

    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        // Cleared even when the overlay was never attached, so a second remove does nothing.
        current = null;
    }

    /**
     * Dims the whole screen in the page's colour and clears the highlighted areas so the views
     * below show through.
     */
    private static class GuideLayout extends FrameLayout {
        private final GuideBuilder page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuideBuilder page) {
            super(context);
            this.page = page;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // ViewGroups skip onDraw by default; this turns it on so the dim gets painted.
            setWillNotDraw(false);
            // Being clickable makes the overlay take taps, including those on the cleared holes.
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // CLEAR is applied inside a separate layer, so it erases only the dim drawn in that
            // layer; the layer is then composited over the views beneath.
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                // The rect is recomputed on every draw, so it follows a view that has moved, but
                // nothing here triggers a redraw when that happens.
                RectF rect = highLight.getHighlightRect(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // The diameter is the rect's longer side, so the circle covers the whole
                        // view, centred on it.
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getCornerRadius(), highLight.getCornerRadius(), clearPaint);
                        break;
                    default:
                        // RECTANGLE, and any shape not listed above, clears the plain rect.
                        canvas.drawRect(rect, clearPaint);
                }
            }
            // Restoring the layer composites the dim with its holes onto the screen.
            canvas.restoreToCount(saved);
        }
    }
}
