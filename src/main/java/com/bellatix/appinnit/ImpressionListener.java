package com.bellatix.appinnit;

/**
 * Impression listener
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface ImpressionListener {

    /**
     * Called with an impression index.
     *
     * @param impressionIndex Impression index.
     */
    void onImpression(int impressionIndex);

    /**
     * Called when an event occurred.
     *
     * @param eventKey Event key occurred.
     */
    void onEvent(EventCounterKey eventKey);

    /**
     * Passes the events of the promos shown to the subscriber.
     */
    void subscribe(PromoSubscriber subscriber);

}
