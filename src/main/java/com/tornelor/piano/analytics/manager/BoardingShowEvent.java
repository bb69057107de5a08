/*
 * Describes the "boarding_show" analytics event, carrying the launch type and the raw launch
 * count, both as strings. Its parameters are built on the first getParams call and cached.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.piano.analytics.EventInfo;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BoardingShowEvent implements EventInfo {
    private final String name;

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

    /**
     * Example: (SECOND_LAUNCH, 2) yields params {source=second_launch, count=2}; the count is sent
     * as given, even when it does not match the launch type.
     */
    public BoardingShowEvent(final BoardingLaunchType source, final int count) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        this.name = "boarding_show";
        this.paramsLazy$delegate = LazyKt.lazy(new Function0<Map<String, String>>() {
            @Override
            public Map<String, String> invoke() {
                // mapOf builds a read-only map, unlike BoardingEvent's mutable one; no key here is
                // optional.
                return MapsKt.mapOf(TuplesKt.to("source", source.getAnalyticsName()),
                        TuplesKt.to("count", String.valueOf(count)));
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * BoardingTracker picks the constant from the stored count: 1 is the first launch, 2 the
     * second, anything else subsequent.
     */
    public enum BoardingLaunchType {
        FIRST_LAUNCH("first_launch"),
        SECOND_LAUNCH("second_launch"),
        SUBSEQUENT_LAUNCHES("subsequent_launches");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private BoardingLaunchType(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }
}
