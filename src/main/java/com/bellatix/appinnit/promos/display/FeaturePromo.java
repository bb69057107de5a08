/*
 * Display base for rotating promos: onShow stores the impression count as the promo's current
 * index, so the third show stores 2.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;

import com.bellatix.appinnit.promos.model.RotatingPromo;

public class FeaturePromo<T extends RotatingPromo> extends BasePromo<T> {
    FeaturePromo(T promo) {
        super(promo);
    }

    @Override
    protected void onShow(Activity activity, int currentValue) {
        promo.setCurrentIndex(currentValue);
    }

}
