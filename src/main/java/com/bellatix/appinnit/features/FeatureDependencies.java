package com.bellatix.appinnit.features;

import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.json.object.JsonValueReader;

import java.util.Map;

/**
 * Exposes both the application dependencies and a reader registry that feature parsing consults
 * before generating its own readers.
 */
public interface FeatureDependencies extends AppDependenciesHolder {

    /**
     * mapping between types and their readers, could be used to provide custom readers
     * {@link JsonValueReader}
     */
    Map<Class, JsonValueReader> getReaders();

}
