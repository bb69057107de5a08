/*
 * Logs the boarding-pass analytics events when the stored settings allow it, then sets a flag in
 * the same SettingsStore. A call logs nothing when the user id is blank and sound is on, when the
 * user id is blank, sound is off and it is not the first run, or when isDarkMode is true.
 * Otherwise at least the PASSED event is sent.
 */
package com.tornelor.piano.analytics.manager;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.EventInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BoardingPassTracker {
    private final SettingsStore preferences;
    private final Analyst analyst;

    public final void trackPassedBoardingPass() {

        boolean blankUserWithSound = StringsKt.isBlank(preferences.getUserId()) && preferences.isSoundOn();
        if (blankUserWithSound) {
            return;
        }

        boolean blankUserWithoutSound = StringsKt.isBlank(preferences.getUserId()) && !preferences.isSoundOn();
        if (blankUserWithoutSound && !preferences.isFirstRun()) {
            return;
        }

        if (preferences.isDarkMode()) {
            return;
        }
        // When onboarding is not done, PASSED_FREE ("boarding_pass_free") is logged first,
        // followed by PASSED either way.
        if (!preferences.isOnboardingDone()) {
            AnalyticsEventsKt.logAnalyticsEvent(
                    (Analyst) analyst,
                    (EventInfo) new PassedBoardingPassEvent(PassedBoardingPassEvent.BoardingPassType.PASSED_FREE)
            );
        }
        AnalyticsEventsKt.logAnalyticsEvent(
                (Analyst) analyst,
                (EventInfo) new PassedBoardingPassEvent(PassedBoardingPassEvent.BoardingPassType.PASSED)
        );
        // Reached only on the paths that logged the PASSED event.
        preferences.setFlagValue(true);
    }

    public BoardingPassTracker(SettingsStore preferences, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.preferences = preferences;
        this.analyst = analyst;
    }
}
