/*
 * Horizontal LinearLayout whose background is a stretchable image built at runtime from a bitmap
 * resource. The constructor applies the voice dialog background image, and setBgImage can replace
 * it or clear it.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;
import com.syraro.android.utils.NinePatchBuilder;

public class NineImageView extends LinearLayout{
    public NineImageView(@NonNull Context context) {
        this(context, null);
    }

    public NineImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NineImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBgImage(R.mipmap.bg_voice_dialog);
    }



    public void setBgImage(int resId) {
        // A resId of 0 clears the background to fully transparent rather than decoding an image.
        if (resId == 0) {
            setBackgroundColor(0x00000000);
        } else {
            // The bitmap is decoded again on every call and turned into a drawable by
            // NinePatchBuilder.
            NinePatchBuilder npb = new NinePatchBuilder(getResources(),
                    BitmapFactory.decodeResource(getResources(), resId));
            // These fixed pixel values mark which bands of the image stretch on each axis. They
            // are chosen for this one image, so another resId may need other values.
            Drawable ninePatch = npb
                    .stretchXPixels(110, 1)
                    .stretchYPixels(15, 8)
                    .toDrawable();
            setBackground(ninePatch);
        }
    }
}
