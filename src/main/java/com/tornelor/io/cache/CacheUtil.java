/*
 * Holds the one charset constant shared within the cache package; the private constructor keeps
 * the class from being instantiated.
 */
package com.tornelor.io.cache;

import java.nio.charset.Charset;

/**
 * Charset of the cache's line-based files; LineReader reads only this one.
 */
final class CacheUtil {
    static final Charset CHARSET = Charset.forName("US-ASCII");

    private CacheUtil() {
    }
}
