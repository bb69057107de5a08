/*
 * Fills an object's fields from JSON by reflection. Only fields that are non-static, non-final,
 * non-transient and carry Alias are used, and each is read under its alias name. Readers are
 * looked up by field type in the supplied map; a missing reader is built on demand (for arrays,
 * simple types, enums or nested objects) and stored back in that map. resolve reads top-level
 * values through FeatureDataReader, which can fall back to segmented values, while nested objects
 * are read straight from their JSONObject. Numeric fields marked Exclude are skipped and reported
 * by getNumberFields, and Include marks a field whose read failure is tolerated.
 */
package com.bellatix.appinnit.features;

import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Exclude;
import com.tornelor.custompromos.annotations.Include;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.json.array.JsonArrayReaders;
import com.bellatix.appinnit.json.object.JsonObjectReader;
import com.bellatix.appinnit.json.object.JsonReaders;
import com.bellatix.appinnit.json.object.JsonValueReader;
import com.bellatix.appinnit.rx.RxUtils;
import com.google.gson.internal.Primitives;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * resolves annotated fields of an object from json;
 * no support for primitive types arrays like : int[] or long[]
 */
public final class AnnotatedFieldResolver extends BaseResolver {

    /**
     * getReader writes into the map passed to the constructor, so readers created here end up in
     * the caller's map and are reused by anything else that holds it.
     */
    private Map<Class, JsonValueReader> readers;
    private Logger logger;

    public AnnotatedFieldResolver(Map<Class, JsonValueReader> readers, Logger logger) {
        this.readers = readers;
        this.logger = logger;
    }

    /**
     * @param item       object instance
     * @param dataReader reader for object instance
     */
    @Override
    public final void resolve(Object item, FeatureDataReader dataReader) {
        List<Field> fields = getAnnotatedFields(item);
        for (Field field : fields) {
            // Exclude-marked numeric fields, for example an int or a Long carrying Exclude, are
            // left untouched by resolve.
            if (isNumberField(field)) {
                continue;
            }
            String fieldName = getFieldName(field);
            Class type = field.getType();
            if (type == List.class) {
                ParameterizedType pType = (ParameterizedType) field.getGenericType();
                Type[] typeArguments = pType.getActualTypeArguments();
                Class<?> elementType = (Class<?>) typeArguments[0];
                getReader(elementType);
            }
            field.setAccessible(true);
            JsonValueReader reader = getReader(type);
            // Any RuntimeException raised while taking the result or setting the field is
            // swallowed only for Include fields. For any other field it propagates to the caller.
            RxUtils.Result result = dataReader.readValue(fieldName, reader);
            try {
                field.set(item, result.get());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                logger.error("AnnotatedStateResolver", "can't set field : " + field.getName() + " " + e.getMessage());
            } catch (RuntimeException e) {
                boolean optionalField = field.isAnnotationPresent(Include.class);
                if (!optionalField) {
                    throw e;
                }
            }
        }
    }

    /**
     * All three conditions must hold: the field has Exclude, its type is simple, and after boxing
     * it is a Number. For example, an Exclude int boxes to Integer and gives true, while an
     * Exclude boolean boxes to Boolean and gives false.
     */
    private static boolean isNumberField(Field field) {
        Class type = field.getType();
        if (!field.isAnnotationPresent(Exclude.class)) return false;
        if (!isSimpleType(type)) return false;
        if (type.isPrimitive()) type = Primitives.wrap(type);
        return Number.class.isAssignableFrom(type);
    }

    /**
     * getDeclaredFields returns only the fields declared on the item's own class, so Alias fields
     * inherited from a superclass are never filled.
     */
    public static List<Field> getAnnotatedFields(Object item) {
        List<Field> fields = new ArrayList<>();
        Field[] allFields = item.getClass().getDeclaredFields();
        for (Field field : allFields) {
            int modifiers = field.getModifiers();
            boolean isTransient = Modifier.isTransient(modifiers);
            boolean isFinal = Modifier.isFinal(modifiers);
            boolean isStatic = Modifier.isStatic(modifiers);
            boolean hasAlias = field.isAnnotationPresent(Alias.class);
            if (!isTransient && !isFinal && !isStatic && hasAlias) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Uses the same Alias filter as resolve and keeps exactly the Exclude numeric fields that
     * resolve skips.
     */
    public static <T> List<Field> getNumberFields(T item) {
        List<Field> result = new ArrayList<>();
        List<Field> fields = getAnnotatedFields(item);
        for (Field field : fields) if (isNumberField(field)) result.add(field);
        return result;
    }

    /**
     * Fills the readers cache lazily. The unchecked cast assumes that whatever is stored under a
     * class reads values of that class, including any custom reader supplied in the map.
     */
    private <T> JsonValueReader<T> getReader(Class<T> type) {
        if (!readers.containsKey(type)) {
            readers.put(type, (JsonValueReader<T>) createReader(type));
        }
        return readers.get(type);
    }

    /**
     * The checks run in a fixed order: arrays first, then simple types (primitives, wrappers,
     * String), then enums. Any other type is treated as a nested object with Alias fields.
     */
    private <I, T, O extends JsonValueReader<I>> O createReader(Class<I> type) {
        if (type.isArray()) {
            return (O) createArrayReader((Class) type);
        } else if (isSimpleType(type)) {
            return (O) JsonReaders.readerFor(type);
        } else if (type.isEnum()) {
            return (O) createEnumReader((Class<Enum>) type);
        } else {
            return (O) createObjectReader(type);
        }

    }

    /**
     * Each enum value is read as a string and passed to parseEnum. An enum annotated with
     * MatchName, or one implementing NameMatcher, can therefore match names other than its
     * constant names.
     */
    private static JsonValueReader<Enum> createEnumReader(final Class<Enum> enumClass) {
        return new JsonValueReader<Enum>() {
            @Override
            public Enum read(JSONObject json, String key) throws JSONException {
                String value = json.getString(key);
                return parseEnum(enumClass, value);
            }
        };
    }

    /**
     * Builds a list reader for the component type, then copies the list into a typed array. For
     * Foo[], it reads a JSON array of objects with the cached object reader for Foo and returns a
     * Foo[] of the same length.
     */
    private <T> JsonValueReader<T[]> createArrayReader(Class<T[]> type) {
        final Class<?> componentType = type.getComponentType();
        final JsonValueReader<List<T>> elementReader;
        if (isSimpleType(componentType)) {
            elementReader = (JsonValueReader<List<T>>) JsonReaders.listOfObjects(JsonArrayReaders.readerFor((Class) componentType));
        } else if (componentType.isEnum()) {
            elementReader = JsonReaders.<T>listOfClass((Class<Enum>) componentType);
        } else {
            // Going through getReader caches the object reader for the component type, so later
            // fields of the same class reuse it.
            JsonObjectReader objectReader = (JsonObjectReader) getReader(componentType);
            elementReader = (JsonValueReader<List<T>>) JsonReaders.listOfObjects(JsonArrayReaders.elementReader(objectReader));
        }
        return new JsonValueReader<T[]>() {
            @Override
            public T[] read(JSONObject json, String key) throws JSONException {
                List<T> items = elementReader.read(json, key);
                // A generic T[] cannot be created directly, so the array is made from the runtime
                // component type. Because its size matches the list, toArray fills that same array
                // and returns it.
                T[] array = (T[]) Array.newInstance(componentType, items.size());
                return items.toArray(array);
            }
        };

    }

    /**
     * The nested-object reader creates an instance through its no-arg constructor and fills its
     * Alias fields directly from the given JSONObject, without the segment fallback that resolve
     * uses.
     */
    private <T> JsonObjectReader<T> createObjectReader(final Class<T> type) {
        return new JsonObjectReader<T>() {
            @Override
            public T readObject(JSONObject json) throws JSONException {
                T item = null;
                try {
                    item = instantiate((Class<T>) type);
                    List<Field> fields = getAnnotatedFields(item);
                    for (Field field : fields) {
                        if (isNumberField(field)) continue;
                        field.setAccessible(true);
                        JsonValueReader reader = getReader(field.getType());
                        try {
                            field.set(item, reader.read(json, getFieldName(field)));
                        } catch (JSONException e) {
                            // A missing or mistyped value is ignored only on an Include field. On
                            // any other field the JSONException propagates out of readObject.
                            boolean isOptionalField = field.isAnnotationPresent(Include.class);
                            if (!isOptionalField) throw e;
                        }
                    }

                } catch (ResolverException e) {
                    logger.debug("AnnotatedStateResolver", e);
                } catch (IllegalAccessException e) {
                    logger.debug("AnnotatedStateResolver", e);
                }
                return item;
            }
        };
    }

    /**
     * Each reflection failure is turned into the checked ResolverException, which the object
     * reader catches.
     */
    private static <T> T instantiate(Class<T> type) throws ResolverException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new ResolverException("Can't find constructor");
        } catch (IllegalAccessException e) {
            throw new ResolverException("Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new ResolverException("Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new ResolverException(e.getMessage());
        }
    }

    /**
     * The Alias value is the JSON key. An empty alias raises IllegalStateException and a field
     * without Alias raises IllegalArgumentException. The isAssignableFrom test works because
     * annotation instances are proxies that implement the Alias interface.
     */
    private static String getFieldName(Field field) {
        Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            Class<Alias> alias = Alias.class;
            if (alias.isAssignableFrom(annotation.getClass())) {
                Alias jsonAlias = (Alias) annotation;
                String fieldName = jsonAlias.value();
                if ("".equals(fieldName)) {
                    throw new IllegalStateException("Can't get field name from annotation");
                } else {
                    return fieldName;
                }
            }
        }
        throw new IllegalArgumentException("parsing field without annotation");
    }


}
