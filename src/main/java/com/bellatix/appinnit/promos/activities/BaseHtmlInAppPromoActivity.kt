/*
 * Hosts an HTML in-app promo in a WebView with JavaScript enabled. onCreate builds the view,
 * exposes PriceBridge to the page under the name promo, routes link loads through onAction and
 * loads bannerUrl.
 */
package com.bellatix.appinnit.promos.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * An in-app promo shown as an HTML page in a WebView. The page reads the price through
 * `promo.getPrice()` and opens `promo://buy` or `promo://close`; buy starts [purchase], close
 * finishes the activity.
 */
abstract class BaseHtmlInAppPromoActivity : PromoActivity() {
    abstract val bannerUrl: String

    abstract var productPrice: String

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Only methods annotated with @JavascriptInterface are visible to the page, and getPrice
        // returns productPrice as it is at the time of the call.
        webView.addJavascriptInterface(PriceBridge(), "promo")
        webView.webViewClient = object : WebViewClient() {
            // Returning true consumes the link; returning false lets the WebView load it as usual.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onAction(url)
        }
        setContentView(webView)
        loadBanner(webView)
    }

    fun loadBanner(webView: WebView) {
        webView.loadUrl(bannerUrl)
    }

    /** Starts the purchase of the promoted product; the promo stays open until it ends. */
    protected open fun purchase() {}

    /**
     * Matches exact strings only, so any other URL, including one with extra query text, is loaded
     * by the WebView.
     */
    private fun onAction(url: String): Boolean = when (url) {
        "promo://buy" -> { purchase(); true }
        "promo://close" -> { finish(); true }
        else -> false
    }

    private inner class PriceBridge {
        /**
         * The WebView calls this on its own bridge thread, not on the main thread.
         */
        @JavascriptInterface
        fun getPrice(): String = productPrice
    }
}
