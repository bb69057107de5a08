/*
 * Dialog promo whose title, description, button labels and URL are read from the JSON on every
 * call through readString. In a rotating promo, each getter therefore returns the text of the
 * currently selected variant.
 */
package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PromoCounters;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPromo extends RotatingPromo {

    public DialogPromo(JSONObject jsonObject, PromoCounters promoCounters) {
        super(jsonObject, promoCounters);
    }

    public final String getTitle() {
        return readStringOr(getJson(), "title", null);
    }

    public final String getDescription() {
        return readStringOr(getJson(), "description", null);
    }

    public final String getButtonAction() {
        return readStringOr(getJson(), "buttonAction", null);
    }

    public final String getButtonCancel() {
        return readStringOr(getJson(), "buttonCancel", null);
    }

    public final String getUrl() {
        try {
            return readString(getJson(), "url");
        } catch (JSONException e) {
            e.printStackTrace();
            if (AppConfig.isDebug())
                throw new IllegalStateException(e);
            return null;
        }
    }
}
