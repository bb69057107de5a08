/*
 * Derives counter names from a promo name by suffix and leaves the storage to createCounter; each
 * getter asks createCounter anew.
 */
package com.bellatix.appinnit;

/**
 * Names the counters of promos and events. A promo's clicks are kept apart from the plain counter
 * under its name, which holds its rotation index; total and impressions are the same counter.
 */
public abstract class PromoCounters {

    protected abstract Counter createCounter(String name);

    public final Counter getCounter(String name) {
        return createCounter(name);
    }

    /**
     * For example, promo "sale" uses "sale_clicks". Names are not escaped, so
     * getCounter("sale_clicks") reaches the same counter.
     */
    public final Counter getClicksCounter(String promoName) {
        return createCounter(promoName + "_clicks");
    }

    /**
     * Returns the "_total" counter, so impressions and total always read and write one value.
     */
    public final Counter getImpressionsCounter(String promoName) {
        return getTotalCounter(promoName);
    }

    public final Counter getTotalCounter(String promoName) {
        return createCounter(promoName + "_total");
    }

    public final Counter getDailyCounter(String promoName) {
        return createCounter(promoName + "_daily");
    }

    public final Counter getVersionCounter(String promoName) {
        return createCounter(promoName + "_version");
    }

    public final Counter getDayCounter() {
        return createCounter("day_counter");
    }
}
