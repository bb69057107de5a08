/*
 * Named promo whose log tag is its own class's simple name, read once in the constructor; showing
 * it only logs and runs the base impression flow.
 */
package com.bellatix.appinnit.promos.display;

import com.bellatix.appinnit.promos.model.Promo;

public final class InterstitialStaticPromo extends NamedPromo {
    private final String name;

    public InterstitialStaticPromo(Promo config) {
        super(config);
        String simpleName = InterstitialStaticPromo.class.getSimpleName();
        this.name = simpleName;
    }

    @Override
    public final String getName2() {
        return this.name;
    }
}
