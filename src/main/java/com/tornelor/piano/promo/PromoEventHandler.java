/*
 * Turns promo events from the promo library into purchase actions and analytics, but only for
 * promos that carry a product_id. For each event it reads the promo from the continuation, builds
 * a PurchaseInfo marked with the in-app promo source, and looks the product up in the store of the
 * catalog given through setInAppHelper. A click hands the product id to the activity's purchase
 * handling. An impression logs a purchase-show event built from that info and product.
 */
package com.tornelor.piano.promo;

import com.tornelor.analytics.Analyst;
import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.Store;
import com.tornelor.piano.MonetizationActivity;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.purchase.PurchaseCatalog;
import com.bellatix.appinnit.promos.PromoInterceptor;
import com.bellatix.appinnit.promos.model.Promo;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class is called when interactions with Promo occurs
 * {@link PromoEventHandler#shouldIntercept(String, com.bellatix.appinnit.promos.PromoInterceptor.Continuation)}
 */

public final class PromoEventHandler extends PromoInterceptor {

    private final Analyst analyst;
    private PurchaseCatalog inAppHelper;
    /**
     * Held weakly so this handler does not keep the activity alive; clicks that arrive after the
     * activity is collected are dropped.
     */
    private final WeakReference<MonetizationActivity> activityRef;

    public PromoEventHandler(MonetizationActivity activity, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.analyst = analyst;
        this.activityRef = new WeakReference<MonetizationActivity>(activity);
    }

    /**
     * Optional: until it is set, no store lookup happens and impressions are logged with a null
     * product.
     */
    public final void setInAppHelper(PurchaseCatalog purchaseCatalog) {
        inAppHelper = purchaseCatalog;  
    }

    @Override
    public final boolean shouldIntercept(String s, Continuation continuation) {
        // Events without a continuation, a promo or a product_id are ignored and not intercepted.
        if (continuation == null) {
            return false;
        }

        Promo promo = continuation.getPromo();
        if (promo == null) {
            return false;
        }
        String productId = promo.getStringField("product_id");
        if (productId == null) {
            return false;
        }

        final PurchaseSource.Companion companion = PurchaseSource.Companion;
        PurchaseSource inAppPromo = PurchaseSource.getInAppPromo();
        PurchaseInfo from = new PurchaseInfo(inAppPromo,null,2);
        Store store;
        IaProduct findProduct = null;
        PurchaseCatalog purchaseCatalog = this.inAppHelper;
        if (purchaseCatalog != null) {
            store = purchaseCatalog.getStore();
            if (store != null) {
                findProduct = store.findProduct(productId);
            }        
        }
        if (s != null) {
            int hashCode = s.hashCode();
            // The hash comparison only narrows the candidates and the equals call decides, so any
            // other event type falls through with no effect.
            if (hashCode != -829411527) {
                if (hashCode == 149203544 && s.equals("promo_click")) {
                    MonetizationActivity monetizationActivity = this.activityRef.get();
                    if (monetizationActivity != null) {
                        monetizationActivity.onPurchaseEvent(productId, from, null);
                    }
                }
            } else if (s.equals("promo_impression")) {
                AnalyticsEventsKt.logPurchaseShow(this.analyst,
                        PurchaseEvent.Companion.create(from, findProduct));
            }
        }
        
        // Always false, so the library goes on handling every event itself.
        return false;
    }

}
