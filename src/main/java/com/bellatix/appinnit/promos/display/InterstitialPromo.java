/*
 * Named promo whose log tag is the fixed string InterstitialPromo, so showing it only logs.
 */
package com.bellatix.appinnit.promos.display;

import com.bellatix.appinnit.promos.model.Promo;

public final class InterstitialPromo extends NamedPromo {

    public InterstitialPromo(Promo config) {
        super(config);
    }
    @Override public final String getName2() {
        return "InterstitialPromo";
    }
}
