/*
 * Static setters that write directly into a MonetizationActivity's fields; setBillingClient stores
 * the purchase tracker, setTracker the ad manager, and setPurchaseController the controller. Each
 * must run before the activity reads that field.
 */
package com.tornelor.piano;

import com.tornelor.ads.AdManager;
import com.tornelor.analytics.purchase.PurchaseTracker;

public final class MonetizationActivityInjector {
    public static void setBillingClient(MonetizationActivity instance, PurchaseTracker billingClient) {
        instance.billing = billingClient;
    }

    public static void setTracker(MonetizationActivity instance, AdManager tracker) {
        instance.adManager = tracker;
    }

    public static void setPurchaseController(MonetizationActivity instance, PurchaseController purchaseController) {
        instance.purchaseManager = purchaseController;
    }
}
