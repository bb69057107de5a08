package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.PromoCounters;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

import org.json.JSONObject;

public class ImagePromo extends UrlSchemePromo {

    protected ImagePromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
    }

    /**
     * The checker is stored on the first call; later checkers are ignored while the shared
     * reference still holds one.
     */
    public static ImagePromo createImage(JSONObject jsonObject, PromoCounters promoCounters, SchemeChecker promo) {
        if (promoRef == null || promoRef.get() == null) promoRef = new WeakReference<>(promo);
        return new ImagePromo(jsonObject, promoCounters);
    }

    public String getSrcImage() {
        // Reads through the rotating readString, so an array of images follows the current index.
        return readStringOr(getJson(), "src_image", null);
    }

    /**
     * The image of each variant that may show, by variant index.
     */
    public final Map<Integer, String> getImageUrls() {
        Map<Integer, String> urls = new LinkedHashMap<>();
        JSONArray images = getJson().optJSONArray("src_image");
        for (int index : computeIndices()) {
            if (images == null) {
                urls.put(index, getJson().optString("src_image"));
            } else if (images.optJSONObject(index) != null) {
                urls.put(index, localize(images.optJSONObject(index)));
            } else {
                urls.put(index, images.optString(index));
            }
        }
        return urls;
    }
}
