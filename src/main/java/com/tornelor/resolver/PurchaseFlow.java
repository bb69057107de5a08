/*
 * Extends the more-apps resolver for a BaseActivity. It reports whether the more-apps section is
 * enabled, and when an app is opened from it, it logs a purchase on the activity attributed to the
 * more-apps source, provided the activity still exists.
 */
package com.tornelor.resolver;

import android.app.Activity;

import com.tornelor.moreapps.android.AndroidMoreAppsResolver;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.MoreAppsView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFlow extends AndroidMoreAppsResolver implements MoreAppsView {
    private final boolean isNotSamsung;
    /**
     * This class keeps its own weak reference for logging, so the activity can still be collected
     * while this object is alive.
     */
    private final WeakReference<BaseActivity> activityRef2;

    @Override
    public final boolean isMoreAppsEnabled() {
        return this.isNotSamsung;
    }

    @Override
    public final void openApp(String productId) {
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        PurchaseSource.Companion companion = PurchaseSource.Companion;
        PurchaseSource source = PurchaseSource.getMoreApps();
        PurchaseInfo purchaseInfo = new PurchaseInfo(source, null);
        BaseActivity activityAvailable = this.activityRef2.get();
        if (activityAvailable != null) {
            activityAvailable.logPurchase(productId, purchaseInfo);
        }

    }

    public PurchaseFlow(BaseActivity activity, AppMarket appMarket) {
        // Java requires the super call first, so the parent constructor receives the arguments
        // before the null checks below run.
        super((Activity)activity, appMarket, null);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(appMarket, "appMarket");

        // The flag depends only on the two string constants compared here, not on the activity or
        // market passed in.
        this.isNotSamsung = !Intrinsics.areEqual("google", (Object) "samsung");
        this.activityRef2 = new WeakReference<BaseActivity>(activity);
    }
}
