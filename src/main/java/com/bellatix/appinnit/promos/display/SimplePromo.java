/*
 * Web promo with an empty display step, so showing it only moves its counter through the base
 * impression flow.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;

import com.bellatix.appinnit.promos.model.WebPromo;

public final class SimplePromo extends BasePromo<WebPromo> {
    public SimplePromo(WebPromo config) {
        super(config);
    }

    @Override
    protected final void onShow(Activity activity, int i) {

    }
}
