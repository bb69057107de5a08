/*
 * Chooses readers for named fields of a JSONObject. It offers a built-in reader per scalar type, a
 * list of enum constants parsed from strings, and a list of objects read element by element. The
 * object list also writes each element's array index into the fields that
 * AnnotatedFieldResolver.getNumberFields returns, so each item keeps its JSON position.
 */
package com.bellatix.appinnit.json.object;

import com.bellatix.appinnit.features.AnnotatedFieldResolver;
import com.bellatix.appinnit.json.array.JsonArrayReader;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonReaders {

    /**
     * Primitive classes are wrapped first, so int.class maps like Integer.class; any type not
     * listed below gives null.
     */
    public static <T> JsonValueReader<T> readerFor(Class<T> type) {
        JsonValueReader<T> result = null;
        if (type.isPrimitive()) {
            type = Primitives.wrap(type);
        }
        //noinspection unchecked
        if (type == Boolean.class) {
            result = (JsonValueReader<T>) JsonValueReader.BOOLEAN_READER;
        } else if (type == Integer.class) {
            result = (JsonValueReader<T>) JsonValueReader.INTEGER_READER;
        } else if (type == Long.class) {
            result = (JsonValueReader<T>) JsonValueReader.LONG_READER;
        } else if (type == String.class) {
            result = (JsonValueReader<T>) JsonValueReader.STRING_READER;
        } else if (type == Double.class) {
            result = (JsonValueReader<T>) JsonValueReader.DOUBLE_READER;
        } else if (type == Float.class) {
            result = (JsonValueReader<T>) JsonValueReader.FLOAT_READER;
        }
        return result;
    }

    /**
     * Reads a JSON array of strings and passes each one with type to
     * AnnotatedFieldResolver.parseEnum; the unchecked cast assumes each result is a T.
     */
    public static <T> JsonValueReader<List<T>> listOfClass(final Class type) {
        return new JsonValueReader<List<T>>() {
            @Override
            public final List<T> read(JSONObject jsonObject, String fieldName) throws JSONException {
                List<T> result = null;
                JSONArray jsonArray = jsonObject.getJSONArray(fieldName);
                if (jsonArray != null) {
                    result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        String name = jsonArray.getString(i);
                        T fromName = (T) AnnotatedFieldResolver.parseEnum(type, name);
                        result.add(fromName);
                    }
                }
                return result;
            }
        };
    }


    /**
     * Reads a JSON array through reader and drops null elements from the result.
     */
    public static <T> JsonValueReader<List<T>> listOfObjects(final JsonArrayReader<T> reader) {
        return new JsonValueReader<List<T>>() {
            @Override
            public final List<T> read(JSONObject jsonObject, String fieldName) throws JSONException {
                JSONArray jsonArray = jsonObject.getJSONArray(fieldName);
                return readList(jsonArray);
            }

            private List<T> readList(JSONArray jsonArray) throws JSONException {
                List<T> result = null;
                if (jsonArray != null) {
                    result = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // The index counts every array position, nulls included: for [a, null, b]
                        // the list holds a and b, numbered 0 and 2.
                        T object = reader.read(jsonArray, i);
                        if (object != null) {
                            final List<Field> fields = AnnotatedFieldResolver.getNumberFields(object);
                            for (Field field : fields) {
                                try {
                                    field.setAccessible(true);
                                    // The index is stored as a boxed Integer, so each such field
                                    // must accept that value.
                                    field.set(object, i);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            result.add(object);
                        }
                    }
                }
                return result;
            }
        };
    }
}
