/*
 * Reads one element of a JSONArray by index as a given type. It offers ready readers for boolean,
 * int, double, String and long elements, each built on the matching org.json getter, and
 * JsonArrayReaders picks among them by class.
 */
package com.bellatix.appinnit.json.array;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Common interface to read json array.
 *
 * @param <T> a type of array.
 */
public interface JsonArrayReader<T> {

    /**
     * Throws JSONException when index has no value or the value can't be read as T.
     */
    T read(JSONArray jsonArray, int index) throws JSONException;

    JsonArrayReader<Boolean> BOOLEAN_READER = new JsonArrayReader<Boolean>() {

        @Override
        public final Boolean read(JSONArray jsonArray, int index) throws JSONException {
            return jsonArray.getBoolean(index);
        }
    };

    JsonArrayReader<Integer> INTEGER_READER = new JsonArrayReader<Integer>() {

        @Override
        public final Integer read(JSONArray jsonArray, int index) throws JSONException {
            return jsonArray.getInt(index);
        }
    };

    JsonArrayReader<Double> DOUBLE_READER = new JsonArrayReader<Double>() {

        @Override
        public final Double read(JSONArray jsonArray, int index) throws JSONException {
            return jsonArray.getDouble(index);
        }
    };

    JsonArrayReader<String> STRING_READER = new JsonArrayReader<String>() {

        @Override
        public final String read(JSONArray jsonArray, int index) throws JSONException {
            return jsonArray.getString(index);
        }
    };

    JsonArrayReader<Long> LONG_READER = new JsonArrayReader<Long>() {

        @Override
        public final Long read(JSONArray jsonArray, int index) throws JSONException {
            return jsonArray.getLong(index);
        }
    };
}
