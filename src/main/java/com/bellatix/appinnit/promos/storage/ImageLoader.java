/*
 * Contract for warming and asynchronously loading images by URL, with Callback receiving either a
 * bitmap or an error.
 */
package com.bellatix.appinnit.promos.storage;

import android.graphics.Bitmap;

import com.bellatix.appinnit.rx.RxUtils;

public interface ImageLoader {

    void preload(String url);

    RxUtils.EmptyListener load(String url, Callback callback);

    interface Callback {

        void onLoaded(Bitmap bitmap);

        void onFailed(Throwable e);

    }
}
