package com.tornelor.piano.features;

/**
 * Provides the SKUs of the purchase offers.
 */
public interface PurchaseOffersFeature {
    /**
     * SKU of the ordinary offer.
     *
     * @return ordinary offer SKU.
     */
    String getOrdinaryOfferSku();

    /**
     * SKU of the special offer.
     *
     * @return special offer SKU.
     */
    String getSpecialOfferSku();
}
