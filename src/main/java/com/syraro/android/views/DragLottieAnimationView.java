/*
 * A frame holding two endlessly looping Lottie animations, a blink and a still, chosen by the
 * animId attribute and toggled by visibility. When dragging is enabled, touch moves re-lay the
 * frame at a new position, clamped to a box of 247 by 344 mm converted to pixels. Each position is
 * reported to a DragListener, which also hears the start and release of each gesture. moveTo
 * positions the view from code, and setMinProgress sets the still animation's progress.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.syraro.android.AppResources;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DragLottieAnimationView extends FrameLayout {
    private DragListener listener;
    private LottieAnimationView blinkAnimation;
    private LottieAnimationView stillAnimation;
    /**
     * Set true when a move passes the 3 px dead zone; reset on down and on any smaller move.
     */
    private boolean dragging = false;


    boolean dragEnabled;
    /**
     * The measured size, cached so each re-layout keeps the same width and height.
     */
    private int width, height;
    /**
     * The right and bottom limits for dragging, in pixels; the left and top limits are 0.
     */
    private int maxWidth, maxHeight;
    /**
     * The grab point in view-local coordinates.
     */
    private float downX, downY;

    public interface DragListener{
        void onStart();
        void onMove(float x, float y);
        void onRelease();
    }

    public DragLottieAnimationView(Context context) {
        this(context,null);
    }

    public DragLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DragLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragLottieAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.DragLottieAnimationView, defStyleAttr, defStyleRes);
        // animId picks the animation set: 0 blue heart, 1 red heart, 2 logo. Any other value
        // sets no animation. drag enables dragging and defaults to off.
        int type = a.getInt(AppResources.styleable.DragLottieAnimationView_animId, 0);
        dragEnabled = a.getBoolean(AppResources.styleable.DragLottieAnimationView_drag, false);
        a.recycle();

        blinkAnimation = new LottieAnimationView(context);
        blinkAnimation.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        blinkAnimation.setImageAssetsFolder("anims/minder/images");
        if(type == 0)
            blinkAnimation.setAnimation("anims/minder/blue_heart_blink_lottie.json");
        else if(type == 1)
            blinkAnimation.setAnimation("anims/minder/red_heart_blink_lottie.json");
        else if(type == 2)
            blinkAnimation.setAnimation("anims/minder/logo_blink_lottie.json");
        // Both animations keep playing, and only visibility decides which one shows.
        blinkAnimation.setRepeatCount(LottieDrawable.INFINITE);
        blinkAnimation.playAnimation();
        addView(blinkAnimation);

        stillAnimation = new LottieAnimationView(context);
        stillAnimation.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        stillAnimation.setImageAssetsFolder("anims/minder/images");
        if(type == 0)
            stillAnimation.setAnimation("anims/minder/blue_heart_still_lottie.json");
        else if(type == 1)
            stillAnimation.setAnimation("anims/minder/red_heart_still_lottie.json");
        else if(type == 2)
            stillAnimation.setAnimation("anims/minder/logo_still_lottie.json");
        stillAnimation.setRepeatCount(LottieDrawable.INFINITE);
        stillAnimation.playAnimation();
        addView(stillAnimation);

        // The still animation is shown first.
        showStill();

    }

    public boolean isDragging()
    {
        return dragging;
    }

    /**
     * Lays the view out at (x, y) with the cached size, without clamping. The listener hears this
     * move only when no drag is in progress.
     */
    public void moveTo(float x, float y)
    {
        int left = (int) x;
        int top = (int) y;
        this.layout(left,top, left + width, top + height);
        if(!dragging)
            listener.onMove(x, y);
    }

    public void showBlink()
    {
        stillAnimation.setVisibility(INVISIBLE);
        blinkAnimation.setVisibility(VISIBLE);
    }

    public void showStill()
    {
        stillAnimation.setVisibility(VISIBLE);
        blinkAnimation.setVisibility(INVISIBLE);
    }

    public LottieAnimationView getStill()
    {
        return stillAnimation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Converts the fixed drag box from millimeters to pixels on every measure.
        maxWidth = AutoSizeUtils.mm2px(getContext(),247f);
        maxHeight= AutoSizeUtils.mm2px(getContext(),344f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false when disabled lets the events go to the parent.
        if(!dragEnabled) return false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                dragging = false;

                downX = event.getX();
                downY = event.getY();

                if(listener != null)
                    listener.onStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the view, which moves with each layout call,
                // so dx is the finger's offset from the grab point. That point therefore stays
                // under the finger.
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;

                // Moves of 3 px or less in both axes change nothing and clear dragging.
                if(Math.abs(dx) > 3 || Math.abs(dy) > 3){
                    int left = (int) (getLeft() + dx);
                    int right = left + width;
                    int top =(int) (getTop() + dy);
                    int bottom = top + height;

                    // Each axis is clamped on its own. With width 100 and maxWidth 500, a left of
                    // 450 would give a right of 550, so the view is placed at left 400, right 500.
                    if (left < 0){
                        left = 0;
                        right = width;
                    }
                    else if (right >maxWidth)
                    {
                        left = maxWidth - width;
                        right = maxWidth;
                    }

                    if (top < 0){
                        top = 0;
                        bottom = height;
                    }
                    else if (bottom >maxHeight)
                    {
                        top = maxHeight - height;
                        bottom = maxHeight;
                    }

                    this.layout(left,top, right, bottom);
                    if(listener != null)
                        listener.onMove(getX(), getY());
                    dragging = true;
                }
                else {
                    dragging = false;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After onRelease, control falls through to default, which returns true.
                this.setPressed(false);
                if(listener != null)
                    listener.onRelease();
            default:
                return true;
        }
        return true;
    }

    public void setDrag(boolean enable)
    {
        dragEnabled = enable;
    }

    public void setListener(DragListener listener)
    {
        this.listener = listener;
    }

    public void setMinProgress(float minProgress)
    {
        // Values below 0.5 are remapped as p * 1.1 + 0.1, so 0.2 becomes 0.32. Values of 0.5 or
        // more pass unchanged, and the result is capped at 1.
        if(minProgress < 0.5)
            minProgress = minProgress * 1.1f + 0.1f;
        if(minProgress > 1)
            minProgress = 1;
        stillAnimation.setProgress(minProgress);
    }

    /**
     * Changes only the blink animation's speed; the still animation keeps its own.
     */
    public void setSpeed(float speed)
    {
        blinkAnimation.setSpeed(speed);
    }
}
