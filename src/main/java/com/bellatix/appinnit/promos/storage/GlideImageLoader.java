/*
 * Loads images by URL with Glide using the stored context: preload only warms Glide's caches,
 * while load decodes a bitmap asynchronously and reports it, or a failure, through the caller's
 * Callback.
 */
package com.bellatix.appinnit.promos.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.rx.RxUtils;

public final class GlideImageLoader implements ImageLoader {

    private Context context;
    private Logger logger;

    public GlideImageLoader(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    @Override
    public final void preload(String url) {
        // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image is cached
        // unscaled.
        Glide.with(context)
                .load(url)
                .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final RxUtils.EmptyListener load(String url, final Callback callback) {
        // The bitmap gets a center-inside transform and both source and result are disk cached.
        // The result arrives later through the callback, and the returned value is the shared
        // RxUtils.EmptyListener.INSTANCE, not tied to this request.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.centerInsideTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public final void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        callback.onLoaded(bitmap);
                    }

                    @Override
                    public final void onLoadFailed(Drawable errorDrawable) {
                        // The error drawable is discarded; callers only get a generic
                        // IllegalStateException.
                        callback.onFailed(new IllegalStateException("can't load image"));
                    }
                });

        return RxUtils.EmptyListener.INSTANCE;
    }

}
