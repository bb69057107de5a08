package com.bellatix.appinnit.features;

import com.tornelor.custompromos.annotations.MatchName;
import com.tornelor.custompromos.annotations.model.NameMatcher;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public abstract class BaseResolver {

    /**
     * named enumeration parser for known array of values
     *
     * @param enumClass enum class
     * @param name      enum name, compared by matcher
     * @param <T>       enum
     * @return item
     */
    public static <T extends Enum<T>> T parseEnum(Class<T> enumClass, String name) {
        // Matcher resolution order: a MatchName policy on the enum wins; otherwise an enum that
        // implements NameMatcher uses its first constant as the matcher; otherwise the name must
        // match exactly via valueOf.
        NameMatcher matcher;
        if (enumClass.isAnnotationPresent(MatchName.class)) {
            MatchName annotation = enumClass.getAnnotation(MatchName.class);
            matcher = annotation.policy();
        } else {
            if (NameMatcher.class.isAssignableFrom(enumClass)) {
                // Indexing the first constant assumes the enum declares at least one constant.
                matcher = (NameMatcher) enumClass.getEnumConstants()[0];
            } else {
                return (T) Enum.valueOf(enumClass, name);
            }
        }
        T[] constants = enumClass.getEnumConstants();
        for (T constant : constants) {
            if (matcher.check(constant, name)) return constant;
        }
        // Reached when no constant satisfies the matcher; an unmatched name is never mapped to
        // null.
        throw new IllegalArgumentException("can't find enum item with name " + name);
    }

    public static boolean isSimpleType(Class type) {
        return Primitives.isPrimitive((Type) type) ||
                Primitives.isWrapperType(type) || type == String.class;
    }

    /**
     * @param item       object instance
     * @param dataReader reader for object instance
     */
    public abstract void resolve(Object item, FeatureDataReader dataReader);
}
