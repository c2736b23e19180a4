/*
 * Describes one guide page as plain data that GuideController reads back: highlights, an optional
 * layout resource (0 means none), the dim colour and an inflate listener. Every setter returns
 * this, so a page can be built in one chain. Highlights are stored as ViewHighLight objects, which
 * hold the target view and work out its rectangle only when the overlay draws.
 */
package com.syraro.android.views.guide.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.syraro.android.views.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One guide page: the views to highlight, the layout shown over the dimmed screen, the dim
 * colour, and the listener told when the layout is inflated.
 */
public class GuideBuilder {

    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutRes;
    /**
     * Black with alpha 0xB2, about 70% opaque.
     */
    private int backgroundColor = 0xB2000000;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuideBuilder newInstance() {
        return new GuideBuilder();
    }

    public GuideBuilder addHighLight(View view) {
        // A plain rectangle with no corner radius.
        return addShapedHighLight(view, HighLight.Shape.RECTANGLE, 0);
    }

    /**
     * cornerRadius is in pixels, used by ROUND_RECTANGLE only.
     */
    public GuideBuilder addShapedHighLight(View view, HighLight.Shape shape, int cornerRadius) {
        // Only the view is stored, not its bounds, so a highlight can be added before the view is
        // laid out.
        highLights.add(new ViewHighLight(view, shape, cornerRadius));
        return this;
    }

    public GuideBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuideBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuideBuilder setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public List<HighLight> getHighLights() {
        // Returns the live list, so callers can add or remove highlights directly.
        return highLights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    /**
     * Highlights a view's current bounds, measured against the overlay each time it is drawn.
     */
    private static class ViewHighLight implements HighLight {
        private final View view;
        private final Shape shape;
        private final int cornerRadius;

        ViewHighLight(View view, Shape shape, int cornerRadius) {
            this.view = view;
            this.shape = shape;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public RectF getHighlightRect(View container) {
            // Both positions are in window coordinates; subtracting the overlay's origin gives the
            // view's position inside the overlay. A view at (100, 300) over an overlay at (0, 80)
            // gives a rect starting at (100, 220).
            int[] location = new int[2];
            int[] origin = new int[2];
            view.getLocationInWindow(location);
            container.getLocationInWindow(origin);
            float left = location[0] - origin[0];
            float top = location[1] - origin[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        public HighLightOptions getTipPosition() {
            // No tip options; GuideController never reads this.
            return null;
        }

        @Override
        public float getCornerRadius() {
            return cornerRadius;
        }

        @Override
        public Shape getShape() {
            return shape;
        }

        @Override
        public int getColor() {
            // The overlay clears holes with its own paint and never reads this colour.
            return Color.TRANSPARENT;
        }
    }
}
