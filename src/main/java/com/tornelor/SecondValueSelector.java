package com.tornelor;

import rx.b.g;

/**
 * Combiner that discards the first argument and returns the second.
 */
final class SecondValueSelector<T1, T2, R> implements g {
    public static final SecondValueSelector INSTANCE = new SecondValueSelector();

    @Override
    public final Object a(Object gdxEvent, Object activityEvent) {
        return (Void) activityEvent;
    }

}
