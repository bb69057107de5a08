/*
 * Turns purchase reports into analytics events named by purchase kind and tagged with the product
 * id.
 */
package com.tornelor.analytics.subscription;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.tornelor.analytics.appsflyer.AppsFlyerTracker;
import com.tornelor.analytics.purchase.PurchaseEventTracker;

public final class SubscriptionTracker extends PurchaseEventTracker {

    private final AppsFlyerTracker analytics;

    public SubscriptionTracker(AppsFlyerTracker analyst) {
        super();
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        analytics = analyst;
    }

    /**
     * Trial purchases, as judged by the parent's isTrial check, become g_sub_trial; otherwise
     * lifetime equal to "1" gives g_lifetime and any other value gives g_sub_wo_trial. The sent
     * map holds only af_content_id, taken from current_product_id, or empty when that key is
     * absent. A null event or params throws.
     */
    @Override
    public final void trackPurchase(String event, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(params, "params");
        String str;
        if (PurchaseEventTracker.ConstructorMarker.isTrial(params)) {
            str = "g_sub_trial";
        } else {
            Intrinsics.checkParameterIsNotNull(params, "receiver$0");
            str = Intrinsics.areEqual((Object) params.get("lifetime"), (Object) "1") ? "g_lifetime" : "g_sub_wo_trial";
        }
        Intrinsics.checkParameterIsNotNull(params, "receiver$0");
        String str2 = params.get("current_product_id");
        analytics.trackEventWithParams(str, MapsKt.mapOf(TuplesKt.to("af_content_id", str2 == null ? "" : str2)));
    }

    /**
     * Switches debug mode on the parent and on the injected tracker together.
     */
    @Override
    public final void setDebugEnabled(boolean z) {
        super.setDebugEnabled(z);
        analytics.setDebugEnabled(z);
    }
}
