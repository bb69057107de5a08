/*
 * Dagger factory for BoardingTracker: each get call pulls a SettingsStore and an Analyst from the
 * providers and builds a fresh tracker, so trackers from separate calls do not share page state.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardingTrackerFactory implements Factory<BoardingTracker> {
    private final Provider<SettingsStore> preferencesProvider;
    private final Provider<Analyst> analystProvider;

    @Override
    public final BoardingTracker get() {
        return new BoardingTracker(
                (SettingsStore) this.preferencesProvider.get(),
                (Analyst) this.analystProvider.get());
    }

    public BoardingTrackerFactory(Provider<SettingsStore> preferencesProvider, Provider<Analyst> analystProvider) {
        this.preferencesProvider = preferencesProvider;
        this.analystProvider = analystProvider;
    }
}
