/*
 * Base for promos whose display step only logs, using the tag each subclass returns from getName2.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.util.Log;

import com.bellatix.appinnit.promos.model.Promo;

public abstract class NamedPromo extends BasePromo<Promo> {

    public NamedPromo(Promo config) {
        super(config);
    }

    @Override
    protected final void onShow(Activity activity, int i) {
        Log.d(getName2(), "handleShow");
    }

    public abstract String getName2();
}
