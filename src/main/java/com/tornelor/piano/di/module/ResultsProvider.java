/*
 * Dagger factory that takes the AppComponent from its provider and returns the component's
 * save-progress dialog resolver as the NavigationView.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.NavigationView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResultsProvider implements Factory<NavigationView> {

    private final ScreenModule module;
    private final Provider<AppComponent> resolverProvider;

    public ResultsProvider(ScreenModule module, Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public NavigationView get() {
        ScreenModule module = this.module;
        AppComponent resolver = resolverProvider.get();
        // A null component fails the Kotlin check with the label "resolver" before any getter
        // runs. A null dialog resolver then throws NullPointerException.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return Preconditions.checkNotNull(resolver.getSaveProgressDialogResolver(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
