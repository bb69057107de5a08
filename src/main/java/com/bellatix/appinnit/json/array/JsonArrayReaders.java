/*
 * Chooses an element reader for a JSONArray: either a built-in one for a wrapper or primitive
 * type, or one that reads each element as a JSON object through a JsonObjectReader.
 */
package com.bellatix.appinnit.json.array;

import com.bellatix.appinnit.json.object.JsonObjectReader;
import com.google.gson.internal.Primitives;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonArrayReaders {

    /**
     * Returns null for any other type, Float included, so callers must check the result.
     */
    public static <T> JsonArrayReader<T> readerFor(Class<T> type) {
        JsonArrayReader<T> result = null;
        // Primitive classes are wrapped first, so int.class and Integer.class both get
        // INTEGER_READER.
        if (type.isPrimitive()) {
            type = Primitives.wrap(type);
        }

        //noinspection unchecked
        if (type == Boolean.class) {
            result = (JsonArrayReader<T>) JsonArrayReader.BOOLEAN_READER;
        } else if (type == Integer.class) {
            result = (JsonArrayReader<T>) JsonArrayReader.INTEGER_READER;
        } else if (type == Long.class) {
            result = (JsonArrayReader<T>) JsonArrayReader.LONG_READER;
        } else if (type == String.class) {
            result = (JsonArrayReader<T>) JsonArrayReader.STRING_READER;
        } else if (type == Double.class) {
            result = (JsonArrayReader<T>) JsonArrayReader.DOUBLE_READER;
        }
        return result;
    }

    public static <T> JsonArrayReader<T> elementReader(final JsonObjectReader<T> objectReader) {
        return new JsonArrayReader<T>() {
            @Override
            public final T read(JSONArray jsonArray, int index) throws JSONException {
                // A null object reader yields null for every element without touching the array.
                if (objectReader == null) {
                    return null;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                return objectReader.readObject(jsonObject);
            }
        };
    }
}
