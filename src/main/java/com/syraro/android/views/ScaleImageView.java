/*
 * An image view that is clickable from construction and shrinks to 60% of its size over 200 ms
 * while pressed. It returns to full size when the touch ends or is cancelled.
 */
package com.syraro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaleImageView extends ImageView {
	float pressScale = 0.6f;
	long pressDuration = 200;

	public ScaleImageView(@NonNull Context context) {
		this(context, null);
	}

	public ScaleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public ScaleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// The animation is visual only; every event still reaches ImageView's handler, so click
		// listeners fire as usual. Other actions, such as moves, leave the scale as it is.
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				animate().scaleX(1.0f)
						.scaleY(1.0f)
						.setDuration(pressDuration)
						.start();
				break;
			case MotionEvent.ACTION_DOWN:
				animate().scaleX(pressScale)
						.scaleY(pressScale)
						.setDuration(pressDuration)
						.start();
				break;
		}
		return super.onTouchEvent(motionEvent);
	}
}
