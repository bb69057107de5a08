/*
 * Small helpers for Java and Kotlin callers: null defaults, a boolean to 0 or 1, a URL's last path
 * segment, a currency code to its symbol, and a delayed run on the main thread. The @JvmStatic
 * methods are callable from Java as static calls; the top-level extensions do the same jobs in
 * Kotlin.
 */
package com.tornelor.piano.util

import android.os.Handler
import android.os.Looper
import com.tornelor.inapplibrary.IaProduct
import java.util.Currency

/**
 * Value helpers shared by Java and Kotlin code: defaults for nulls, flags as numbers, file names
 * from URLs and delayed runs on the main thread.
 */
object ValueUtils {
    @JvmStatic fun orEmpty(value: String?): String = value ?: ""

    @JvmStatic fun orDefault(value: Boolean?, default: Boolean): Boolean = value ?: default

    /**
     * The default is returned as given, with no conversion to the value's number type.
     */
    @JvmStatic fun orDefault(value: Number?, default: Number): Number = value ?: default

    @JvmStatic fun <T> valueOrDefault(value: T?, default: T): T = value ?: default

    /**
     * true gives 1 and false gives 0.
     */
    @JvmStatic fun toInt(value: Boolean): Int = if (value) 1 else 0

    /**
     * Everything after the last slash: "a/b/c.zip?x=1" gives "c.zip?x=1", a URL without a slash
     * comes back whole, and a trailing slash gives "".
     */
    @JvmStatic fun fileNameFromUrl(url: String): String = url.substringAfterLast('/')

    /** The currency's symbol for an ISO code; an unknown code is returned as it is. */
    @JvmStatic fun format(currency: String): String =
        try { Currency.getInstance(currency).symbol } catch (e: IllegalArgumentException) { currency }

    @JvmStatic fun runDelayed(delayMs: Long, action: () -> Unit) {
        // A new Handler on the main looper is made on every call, so the action runs on the main
        // thread whatever thread calls it.
        Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMs)
    }
}

fun Boolean?.orDefault(default: Boolean): Boolean = this ?: default

fun Boolean?.orFalse(): Boolean = this ?: false

fun <T> T?.sanitize(default: T): T = this ?: default

/** "$" stands for the price until the store's product details are there. */
fun IaProduct?.priceOf(): String = this?.price ?: "$"

/**
 * Only non-consumable products count as in-app.
 */
val IaProduct.isInApp: Boolean get() = productType == IaProduct.ProductType.NON_CONSUMABLE

/** A completed purchase without a store order id did not come from the store. */
val IaProduct.isFake: Boolean get() = orderId.isNullOrEmpty()
