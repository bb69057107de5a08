/*
 * Pairs signals from two sources. Each emit method pushes a null into its own `PublishSubject`.
 * `observeEvents` zips the two streams, so one item is emitted per matched gdx/activity pair.
 * Buffering lets either side run ahead without backpressure errors.
 */
package com.tornelor;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func2;

public final class GdxActivitySource {
    private rx.subjects.PublishSubject<Void> gdxSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Void> activitySubject = rx.subjects.PublishSubject.create();

    public final void emitGdxEvent() {
        gdxSubject.onNext(null);
    }

    public final void emitActivityEvent() {
        activitySubject.onNext(null);
    }

    // Combines both subjects and emits the activity side's value.
    public final rx.Observable<Void> observeEvents() {
        // Example: two gdx emits followed by one activity emit yield one item, and the second gdx
        // emit waits for the next activity emit. A subscriber sees only emits made after it
        // subscribes.
        rx.Observable events = rx.Observable.zip(gdxSubject.onBackpressureBuffer(), activitySubject.onBackpressureBuffer(), (Func2) SecondValueSelector.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(events, "gdxSubject.onBackpressur\u2026_, activity -> activity }");
        return events;
    }
}
