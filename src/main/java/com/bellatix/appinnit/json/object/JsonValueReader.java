/*
 * Reads a named field of a JSONObject as a fixed type through shared readers, one per scalar type.
 * Most are built on the matching org.json getter, but the string and float readers inspect the raw
 * value. The string reader also accepts a localized map and picks the entry for the default
 * locale.
 */
package com.bellatix.appinnit.json.object;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common interface to read attributes of particular type from json.
 *
 * @param <T> a type to read.
 */
public interface JsonValueReader<T> {

    /**
     * Throws JSONException when the field is missing or its value can't be read as T.
     */
    T read(JSONObject jsonObject, String fieldName) throws JSONException;

    JsonValueReader<Integer> INTEGER_READER = new JsonValueReader<Integer>() {

        @Override
        public final Integer read(JSONObject jsonObject, String fieldName) throws JSONException {
            return jsonObject.getInt(fieldName);
        }
    };

    JsonValueReader<String> STRING_READER = new JsonValueReader<String>() {

        // Returns the value under field only when it is a String; a missing key or any other type
        // gives null.
        private String findString(JSONObject json, String field) {
            String result = null;
            Object o = json.opt(field);
            if (o instanceof String) {
                result = (String) o;
            }
            return result;
        }

        @Override
        public final String read(JSONObject jsonObject, String fieldName) throws JSONException {
            // A missing key throws JSONException here through get.
            Object o = jsonObject.get(fieldName);

            if (o instanceof String) {
                return (String) o;
            }

            // For a map, keys are tried in this order: language plus "-r" plus country, then the
            // language alone, then "en". With a German-Austria default locale that means "de-rAT",
            // then "de", then "en".
            if (o instanceof JSONObject) {
                String langInRegEn = Locale.getDefault().getLanguage() + "-r" + Locale.getDefault().getCountry();
                String langEn = Locale.getDefault().getLanguage();
                JSONObject jsonObj = (JSONObject) o;
                String s = findString(jsonObj, langInRegEn);
                if (s == null) {
                    s = findString(jsonObj, langEn);
                }
                if (s == null) {
                    s = findString(jsonObj, "en");
                }

                if (s != null) {
                    return s;
                }
            }

            // Reached for a number, array or other non-string value, and for a map that has none
            // of the three keys as a string.
            throw new JSONException("can't find string for key " + fieldName);
        }
    };

    JsonValueReader<Boolean> BOOLEAN_READER = new JsonValueReader<Boolean>() {

        @Override
        public final Boolean read(JSONObject jsonObject, String fieldName) throws JSONException {
            return jsonObject.getBoolean(fieldName);
        }
    };

    JsonValueReader<Double> DOUBLE_READER = new JsonValueReader<Double>() {

        @Override
        public final Double read(JSONObject jsonObject, String fieldName) throws JSONException {
            return jsonObject.getDouble(fieldName);
        }
    };

    JsonValueReader<Long> LONG_READER = new JsonValueReader<Long>() {

        @Override
        public final Long read(JSONObject jsonObject, String fieldName) throws JSONException {
            return jsonObject.getLong(fieldName);
        }

    };

    JsonValueReader<Float> FLOAT_READER = new JsonValueReader<Float>() {

        @Override
        public final Float read(JSONObject jsonObject, String fieldName) throws JSONException {
            // Accepts any JSON number; a non-numeric value fails with JSONException.
            Object o = jsonObject.get(fieldName);
            if (!(o instanceof Number)) {
                throw new JSONException("value for key " + fieldName + " is not a number");
            }
            // Narrowed with floatValue, so a JSON 3 becomes 3.0f and a double is rounded to the
            // nearest float.
            return ((Number) o).floatValue();
        }
    };

}
