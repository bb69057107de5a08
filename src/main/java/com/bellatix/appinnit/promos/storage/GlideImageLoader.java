package com.bellatix.appinnit.promos.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.a.f;
import com.bumptech.glide.f.g;
import com.bumptech.glide.load.engine.i;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.rx.RxUtils;

/**
 * Image loader backed by Glide; load results arrive through the callback, not the returned value.
 */
public final class GlideImageLoader implements ImageLoader {

    private Context context;
    private Logger logger;

    public GlideImageLoader(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    @Override
    public final void preload(String url) {
        c_2.b(context)
                .a(url)
                .a(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final RxUtils.EmptyListener load(String url, final Callback callback) {
        c_2.b(context)
                .d()
                .a(url)
                .a(g.b().b(i.a))
                .a(new f<Bitmap>() {

                    @Override
                    public final void a(Bitmap bitmap, com.bumptech.glide.f.b.b_2<? super Bitmap> transition) {
                        callback.onLoaded(bitmap);
                    }

                    @Override
                    public final void c(Drawable errorDrawable) {
                        callback.onFailed(new IllegalStateException("can't load image"));
                    }
                });

        // Nothing can be cancelled through the returned listener; the request runs to completion.
        return RxUtils.EmptyListener.INSTANCE;
    }

}
