/*
 * Each get() call invokes the static AppModule.createEventsLatch again, so whether callers share
 * one subject depends on that method. A null subject throws NullPointerException.
 */
package com.tornelor.piano.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Void subject returned by AppModule.createEventsLatch().
 */
public final class RxSubjectProvider implements Factory<rx.subjects.BehaviorSubject<Void>> {

    private final AppModule module;

    public RxSubjectProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public rx.subjects.BehaviorSubject<Void> get() {
        AppModule module = this.module;
        return Preconditions.checkNotNull(AppModule.createEventsLatch(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
