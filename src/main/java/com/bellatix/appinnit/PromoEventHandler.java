/*
 * Describes one promo trigger: an event name, a threshold, an impression index and the
 * NumericComparison to apply. All fields are public and final, set once in the constructor.
 */
package com.bellatix.appinnit;

/**
 * Promo trigger: an event, a comparison with its threshold and the impression index.
 */
public final class PromoEventHandler {
    public final PromoEnums.NumericComparison comparison;
    public final String event;
    public final int threshold;
    public final int impressionIndex;

    public PromoEventHandler(String event, int threshold, int impressionIndex, PromoEnums.NumericComparison comparison) {
        this.comparison = comparison;
        this.event = event;
        this.threshold = threshold;
        this.impressionIndex = impressionIndex;
    }

    @Override
    public final String toString() {
        // The text shows the comparison, event and impression index, but not the threshold.
        return "PromoEventHandler{" +
                "mEventComparator=" + comparison +
                ", mEvent=" + event +
                ", mImpressionIndex=" + impressionIndex +
                '}';
    }
}
