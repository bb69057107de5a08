package com.tornelor;

import kotlin.jvm.internal.Intrinsics;

import rx.b.g;

public final class GdxActivitySource {
    /**
     * Both subjects start empty; each emit passes a null payload.
     */
    private rx.h.b_2<Void> gdxSubject = rx.h.b_2.e();
    private rx.h.b_2<Void> activitySubject = rx.h.b_2.e();

    public final void emitGdxEvent() {
        gdxSubject.a(null);
    }

    public final void emitActivityEvent() {
        activitySubject.a(null);
    }

    // Combines both subjects and emits the activity side's value.
    public final rx.e_2<Void> observeEvents() {
        rx.e_2 events = rx.e_2.a(gdxSubject.d(), activitySubject.d(), (g) SecondValueSelector.INSTANCE);
        Intrinsics.a(events, "gdxSubject.onBackpressur\u2026_, activity -> activity }");
        return events;
    }
}
