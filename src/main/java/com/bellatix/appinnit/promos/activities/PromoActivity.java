/*
 * Base activity for promos, which receives its dependencies through a setter rather than its
 * constructor.
 */
package com.bellatix.appinnit.promos.activities;

import android.app.Activity;

import com.bellatix.appinnit.promos.PromosDependencies;

/**
 * An activity that shows a promo; the promos module hands it its dependencies when it is created.
 */
public abstract class PromoActivity extends Activity {
    /**
     * Null until setDependencies is called.
     */
    protected PromosDependencies dependencies;

    public void setDependencies(PromosDependencies dependencies) {
        this.dependencies = dependencies;
    }
}
