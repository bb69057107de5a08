package com.bellatix.appinnit.json.object;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dumb reader which starts reading from the root of next json object.
 *
 * @param <T> the feature type
 */
public abstract class JsonObjectReader<T> implements JsonValueReader<T> {

    /**
     * Throws JSONException when the field is absent or is not an object; subclasses only see the
     * nested object, never the parent.
     */
    @Override
    public final T read(JSONObject jsonObject, String fieldName) throws JSONException {
        JSONObject object = jsonObject.getJSONObject(fieldName);
        return readObject(object);
    }

    public abstract T readObject(JSONObject jsonObject) throws JSONException;
}
