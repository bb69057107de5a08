/*
 * A checked exception that extends Throwable directly and reports reflection failures when nested
 * objects are created.
 */
package com.bellatix.appinnit.features;

/**
 * field resolver exception
 */

public final class ResolverException extends Throwable {
    public ResolverException(String msg) {
        super(msg);
    }
}
