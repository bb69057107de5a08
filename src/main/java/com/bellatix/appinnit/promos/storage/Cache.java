/*
 * Named store that reads typed values and writes, checks and removes entries.
 */
package com.bellatix.appinnit.promos.storage;

public interface Cache {

    <T> T get(String name, Class<T> classOfT);

    <T> boolean put(String name, T val);

    boolean contains(String name);

    void remove(String name);

}
