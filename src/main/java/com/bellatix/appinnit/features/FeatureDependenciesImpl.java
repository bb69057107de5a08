/*
 * Pairs the app-level dependencies with the readers map used for feature parsing. Both are stored
 * as given, so every caller of getReaders receives the same map instance.
 */
package com.bellatix.appinnit.features;

import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.json.object.JsonValueReader;

import java.util.Map;

public final class FeatureDependenciesImpl implements FeatureDependencies {

    private AppDependencies appComponent;
    private Map<Class, JsonValueReader> readers;

    public FeatureDependenciesImpl(AppDependencies appComponent, Map<Class, JsonValueReader> votersReader) {
        super();
        this.appComponent = appComponent;
        this.readers = votersReader;
        // Logging in the constructor requires a non-null appComponent whose getLogger returns a
        // logger.
        appComponent.getLogger().debug("FeaturesDependenciesImp", "created");
    }

    @Override
    public final Map<Class, JsonValueReader> getReaders() {
        return readers;
    }

    @Override
    public final AppDependencies getAppDependencies() {
        return appComponent;
    }
}
