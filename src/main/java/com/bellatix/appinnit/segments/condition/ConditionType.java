/*
 * Enumerates condition kinds, each tied to the JSON key that selects it. parse classifies a
 * key/value pair by checking the value's shape first and the key second.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.analytics.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * condition types keyed by their json parameter names
 */

enum ConditionType {
    PERCENT_FROM("percent_from"),
    PERCENT_TO("percent_to"),
    PERCENT("percent"),
    LANGUAGE("lang"),
    REGION("region"),
    PLATFORM("platform"),
    NEW_USER_IN_VERSION("new_user_in_version"),
    VERSION_EQUALS("version_equal"),
    VERSION_GREATER_OR_EQUALS("version_greater_or_equal"),
    VERSION_LESS_OR_EQUALS("version_less_or_equal"),
    PURCHASE_ITEMS("purchase_items"),
    PURCHASE_TYPES("purchase_type"),
    GROUP_NAME("group_name"),
    DEVICE_MODEL("device_model"),
    /**
     * COMPOSITE and UNKNOWN have no key, and equalsIgnoreCase(null) is false, so parse returns
     * them only through its object test or its fallback.
     */
    COMPOSITE(null),
    UNKNOWN(null);

    private String value;

    ConditionType(String value) {
        this.value = value;
    }

    public static ConditionType parse(String key, String value, Logger logger) {
        try {
            //a value that parses as a json object is a composite condition
            new JSONObject(value);
            return COMPOSITE;
        } catch (JSONException e) {
            final String TAG = ConditionType.class.getSimpleName();
            logger.error(TAG, "Can't parse condition!");
            logger.debug(TAG, e);
        }

        // The key match ignores case, so "LANG" selects LANGUAGE; PURCHASE_TYPES uses the singular
        // "purchase_type".
        for (ConditionType it : ConditionType.values()) {
            if (key.equalsIgnoreCase(it.value)) {
                return it;
            }
        }
        return UNKNOWN;
    }
}
