/*
 * Singleton wrapper around Glide that loads images into an ImageView from strings, files, URIs or
 * any model object. Most methods use full disk caching and high priority. loadImage and
 * loadBackground prefix relative strings with a fixed base URL. Those two receive the drawable
 * through a SimpleTarget and set it as image or background, while the others let Glide bind to the
 * view. Two methods round corners: one converts a dp radius to pixels and skips the memory cache,
 * and the other takes pixels, crops first and shows a grey placeholder.
 */
package com.syraro.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.syraro.android.R;

import java.io.File;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ImageLoader {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile com.syraro.android.utils.ImageLoader instance;
    DrawableCrossFadeFactory transitionOptions = new DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build();

    private ImageLoader() {
    }

    /**
     * Looks up a mipmap resource id by name in the app's own package; getIdentifier returns 0 when
     * no such resource exists.
     */
    public static int getMipmapId(Context context, String img) {
        return context.getResources().getIdentifier(img, "mipmap", context.getPackageName());
    }

    public static com.syraro.android.utils.ImageLoader getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (com.syraro.android.utils.ImageLoader.class) {
                if (instance == null) {
                    instance = new com.syraro.android.utils.ImageLoader();
                }
            }

        }
        return instance;
    }

    public void loadImage(Context context, ImageView imageView, String imgUrl) {
        // Any string not starting with "http" (so "https" passes too) is treated as a relative
        // path; a null imgUrl throws NullPointerException here.
        if (!imgUrl.startsWith("http")) {
            imgUrl = "http://media.example/" + imgUrl;
        }
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        // The drawable is set by hand in the callback; a SimpleTarget built with no size asks
        // Glide for the image at its original size.
        Glide.with(context).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });
    }

    public void loadFileWithPlaceholder(Context context, ImageView imageView, File file) {
        // The placeholder mipmap shows until the file has loaded.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder).priority(Priority.HIGH);
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    public void loadUrlWithPlaceholder(Context context, ImageView imageView, String url) {
        // No centerCrop here, so Glide picks a transformation from the view's scale type.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder).priority(Priority.HIGH);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void loadBackground(Context context, ImageView imageView, String imgUrl) {
        // Same relative-path prefix rule as loadImage.
        if (!imgUrl.startsWith("http")) {
            imgUrl = "http://media.example/" + imgUrl;
        }
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(context).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Set as the background, so it sits behind any image drawable the view already
                // shows.
                imageView.setBackground(resource);
            }
        });
    }

    public void loadUri(Context context, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    public void loadFile(Context context, ImageView imageView, File file) {
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    public void loadUrl(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    /**
     * 圆角
     *
     * @param context
     * @param imageView
     * @param url
     * @param radius
     */
    public void loadRounded(Context context, ImageView imageView, Object url, int radius) {
        // The radius is given in dp and converted to pixels for the screen density, e.g. 8 dp
        // becomes 16 px at density 2.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context
                , me.jessyan.autosize.utils.AutoSizeUtils.dp2px(context, radius));
        transformation.setSquareCorners(false, false, false, false);
        // Skipping the memory cache makes every call decode again from the disk cache or the
        // source.
        Glide.with(context).load(url).skipMemoryCache(true)
                .transform(transformation)
                .into(imageView);
    }

    /**
     * 加载带有圆角的图片
     *
     * @param context
     * @param imageUrl
     * @param cornerRadius
     */
    public void loadRoundedCorners(Context context, ImageView imageView, String imageUrl, int cornerRadius) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image; the
        // radius here is in pixels, unlike loadRounded.
        RequestOptions options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .placeholder(new ColorDrawable(Color.GRAY))
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略
                .priority(Priority.HIGH);

        // asBitmap decodes to a still Bitmap, so an animated GIF shows only one frame.
        Glide.with(context).asBitmap().load(imageUrl).apply(options).into(imageView);
    }
}
