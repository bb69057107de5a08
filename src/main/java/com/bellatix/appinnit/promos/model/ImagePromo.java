package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.PromoCounters;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ImagePromo extends UrlSchemePromo {

    protected ImagePromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
    }

    /**
     * The checker is stored only on the first call; later checkers are ignored while the shared
     * reference is set.
     */
    public static ImagePromo createImage(JSONObject jsonObject, PromoCounters promoCounters, SchemeChecker promo) {
        if (promoRef == null) promoRef = new WeakReference<>(promo);
        return new ImagePromo(jsonObject, promoCounters);
    }

    public String getSrcImage() {
        // Reads through the rotating readString, so an array of images follows the current index.
        return readStringOr(getJson(), "src_image", null);
    }
}
