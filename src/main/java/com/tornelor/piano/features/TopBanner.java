/*
 * Describes one banner entry: a type from the Type enum plus text, image URL, app id, referrer and
 * URL strings, each field tagged with an alias name. The string fields start empty and their
 * setters reject null. The type field starts null and its setter accepts null.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;
import com.tornelor.custompromos.annotations.MatchName;
import com.tornelor.custompromos.annotations.model.NamePolicy;

import kotlin.jvm.internal.Intrinsics;

public final class TopBanner {
    @Alias("type")
    private TopBanner.Type type;
    @Alias("text")
    @Include
    private String text = "";

    @Alias("image_url")
    @Include
    private String imageUrl = "";

    @Alias("app_id")
    @Include
    private String appId = "";

    @Alias("referrer")
    @Include
    private String referrer = "";

    @Alias("url")
    @Include
    private String url = "";

    public final TopBanner.Type getType() {
        return this.type;
    }

    public final void setType(TopBanner.Type type) {
        this.type = type;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        // Intrinsics.checkParameterIsNotNull throws when text is null, so this setter never leaves
        // the field null; the other string setters do the same.
        Intrinsics.checkParameterIsNotNull(text, "<set-?>");
        this.text = text;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        Intrinsics.checkParameterIsNotNull(appId, "<set-?>");
        this.appId = appId;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    public final void setReferrer(String referrer) {
        Intrinsics.checkParameterIsNotNull(referrer, "<set-?>");
        this.referrer = referrer;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "<set-?>");
        this.url = url;
    }

    /**
     * The enum carries a MatchName annotation with the IGNORE_CASE name policy.
     */
    @MatchName(
            policy = NamePolicy.IGNORE_CASE
    )
    public static enum Type {
        TRIAL,
        CROSS_PROMO,
        WEB;
    }
}
