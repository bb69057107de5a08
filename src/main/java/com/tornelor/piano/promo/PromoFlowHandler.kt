/*
 * Hooks into promo display. On impression events it stores the promo's continuation, reports a
 * purchase event on the game thread for purchase screen promos, and lets the promo go ahead. On
 * dismissal it resumes the stored continuation and logs a closed event.
 */
package com.tornelor.piano.promo

import com.tornelor.analytics.Analyst
import com.tornelor.piano.BaseActivity
import com.tornelor.piano.analytics.purchase_event.PurchaseSource
import com.tornelor.piano.features.FeatureContainer
import com.tornelor.piano.features.PianoGeneralFeature
import com.bellatix.appinnit.promos.model.ActionPromo
import com.bellatix.appinnit.promos.PromoInterceptor.Continuation
import java.lang.ref.WeakReference

class PromoFlowHandler(
    baseActivity: BaseActivity,
    featureContainer: FeatureContainer<PianoGeneralFeature>,
    private val analyst: Analyst
) : UpdateGracePeriodPromo(featureContainer), PromoDismissListener {

  private var flowController: Continuation? = null
  /**
   * The activity is held weakly so this handler does not keep it alive; if the activity has been
   * collected, the purchase event is skipped.
   */
  private val activityRef = WeakReference(baseActivity)

  override fun shouldIntercept(eventType: String, flowController: Continuation): Boolean {
    if (isImpressionEvent(eventType)) {
      this.flowController = flowController
      val promoConfig = flowController.promo as ActionPromo
      if (promoConfig.action == "purchase_screen") {
        (activityRef.get())?.let { activity ->
          val promoName = promoConfig.promoName
          activity.postToGame(Runnable {
            activity.getHolder().game.trackPurchaseEvent(PurchaseSource(promoName), null, this)
          })
        }
      }
      return false
    } else {
      return super.shouldIntercept(eventType, flowController)
    }
  }

  override fun onPromoDismissed() {
    flowController?.let { controller ->
      controller.proceed()
      val promoName = controller.promo.promoName
      // A promo named summer logs summer_closed; without a stored continuation nothing is tracked.
      analyst.trackEvent("${promoName}_closed")
    }
    flowController = null
  }

  private companion object
}
