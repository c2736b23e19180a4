/*
 * Draws a single stroked sine wave whose amplitude narrows to zero at both ends and which scrolls
 * as its phase changes. Shape parameters are read from attributes and then partly replaced by
 * presets in setModelType. setModelType also restarts a java.util.Timer that adds phaseSpeed to
 * phase on each tick and requests a redraw. onDraw rebuilds the path from the current phase on
 * every frame, and detaching from the window stops the timer.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.syraro.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
	private int modelType;

	//频率
	private float frequency;

	//相位
	private float phase;

	//振幅
	private float amplitude;

	//两个点横坐标之间的距离
	private float step;

	//额外的偏移高度
	private float extraOffset;

	//刷新间隔（秒），每隔该时间刷新一次相位
	private float updateRate = 0.01f;

	//每次刷新时相位的增量
	private float phaseSpeed;

	private int color;
	private long refreshDelay = 10;
	Paint paint;
	/**
	 * Reused across frames and reset at the start of each draw.
	 */
	Path path = new Path();
	/**
	 * initAttributes calls setModelType, which cancels this initial instance and creates the timer
	 * that actually runs.
	 */
	Timer timer = new Timer();

	public WaveView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray array = getContext().obtainStyledAttributes(
				attrs, R.styleable.WaveViewProgress, defStyle, 0);
		amplitude = array.getDimension(R.styleable.WaveViewProgress_scaleAmplitude, 10f);
		// Frequency, step, phaseSpeed and extraOffset are read with getDimension, so dimension
		// resources arrive in pixels.
		frequency = array.getDimension(R.styleable.WaveViewProgress_scaleFrequency, 1.5f);
		step = array.getDimension(R.styleable.WaveViewProgress_scaleStep, 5f);
		phaseSpeed = array.getDimension(R.styleable.WaveViewProgress_scalePhaseSpeed, -0.05f);
		extraOffset = array.getDimension(R.styleable.WaveViewProgress_scaleExtraOffset, 5f);
		updateRate = array.getFloat(R.styleable.WaveViewProgress_scaleUpdateRate, 0.01f);
		color = array.getColor(R.styleable.WaveViewProgress_strokeColor, getResources().getColor(R.color.default_wave_color));
		// The default TYPE_100007 selects a preset. So without this attribute, the step,
		// frequency, amplitude and updateRate read above are replaced.
		modelType = array.getInteger(R.styleable.WaveViewProgress_scaleModelType, TYPE_100007);
		array.recycle();
		setModelType(modelType);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		// The stroke width equals extraOffset, which onDraw also subtracts twice from the wave's
		// main height.
		paint.setStrokeWidth(extraOffset);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels and drops both the timer and its task; setModelType is what creates them again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clears the canvas to transparent before the new path is drawn.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		//内容区域高度的一半，即波形中线的位置
		float centerY = (getHeight() * 1.0f - paddingTop - paddingBottom) * 1.0f / 2;
		float contentW = getWidth() * 1.0f - paddingLeft - paddingRight;
		// The horizontal midpoint of the content, where the narrowing envelope reaches its peak of
		// 1.
		float startX = contentW / 2;

		//主体区域的高度
		float mainHeight = centerY - 2 * extraOffset;
		// Half the amplitude, with the sign flipped.
		float valueA = -0.5f * amplitude;

		float value;
		float y;
		//叠加透明度
		float alpha;
		// Alpha works out to 1, so the stroke is drawn at full opacity, 255.
		float percentRatio = Math.min(1f, 1f);
		alpha = percentRatio;
		paint.setAlpha((int) (255 * alpha));
		// Clamping keeps the loop below finite; a step of 0 would never advance x.
		if (step <= 0) {
			//不能为0
			step = 0.01f;
		}
		path.reset();
		// The loop runs while x < contentW + step, so the last point can lie up to one step past
		// the content width.
		for (float x = 0f; x < contentW + step; x += step) {
			value = x;
			//正弦曲线 y = Asin(wx+b)+h，振幅在两端按抛物线收窄
			y = (float) ((-Math.pow(1f / startX * (value - startX), 2) + 1) * mainHeight * valueA
					* Math.sin(value / contentW * 6.283185307179586 * frequency + phase) + centerY);
			// Only the first point, at x 0, starts the path, and later points extend it with
			// lines.
			if (value == 0) {
				path.moveTo(value, y);
			} else {
				path.lineTo(value, y);
			}
		}
		canvas.drawPath(path, paint);
	}

	TimerTask refreshTask;
	long elapsed;

	//按模型类型设置波形参数，并重新启动相位刷新定时器
	public void setModelType(int modelType) {
		// Phase restarts at 0, so each new model begins from the same wave position.
		this.phase=0;
		this.modelType = modelType;
		// Only types 6, 7, 8, 9 and 100007 set presets; any other type keeps the attribute values.
		switch (modelType) {
			case MODEL_TYPE_6:
				step = 6.13f;
				frequency = 27.87f;
				amplitude = 0.85f;
				updateRate = 0.01f;
				break;
			case MODEL_TYPE_7:
				step = 7f;
				frequency = 11.75f;
				amplitude = 1.13f;
				updateRate = 0.01f;
				break;
			case MODEL_TYPE_8:
				step = 4.466667f;
				frequency = 29.87f;
				amplitude = 1.3f;
				updateRate = 0.01f;
				break;
			case MODEL_TYPE_9:
			case TYPE_100007:
				step = 1.25f;
				frequency = 13.41f;
				amplitude = 0.38f;
				updateRate = 0.02f;
				break;
			default:
				break;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		elapsed = 0;
		timer = new Timer();
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread, which is why it uses postInvalidate rather than
				// invalidate.
				phase += phaseSpeed;
				postInvalidate();
			}
		};
		// The period is in milliseconds, so 0.01 gives 10 ms and 0.02 gives 20 ms. Timer.schedule
		// requires a positive period, so updateRate must be at least 0.001.
		refreshDelay =  (long) (updateRate * 1000);
		// The initial delay is 0, so the first phase step happens immediately.
		timer.schedule(refreshTask, 0L, refreshDelay);
	}

	/**
	 * Of these constants, setModelType matches only MODEL_TYPE_6 to MODEL_TYPE_9 and TYPE_100007.
	 */
	public static final int TYPE_400002 = 400002;
	public static final int TYPE_600003 = 600003;
	public static final int TYPE_600002 = 600002;
	public static final int TYPE_600001 = 600001;
	public static final int TYPE_600000 = 600000;

	public static final int TYPE_400003 = 400003;
	public static final int TYPE_400001 = 400001;
	public static final int TYPE_400000 = 400000;

	public static final int TYPE_300003 = 300003;
	public static final int TYPE_300002 = 300002;
	public static final int TYPE_300001 = 300001;
	public static final int TYPE_300000 = 300000;

	public static final int TYPE_100010 = 100010;
	public static final int TYPE_100011 = 100011;
	public static final int TYPE_500003 = 500003;
	public static final int TYPE_500002 = 500002;
	public static final int TYPE_500000 = 500000;
	public static final int TYPE_500001 = 500001;
	public static final int TYPE_1000012 = 1000012;
	public static final int TYPE_1000013 = 1000013;
	public static final int TYPE_1000014 = 1000014;
	public static final int TYPE_1000015 = 1000015;
	public static final int TYPE_666666 = 666666;
	public static final int TYPE_200008 = 200008;
	public static final int TYPE_200007 = 200007;
	public static final int MODEL_TYPE_6 = 6;
	public static final int MODEL_TYPE_7 = 7;
	public static final int MODEL_TYPE_8 = 8;
	public static final int MODEL_TYPE_9 = 9;
	public static final int TYPE_100007 = 100007;
	public static final int TYPE_100008 = 100008;
	public static final int TYPE_100009 = 100009;
}
