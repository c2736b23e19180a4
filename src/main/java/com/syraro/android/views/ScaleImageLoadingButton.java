/*
 * A clickable, button-like frame layout whose children depend on the scaleButtonType attribute.
 * Depending on the type, it adds a stretchable background, a text label, an icon beside a label,
 * and a WhirlLoadingView spinner, in the combinations chosen by the constructor switch. Types 3
 * and 6 get both a label and a spinner, and showText and showLoading swap between them. Touch
 * handling shrinks the view while pressed for types 0, 2, 3 and 4. Methods that touch label,
 * loadingView or leftImage rely on the constructor having created them for the current type.
 */
package com.syraro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.NinePatchBuilder;
import com.syraro.android.utils.SpUtils;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ScaleImageLoadingButton extends FrameLayout {
	/**
	 * The scale applied while pressed, and the duration in milliseconds of both the shrink and the
	 * restore.
	 */
	float pressScale = 0.6f;
	long pressDuration = 200;
	ImageView leftImage;
	TextView label;
	/**
	 * Kept after construction because onTouchEvent checks it on every event.
	 */
	int type;
	WhirlLoadingView loadingView;

	public ScaleImageLoadingButton(@NonNull Context context) {
		this(context, null);
	}

	public ScaleImageLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImageLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public ScaleImageLoadingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		TypedArray attrsArr = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleImageLoadingButton, defStyleAttr, defStyleRes);

		type = attrsArr.getInt(R.styleable.ScaleImageLoadingButton_scaleButtonType, 0);
		int textColor = attrsArr.getColor(R.styleable.ScaleImageLoadingButton_scaleTextColor, Color.RED);
		// The value is used as a Gravity constant, with Gravity.CENTER as the default.
		int textAlignment = attrsArr.getColor(R.styleable.ScaleImageLoadingButton_scaleTextAlignment, Gravity.CENTER);
		// The default size is 14 converted with AutoSizeUtils.mm2px, and the label receives it in
		// pixels.
		float textSize = attrsArr.getDimension(R.styleable.ScaleImageLoadingButton_scaleTextSize, AutoSizeUtils.mm2px(context, 14));
		String text = attrsArr.getString(R.styleable.ScaleImageLoadingButton_scaleText);
		int backgroundImage = attrsArr
				.getResourceId(R.styleable.ScaleImageLoadingButton_scaleBackgroundImage, R.drawable.bg_main_high);
		attrsArr.recycle();
		// The type picks the children. 0 adds nothing, 1 only a background, 2 and 5 a background
		// and a label, and 3 a background, label and spinner. 4 adds only a label, and 6 a plain
		// background resource with an icon, label and spinner. Any other type adds nothing.
		switch (type) {
			case 0:
				break;
			case 1:
				applyBackgroundImage(backgroundImage);
				break;
			case 2:
				applyBackgroundImage(backgroundImage);
				addTextLabel(context, textColor, textSize, text, textAlignment);
				break;
			case 3:
				applyBackgroundImage(backgroundImage);
				addTextLabel(context, textColor, textSize, text, textAlignment);
				// The spinner is added after the label so it draws above it, and showText then
				// puts the button in the text state.
				addLoadingView(context);
				showText();
				break;
			case 4:
				addTextLabel(context, textColor, textSize, text, textAlignment);
				break;
			case 5:
				applyBackgroundImage(backgroundImage);
				addTextLabel(context, textColor, textSize, text, textAlignment);
				break;
			case 6:
				// Type 6 sets the resource as it is, without the NinePatchBuilder stretching used
				// by the other types.
				applyBackgroundResource(backgroundImage);
				addImageAndText(context, textColor, textSize, text, textAlignment);
				addLoadingView(context);
				showText();
				break;
			default:
				break;
		}
		setClickable(true);

	}

	private void applyBackgroundImage(int backgroundImage) {
		final NinePatchBuilder builder = new NinePatchBuilder(getResources(), BitmapFactory.decodeResource(getResources(), backgroundImage));
		setBackground(builder.stretchXCentered(1)
				.stretchYCentered(1)
				.toDrawable());
	}

	private void applyBackgroundResource(int backgroundResource) {
		setBackgroundResource(backgroundResource);
	}

	/**
	 * 添加2个子视图一个icon 一个text
	 */
	private void addImageAndText(@NonNull Context context, int textColor, float textSize, String text, int textAlignment) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		// icon
		leftImage = new ImageView(context);
		// The icon is 75 wide through mm2px. Its background starts as icon_voice, and setLeftImage
		// replaces it.
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(AutoSizeUtils.mm2px(getContext(), 75), ViewGroup.LayoutParams.WRAP_CONTENT);
		leftImage.setLayoutParams(imgLp);
		layout.addView(leftImage);
		leftImage.setBackgroundResource(R.drawable.icon_voice);

		// text
		label = new TextView(context);
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		// The negative left margin pulls the label 15 units back over the icon's right edge.
		titleParam.leftMargin = AutoSizeUtils.mm2px(getContext(), -15);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setLayoutParams(titleParam);
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		label.setTextColor(textColor);
		label.setText(text);
		layout.addView(label);

		this.addView(layout);
	}

	private void addLoadingView(@NonNull Context context) {
		loadingView = new WhirlLoadingView(context);
		int loadingDrawableSize = AutoSizeUtils.mm2px(context, 21);
		LayoutParams loadingLp = new LayoutParams(loadingDrawableSize, loadingDrawableSize);
		loadingLp.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(loadingLp);
		// The spinner starts stopped; showLoading restarts it.
		loadingView.cancelAnimator();
		this.addView(loadingView);
	}

	private void addTextLabel(@NonNull Context context, int textColor, float textSize, String text, int textAlignment) {
		label = new TextView(context);
		LayoutParams params =
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// Right alignment gets a 20-unit right margin and vertical centring. Any other value is
		// used directly as the label's gravity.
		if (textAlignment == Gravity.RIGHT) {
			params.rightMargin = AutoSizeUtils.mm2px(getContext(), 20);
			label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			label.setGravity(textAlignment);
		}
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setLayoutParams(params);
		label.setTextColor(textColor);
		label.setText(text);
		// The custom font is applied only when CommonUtils reports ru-RU. Its path comes from the
		// SpUtils key FONT_PATH, falling back to the font_path string.
		if (CommonUtils.getMyLanguage().equals("ru-RU")) {
			CalligraphyUtils
					.applyFontToTextView(context, label, SpUtils.getString("FONT_PATH", getContext().getString(R.string.font_path)));
		}
		this.addView(label);
	}

	/**
	 * Call this only for types 3 and 6, the only types that create both label and loadingView.
	 */
	public void showText() {
		label.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
		loadingView.cancelAnimator();
		this.invalidate();
	}

	/**
	 * Also needs both views, so it applies to types 3 and 6 only.
	 */
	public void showLoading() {
		label.setVisibility(GONE);
		loadingView.setVisibility(VISIBLE);
		loadingView.restart();
		this.invalidate();
	}

	/**
	 * Needs the label, which types 2 through 6 create.
	 */
	public String getText() {
		return label.getText().toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Types 1, 5 and 6 skip the press animation. Every type still passes the event to super,
		// so click handling is the same for all of them.
		if (type == 0 || type == 2 || type == 3 || type == 4) {

			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					animate().scaleX(1.0f)
							.scaleY(1.0f)
							.setDuration(pressDuration)
							.start();
					break;
				case MotionEvent.ACTION_DOWN:
					// With the defaults, the view shrinks to 60% of its size over 200 ms. Up or
					// cancel animates it back to full size.
					animate().scaleX(pressScale)
							.scaleY(pressScale)
							.setDuration(pressDuration)
							.start();
					break;
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	public void setBgImage(int drawableId) {
		if (drawableId == 0) {
			setBackgroundColor(0);
		} else {
			final NinePatchBuilder builder = new NinePatchBuilder(getResources(), BitmapFactory.decodeResource(getResources(), drawableId));
			setBackground(builder.stretchXCentered(1)
					.stretchYCentered(1)
					.toDrawable());
		}
	}

	/**
	 * Only type 6 creates leftImage; for other types the call does nothing.
	 */
	public void setLeftImage(int drawableId) {
		if (leftImage != null) {
			leftImage.setBackgroundResource(drawableId);
		}
	}

	public void setText(String text) {
		label.setText(text);
		invalidate();
	}
	
	public void  setTextSize(int textSize){
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Unlike addTextLabel, this applies the font whatever the language.
		CalligraphyUtils
				.applyFontToTextView(getContext(),label,
						SpUtils.getString("FONT_PATH", getContext().getString(R.string.font_path)));
		invalidate();
	}

	public void setTextViewColor(int colorId){
		// Takes a color resource id, not a color value, and resolves it through the resources.
		label.setTextColor(getResources().getColor(colorId));
		invalidate();
	}
}
