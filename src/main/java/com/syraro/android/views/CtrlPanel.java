/*
 * Turns touch gestures into a 0–100 progress value and swipe callbacks, and draws a fading finger
 * trail. onTouchEvent records the down point, classifies each move as vertical or horizontal, and
 * reports progress to the CtrlListener during vertical drags. On release it fires left() or
 * right() for long horizontal swipes. Each event can first be consumed by the TouchInterceptor,
 * and a locked panel ignores gestures. Touch handling appends points to the shared TrailBuffer,
 * and onDraw renders and trims that buffer.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.utils.DebugLog;

import java.util.ArrayList;

public class CtrlPanel extends View {

    /**
     * The touch-down point in view coordinates; every move delta and the release swipe test are
     * measured from it.
     */
    float downX, downY;
    float lastX, lastY;
    float deltaX, deltaY;
    /**
     * Raw horizontal pixels between down and release needed for left() or right(): releasing 250
     * px to the right fires right(), 150 px fires neither.
     */
    float swipeThreshold = 200;//最小滑动像素
    /**
     * Pixels per progress unit; the constructor replaces this default with a value derived from
     * screen height.
     */
    float thresholdY = 10;
    double angle;
    int direction = 0;//指定的方向 未定:0 上下左右:1234
    /**
     * Unclamped progress computed during a drag; it can go below 0 or above 100 while progress
     * stays clamped.
     */
    int dragProgress = 0;
    /**
     * Progress at the start of the current drag, updated on release and by setProgress, so each
     * drag continues from the last value.
     */
    float startProgress = 0;
    int progress = 0;
    /**
     * Becomes true once a move is mostly vertical; on release it suppresses the horizontal swipe
     * test.
     */
    boolean vertical = false;
    /**
     * While true, every touch is consumed without changing progress, and each lift or cancel calls
     * lock().
     */
    boolean locked = false;

    private CtrlListener ctrlListener;

    private Paint paint;
    /**
     * Shared by onTouchEvent, which appends points, and drawTrail, which draws and trims them.
     */
    private TrailBuffer trail = new TrailBuffer();
    private Shader shader;
    /**
     * Serves both as the point count at which drawTrail starts dropping the oldest point and as a
     * scale factor for stroke width.
     */
    private int maxTrailLength = 20;//最长拖尾
    /**
     * Filled in onLayout with the view's visible on-screen bounds.
     */
    private Rect globalRect = new Rect();
    private TouchInterceptor touchInterceptor;


    //手指拖尾
    /**
     * Holds the points of the finger trail and whether a trail is active.
     */
    public class TrailBuffer {

        /**
         * INVALID_POINTER_ID means no trail is shown; ACTION_DOWN sets 0 and release resets it,
         * after which drawTrail draws nothing.
         */
        private int activePointer = MotionEvent.INVALID_POINTER_ID;

        private ArrayList<PointF> points = new ArrayList<>();

        // Get the active pointer for this trail buffer.
        static int getActivePointer(TrailBuffer trailBuffer) {
            return trailBuffer.activePointer;
        }

        /**
         * Get the points buffer for this trail buffer.
         *
         * @return The points buffer for this trail buffer.
         */
        static ArrayList<PointF> getPoints(TrailBuffer trailBuffer) {
            return trailBuffer.points;
        }

        /**
         * Set the active pointer.
         *
         * @param pointerId The pointer id to set as active.
         */
        static void setActivePointer(TrailBuffer trailBuffer, int pointerId) {
            trailBuffer.activePointer = pointerId;
        }
    }

    /**
     * Draws the points from oldest to newest as separate segments, so width and alpha can grow
     * toward the newest point. Each segment is a quadratic curve from the previous midpoint, using
     * point i as control, to the midpoint of points i and i+1.
     */
    private void drawTrail(Canvas canvas) {
        if (TrailBuffer.getActivePointer(trail) == MotionEvent.INVALID_POINTER_ID) {
            return;
        }


        // Holds the list's monitor while reading and trimming it.
        synchronized (TrailBuffer.getPoints(trail)) {
            float strokeWidth = 0;
            Path path = new Path();

            if (TrailBuffer.getPoints(trail).size() > 1) {
                float first_x = TrailBuffer.getPoints(trail).get(0).x;
                float first_y = TrailBuffer.getPoints(trail).get(0).y;

                for (int i = 0; i < TrailBuffer.getPoints(trail).size() - 1; i++) {
                    float a_x = TrailBuffer.getPoints(trail).get(i).x;
                    float a_y = TrailBuffer.getPoints(trail).get(i).y;
                    float b_x = TrailBuffer.getPoints(trail).get(i + 1).x;
                    float b_y = TrailBuffer.getPoints(trail).get(i + 1).y;
                    float c_x = (a_x + b_x) / 2;
                    float c_y = (a_y + b_y) / 2;

                    // Each segment is its own path, reset after drawing, and it starts where the
                    // previous segment ended so the pieces join.
                    path.moveTo(first_x, first_y);
                    path.quadTo(a_x, a_y, c_x, c_y);

                    first_x = c_x;
                    first_y = c_y;

                    // Only the newest segment gets a round cap, which rounds the head of the
                    // trail; older segments get flat caps.
                    if (i == TrailBuffer.getPoints(trail).size() - 2) {
                        paint.setStrokeCap(Paint.Cap.ROUND);
                    } else {
                        paint.setStrokeCap(Paint.Cap.BUTT);
                    }

                    paint.setStyle(Paint.Style.STROKE);
                    // 计算当前应有的画笔粗细
                    // Calculate the expected brush thickness

                    if (TrailBuffer.getPoints(trail).size() > 0) {

                        // size/2 is integer division. With 20 points, 20 * 1.9 / 10 = 3.8, so
                        // widths run 3.8, 7.6, up to 72.2 at i = 18. The alpha below is 255/size
                        // in integer math: 12 per step, reaching 228.
                        strokeWidth = maxTrailLength * 1.9F / (TrailBuffer.getPoints(trail).size() / 2) * (i + 1);
                        paint.setStrokeWidth(strokeWidth);

                        // Scale the transparency of the trail to the size of the line.
                        paint.setAlpha(255 / TrailBuffer.getPoints(trail).size() * (i + 1));
                    }

                    canvas.drawPath(path, paint);
                    path.reset();
                }

                // At most one oldest point is removed per draw, so the buffer shrinks toward
                // maxTrailLength only as frames are drawn.
                if (TrailBuffer.getPoints(trail).size() >= maxTrailLength) {
                    // Drop the oldest point once the trail is full.
                    TrailBuffer.getPoints(trail).remove(0);
                }

            } else if (TrailBuffer.getPoints(trail).size() == 1) {
                // Only 1 point.  Just draw a filled circle.
                paint.setStyle(Paint.Style.FILL);
                // A single point, right after ACTION_DOWN, is drawn as a filled dot of radius 10
                // px.
                canvas.drawCircle(TrailBuffer.getPoints(trail).get(0).x, TrailBuffer.getPoints(trail).get(0).y, 10,
                        paint);
            }

        }
    }

    public CtrlPanel(@NonNull Context context) {
        this(context,null);
    }

    public CtrlPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CtrlPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * thresholdY is height / 2.5 / 100, so 100 progress units span 40% of the screen height. For
     * example, 1920 px gives 7.68 px per unit.
     */
    public CtrlPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        thresholdY = getResources().getDisplayMetrics().heightPixels * 1f / 2.5f / 100;
        DebugLog.logTagged("Touch", new Object[]{"thresholdY： "+thresholdY});

        this.setClickable(true);
        setupPaint();
    }

    /**
     * The gradient runs from (0,0) to (100,600) in view coordinates and repeats, so trail color
     * depends on screen position, not on segment index. The shader supplies the color, while
     * setAlpha in drawTrail still fades the segments.
     */
    private void setupPaint() {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.SOLID));
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);


        shader = new LinearGradient(0f, 0f, 100f, 600f
                , new int[]{Color.parseColor("#f48fb1"), Color.parseColor("#ffd85f"), Color.parseColor("#ff668d")}
                , new float[]{0, 0.6f, 1}, Shader.TileMode.REPEAT);
        paint.setShader(shader);

    }

    /**
     * Returning true makes the panel consume the event and skip all of its own handling, including
     * trail and progress.
     */
    public interface TouchInterceptor {
        boolean onIntercept(MotionEvent ev);
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {

        this.touchInterceptor = interceptor;
    }

    /**
     * onProgress reports clamped values in 0..100 during vertical drags. left() and right() fire
     * on a horizontal release. lock() fires on lifts while locked, or through notifyLock.
     */
    public interface CtrlListener
    {
        void lock();
        void onProgress(int progress);
        void left();
        void right();
    }
    public void setCtrlListener(CtrlListener listener)
    {
        this.ctrlListener = listener;
    }

    /**
     *外部控制锁定
     */
    public void setLock(boolean lock)
    {
        locked = lock;
    }
    /**
     *通知锁定
     */
    public void notifyLock()
    {
        if(ctrlListener != null)
        {
            ctrlListener.lock();
        }
    }

    public CtrlListener getCtrlListener()
    {
        return ctrlListener;
    }

    /**
     * Sets all three values so the next drag starts from this progress; the value is stored
     * without clamping.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        startProgress = progress;
        dragProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        drawTrail(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Records the on-screen visible bounds before the normal layout pass.
        this.getGlobalVisibleRect(globalRect);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // The interceptor sees every event first, even while locked.
        if(touchInterceptor != null && touchInterceptor.onIntercept(event))return true;

        if(locked)
        {
            // While locked, only up and cancel notify the listener; down and move are consumed
            // silently.
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(ctrlListener != null)
                        ctrlListener.lock();
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            return true;
        }

        switch (event.getAction()){
            // A new gesture resets the axis choice and starts a fresh trail that holds just the
            // down point.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                direction = 0;

                DebugLog.logMessage("OnTouchListener Down");
                TrailBuffer.setActivePointer(trail, 0);
                TrailBuffer.getPoints(trail).clear();
                TrailBuffer.getPoints(trail).add(new PointF(event.getX(), event.getY()));

                vertical = false;

                return true;

            case MotionEvent.ACTION_MOVE:

                // Deltas are in progress units, pixels divided by thresholdY: at 7.68 px per unit,
                // moving 384 px up gives deltaY = -50.
                deltaY=((event.getY() - downY) / thresholdY);
                deltaX=((event.getX() - downX) / thresholdY);

                // The first move picks an axis by the larger delta. Later moves can switch to
                // vertical but never back, so a gesture that was ever mostly vertical skips the
                // swipe test.
                if(direction == 0) {
                    if (Math.abs(deltaY) > Math.abs(deltaX)) {
                        direction = (event.getY() > downY) ? 2 : 1;
                        vertical = true;
                    } else {
                        direction = (event.getX() > downX) ? 4 : 3;
                        vertical = false;
                    }
                }
                else {
                    if(Math.abs(deltaY) > Math.abs(deltaX))
                    {
                        direction = (event.getY() > downY) ? 2 : 1;
                        vertical = true;
                    }
                }
                if(vertical){
                    // Subtracting means dragging up raises progress, since screen Y grows
                    // downward. With startProgress 30, deltaY -50 gives 80, and deltaY -90 gives
                    // dragProgress 120, clamped to progress 100.
                    dragProgress = (int)(startProgress - deltaY);
                    if(dragProgress < 0)
                        progress = 0;
                    else if(dragProgress > 100)
                        progress = 100;
                    else
                        progress = dragProgress;
                    if(ctrlListener != null)
                    {
                        ctrlListener.onProgress(progress);
                    }
                }

                DebugLog.logTagged("Touch","OnTouchListener MOVE："+Math.abs(deltaY)+" 进度： "+ progress +"角度 "+angle);

                // Every move appends a trail point, whichever axis is chosen.
                TrailBuffer.getPoints(trail).add(new PointF(event.getX(), event.getY()));
                postInvalidate();

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:


                // Saves the clamped progress as the start of the next drag.
                startProgress = progress;

                if(!vertical){
                    lastX = event.getX();
                    lastY = event.getY();



                    // This test uses raw pixels, not thresholdY units.
                    if (lastX - downX > swipeThreshold) {
                        DebugLog.logTagged("Touch","OnTouchListener 右滑");
                        if(ctrlListener != null)ctrlListener.right();

                    } else if (lastX - downX < -swipeThreshold) {
                        DebugLog.logTagged("Touch","OnTouchListener 左滑");
                        if(ctrlListener != null)ctrlListener.left();

                    } else if (0 == Math.abs(downX - lastX)) {
                        getWidth();
                    }

                    // The vertical checks here only log.
                    if(lastY - downY > 20)
                    {
                        DebugLog.logTagged("Touch","OnTouchListener 下滑");
                    }
                    else if(lastY - downY < -20)
                    {
                        DebugLog.logTagged("Touch","OnTouchListener 上滑");
                    }
                }
                DebugLog.logTagged("Touch","direction:-----------------------" + direction);

                postInvalidate();
                // This runs after postInvalidate. The redraw happens after this handler returns on
                // the UI thread, so it sees no active pointer and clears the trail.
                TrailBuffer.setActivePointer(trail, MotionEvent.INVALID_POINTER_ID);
                break;
            default:
                break;
        }

        return true;

    }
}
