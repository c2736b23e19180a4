/*
 * Draws a horizontal row of count dots centred in the view, one of them marked as selected. The
 * size comes from the dot radius and gap, fixed at 3 dp and 8 dp, plus padding, and onDraw walks
 * the same row width to place the dots. setCount triggers a new layout because the width depends
 * on count, while setSelect and a new transformer only redraw. The look of each dot is left to the
 * transformer, which receives one shared Paint.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots. setupWithViewPager makes the selected dot follow the pager; each dot is
 * drawn by the IndicatorTransformer.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int select;
    /**
     * Default look; replace it with setIndicatorTransformer. Every transformer shares one paint,
     * so each call must set the colour it needs.
     */
    private IndicatorTransformer transformer = new DefaultIndicatorTransformer();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converted from dp: at density 2 the radius is 6 px and the gap 16 px.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setCount(int count) {
        this.count = count;
        // The width depends on count, so the view must be measured again, not just redrawn.
        requestLayout();
        invalidate();
    }

    public void setSelect(int select) {
        this.select = select;
        // Any int is accepted; a value outside 0..count-1 leaves every dot unselected.
        invalidate();
    }

    public void setIndicatorTransformer(IndicatorTransformer transformer) {
        this.transformer = transformer;
        invalidate();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        // Syncs with the pager's current page now, since the listener fires only on later changes.
        // Each call adds one more listener to the pager.
        setSelect(viewPager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: count 5, radius 6 and gap 16 give 5*12 + 4*16 = 124 px plus padding; the height
        // is two dot diameters, 24 px, which leaves room for the enlarged selected dot.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
        // Centres the row in the full width, ignoring padding, and starts at the first dot's
        // centre: with width 200 and a row of 124, x starts at 38 + 6 = 44.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            transformer.drawIndicator(canvas, paint, x, y, radius, i == select);
            // Steps one diameter plus one gap to the next centre.
            x += 2 * radius + gap;
        }
    }

    /**
     * Draws one dot centred at (cx, cy).
     */
    public interface IndicatorTransformer {
        void drawIndicator(Canvas canvas, Paint paint, float cx, float cy, float radius, boolean selected);
    }

    /**
     * White dots: the selected one opaque and a little larger, the others half transparent.
     */
    public static class DefaultIndicatorTransformer implements IndicatorTransformer {
        @Override
        public void drawIndicator(Canvas canvas, Paint paint, float cx, float cy, float radius, boolean selected) {
            paint.setColor(selected ? Color.WHITE : 0x80FFFFFF);
            // The selected dot grows by 30% and reaches slightly into the gap, but still fits the
            // measured height of 4 * radius.
            canvas.drawCircle(cx, cy, selected ? radius * 1.3f : radius, paint);
        }
    }
}
