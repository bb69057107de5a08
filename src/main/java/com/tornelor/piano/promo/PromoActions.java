package com.tornelor.piano.promo;

/**
 * Callbacks for the user's actions on a promo
 */
public interface PromoActions {
    /**
     * Called when the user acts on the promo
     */
    void onPromoAction();

    /**
     * Called when the user closes the promo
     */
    void onPromoClose();
}
