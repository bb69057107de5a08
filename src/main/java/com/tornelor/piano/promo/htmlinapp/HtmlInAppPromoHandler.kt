/*
 * Pauses the promo flow to show the HTML purchase screen. On an impression event for a
 * BannerPromo, it reads the product_id field and starts HtmlInAppPromoActivity for a result,
 * passing the SKU and banner key. It then keeps the flow's continuation until releasePendingFlow
 * proceeds with it. All other events go to UpdateGracePeriodPromo.
 */
package com.tornelor.piano.promo.htmlinapp

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.tornelor.piano.features.FeatureContainer
import com.tornelor.piano.features.PianoGeneralFeature
import com.tornelor.piano.promo.UpdateGracePeriodPromo
import com.bellatix.appinnit.promos.PromoInterceptor
import com.bellatix.appinnit.promos.model.BannerPromo
import java.lang.ref.WeakReference

class HtmlInAppPromoHandler(activity: Activity, featureContainer: FeatureContainer<PianoGeneralFeature>)
    : UpdateGracePeriodPromo(featureContainer) {

    /**
     * Held weakly so this handler does not keep the activity alive.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var pendingFlow: PromoInterceptor.Continuation? = null

    override fun shouldIntercept(eventType: String, flowController: PromoInterceptor.Continuation): Boolean {
        // The cast throws if this handler is given a promo that is not a BannerPromo.
        val promo = flowController.promo as BannerPromo
        if (isImpressionEvent(eventType)) {
            // A promo without product_id is logged and returns false without launching anything.
            val sku = promo.getStringField("product_id") ?: run {
                Log.e(TAG, "WEEKLY SKU MISSING ERROR! in html promo")
                return false
            }
            // If the activity is gone, returns true and stores no continuation.
            val activity = activityRef.get() ?: return true
            val bannerName = promo.bannerKey
            val intent = Intent(activity, HtmlInAppPromoActivity::class.java)
            intent.putExtra("KEY_SKU", sku)
            intent.putExtra("KEY_BANNER_NAME", bannerName)
            activity.startActivityForResult(intent, 666)
            // Saved only after the launch; a second impression before release replaces the earlier
            // continuation without proceeding it.
            pendingFlow = flowController
            return false
        }
        return super.shouldIntercept(eventType, flowController)
    }

    fun releasePendingFlow() {
        // Does nothing when nothing is pending, and clearing afterwards means each stored
        // continuation proceeds at most once.
        pendingFlow?.also {
            it.proceed()
        }
        pendingFlow = null
    }

    companion object {
        private val TAG = HtmlInAppPromoHandler::class.java.simpleName.orEmpty()
    }
}
