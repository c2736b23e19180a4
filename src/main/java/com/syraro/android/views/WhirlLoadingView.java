/*
 * A loading spinner of two concentric stroked arcs, a half circle inside and a three-quarter
 * circle outside, turning in opposite directions. Color, cycle duration and easing come from XML
 * attributes. Each size change rebuilds both arcs and starts a new infinitely repeating 0-to-1
 * animator. Its value becomes rotationFraction and triggers a redraw. Detaching pauses the
 * animator and records whether it ran, so attaching again resumes it.
 */
package com.syraro.android.views;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.syraro.android.AppResources;

@SuppressWarnings({"unused","SameParameterValue"})
public class WhirlLoadingView extends View {
    // Pixel size used for any wrap_content dimension.
    private static final int DEFAULT_SIZE = 150;
    // Milliseconds for one animator cycle, which is one full turn.
    private static final int DEFAULT_DURATION = 1000;
    private static final int DEFAULT_COLOR = Color.WHITE;

    private Paint paint;

    private float strokeWidth;

    private float centerX;
    private float centerY;

    private Path    innerPath;
    private Path    outerPath;
    private Path    innerArcPath;
    private Path    outerArcPath;
    private Path    drawPath;

    private PathMeasure innerMeasure;
    private PathMeasure outerMeasure;

    private int           color = DEFAULT_COLOR;
    private ValueAnimator animator;
    // Animated value from 0 to 1; onDraw turns it into up to 360 degrees.
    private float         rotationFraction;
    private Matrix        matrix;

    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private long             duration     = DEFAULT_DURATION;
    // Play time saved by pause so resume can continue from it.
    private long             pausedPlayTime;
    // True when the animator was running at detach, telling onAttachedToWindow to resume.
    private boolean          pausedOnDetach;

    public WhirlLoadingView(Context context) {
        this(context, null);
    }

    public WhirlLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhirlLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    @TargetApi(21)
    public WhirlLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initPaints();
    }
    // Static setter the update listener uses to store each animated value.
    static void setRotationFraction(WhirlLoadingView view, float fraction) {
        view.rotationFraction = fraction;
    }
    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        outerPath = new Path();
        outerArcPath = new Path();
        outerMeasure = new PathMeasure();

        innerPath = new Path();
        innerArcPath = new Path();
        innerMeasure = new PathMeasure();

        drawPath = new Path();
        matrix = new Matrix();
    }

    private void readAttributes(AttributeSet attrs) {
        // The TypedArray is recycled at the end of this method, after all reads.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.styleable.WhirlLoadingView);

        color = ta.getColor(AppResources.styleable.WhirlLoadingView_loadingColor, DEFAULT_COLOR);

        duration = ta.getInteger(AppResources.styleable.WhirlLoadingView_duration, DEFAULT_DURATION);
        // A negative duration falls back to 1000 ms; zero is kept.
        if (duration < 0) {
            duration = DEFAULT_DURATION;
        }

        // Values 0 to 8 pick an interpolator; any other value keeps the AccelerateDecelerate
        // default set on the field.
        switch (ta.getInt(AppResources.styleable.WhirlLoadingView_interpolator, 0)) {
            case 0:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            case 3:
                interpolator = new BounceInterpolator();
                break;
            case 4:
                // Half a cycle of sin(2π·0.5·t) rises from 0 to 1 and falls back, so the arcs turn
                // a full turn forward then back each cycle.
                interpolator = new CycleInterpolator(0.5f);
                break;
            case 5:
                interpolator = new LinearInterpolator();
                break;
            case 6:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case 7:
                interpolator = new AnticipateInterpolator();
                break;
            case 8:
                interpolator = new OvershootInterpolator();
                break;
            default:
                break;
        }

        ta.recycle();
    }

    // Builds a new animator on each call; onSizeChanged cancels the previous one first.
    private void startAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationFraction(WhirlLoadingView.this, (float) animation.getAnimatedValue());
                invalidate();
            }
        });

        animator.setInterpolator(interpolator);
        // RESTART jumps from 1 back to 0, which is the same angle, so the infinite rotation looks
        // continuous.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public void pause() {
        // The play time is read before cancel ends the run.
        if (animator != null && animator.isRunning()) {
            pausedPlayTime = animator.getCurrentPlayTime();
            animator.cancel();
        }
    }

    // With its listeners removed, the animator no longer updates or redraws this view even if
    // started again.
    public void release() {
        cancelAnimator();
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
    }

    // Acts only on a stopped animator, restoring the play time saved by pause before starting.
    public void resume() {
        if (animator != null && !animator.isRunning()) {
            animator.setCurrentPlayTime(pausedPlayTime);
            animator.start();
        }
    }

    public int getColor() {
        return color;
    }

    // Clears the saved play time so a later resume starts from 0, then starts the current
    // animator.
    public void restart() {
        pausedPlayTime = 0;
        if(animator != null){
            animator.start();
        }
    }

    public void cancelAnimator() {
        // A spinner stopped on purpose stays stopped when the view is attached again.
        pausedOnDetach = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spins on from where onDetachedFromWindow paused it.
        if (pausedOnDetach) {
            pausedOnDetach = false;
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animator would keep running off screen, and its listener would keep this
        // view and its context alive.
        pausedOnDetach = animator != null && animator.isRunning();
        // pause must follow the check above, since it cancels the animator and isRunning would
        // then read false.
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        matrix.reset();
        // The inner arc turns clockwise by fraction·360 about the center; the outer arc below
        // turns the same amount counterclockwise.
        matrix.setRotate(rotationFraction * 360, centerX, centerY);
        // rewind empties drawPath for reuse; transform writes the rotated arc into it and leaves
        // the source arc unchanged.
        drawPath.rewind();
        innerArcPath.transform(matrix, drawPath);
        canvas.drawPath(drawPath, paint);

        matrix.reset();
        matrix.setRotate(rotationFraction * -360, centerX, centerY);
        drawPath.rewind();
        outerArcPath.transform(matrix, drawPath);
        canvas.drawPath(drawPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Layout params must already be set, because they are read here without a null check.
        boolean widthWrapContent = (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean heightWrapContent = (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only wrap_content dimensions become 150 px; the other keeps the spec size, and with
        // neither wrap_content super's result stands.
        if (widthWrapContent || heightWrapContent) {
            int width = widthWrapContent ? DEFAULT_SIZE : widthSize;
            int height = heightWrapContent ? DEFAULT_SIZE : heightSize;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cancelAnimator();

        // Integer division: a width of 151 gives a center of 75.
        centerX = w / 2;
        centerY = h / 2;

        float size = Math.min(w, h);

        // Example: a 180 by 270 view uses size 180, stroke 20, outer radius (180 - 40) / 2 = 70
        // and inner radius 35, so the outer stroke reaches 80 px from a center 90 px from the
        // edge.
        strokeWidth = size / 9;

        float outerRadius = (size - strokeWidth * 2) / 2;
        float innerRadius = outerRadius / 2;

        outerPath.reset();
        outerArcPath.reset();
        outerPath.addCircle(centerX, centerY, outerRadius, Path.Direction.CW);
        outerMeasure.setPath(outerPath, false);
        // Keeps the first 75% of the outer circle, about 330 of 440 px at radius 70; the inner arc
        // below keeps half, about 110 of 220 px at radius 35.
        outerMeasure.getSegment(0, outerMeasure.getLength() * 0.75f, outerArcPath, true);

        innerPath.reset();
        innerArcPath.reset();
        innerPath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
        innerMeasure.setPath(innerPath, false);
        innerMeasure.getSegment(0, innerMeasure.getLength() * 0.5f, innerArcPath, true);

        paint.setStrokeWidth(strokeWidth);

        // Every size change, including the first layout, starts a fresh animator.
        startAnimator();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // postInvalidate lets the color change be requested from any thread.
        postInvalidate();
    }
}
