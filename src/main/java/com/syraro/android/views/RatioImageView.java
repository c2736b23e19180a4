/*
 * Sizes an image view so its width and height keep a fixed proportion. The proportion comes from
 * the ratio attribute or from widthRatio over heightRatio. When the ratio is negative, it comes
 * instead from the drawable's own proportions, scaled against the width or height attribute
 * converted from millimetres. The constructor sets the starting ratio and onMeasure applies it
 * against whichever measure spec is EXACTLY. setRatio and setRatioFromSize change it later and
 * request a new layout.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;
import androidx.annotation.FloatRange;

import com.syraro.android.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RatioImageView extends AppCompatImageView {
	
	private static final String TAG = "RatioImageView";
	/**
	 * Zero means plain ImageView measuring, and a positive value is width divided by height. -1
	 * derives height from the width attribute, and any other negative value derives width from the
	 * height attribute.
	 */
	private float ratio;
	private int width;
	private int height;
	

	public RatioImageView(Context context) {
		this(context, null);
	}

	public RatioImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RatioImageView, defStyleAttr, 0);
		ratio = array.getFloat(R.styleable.RatioImageView_ratio, 0.0f);
		width = array.getInt(R.styleable.RatioImageView_width, 0);
		height = array.getInt(R.styleable.RatioImageView_height, 0);
		// With no ratio attribute, the ratio is widthRatio over heightRatio, so 16 and 9 give
		// about 1.78. With neither attribute set it stays 0, because w defaults to 0.
		if (ratio == 0.0f) {
			float w = array.getFloat(R.styleable.RatioImageView_widthRatio, 0.0f);
			float h = array.getFloat(R.styleable.RatioImageView_heightRatio, 1.0f);
			ratio = w / h;
		}
		array.recycle();
	}

	public void setRatioFromSize(float w, @FloatRange(from = 0.1) float h) {
		setRatio(w / h);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int horizontalPadding = getPaddingStart() + getPaddingEnd();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		// Spec sizes are reduced to the content area so the ratio applies inside the padding, and
		// the padding is added back onto the derived side.
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// A negative ratio needs the drawable's size; until one is set, measuring is plain too.
		if (ratio == 0.0f || (ratio < 0f && getDrawable() == null)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		if (ratio < 0f) {
			// Negative ratio: size follows the drawable's own aspect ratio
			double drawableRatio = ((double) getDrawable().getIntrinsicWidth())
					/ getDrawable().getIntrinsicHeight();
			// Example for -1: a 200x100 drawable gives drawableRatio 2, so a width attribute
			// converting to 300 px yields a height of 150 px plus vertical padding. The width
			// keeps the spec size minus padding.
			if (ratio == -1f) {
				heightSpecSize =
						((int) ((double) AutoSizeUtils.mm2px(getContext(), width) / drawableRatio))
								+ verticalPadding;
			} else {
				widthSpecSize = ((int) (drawableRatio * AutoSizeUtils.mm2px(getContext(), height)))
						+ horizontalPadding;
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// super.onMeasure still runs so the ImageView does its own measuring, and its result
			// is then overwritten with the derived sizes.
			setMeasuredDimension(widthSpecSize, heightSpecSize);
			return;
		}
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			// Width is fixed, height follows the ratio.
			heightSpecSize = ((int) ((widthSpecSize / ratio) + 0.5f))
					+ verticalPadding;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize,
					MeasureSpec.EXACTLY);
		} else if (heightSpecMode == MeasureSpec.EXACTLY) {
			// Height is fixed, width follows the ratio.
			widthSpecSize = ((int) ((heightSpecSize * ratio) + 0.5f))
					+ horizontalPadding;
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize,
					MeasureSpec.EXACTLY);
		}
		// When neither side is EXACTLY, both specs pass through unchanged and the ratio has no
		// effect.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// requestLayout is needed because the ratio only takes effect in onMeasure.
		requestLayout();
		invalidate();
	}


}
