/*
 * Promo carrying an optional action string, read once at construction and null when absent.
 */
package com.bellatix.appinnit.promos.model;

import org.json.JSONObject;

final public class ActionPromo extends Promo {
    private String action;

    public ActionPromo(JSONObject jsonObject) {
        super(jsonObject);
        this.action = readStringOr(jsonObject,"action", null);
    }

    public final String getAction() {
        return action;
    }

    /**
     * Widens the inherited protected getJson to public.
     */
    @Override
    public final JSONObject getJson() {
        return super.getJson();
    }
}
