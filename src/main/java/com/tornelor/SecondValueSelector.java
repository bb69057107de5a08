/*
 * Zip combiner that drops its first argument and returns the second, cast to `Void`. One shared
 * stateless instance serves all callers.
 */
package com.tornelor;

import rx.functions.Func2;

final class SecondValueSelector<T1, T2, R> implements Func2 {
    public static final SecondValueSelector INSTANCE = new SecondValueSelector();

    @Override
    public final Object call(Object gdxEvent, Object activityEvent) {
        return (Void) activityEvent;
    }

}
