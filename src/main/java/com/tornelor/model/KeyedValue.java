/*
 * Base for values paired with a string key, compared by exact class, key and value.
 */
package com.tornelor.model;

public abstract class KeyedValue<T> {

    private T value;
    public String key;

    public final T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyedValue that = (KeyedValue) o;

        // key must be non-null here and in hashCode, or a NullPointerException is thrown; a null
        // value is allowed.
        if (!key.equals(that.key)) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
