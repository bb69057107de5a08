/*
 * Decides whether onboarding is available by combining stored user settings with the enabled flag
 * of an OnboardingFeature.
 */
package com.tornelor.resolver;

import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.Availability;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.OnboardingFeature;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OnboardingCondition implements Availability {
    private final SettingsStore preferences;
    private final FeatureContainer<OnboardingFeature> onboardingFeatureContainer;

    @Override
    public final boolean isAvailable() {
        boolean blocked;
        // blocked ends up false only when the user id is blank (empty or whitespace) and sound is
        // off; every other combination sets it true. Example: id "  " with sound off gives false,
        // and id "u1" gives true.
        checkUser: {
            if (StringsKt.isBlank((CharSequence) this.preferences.getUserId())) {
                if (!this.preferences.isSoundOn()) {
                    blocked = false;
                    break checkUser;
                }
            }

            blocked = true;
        }

        // All three checks must pass: not blocked, not the first run, and the feature enabled.
        return !blocked && !this.preferences.isFirstRun() && this.onboardingFeatureContainer.getFeature().isEnabled();
    }

    public OnboardingCondition(SettingsStore preferences, FeatureContainer<OnboardingFeature> onboardingFeatureContainer) {
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(onboardingFeatureContainer, "onboardingFeatureContainer");

        this.preferences = preferences;
        this.onboardingFeatureContainer = onboardingFeatureContainer;
    }
}
