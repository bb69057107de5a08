/*
 * Keyed feature fixed at the key "purchase_screen_feature" that holds an array of Product entries,
 * empty by default and replaceable only with a non-null array.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link Keyed} feature stored under the "purchase_screen_feature" key.
 */
public final class PurchaseFeature implements Keyed {

    private final String key = "purchase_screen_feature";
    @Alias("products")
    private Product[] products = new Product[0];

    @Override
    public final String getKey() {
        return key;
    }


    /**
     * Returns the stored array itself, so edits made through it change this feature.
     */
    public final Product[] getProducts() {
        return products;
    }

    public final void setProducts(Product[] products) {
        Intrinsics.checkParameterIsNotNull(products, "<set-?>");
        this.products = products;
    }

}
