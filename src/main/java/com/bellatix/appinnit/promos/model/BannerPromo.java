/*
 * Promo that displays a banner image. Its URL is required in the JSON, a key derived from that URL
 * identifies the image in the given Cache, and isCached asks that cache. The context is held only
 * weakly.
 */
package com.bellatix.appinnit.promos.model;

import android.content.Context;

import com.bellatix.appinnit.rx.FileNameUtil;
import com.bellatix.appinnit.promos.storage.Cache;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

final public class BannerPromo extends Promo {
    public static final Companion Companion = new Companion((byte)0);
    private final Cache cache;
    private final WeakReference<Context> contextRef;
    private final String bannerKey;
    private final String bannerUrl;

    public BannerPromo(JSONObject jsonObject, Cache cache, Context context) {
        super(jsonObject);
        String str2;

        this.cache = cache;
        // A weak reference does not keep the context from being garbage collected, so
        // getContextRef().get() can later return null.
        this.contextRef = new WeakReference<>(context);
        try {
            str2 = this.readString(jsonObject, "banner_url");
        } catch (JSONException e) {
            // Unlike most promo fields, a missing banner_url always fails construction, in release
            // builds too.
            throw new IllegalStateException("Banner url not founded.");
        }
        this.bannerUrl = str2;


        this.bannerKey = FileNameUtil.baseName(this.bannerUrl);

    }
    public final Cache getCache() {
        return cache;
    }
    public final WeakReference<Context> getContextRef() {
        return contextRef;
    }
    public final String getBannerUrl() {
        return bannerUrl;
    }
    public final String getBannerKey() {
        return bannerKey;
    }
    public final boolean isCached() {
        return cache.contains(bannerKey);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }
}
