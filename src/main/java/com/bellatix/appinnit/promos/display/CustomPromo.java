/*
 * Promo whose display step only logs; showing it still runs the base impression flow, which
 * increments its counter.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.util.Log;

import com.bellatix.appinnit.promos.model.ActionPromo;

public final class CustomPromo extends BasePromo<ActionPromo> {

    public CustomPromo(ActionPromo config) {
        super(config);
    }

    @Override
    protected final void onShow(Activity activity, int i) {
        Log.d("CustomActionPromo", "handleShow");
    }
}
