/*
 * Config module that turns the "segments" section of a JSON config into the list of segment names
 * that currently apply. configure casts its inputs to SegmentsDependencies and PurchaseState and
 * calls evaluateSegments. evaluateSegments runs ConditionParser, wraps the matches in
 * SegmentsResult and reports them as one analytics event. wrapDependencies turns the plain
 * AppDependencies factory into one that builds the SegmentsDependencies type configure casts to.
 */
package com.bellatix.appinnit.segments;

import com.bellatix.appinnit.ConfigModule;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseState;
import com.bellatix.appinnit.common.contract.StringListProvider;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.segments.condition.ConditionParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func0;

public final class SegmentsModule extends ConfigModule<PurchaseState, StringListProvider, SegmentsDependencies> {

    @Override
    protected final Object configure(JSONObject config,
                                    AppDependenciesHolder appDependenciesHolder,
                                    Object validator) {
        return evaluateSegments(config,
                (SegmentsDependencies) appDependenciesHolder,
                (PurchaseState) validator);
    }

    private StringListProvider evaluateSegments(JSONObject config,
                                                SegmentsDependencies dependencies,
                                                PurchaseState purchaseState) {
        //get all dependencies
        final AppDependencies appDependencies = dependencies.getAppDependencies();
        final AnalyticsTracker appInfo = appDependencies.getAppInfo();
        final Logger logger = appDependencies.getLogger();
        StringListProvider result;
        final ConditionParser parser;

        try {
            // A missing or non-object "segments" entry, or a JSONException escaping parser.parse,
            // lands in the catch below, which returns StringListProvider.EMPTY and sends no
            // analytics event.
            final JSONObject jsonList = config.getJSONObject("segments");
            parser = new ConditionParser(purchaseState, dependencies);
            //get country
            String country = ((String) purchaseState.getExtras().get("country-code"));
            //if no country was passed - fall back to the stored one
            country = (country == null) ? dependencies.getCountry() : country;

            List<String> segments = parser.parse(jsonList, country);

            logger.debug(SegmentsModule.class.getSimpleName(), "current segments : " + segments);
            result = new SegmentsResult(segments);
            trackSegments(appInfo, segments);

            logger.debug(SegmentsModule.class.getSimpleName(), "result : " + result);
        } catch (JSONException e) {
            logger.error(SegmentsModule.class.getSimpleName(), "Can't find segments in config");
            return StringListProvider.EMPTY;
        }

        return result;

    }

    @Override
    protected final Func0 wrapDependencies(final Func0 factory) {
        return new Func0() {
            @Override
            public Object call() {
                // A fresh SegmentsDependenciesImpl is built per call, so the values it snapshots
                // in its constructor are re-read from storage each time the factory runs.
                return new SegmentsDependenciesImpl((AppDependencies)factory.call());
            }
        };
    }

    /**
     * Sends one "segments" event whose parameter keys are the segment names, each with an empty
     * value; for example, [new, us] gives {new:"", us:""}. An empty list still sends the event,
     * with no parameters.
     */
    private static void trackSegments(AnalyticsTracker tracker, List<String> segments) {
        final Map<String, String> resources = new HashMap<>();
        for (String segment : segments) {
            resources.put(segment, "");
        }

        tracker.logEvent("segments", resources);
    }
}
