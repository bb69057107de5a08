/*
 * Holds one config load result: either a parsed JSON root with the response headers, or an error,
 * and hasError tells which. Parsing happens in the constructor, so a malformed body ends as an
 * error response instead of throwing to the caller.
 */
package com.bellatix.appinnit;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loaded config: its JSON root and the response headers, or the error that stopped the load.
 */
public final class ConfigResponse {
    private final JSONObject json;
    private final Map<String, String> values;
    private final Throwable error;

    /**
     * A body that is not a JSON object makes a response with an error.
     */
    public ConfigResponse(String body, Map<String, String> values) {
        JSONObject root = null;
        Throwable failure = null;
        try {
            // A missing body takes the same JSONException path as a malformed one, so it also ends
            // as an error response with a null JSON root.
            if (body == null) throw new JSONException("no config body");
            root = new JSONObject(body);
        } catch (JSONException e) {
            failure = e;
        }
        this.json = root;
        // Null headers become an empty map; both constructors keep this field non-null, so
        // getValues never returns null.
        this.values = values != null ? values : Collections.<String, String>emptyMap();
        this.error = failure;
    }

    public ConfigResponse(Throwable error) {
        this.json = null;
        this.values = Collections.emptyMap();
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * The response headers, names in lower case (for example "country-code").
     */
    public Map<String, String> getValues() {
        return values;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        // Leaves out the JSON body and prints only the headers and the error.
        return "ConfigResponse{values=" + values + ", error=" + error + '}';
    }
}
