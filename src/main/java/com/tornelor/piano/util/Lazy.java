/*
 * Caches a single value built on first use from a one-argument function. Once a value exists,
 * later calls return it and ignore their argument. The volatile field allows a lock-free read on
 * the fast path, and the synchronized block makes sure only one thread runs the function.
 */
package com.tornelor.piano.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class Lazy<T, A> {

    private Function1<? super A, ? extends T> creator;
    private volatile T value;

    public Lazy(Function1<? super A, ? extends T> creator) {
        Intrinsics.checkParameterIsNotNull(creator, "creator");
        this.creator = creator;
    }

    public final T get(A argument) {
        T value1 = this.value;
        if (value1 != null) {
            return value1;
        }
        T value2;
        synchronized (this) {
            // Re-reads the value inside the lock, because another thread may have built it while
            // this one waited.
            T value3 = this.value;
            if (value3 == null) {
                Function1<? super A, ? extends T> creator = this.creator;
                if (creator == null) {
                    Intrinsics.throwNpe();
                }
                value3 = creator.invoke(argument);
                this.value = value3;
                // The function is dropped after its single use so it is no longer referenced.
                this.creator = null;
            }
            value2 = value3;
        }
        return value2;
    }
}
