/*
 * Rx success handler that stores each emitted feature in its container, then passes it to an
 * optional callback; a null callback just skips that step.
 */
package com.tornelor.piano;

import com.tornelor.custompromos.Keyed;
import com.tornelor.piano.features.FeatureContainer;

import kotlin.jvm.functions.Function1;
import rx.functions.Action1;

final class FeatureUpdateCallback implements Action1 {
    final Function1 callback;
    final FeatureContainer container;

    FeatureUpdateCallback(FeatureContainer featureContainer, Function1 callback) {
        this.container = featureContainer;
        this.callback = callback;
    }

    @Override
    public final void call(Object it) {
        // A value that is not Keyed fails this cast with ClassCastException.
        Keyed keyed = (Keyed) it;
        // The container is updated before the callback runs, so lookups made inside the callback
        // already return the new value.
        this.container.setFeature(keyed);
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(keyed);
        }
    }
}
