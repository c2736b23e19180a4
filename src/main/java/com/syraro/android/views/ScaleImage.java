/*
 * A clickable frame layout whose background is a stretchable image that NinePatchBuilder builds
 * from a bitmap resource. The constructor reads the scaleBackgroundImage attribute of the
 * ScaleImageLoadingButton styleable, falling back to bg_main_high, and setBgImage replaces the
 * background later.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;
import com.syraro.android.utils.NinePatchBuilder;

public class ScaleImage extends FrameLayout {
	public ScaleImage(@NonNull Context context) {
		this(context, null);
	}

	public ScaleImage(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public ScaleImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		TypedArray attrsArr = getContext()
				.obtainStyledAttributes(attrs, R.styleable.ScaleImageLoadingButton, defStyleAttr,
						defStyleRes);
		int backgroundImage = attrsArr
				.getResourceId(R.styleable.ScaleImageLoadingButton_scaleBackgroundImage, R.drawable.bg_main_high);
		attrsArr.recycle();
		// The attribute array is recycled before the bitmap work, keeping only the resource id.
		applyBackgroundImage(backgroundImage);
		setClickable(true);
	}

	private void applyBackgroundImage(int backgroundImage) {
		final NinePatchBuilder builder = new NinePatchBuilder(getResources(),
				BitmapFactory.decodeResource(getResources(), backgroundImage));
		// Stretch values here are 120 horizontally and 1 vertically, while setBgImage uses 200 and
		// 200, so the same image stretches differently depending on which path set it.
		setBackground(
				builder.stretchXCentered(120)
						.stretchYCentered(1)
						.toDrawable());
	}

	public void setBgImage(int drawableId) {
		// An id of 0 sets color 0, which is fully transparent, instead of decoding a resource.
		if (drawableId == 0) {
			setBackgroundColor(0);
		} else {
			final NinePatchBuilder builder = new NinePatchBuilder(getResources(),
					BitmapFactory.decodeResource(getResources(), drawableId));
			setBackground(
					builder.stretchXCentered(200)
							.stretchYCentered(200)
							.toDrawable());
		}
	}
}
