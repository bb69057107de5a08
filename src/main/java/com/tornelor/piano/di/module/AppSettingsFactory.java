/*
 * Supplies the PianoGame by calling ResolverModule's getGame on each get call, and throws a
 * NullPointerException with the given message if that method returns null.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.PianoGame;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppSettingsFactory implements Factory<PianoGame> {
    private final ResolverModule module;

    public AppSettingsFactory(ResolverModule module) {
        this.module = module;
    }

    @Override
    public PianoGame get() {
        return Preconditions.checkNotNull(this.module.getGame(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
