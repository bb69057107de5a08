/*
 * Base promo model built from one JSON object. The constructor reads the name, type, event
 * handlers and limits, and keeps the object so subclasses and getters can read more keys later.
 * String values may be plain or a per-locale object, which readString resolves through localize;
 * subclasses override readString to choose a variant first. Required keys are read in one try
 * block, so a failure leaves the remaining fields at their defaults.
 */
package com.bellatix.appinnit.promos.model;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PromoEventHandler;
import com.bellatix.appinnit.PromoEnums.LogicalOperator;
import com.bellatix.appinnit.PromoEnums.NumericComparison;
import com.bellatix.appinnit.PromoEnums.PromoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promo {

    private String promoName;
    private PromoType promoType;
    private JSONObject json;
    private ArrayList<PromoEventHandler> handlers;
    private boolean resetOnUpdate;
    /**
     * Stays -1 when parsing fails before totalImpressionsLimit is reached.
     */
    private int impressionsLimit = -1;
    private int clicksLimit;
    private LogicalOperator handlersMode;

    public Promo(JSONObject jsonObject) {
        this.json = jsonObject;
        // Keys are read in order, and the first missing or mistyped one ends the block. For
        // example, without handlers the fields impressionsLimit, resetOnUpdate and clicksLimit
        // keep -1, false and 0. Debug builds turn the failure into IllegalStateException.
        try {
            this.promoName = jsonObject.getString("promoName");
            this.promoType = PromoType.fromName(jsonObject.getString("promoType"));
            this.handlers = parseHandlers(jsonObject.getJSONArray("handlers"));
            this.impressionsLimit = jsonObject.getInt("totalImpressionsLimit");
            this.resetOnUpdate = getFlag("resetOnUpdate", false);
            this.clicksLimit = readIntegerOr(jsonObject, "totalClicksLimit", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            if (AppConfig.isDebug())
                throw new IllegalStateException(e);
        }
        // Read outside the try so it is set even when parsing failed; And is passed as the
        // fallback.
        this.handlersMode = LogicalOperator.fromName(jsonObject.optString("handlersMode"), LogicalOperator.And);
    }

    public final boolean isResetOnUpdate() {
        return resetOnUpdate;
    }

    /**
     * A JSONObject value is treated as a table of translations and resolved by localize; any other
     * value goes through getString, which throws when the key is absent.
     */
    String readString(JSONObject object, String key) throws JSONException {
        JSONObject strObject = object.optJSONObject(key);
        if (strObject != null) {
            return localize(object.getJSONObject(key));
        } else {
            return object.getString(key);
        }
    }

    final String readStringOr(JSONObject object, String key, String defaultValue) {
        try {
            return readString(object, key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the default both when the key is missing and when its value cannot be read as an
     * int.
     */
    final Integer readIntegerOr(JSONObject object, String key, Integer defaultValue) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Each handler needs eventName, impressionIndex and comparator; impressionStartIndex is
     * optional and defaults to -1. One bad entry throws and drops the whole list, which the
     * constructor catches.
     */
    private static ArrayList<PromoEventHandler> parseHandlers(JSONArray array) throws JSONException {
        ArrayList<PromoEventHandler> result;

        result = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject handlerJson;
            String eventName;
            int startImpressionIndex;
            int endImpressionIndex;
            NumericComparison comparator;

            handlerJson = array.getJSONObject(i);
            eventName = handlerJson.getString("eventName");
            endImpressionIndex = handlerJson.getInt("impressionIndex");
            startImpressionIndex = handlerJson.optInt("impressionStartIndex", -1);
            comparator = NumericComparison.fromName(handlerJson.getString("comparator"));
            result.add(new PromoEventHandler(eventName, startImpressionIndex,
                    endImpressionIndex, comparator));
        }

        return result;
    }

    // Tries "language-rCOUNTRY", then "language", then falls back to English.
    protected static String localize(JSONObject jsonObject) {
        String language;
        String country;
        String fullLocalization;

        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        // For example, language fr and country CA give "fr-rCA"; with no country the key becomes
        // "fr-r", which normally misses and falls through to "fr".
        fullLocalization = language + "-r" + country;

        try {
            return jsonObject.getString(fullLocalization);
        } catch (JSONException e) {
            try {
                return jsonObject.getString(language);
            } catch (JSONException e2) {
                // optString returns an empty string when no English entry exists either.
                return jsonObject.optString("en");
            }
        }
    }

    public final String getStringField(String fieldName) {
        try {
            return readString(json, fieldName);
        } catch (JSONException e) {
            return null;
        }
    }

    public final String getPromoName() {
        return promoName;
    }

    protected JSONObject getJson() {
        return json;
    }

    public final boolean getFlag(String flagName, boolean defaultValue) {
        return getJson().optBoolean(flagName, false);
    }

    public final int getImpressionsLimit() {
        return impressionsLimit;
    }

    public final int getClicksLimit() {
        return clicksLimit;
    }

    public final PromoType getType() {
        return promoType;
    }

    public final LogicalOperator getHandlersMode() {
        return handlersMode;
    }

    public Map<String, String> toMap() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("promoName", promoName);
        return result;
    }

    public final List<PromoEventHandler> getHandlers() {
        return handlers;
    }
}
