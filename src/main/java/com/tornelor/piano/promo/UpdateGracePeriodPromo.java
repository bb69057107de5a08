/*
 * Refreshes the features' grace period when a flagged promo is closed. On a promo_closed event
 * whose promo carries the update_grace_period flag, it asks the GracePeriodHandler for the feature
 * container to update, then lets the library continue. The isImpressionEvent helper is left for
 * subclasses.
 */
package com.tornelor.piano.promo;

import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.bellatix.appinnit.promos.PromoInterceptor;

import kotlin.jvm.internal.Intrinsics;

/**
 * When a promo flagged with "update_grace_period" is closed,
 * updates the grace period of the features
 */
public class UpdateGracePeriodPromo extends PromoInterceptor {
    @Deprecated
    public static final Companion companion = new Companion((byte) 0);
    private final FeatureContainer<PianoGeneralFeature> featureContainer;

    public UpdateGracePeriodPromo(FeatureContainer<PianoGeneralFeature> featureContainer) {
        Intrinsics.checkParameterIsNotNull(featureContainer, "featureContainer");
        this.featureContainer = featureContainer;
    }

    @Override
    public boolean shouldIntercept(String eventType, Continuation flowController) {
        Intrinsics.checkParameterIsNotNull(eventType, "eventType");
        Intrinsics.checkParameterIsNotNull(flowController, "flowController");
        // The flag defaults to false, so promos without it never trigger the update; null
        // arguments throw before this check.
        if (Intrinsics.areEqual((Object) eventType, (Object) "promo_closed") &&
                flowController.getPromo().getFlag("update_grace_period", false)) {
            GracePeriodHandler.Companion.get(featureContainer)
                    .updateGracePeriod();
        }

        // Returns false in every case, so the close itself is never blocked.
        return false;
    }

    protected static boolean isImpressionEvent(String eventType) {
        Intrinsics.checkParameterIsNotNull(eventType, "eventType");
        return Intrinsics.areEqual((Object) eventType, (Object) "promo_impression");
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
