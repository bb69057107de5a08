/*
 * Holds an array of native ad entries under the key "native_ads"; each entry is a NativeAd of
 * plain mutable fields named by @Alias.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

public final class PianoNativeAdsFeature implements Keyed {
    private final String key = "native_ads";
    /**
     * Null until setNativeAds is called, and the setter accepts null, so callers must handle a
     * null array.
     */
    @Alias(value = "ads")
    private NativeAd[] nativeAds;

    @Override
    public final String getKey() {
        return this.key;
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this feature.
     */
    public final NativeAd[] getNativeAds() {
        return this.nativeAds;
    }

    public final void setNativeAds(NativeAd[] nativeAds) {
        this.nativeAds = nativeAds;
    }

    public static final class NativeAd {
        @Alias(value = "enable")
        private boolean enable;
        @Alias(value = "texture")
        private String texture;
        @Alias(value = "url")
        private String url;
        @Include
        @Alias(value = "app_id")
        private String appId;
        @Alias(value = "position")
        private int position;
        @Alias(value = "native_card_name")
        private String nativeCardName;

        public final boolean getEnable() {
            return this.enable;
        }

        public final void setEnable(boolean enable) {
            this.enable = enable;
        }

        public final String getTexture() {
            return this.texture;
        }

        public final void setTexture(String texture) {
            this.texture = texture;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        /**
         * A plain int with no range check, where 0 is also the unset value.
         */
        public final int getPosition() {
            return this.position;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public final String getNativeCardName() {
            return this.nativeCardName;
        }

        public final void setNativeCardName(String nativeCardName) {
            this.nativeCardName = nativeCardName;
        }

        public final String getAppId() {
            return this.appId;
        }

        /**
         * The setters in this class accept nulls without the Kotlin checks used by setters in
         * other features.
         */
        public final void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
