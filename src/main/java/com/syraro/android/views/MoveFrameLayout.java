/*
 * A FrameLayout the user can drag up and down inside its parent. On release it can slide to the
 * parent's left or right edge with an overshoot, and a short, nearly still touch becomes a click.
 * The IsAttach and IsDrag XML attributes switch snapping and dragging. onMeasure stores the
 * parent's measured size, which onTouchEvent uses to clamp the view and find the snap edge.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;

import com.syraro.android.utils.DebugLog;

public class MoveFrameLayout extends FrameLayout {
    private boolean snapEnabled;
    private boolean draggable;
    private long downTime, upTime;
    private int downRawX;
    private int downRawY;
    private float downLocalX;
    private float downLocalY;
    private int upRawX;
    private int upRawY;
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * true while the current gesture counts as a move, and returned as the touch result when
     * dragging is on; a recognized click resets it to false.
     */
    private boolean moved = false;

    public MoveFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MoveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    // 检测手指的触摸坐标是否落在当前View内
    private boolean isPointInView(View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        // Compares the touch's raw screen coordinates with the view's visible area on screen, so
        // both sides are in screen pixels.
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveFrameLayout);
        // IsAttach turns snapping on, IsDrag dragging. Both default to true.
        snapEnabled = typedArray.getBoolean(R.styleable.MoveFrameLayout_IsAttach, true);
        draggable = typedArray.getBoolean(R.styleable.MoveFrameLayout_IsDrag, true);
        typedArray.recycle();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging is enabled, takes every touch that lands on this view, so children never
        // receive it. Clicks are raised through callOnClick instead.
        if (draggable && isPointInView(this, ev)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the parent's size on every measure; both stay 0 until a parent has been measured.
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentHeight = parentView.getMeasuredHeight();
            parentWidth = parentView.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggable) {
            // Stops the parent, such as a scrolling container, from taking over the gesture while
            // this view is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            float tempY;
            float eventX = event.getX(), eventY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = true;
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                    downLocalX = eventX;
                    downLocalY = eventY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moved = true;
                    // eventY is measured from the view's own top, and the view moves with the
                    // finger, so this is the finger's offset from the point where it first
                    // pressed. Adding it to getY keeps that point under the finger.
                    float diffY = eventY - downLocalY;
                    tempY = getY() + diffY;
                    float maxY = parentHeight - getHeight();
                    // Clamps y to between 0 and parentHeight - height. Example: parent 1000, view
                    // 200, so -30 becomes 0 and 900 becomes 800.
                    tempY = tempY < 0 ? 0 : tempY > maxY ? maxY : tempY;
                    setY(tempY);
                    break;
                case MotionEvent.ACTION_UP:
                    if (snapEnabled) {
                        // getX() + eventX is the finger's x in the parent. Example: parent width
                        // 1080, so mid is 540; view at 400 touched 100 px in gives 500 and goes to
                        // the left edge.
                        float mid = parentWidth / 2;
                        if (getX() + eventX <= mid) {
                            animate().setInterpolator(new OvershootInterpolator())
                                    .setDuration(400)
                                    .x(0)
                                    .start();
                        } else {
                            animate().setInterpolator(new OvershootInterpolator())
                                    .setDuration(400)
                                    .x(parentWidth - getWidth())
                                    .start();
                        }
                    }
                    upRawX = (int) event.getRawX();
                    upRawY = (int) event.getRawY();
                    upTime = System.currentTimeMillis();
                    // A click needs under 500 ms and under 10 raw pixels of travel on each axis;
                    // for example, 300 ms and 6 px calls callOnClick.
                    if (upTime - downTime < 500) {
                        if (Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10) {
                            callOnClick();
                            moved = false;
                        } else {
                            moved = true;
                        }
                    } else {
                        moved = true;
                    }
                    break;
                default:
                    break;
            }
        }
        DebugLog.e("isMove=" + moved);
        // When dragging is disabled, the touch is handled as in a plain FrameLayout.
        return draggable ? moved : super.onTouchEvent(event);
    }
}
