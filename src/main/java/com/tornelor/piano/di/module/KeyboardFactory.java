/*
 * Produces a ScreenController by passing the AppComponent from its provider to the module's
 * getCompleteResolver on each get call. A null result makes checkNotNull throw a
 * NullPointerException with the message shown.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.ScreenController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeyboardFactory implements Factory<ScreenController> {
    private final ResolverModule module;
    private final Provider<AppComponent> stateProvider;

    public KeyboardFactory(ResolverModule module, Provider<AppComponent> stateProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
    }

    @Override
    public ScreenController get() {
        // A fresh provider lookup happens on every call.
        return Preconditions.checkNotNull(module.getCompleteResolver(stateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
