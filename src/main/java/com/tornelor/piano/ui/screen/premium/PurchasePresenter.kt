/*
 * Drives the purchase screen: creating it logs a screen-show event, and attaching a view refreshes
 * the offers, shows them and asks the view to start either a purchase or a restore. View callbacks
 * start a purchase of the special or the ordinary offer's sku, or close the resolver. Results come
 * back through PurchaseCallback. If a purchase succeeds while no view is attached, the purchased
 * flag is set and the next attachView closes that view at once. The checked flag makes the
 * free-item ownership check run only until it finds a free item.
 */
package com.tornelor.piano.ui.screen.premium

import com.tornelor.analytics.Analyst
import com.tornelor.piano.analytics.logAnalyticsEvent
import com.tornelor.piano.analytics.logPurchaseShow
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo
import com.tornelor.piano.contracts.PurchaseContract
import com.tornelor.piano.purchase.PurchaseItemsKt.hasFreeItem
import com.tornelor.piano.ui.BasePresenter
import kotlinx.coroutines.launch

class PurchasePresenter(
    private val model: PurchaseScreenContract.PurchaseOffers,
    private val resolver: PurchaseContract,
    analyst: Analyst
) : BasePresenter<PurchaseScreenContract.PurchaseActions>(), PurchaseScreenContract.PurchaseView {

    /**
     * Lazy, so it is first built by the log call in init and then reused by every startPurchase
     * call.
     */
    private val purchaseInfo by lazy { PurchaseInfo(resolver.purchaseEvent, resolver.purchaseParams) }
    private var purchased = false
    /**
     * Set only when checkOwnership finds a free item; until then each attach runs the check again.
     */
    private var checked = false

    init {
        analyst.logPurchaseShow(PurchaseEvent.Companion.create(purchaseInfo, null))
    }

    override fun attachView(view: PurchaseScreenContract.PurchaseActions) {
        // A purchase finished while detached; the view is closed directly, before
        // super.attachView, so this.view is not set on this path.
        if (purchased) {
            handlePurchaseSuccess(view)
            return
        }

        // Refreshes before attaching so the offers shown and the isNeedOrdinaryOffer check read current
        // values.
        model.refresh()

        super.attachView(view)
        this@PurchasePresenter.view?.showOffers(model.ordinaryPurchaseOffer, model.specialPurchaseOffer)
        if (!model.isNeedOrdinaryOffer) {
            this@PurchasePresenter.view?.dismiss()
        }

        // If either offer is active, the view gets onPurchaseClicked; only when both are inactive
        // does it fall back to onRestoreClicked.
        val purchaseItems = arrayOf(model.ordinaryPurchaseOffer, model.specialPurchaseOffer)
        if (purchaseItems.any { it.isActive }) {
            this@PurchasePresenter.view?.onPurchaseClicked()
        } else {
            this@PurchasePresenter.view?.onRestoreClicked()
        }

        if (!checked) {
            checkOwnership()
        }
    }

    override fun showProgress() {
        // Does something only when a view is attached; it then resets the model and closes the
        // view, as after a purchase.
        view?.let(::handlePurchaseSuccess)
    }

    override fun isPurchaseAvailable(): Boolean {
        showProgress()
        return true
    }

    override fun hideProgress() {
        // Buys the special offer; the outcome arrives in PurchaseCallback.
        startPurchase(model.specialPurchaseOffer.sku)
    }

    override fun showOffersView() {
        startPurchase(model.ordinaryPurchaseOffer.sku)
    }

    override fun hideOffersView() {
        resolver.close()
    }

    private fun startPurchase(sku: String) {
        resolver.startPurchase(sku, purchaseInfo, PurchaseCallback())
    }

    /**
     * The promo is told of the dismissal only when the resolver has one.
     */
    private fun handlePurchaseSuccess(view: PurchaseScreenContract.PurchaseActions) {
        model.reset()
        view.onCloseClicked()
        resolver.promo?.onPromoDismissed()
    }

    private fun checkOwnership() {
        if (hasFreeItem(model.ordinaryPurchaseOffer, model.specialPurchaseOffer)) {
            // The success hook updates the offers only when at least one of them is no longer
            // free.
            resolver.setOnSuccess {
                val purchaseItems = arrayOf(model.ordinaryPurchaseOffer, model.specialPurchaseOffer)
                if (purchaseItems.any { !it.isFree }) {
                    view?.updateOffers(model.ordinaryPurchaseOffer, model.specialPurchaseOffer)
                }
            }
            checked = true
        }
    }

    private inner class PurchaseCallback : PurchaseContract.NoOpCallback() {

        /**
         * Runs the ownership check now and also registers it as the failure hook.
         */
        override fun onError(error: Throwable) {
            checkOwnership()
            resolver.setOnFailure { checkOwnership() }
        }

        override fun onSuccess() {
            view?.run {
                // The view is captured through this@run, so the handling uses the view that was
                // attached when success arrived.
                launch { handlePurchaseSuccess(this@run) }
            } ?: run {
                // No view attached; the next attached view finishes the purchase
                purchased = true
            }
        }
    }
}
