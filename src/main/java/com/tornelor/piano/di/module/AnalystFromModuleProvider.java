/*
 * Dagger factory that supplies the Analyst held by a ResolverModule and rejects a null result with
 * NullPointerException.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalystFromModuleProvider implements Factory<Analyst> {

    private final ResolverModule module;

    public AnalystFromModuleProvider(ResolverModule module) {
        this.module = module;
    }

    @Override
    public Analyst get() {
        // The cast to Analyst happens inside getAnalyst, so a tracker that is not an Analyst fails
        // there, before this check.
        return Preconditions.checkNotNull(module.getAnalyst(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
