/*
 * Shows a draggable bubble in its own WindowManager window and keeps it against a screen edge.
 * addToWindow places it at the last saved spot, or a default one near the lower right, then snaps
 * it to an edge once its size is known. onTouchEvent moves the window's layoutParams with the
 * finger once the touch passes touchSlop, and on release snapToEdge animates one axis toward the
 * top, bottom, left or right edge. Every position change goes through updatePosition, which pushes
 * layoutParams to the window and writes the static savedX/savedY, so all instances in the process
 * share and reopen at the last position.
 */
package com.syraro.android.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewConfigurationCompat;

import com.syraro.android.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FloatingView extends RelativeLayout {
    private static final String TAG = "FloatingView";

    private Context context;
    private WindowManager windowManager;
    /**
     * Window placement for this view; x and y are pixel offsets from the screen's top-left corner
     * because of the TOP|LEFT gravity.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * horizontalSnap tells the shared animator listener whether the current snap animates x or y;
     * dragging turns true once a move passes touchSlop and stays true until the next ACTION_DOWN.
     */
    private boolean docked, attached, horizontalSnap, dragging;
    private int downRawX = 0, downRawY = 0;
    private int startX = 0, startY = 0;
    private int rawX = 0, rawY = 0;
    private int bottomMargin;
    private int sideMargin;
    private int screenWidth;
    private ValueAnimator snapAnimator;
    private int touchSlop;
    private int screenHeight;
    private ImageView icon;

    /**
     * -1 in either field means no position has been recorded yet, so addToWindow falls back to the
     * default spot.
     */
    private static int savedX = -1, savedY = -1; // 保存位置


    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(this.context, R.layout.floating_icon, this);
        icon = findViewById(R.id.icon);
        initLayoutParams(this.context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        bottomMargin = AutoSizeUtils.dp2px(this.context, 167);
        sideMargin = AutoSizeUtils.dp2px(this.context, 48);
        // Paging touch slop is the distance a finger must travel before a touch counts as a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }


    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE keeps key input with the app beneath, and NOT_TOUCH_MODAL lets touches
        // outside the bubble reach other windows.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.dimAmount = 0.2f;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0f;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    // 检测是否该停靠了
    private boolean isAtLeftEdge() {
        return getX() == 0;
    }

    private boolean isAtRightEdge() {
        return getX() == screenWidth - getWidth();
    }


    // 停靠
    private void dock() {
        if (docked) {
            return;
        }
        docked = true;
    }

    private void snapToEdge() {
        int toX, toY;
        horizontalSnap = false;
        // Top rule: the window's top lies within one bubble height of the screen top, and x stays
        // at least touchSlop away from both sides. Example: screen width 1080, bubble 100 by 100,
        // slop 16, so x must be between 16 and 964; y=50, x=500 snaps up to y=0.
        if (layoutParams.y < getHeight() && layoutParams.x >= touchSlop && layoutParams.x <= screenWidth - getWidth() - touchSlop) {
            // 拖到顶部，并且没有碰左右边
            toX = layoutParams.x;
            toY = 0;
        } else if (layoutParams.y > screenHeight - getHeight() * 2 && layoutParams.x >= touchSlop && layoutParams.x <= screenWidth - getWidth() - touchSlop) {
            // 拖到底部，并且没有碰左右边
            toX = layoutParams.x;
            toY = screenHeight - getHeight();
        } else {
            // 左右吸附
            horizontalSnap = true;
            toY = layoutParams.y;
            // Picks the nearer side by comparing x with the position that would center the bubble.
            // Example: width 1080, bubble 100, threshold 490; x=300 goes to 0, and x=700 goes to
            // 980.
            if (layoutParams.x < screenWidth / 2 - getWidth() / 2) {
                // 吸附左边
                toX = 0;
            } else {
                // 吸附右边
                toX = screenWidth - getWidth();
            }

        }
        if (horizontalSnap) {
            snapAnimator = ValueAnimator.ofInt(layoutParams.x, toX);
            // Duration in milliseconds equals the pixel distance, so farther snaps take longer,
            // e.g. 300 px runs for 300 ms.
            snapAnimator.setDuration(Math.abs(toX - layoutParams.x));
        } else {
            snapAnimator = ValueAnimator.ofInt(layoutParams.y, toY);
            snapAnimator.setDuration(Math.abs(toY - layoutParams.y));
        }
        // Each frame writes the animated value into the chosen axis and pushes it to the window,
        // which also records it as the saved position.
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (horizontalSnap) {
                    layoutParams.x = value;
                } else {
                    layoutParams.y = value;
                }
                updatePosition();

            }
        });
        snapAnimator.setInterpolator(new AccelerateInterpolator());
        snapAnimator.start();
    }

    public ImageView getIcon() {
        return icon;
    }

    public void removeFromWindow() {
        // attached is cleared first so the snap posted by addToWindow does nothing if it runs
        // after removal; the synchronous removal triggers onDetachedFromWindow, which stops a
        // running snap.
        attached = false;
        windowManager.removeViewImmediate(this);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension by name; returns 0 if the system has no
        // such resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public boolean isAttached() {
        return attached;
    }

    public void addToWindow() {
        attached = true;
        if (savedX != -1 && savedY != -1) {
            layoutParams.x = savedX;
            layoutParams.y = savedY;
        } else {
            // The default x leaves only sideMargin pixels between the bubble's left side and the
            // right screen edge; the snap that follows moves it to its edge.
            int defaultX = layoutParams.x = screenWidth - sideMargin;
            int defaultY = layoutParams.y = screenHeight - bottomMargin - sideMargin;
            savedX = defaultX;
            savedY = defaultY;
        }
        windowManager.addView(this, layoutParams);
        // Posted so that snapToEdge runs after the first layout, when getWidth and getHeight hold
        // the bubble's size.
        post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    snapToEdge();
                }
            }
        });
    }


    /**
     * Must run after any change to layoutParams, or the window keeps its old position.
     */
    public void updatePosition() {
        windowManager.updateViewLayout(this, layoutParams);
        savedX = layoutParams.x;
        savedY = layoutParams.y;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the snap so its listener cannot call updateViewLayout on a view that is no longer
        // in the window.
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running snap lets the finger take over from the current animated
                // position, which is read into startX/startY below.
                if (snapAnimator != null && snapAnimator.isRunning()) {
                    snapAnimator.cancel();
                }
                setPressed(true);
                dragging = false;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // New position is the start position plus the finger's raw offset. Example: start
                // x 900, finger down at 950 and now at 800, so x becomes 750.
                int newX = startX + rawX - downRawX;
                int newY = startY + rawY - downRawY;
                if (screenHeight <= 0 || screenWidth <= 0) {
                    dragging = false;
                } else {
                    // Movement starts once either axis exceeds touchSlop and then follows the
                    // finger until release.
                    if (dragging || Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                        dragging = true;
                        layoutParams.x = newX;
                        layoutParams.y = newY;
                        updatePosition();
                    } else {
                        dragging = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                }
                // Runs for taps as well as drags, so a bubble left off an edge is always pulled
                // back on release.
                snapToEdge();
                break;
        }
        // A drag consumes the event; otherwise the default handling runs, so a tap still reaches a
        // click listener.
        return dragging || super.onTouchEvent(event);
    }
}
