package com.bellatix.appinnit;

import com.bellatix.appinnit.promos.display.BasePromo;

/**
 * Receives the events of the promos shown (impressions, clicks, closes).
 */
public abstract class PromoSubscriber extends BasePromo.PromoListener {
}
