/*
 * Configures feature data from the app config JSON. wrapDependencies turns the app-dependencies
 * factory into one that produces FeatureDependenciesImpl. configure then parses the "features"
 * object using the segment list from the watchable StringListProvider.
 */
package com.bellatix.appinnit.features;

import com.bellatix.appinnit.ConfigModule;
import com.bellatix.appinnit.common.contract.ItemResolver;
import com.bellatix.appinnit.common.contract.StringListProvider;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.json.object.JsonValueReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func0;

/**
 * A single readers map lives for the lifetime of the module and is shared with every
 * FeatureDependenciesImpl created by wrapDependencies.
 */
public class FeaturesModule extends ConfigModule<StringListProvider, ItemResolver, FeatureDependencies> {


    private Map<Class, JsonValueReader> readers;

    /**
     * Each module created through the public constructor starts with its own empty readers map.
     */
    public FeaturesModule() {
        this(new HashMap<Class, JsonValueReader>());
    }

    private FeaturesModule(Map<Class, JsonValueReader> readers) {
        this.readers = readers;
    }

    /**
     * The segment list is read once per call and handed to FeaturesData. If "features" is missing
     * or is not an object, an error is logged and ItemResolver.EMPTY is returned, so configuration
     * does not throw.
     */
    private static ItemResolver parseFeatures(JSONObject json,
                                              FeatureDependencies dependencies,
                                              StringListProvider segmentProvider) {
        try {
            List<String> segments = segmentProvider.getList();
            FeaturesData data = new FeaturesData(json.getJSONObject("features"),
                    segments,
                    dependencies.getReaders(),
                    dependencies.getAppDependencies().getLogger());
            dependencies.getAppDependencies().getLogger().debug("FeaturesModule", "result : " + data);
            return data;
        } catch (JSONException e) {
            dependencies.getAppDependencies().getLogger().error("FeaturesModule", "Can't find features");
            return ItemResolver.EMPTY;
        }
    }

    @Override
    protected final Object configure(JSONObject json, AppDependenciesHolder dependencies, Object watchable) {
        // Expects the holder to be the FeatureDependencies built by wrapDependencies and the watchable
        // to be a StringListProvider; any other types cause a ClassCastException.
        return parseFeatures(json, (FeatureDependencies) dependencies, (StringListProvider) watchable);
    }

    @Override
    protected final Func0 wrapDependencies(final Func0 factory) {
        return new Func0() {
            @Override
            public Object call() {
                return new FeatureDependenciesImpl((AppDependencies) factory.call(), readers);
            }
        };
    }

}
