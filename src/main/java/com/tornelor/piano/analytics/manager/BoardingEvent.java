/*
 * Builds one onboarding analytics event whose name comes from a BoardingEventType and whose
 * parameters come from a source page, an optional action and an optional intimidation-popup flag.
 * Each of the three nested enums pairs a constant with the snake_case string that is actually
 * sent. The parameter map is built on the first getParams call and then reused, so every caller
 * sees the same map instance. BoardingTracker is the main producer, using the public constructor's
 * mask to blank out optional fields it does not want.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.extensions.MapUtils;
import com.tornelor.piano.analytics.EventInfo;
import com.tornelor.piano.util.ValueUtils;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BoardingEvent implements EventInfo {
    private final String name;

    /**
     * Kotlin Lazy holder; its default mode computes the map once, under synchronization, and
     * caches it for later reads.
     */
    private final Lazy<Map<String, String>> paramsLazy$delegate;

    public static final Companion companion = new Companion((byte) 0);

    @Override
    public Map<String, String> getParams() {
        return this.paramsLazy$delegate.getValue();
    }

    @Override
    public String getName() {
        return this.name;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public enum BoardingEventType {
        BOARDING_1("boarding_1"),
        BOARDING_1_END("boarding_1_end"),
        BOARDING_2("boarding_2"),
        BOARDING_2_END("boarding_2_end"),
        BOARDING_3("boarding_3"),
        BOARDING_3_END("boarding_3_end");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private BoardingEventType(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    public enum BoardingSource {
        LAUNCH("launch"),
        BOARDING_1("boarding_1"),
        BOARDING_2("boarding_2"),
        BOARDING_3("boarding_3");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private BoardingSource(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    public enum BoardingAction {
        BACK_BUTTON("back_button"),
        TO_PREVIOUS_SLIDE("to_previous_slide"),
        TO_NEXT_SLIDE("to_next_slide"),
        BUTTON_TAP("button_tap"),
        CONTINUE_LIMITED_TAP("continue_limited_tap"),
        START_TRIAL_TAP("start_trial_tap");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private BoardingAction(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    /**
     * Only type and source are required; action and intimidationPopup may be null and are then
     * left out of the parameter map.
     */
    private BoardingEvent(final BoardingEventType type, final BoardingSource source,
                          final BoardingAction action, final Boolean intimidationPopup) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(source, "source");
        this.name = type.getAnalyticsName();
        this.paramsLazy$delegate = LazyKt.lazy(new Function0<Map<String, String>>() {
            @Override
            public Map<String, String> invoke() {
                // The map is mutable so the optional keys below can be added; "source" is always
                // present.
                Map<String, String> params = MapsKt.mutableMapOf(TuplesKt.to("source", source.getAnalyticsName()));
                MapUtils.putIfNotNull(params, "action", action != null ? action.getAnalyticsName() : null);
                // The Boolean flag is sent as the string form of ValueUtils.toInt's result rather
                // than as "true" or "false".
                MapUtils.putIfNotNull(params, "intimidation_popup",
                        intimidationPopup != null
                                ? String.valueOf(ValueUtils.toInt(intimidationPopup.booleanValue()))
                                : null);
                return params;
            }
        });
    }

    // Bit 4 of defaultsMask drops the action, bit 8 drops the intimidation flag.
    public BoardingEvent(BoardingEventType type, BoardingSource source, BoardingAction action,
                         Boolean intimidationPopup, int defaultsMask) {
        // Example: type BOARDING_2, source BOARDING_1, action TO_NEXT_SLIDE, mask 8 gives name
        // "boarding_2" and params {source=boarding_1, action=to_next_slide} with no
        // intimidation_popup; mask 12 clears both optional fields.
        this(type, source, (defaultsMask & 4) != 0 ? null : action,
                (defaultsMask & 8) != 0 ? null : intimidationPopup);
    }

}
