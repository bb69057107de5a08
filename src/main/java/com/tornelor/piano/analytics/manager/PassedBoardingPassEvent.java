/*
 * Boarding-pass analytics event whose name is the chosen BoardingPassType's analytics string and
 * whose parameter map is always empty. BoardingPassTracker creates one for each pass type it logs,
 * PASSED_FREE only before onboarding is done and PASSED on every logged call.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.piano.analytics.EventInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PassedBoardingPassEvent implements EventInfo {
    private final String name;

    private final Lazy<Map<String, String>> paramsLazy$delegate;

    @Override
    public Map<String, String> getParams() {
        return this.paramsLazy$delegate.getValue();
    }

    @Override
    public String getName() {
        return this.name;
    }

    public PassedBoardingPassEvent(final BoardingPassType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.name = type.getAnalyticsName();
        // The empty LinkedHashMap is created on the first getParams call, and the same instance is
        // returned afterwards.
        this.paramsLazy$delegate = LazyKt
                .lazy(new Function0<Map<String, String>>() {
                    @Override
                    public Map<String, String> invoke() {
                        return new LinkedHashMap<>();
                    }
                });
    }

    /**
     * PASSED_FREE is sent as "boarding_pass_free" and PASSED as "boarding_pass"; the constructor
     * rejects a null name.
     */
    public enum BoardingPassType {
        PASSED_FREE("boarding_pass_free"),
        PASSED("boarding_pass");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private BoardingPassType(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

}
