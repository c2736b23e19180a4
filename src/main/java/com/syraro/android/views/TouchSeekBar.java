/*
 * A seek bar that lets a gesture begin only on the thumb. A press elsewhere is logged and refused,
 * and every other event goes to the normal seek bar handling.
 */
package com.syraro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.syraro.android.utils.DebugLog;

public class TouchSeekBar extends AppCompatSeekBar {
	public TouchSeekBar(Context context) {
		super(context);
	}

	public TouchSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press that starts on the thumb is handled
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// The press must fall inside the thumb drawable's bounds on both axes, edges included.
			if ((event.getX() >= getThumb().getBounds().left && event.getX() <= getThumb().getBounds().right)
					&& (event.getY() <= getThumb().getBounds().bottom && event.getY() >= getThumb().getBounds().top)) {
				return super.onTouchEvent(event);
			} else {
				DebugLog.log("非按钮区域");
				// Returning false on ACTION_DOWN means this view receives no further events of
				// that gesture, so a tap on the track does not move the progress.
				return false;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
