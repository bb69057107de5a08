/*
 * Rotating promo shown as web content from a URL or from inline HTML; at least one must be
 * present, which debug builds enforce.
 */
package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PromoCounters;

import org.json.JSONObject;

final public class WebPromo extends RotatingPromo {
    private String srcUrl;
    private String srcHtml;

    public WebPromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
        // Read once during construction, when currentIndex is still 0, so array values yield the
        // first variant.
        srcUrl = readStringOr(jsonObject, "src_url", null);
        srcHtml = readStringOr(jsonObject, "src_html", null);
        if (srcUrl == null && srcHtml == null && AppConfig.isDebug())
            throw new IllegalStateException("url and html can't be null");
    }

    public final String getSrcUrl() {
        return srcUrl;
    }

    public final String getSrcHtml() {
        return srcHtml;
    }
}
