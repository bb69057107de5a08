package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.PromoCounters;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class CloseablePromo extends ImagePromo {

    private CloseablePromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
    }

    /**
     * Like the other factories, the first checker passed wins while the shared reference still holds it.
     */
    public static CloseablePromo createCloseable(JSONObject jsonObject, PromoCounters promoCounters,SchemeChecker promo) {
        if (promoRef == null || promoRef.get() == null) promoRef = new WeakReference<>(promo);
        return new CloseablePromo(jsonObject, promoCounters);
    }

    @Override
    public final String getSrcImage() {
        return super.getSrcImage();
    }

    public final double getCloseTime() {
        // Defaults: close after 3, touch area 30, filled icon, icon size 24.
        return getJson().optDouble("close_time", 3);
    }

    public final int getTouchAreaSize() {
        return getJson().optInt("touch_area_size", 30);
    }

    public final boolean isCloseIconFilled() {
        return getJson().optBoolean("is_close_icon_filled", true);
    }

    public final int getCloseIconSize() {
        // The key string is plain ASCII, so it matches the JSON key as normally spelled.
        return getJson().optInt("close_icon_size", 24);
    }

}
