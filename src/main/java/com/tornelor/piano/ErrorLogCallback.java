/*
 * Rx error handler that logs each received throwable at error level, tagged with the constructor's
 * class simple name.
 */
package com.tornelor.piano;

import android.util.Log;

import com.tornelor.piano.util.ValueUtils;

import rx.functions.Action1;

final class ErrorLogCallback<T> implements Action1<Throwable> {
    final Class clazz;

    ErrorLogCallback(Class cls) {
        this.clazz = cls;
    }

    @Override
    public final void call(Throwable throwable) {
        // A null throwable or a null message is logged as orEmpty's result.
        Log.e(this.clazz.getSimpleName(), ValueUtils.orEmpty(throwable != null ? throwable.getMessage() : null));
    }
}
