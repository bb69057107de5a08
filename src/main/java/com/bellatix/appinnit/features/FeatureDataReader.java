/*
 * Reads values from the JSONObject of one feature and can build a data class from it. create
 * instantiates the class and passes itself to the resolver, which calls back into readValue for
 * each field. readValue first reads the key directly; if that fails, the key is treated as a
 * segmented value. A segmented value is one object or an array of objects, each with optional
 * "segments" names and a "value" entry. The first entry whose names overlap the user's segments
 * wins, and an entry with no names serves as the default.
 */
package com.bellatix.appinnit.features;

import com.bellatix.appinnit.json.object.JsonValueReader;
import com.bellatix.appinnit.rx.RxUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureDataReader {

    private List<String> segments;
    private BaseResolver resolver;
    private JSONObject json;

    FeatureDataReader(JSONObject json, List<String> segments, BaseResolver resolver) {
        this.json = json;
        this.segments = segments;
        this.resolver = resolver;
    }

    /**
     * @param clazz i.e. A.class
     * @param <T>   instance type, i.e. A instance
     * @throws IllegalArgumentException
     */
    public <T> T create(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            resolver.resolve(instance, this);
            return instance;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Invalid data class. Can't find constructor without params");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid data class. Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Invalid data class. Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Invalid data class. " + e.getMessage());
        }
    }


    /**
     * An inner class, so selectSegment can read the enclosing reader's segments list. The segment
     * is chosen once, in the constructor, and getValue then reads "value" from the chosen entry.
     */
    private final class SegmentedValue<T> {
        private JsonValueReader<T> reader;
        private RxUtils.Result<JSONObject> segmentResult;

        SegmentedValue(JSONArray jsonArray, JsonValueReader<T> reader) {
            this.reader = reader;
            segmentResult = selectSegment(jsonArray);
        }

        /**
         * A single object is wrapped in a one-element array, so both shapes go through the same
         * selection logic.
         */
        SegmentedValue(JSONObject jsonItem,JsonValueReader<T> reader) {
            this(new JSONArray().put(jsonItem), reader);
        }

        /**
         * Example with user segments [a] and entries [{"segments":["b"],"value":1}, {"value":2},
         * {"segments":"a","value":3}]. The first entry is disjoint and skipped, the second has no
         * names and becomes the default, and the third matches, so 3 is read. If the third entry
         * did not match, the default would give 2.
         */
        private RxUtils.Result<JSONObject> selectSegment(JSONArray segments) {

            JSONObject defaultItem = null;
            for (int i = 0; i < segments.length(); i++) {

                JSONObject segment = segments.optJSONObject(i);
                // A non-object element stops the scan. Entries after it are never checked, and
                // only a default found before it can be used.
                if (segment == null) {
                    break;
                }

                List<String> list = new ArrayList<>();
                // "segments" may be one string or an array of strings. When it is an array,
                // segmentName is null and the names are collected from the array instead.
                String segmentName = segment.optJSONArray("segments") == null ? segment.optString("segments", null) : null;
                if (segmentName != null) {
                    list.add(segmentName);
                } else {
                    JSONArray segmentsArray = segment.optJSONArray("segments");
                    if (segmentsArray != null) {
                        for (int j = 0; j < segmentsArray.length(); j++) {
                            String name = segmentsArray.optString(j);
                            if (name != null) {
                                list.add(name);
                            }
                        }
                    }
                }

                // An entry whose "segments" is missing or an empty array becomes the default. A
                // later entry of the same kind replaces it, so the last one wins.
                if (list.isEmpty()) {
                    defaultItem = segment;
                } else if (Collections.disjoint(FeatureDataReader.this.segments, list)) {
                    continue;
                } else {
                    return RxUtils.Result.success(segment);
                }
            }

            // When no entry matched and none can serve as the default, the outcome is a failure
            // result rather than a thrown exception.
            if (defaultItem == null) {
                return RxUtils.Result.failure(new IllegalStateException("can't find default value for segmented value"));
            } else {
                return RxUtils.Result.success(defaultItem);
            }
        }

        public T getValue() {
            try {
                // A JSONException from reading "value" yields null instead of a failure.
                JSONObject jsonObject = segmentResult.get();
                return reader.read(jsonObject, "value");
            } catch (JSONException e) {
                return null;
            }
        }
    }


    /**
     * reads value by key with given reader, falling back to a segmented value
     */
    final <T> RxUtils.Result<T> readValue(String key, JsonValueReader<T> reader) {
        T value;
        try {
            // A plain value readable directly under the key always takes precedence over any
            // segmented form.
            value = reader.read(json, key);
        } catch (JSONException e) {
            try {
                SegmentedValue<T> segmentedValue;
                // Only after the direct read throws JSONException is the key tried as a segmented
                // value, first as an array and then as a single object.
                JSONArray jsonArray = json.optJSONArray(key);
                if (jsonArray == null) {
                    JSONObject jsonObject = json.optJSONObject(key);
                    // When the key holds neither an array nor an object, a failure result is
                    // returned to the caller instead of an exception.
                    if (jsonObject == null) throw new JSONException("Can't find segmented value");
                    segmentedValue = new SegmentedValue<>(jsonObject, reader);
                } else {
                    segmentedValue = new SegmentedValue<>(jsonArray, reader);
                }
                value = segmentedValue.getValue();
            } catch (JSONException e1) {
                return RxUtils.Result.failure(e1);
            }
        }
        return RxUtils.Result.success(value);
    }


}
