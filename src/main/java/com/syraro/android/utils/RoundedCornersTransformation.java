/*
 * Glide transformation that crops the centre of a bitmap to the requested output aspect ratio at
 * the source's resolution and paints the crop with rounded corners. setSquareCorners can keep
 * chosen corners square. The corner radius is given in output pixels and is scaled to the crop
 * size.
 */
package com.syraro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public RoundedCornersTransformation(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public @NonNull Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int targetWidth = 0;
        int targetHeight = 0;
        // Picks the largest crop with the output's aspect ratio: a landscape target starts from
        // the full source width, and if the height that requires is too tall it starts from the
        // full height instead. For a 1000x300 source and a 200x100 output, height 500 exceeds 300,
        // so the crop becomes 600x300.
        if (outWidth > outHeight) {
            targetWidth = source.getWidth();
            targetHeight = (int) (targetWidth * ((float) outHeight / outWidth));
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (targetHeight * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight) {
            targetHeight = source.getHeight();
            targetWidth = (int) (targetHeight * ((float) outWidth / outHeight));
            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (targetWidth * ((float) outHeight / outWidth));
            }
        } else {
            // A square output uses the shorter source side for both dimensions.
            targetHeight = targetWidth = Math.min(source.getWidth(), source.getHeight());
        }
        // Scales the radius by crop height over output height, so a radius of 10 for a 100-pixel
        // output becomes 30 on a 300-pixel crop and keeps the same proportion of the image.
        float radius = this.radius * ((float) targetHeight / outHeight);
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool has none of this size and config.
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // These offsets centre the crop: shifting the shader by them moves the middle of the
        // source to the canvas origin, here dx = (1000 - 600) / 2 = 200.
        int dx = (source.getWidth() - targetWidth) / 2;
        int dy = (source.getHeight() - targetHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Squaring a corner paints a radius-sized rectangle with the same shader over the rounded
        // cutout, filling it with the matching image pixels.
        if (squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * Affects only transform calls made after it; all four flags default to false, which gives
     * four rounded corners.
     */
    public void setSquareCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }
}
