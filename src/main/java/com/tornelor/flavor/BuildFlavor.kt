/*
 * Kotlin object whose @JvmStatic functions can be called from Java as static methods; each one
 * returns a constant.
 */
package com.tornelor.flavor

import com.tornelor.inapplibrary.IaProduct

/**
 * Flags of the one flavour this code builds: Google Play.
 */
object BuildFlavor {

    @JvmStatic
    fun isGooglePlay(): Boolean = true

    @JvmStatic
    fun supportsExitDialog(): Boolean = true

    /** The weekly subscription, bought when the purchase feature names no products. */
    @JvmStatic
    fun getDefaultProduct(): IaProduct = IaProduct("piano.weekly.3", IaProduct.ProductType.SUBSCRIPTION.type)
}
