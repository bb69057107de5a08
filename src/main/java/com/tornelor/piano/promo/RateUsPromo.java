/*
 * Keeps rate-us promos from being shown while the rate-us feature is off. On an impression event
 * it reads the promo name and returns true, which intercepts the promo, when the name contains the
 * token in any case and RateUsFeature reports it disabled. Every other event or promo passes
 * through.
 */
package com.tornelor.piano.promo;

import com.tornelor.piano.features.RateUsFeature;
import com.bellatix.appinnit.promos.PromoInterceptor;
import com.bellatix.appinnit.promos.model.Promo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 *  Class intercepts event about to show promo to user
 *  to prevent displaying of "Rate Us" promo when the rate-us feature is disabled
 */
public final class RateUsPromo extends PromoInterceptor {
    @Deprecated
    public static final Companion companion = new Companion((byte) 0);
    private static final String PROMO_RATE_US_NAME_TOKEN = "rate";
    private final RateUsFeature rateUsFeature;

    public RateUsPromo(RateUsFeature rateUsFeature) {
        Intrinsics.checkParameterIsNotNull(rateUsFeature, "rateUsFeature");
        this.rateUsFeature = rateUsFeature;
    }

    @Override
    public final boolean shouldIntercept(String eventType, Continuation flowController) {
        Intrinsics.checkParameterIsNotNull(flowController, "flowController");
        // A null eventType fails this comparison, so the method returns false instead of throwing.
        if (Intrinsics.areEqual("promo_impression", (Object) eventType)) {
            Promo promoDetails = flowController.getPromo();
            // A null promo throws here rather than counting as no match.
            Intrinsics.checkExpressionValueIsNotNull(promoDetails, "flowController.promoDetails");
            String promoName = promoDetails.getPromoName();
            Intrinsics.checkExpressionValueIsNotNull(promoName, "flowController.promoDetails.promoName");
            // Matching ignores case, so a name such as Rate_Us_Banner matches while Welcome does
            // not.
            if (StringsKt.contains((CharSequence) promoName, (CharSequence) PROMO_RATE_US_NAME_TOKEN, true)
                    && !rateUsFeature.isRateUsEnabled()) {
                return true;
            }
        }
        return false;
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
