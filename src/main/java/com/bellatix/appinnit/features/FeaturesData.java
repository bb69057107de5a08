/*
 * Exposes the "features" JSON object as named items, where each name maps to a nested JSONObject.
 * getItem wraps that object in a FeatureDataReader that shares this instance's segment list and
 * its single AnnotatedFieldResolver.
 */
package com.bellatix.appinnit.features;

import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.common.contract.ItemResolver;
import com.bellatix.appinnit.json.object.JsonValueReader;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeaturesData implements ItemResolver {

    private JSONObject json;
    private List<String> segments;
    private AnnotatedFieldResolver resolver;
    private Logger logger;

    public FeaturesData(JSONObject json, List<String> segments, Map<Class, JsonValueReader> readers,
                        Logger logger) {
        this.json = json;
        this.segments = segments;
        this.logger = logger;
        // One resolver serves all items of this instance. It is built over the passed readers map,
        // so any readers it creates are stored in that map.
        resolver = new AnnotatedFieldResolver(readers, logger);
    }


    @Override
    public final boolean isSupported(String name) {
        try {
            json.getJSONObject(name);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public final FeatureDataReader getItem(String tag) {
        JSONObject jsonItem = json.optJSONObject(tag);
        // Returns null for a missing or non-object tag, in line with isSupported.
        if (jsonItem == null) return null;
        return new FeatureDataReader(jsonItem, segments, resolver);
    }
}
