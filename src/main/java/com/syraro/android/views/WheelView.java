/*
 * A vertical picker that draws the item at currentIndex at the center and every other item above
 * and below it, with text shrinking and fading by distance. Dragging shifts all items by
 * mScrollOffset. When the offset passes half an item spacing, the selection steps by one and the
 * offset shifts back by a full spacing. In loop mode the list itself is rotated in place while the
 * index stays put; otherwise currentIndex moves and the list ends act as stops. On release a Timer
 * posts a message every 10 ms to the Handler, which walks the offset back to zero and then reports
 * the selected item.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syraro.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WheelView extends View {

    private List<String> mItems;

    /**
     * Item pitch as a multiple of the minimum text size; a 45 px minimum gives 126 px between item
     * centers.
     */
    public static final float ITEM_SPACING = 2.8f;
    /**
     * Vertical distance to the central selected cell
     */
    private float mScrollOffset = 0;
    private float mLastPointY;
    /**
     * Defaults only; onMeasure replaces both text sizes from the view height.
     */
    private float mMaxTextSize = 80f;
    private float mMinTextSize = 40f;
    private float mMaxAlpha = 255f;
    private float mMinAlpha = 120f;
    private Paint selectedPaint;
    private Paint unSelectedPaint;
    /**
     * Pixels the settle moves per 10 ms tick, and the distance under which it snaps to zero.
     */
    public static final float SETTLE_THRESHOLD = 10f;
    private int mViewHeight;
    private int mViewWidth;

    private boolean looping = true;

    private Timer timer;
    private SendMessageTask scrollTask;
    /**
     * Handler() binds to the looper of the thread that builds the view, so offset changes from
     * timer ticks run there rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When sliding, the remaining height of a cell is less than "SETTLE_THRESHOLD",
            // just adjust its position to align with the center position
            if (Math.abs(mScrollOffset) < SETTLE_THRESHOLD) {
                mScrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is +1 or -1, so each tick steps 10 px toward zero: 35 becomes
                // 25, 15, 5, then snaps to 0 and notifies.
                mScrollOffset -= mScrollOffset
                        / Math.abs(mScrollOffset) * SETTLE_THRESHOLD;
            }

            invalidate();
        }

    };

    private int currentIndex;
    private boolean measured = false;
    private SelectListener selectListener;
    private boolean scrollEnabled = true;
    private Context mContext;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Picks the first item equal to target; with no match the selection is unchanged.
     */
    public void setSelected(String target) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).equals(target)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * i must be a valid index; example with 7 items and i = 1 in loop mode: changeNum is 3 - 1 =
     * 2, two last-to-front moves put that item at index 3, and currentIndex ends at 3.
     */
    public void setSelected(int i) {
        currentIndex = i;
        if (looping) {
            int changeNum = mItems.size() / 2 - currentIndex;
            if (changeNum < 0) {
                changeNum = 0 - changeNum;
                for (int k = 0; k < changeNum; k++) {
                    moveFirstToEnd();
                    currentIndex--;
                }

            } else if (changeNum > 0) {
                for (int k = 0; k < changeNum; k++) {
                    moveLastToFront();
                    currentIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Stops a running settle so the finger takes over from the current offset, which is kept.
     */
    private void onTouchDown(MotionEvent motionEvent) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        mLastPointY = motionEvent.getY();
    }

    private void startSettle() {
        // A release with no remaining offset schedules nothing, so no selection callback is sent.
        if (Math.abs(mScrollOffset) < 0.0001) {
            mScrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new SendMessageTask(handler);
        // Starts at once and repeats every 10 ms on the Timer's thread.
        timer.schedule(scrollTask, 0, 10);
    }

    private void drawSelected(Canvas canvas) {
        // A quarter of the view height is the falloff distance, so the center item shrinks as it
        // is dragged away.
        float scale = computeScale(mViewHeight / 4.0f, mScrollOffset);

        selectedPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        selectedPaint.setAlpha((int) ((mMaxAlpha - mMinAlpha) * scale + mMinAlpha));

        float selectedCenterX = (float) (mViewWidth / 2.0);
        float selectedCenterY = (float) (mViewHeight / 2.0 + mScrollOffset);

        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        // Subtracting the mean of the font's top and bottom puts the text's vertical middle on the
        // center line.
        float baseLine = (float) (selectedCenterY - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(mItems.get(currentIndex), selectedCenterX, baseLine, selectedPaint);

        // Every item in the list is drawn: lower indices above the selection, higher ones below.
        for (int i = 1; (currentIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        for (int i = 1; (currentIndex + i) < mItems.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int distance, int direction) {
        float spacing = mMinTextSize * ITEM_SPACING;
        // direction is -1 for items above the center and +1 below. The drag offset moves both
        // sides the same way.
        float posOffset = spacing * distance + direction * mScrollOffset;
        float scale = computeScale(mViewHeight / 4.0f, posOffset);

        unSelectedPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        unSelectedPaint.setAlpha((int) ((mMaxAlpha - mMinAlpha) * scale + mMinAlpha));

        // This expands to height/2 + direction * spacing * distance + offset, so all items move
        // together; with height 700, spacing 126 and offset 20, the neighbors land at 244 and 496.
        float centerY = (float) (mViewHeight / 2.0 + posOffset * direction);

        Paint.FontMetricsInt fmi = unSelectedPaint.getFontMetricsInt();
        float baseline = (float) (centerY - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(mItems.get(currentIndex + direction * distance), (float) (mViewWidth / 2.0), baseline, unSelectedPaint);
    }

    private void init() {
        timer = new Timer();
        mItems = new ArrayList<>();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(getResources().getColor(R.color.colorCursor));

        unSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unSelectedPaint.setStyle(Paint.Style.FILL);
        unSelectedPaint.setTextAlign(Paint.Align.CENTER);
        unSelectedPaint.setColor(getResources().getColor(R.color.colorCursor));
    }

    private void moveFirstToEnd() {
        if (looping) {
            String first = mItems.get(0);
            mItems.remove(0);
            mItems.add(first);
        }
    }

    private void moveLastToFront() {
        if (looping) {
            String last = mItems.get(mItems.size() - 1);
            mItems.remove(mItems.size() - 1);
            mItems.add(0, last);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private float computeScale(float x, float d) {
        // Returns 1 - (d/x)^2 clamped at 0: 1 at the center, 0.75 at half of x, and 0 at x or
        // beyond; size and alpha then interpolate linearly by it.
        double y = 1 - Math.pow(d / x, 2);

        if (y < 0) {
            return 0f;
        }

        return (float) y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling disabled the event never reaches onTouchEvent and is reported as not
        // handled.
        return scrollEnabled && super.dispatchTouchEvent(event);
    }

    /**
     * Called by the settle handler once the offset reaches zero, and also callable from outside.
     */
    public void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelected(mItems.get(currentIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before data is set or with an empty list.
        if (!measured || mItems.isEmpty()) {
            return;
        }
        drawSelected(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Example: a 700 px tall view gets text from 100 px down to about 45 px, giving an item
        // spacing of about 127 px.
        mMaxTextSize = mViewHeight / 7.0f;
        mMinTextSize = mMaxTextSize / 2.2f;
        // Drawing waits for this flag, because text sizes and centers are unknown before
        // measurement.
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming here; other
        // actions, including cancel, start no settle.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_UP:
                startSettle();
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging down makes the offset positive, dragging up negative.
                mScrollOffset += event.getY() - mLastPointY;
                // Past half a spacing the item above becomes selected and the offset drops by one
                // spacing, so with spacing 127 an offset of 70 becomes -57 and the text stays
                // where it was on screen.
                if (mScrollOffset > mMinTextSize * ITEM_SPACING / 2.0f) {
                    // At the first item without loop mode the offset keeps growing but the
                    // selection holds; release settles it back.
                    if (!looping && currentIndex == 0) {
                        mLastPointY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!looping) {
                        currentIndex--;
                    }
                    // In loop mode this rotation brings the item above into currentIndex; outside
                    // loop mode the call does nothing.
                    moveLastToFront();
                    mScrollOffset -= mMinTextSize * ITEM_SPACING;

                } else if (mScrollOffset < mMinTextSize * -ITEM_SPACING / 2.0f) {
                    // Outside loop mode, the last index acts as an end stop for upward drags.
                    if (!looping && currentIndex == mItems.size() - 1) {
                        mLastPointY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!looping) {
                        currentIndex++;
                    }
                    moveFirstToEnd();
                    mScrollOffset += mMinTextSize * ITEM_SPACING;
                }
                // At most one item changes per move event; any remaining excess is handled on the
                // next event.
                mLastPointY = event.getY();
                invalidate();
                break;

            default:
                break;
        }

        return true;
    }

    public void setCanScroll(boolean scrollable) {
        this.scrollEnabled = scrollable;
    }

    public void setData(List<String> items) {
        mItems = items;
        // The list is stored as given and rotated in place in loop mode; the first selection is a
        // quarter of the way in, e.g. index 2 of 10.
        currentIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        // Takes effect on the next drag or setSelected; the list is not re-centered here.
        looping = isLoop;
    }

    public void setOnSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelected(String selected);
    }

    /**
     * Runs on the Timer thread and only posts an empty message; all state changes happen in
     * handler.
     */
    class SendMessageTask extends TimerTask {
        Handler handler;

        public SendMessageTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

}
