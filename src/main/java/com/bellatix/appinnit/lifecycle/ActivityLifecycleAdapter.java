package com.bellatix.appinnit.lifecycle;

import com.bellatix.appinnit.core.LifecycleAdapter;

/**
 * Activity lifecycle callbacks that do nothing, under the name the promo displays use.
 */
public class ActivityLifecycleAdapter extends LifecycleAdapter {
}
