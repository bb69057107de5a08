/*
 * Shows a local HTML promo banner for one product and lets the user buy it. The product's SKU
 * comes from the launching intent. onCreate injects dependencies, reads the SKU and sets
 * productPrice from the product that billingFacade's purchaser finds. While that price still
 * equals "$", it calls billingFacade.startPurchase, whose callback re-reads the price and reloads
 * the banner. purchase() passes the product to the purchaser; on success it records the SKU as
 * purchased and closes the screen, and on error it shows a store-error dialog.
 */
package com.tornelor.piano.promo.htmlinapp

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.tornelor.PianoAndroidApplication
import com.tornelor.analytics.purchase.PurchaseTracker
import com.tornelor.inapplibrary.Store
import com.tornelor.lib.util.addPurchasedSku
import com.tornelor.piano.DialogHelper
import com.tornelor.piano.PurchaseController
import com.tornelor.piano.SettingsStore
import com.tornelor.piano.analytics.logAnalyticsEvent
import com.tornelor.piano.analytics.logPurchaseShow
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo
import com.tornelor.piano.analytics.purchase_event.PurchaseSource
import com.tornelor.piano.promo.PromoActions
import com.tornelor.piano.util.priceOf
import com.bellatix.appinnit.promos.activities.BaseHtmlInAppPromoActivity
import javax.inject.Inject

class HtmlInAppPromoActivity : BaseHtmlInAppPromoActivity() {
    override val bannerUrl: String = "file:///android_asset/html_banner.html"

    /**
     * lateinit, so it must be assigned before any read; updatePrice assigns it in onCreate before
     * super.onCreate runs, and again inside the startPurchase callback.
     */
    override lateinit var productPrice: String

    companion object {
        private val TAG = HtmlInAppPromoActivity::class.java.simpleName.orEmpty()
    }

    @Inject
    lateinit var promoHelper: SettingsStore

    @Inject
    lateinit var promoController:PromoActions

    @Inject
    lateinit var purchaseAnalyst: PurchaseTracker

    @Inject
    lateinit var billingFacade: PurchaseController

    private val purchaseInfo: PurchaseInfo by lazy { PurchaseInfo(PurchaseSource.getHtmlInAppPromo(), null) }

    private lateinit var sku: String

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PianoAndroidApplication).getAppComponent().inject(this)
        // The !! throws if the intent has no KEY_SKU extra; HtmlInAppPromoHandler always puts one.
        sku = intent.getStringExtra("KEY_SKU")!!
        updatePrice()
        if (isDefaultPrice()) {
            // Called only while the price is still "$"; the callback reloads webView only once a
            // different price string has arrived, so the banner is not reloaded with the same "$".
            billingFacade.startPurchase(this) {
                updatePrice()
                if (!isDefaultPrice()) {
                    loadBanner(webView)
                }
            }
        }
        // productDetails may be null here, for example when billingFacade.purchaser is null.
        purchaseAnalyst.logPurchaseShow(
            PurchaseEvent.Companion.create(purchaseInfo, productDetails)
        )
        // Runs only after injection, sku and productPrice are all set.
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the purchaser so the store flow can continue; nothing happens when
        // purchaser is null.
        billingFacade.purchaser?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun purchase() {
        // Without a product, tapping purchase does nothing.
        val product = productDetails ?: return
        billingFacade.purchaser?.purchase(product, object : Store.PurchaseCallback {
            override fun onSuccess() {
                addPurchasedSku(this@HtmlInAppPromoActivity, sku, promoHelper)
                finish()
            }

            override fun onCancel() {}

            override fun onError(th: Throwable) = DialogHelper.showStoreError(this@HtmlInAppPromoActivity, null)
        })
    }

    /**
     * A getter, so each read queries the purchaser again instead of caching a result.
     */
    private val productDetails get() = billingFacade.purchaser?.findProduct(sku)

    private fun updatePrice() {
        productPrice = productDetails.priceOf()
    }

    private fun isDefaultPrice(): Boolean = productPrice == "$"
}
