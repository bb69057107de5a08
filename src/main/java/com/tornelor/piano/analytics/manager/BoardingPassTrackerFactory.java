/*
 * Dagger factory that builds a BoardingPassTracker from a SettingsStore provider and an Analyst
 * provider.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardingPassTrackerFactory implements Factory<BoardingPassTracker> {
    private final Provider<SettingsStore> preferencesProvider;
    private final Provider<Analyst> analystProvider;

    /**
     * Each call asks both providers again and returns a new tracker; the factory keeps no instance
     * of its own.
     */
    @Override
    public final BoardingPassTracker get() {
        return new BoardingPassTracker(
                (SettingsStore) this.preferencesProvider.get(),
                (Analyst) this.analystProvider.get()
        );
    }

    public BoardingPassTrackerFactory(Provider<SettingsStore> preferencesProvider, Provider<Analyst> analystProvider) {
        this.preferencesProvider = preferencesProvider;
        this.analystProvider = analystProvider;
    }
}
