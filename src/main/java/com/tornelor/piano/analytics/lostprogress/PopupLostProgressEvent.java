/*
 * Builds the analytics event for the lost-progress popup: a fixed name plus a params map that
 * holds the popup source and action as their analytics strings. The constructor rejects a null
 * source or action and stores both. It then sets up a lazy that creates the map on the first
 * getParams call, and later calls return that same mutable map. PopupAction and PopupSource each
 * pair a constant with the string written into the map.
 */
package com.tornelor.piano.analytics.lostprogress;

import com.tornelor.piano.analytics.EventInfo;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PopupLostProgressEvent implements EventInfo {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PopupLostProgressEvent.class), "params", "getParams()Ljava/util/Map;"))};
    @Deprecated
    public static final Companion Companion = new Companion();
    private final PopupAction action;
    private final String eventName = "popup_lost_progress";
    private final Lazy params;
    private final PopupSource source;

    /**
     * The analyticsName, not the constant name, is what lands under the action key, e.g.
     * PURCHASE_BUTTON is written as purchase_button.
     */
    public enum PopupAction {
        OPENED("opened"),
        PROGRESS_LOST("progress_lost"),
        PURCHASE_BUTTON("purchase_button");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private PopupAction(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    /**
     * Its analyticsName is written under the source key, e.g. NEXT_BUTTON is written as
     * next_button.
     */
    public enum PopupSource {
        SONGS_BUTTON("songs_button"),
        NEXT_BUTTON("next_button");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private PopupSource(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    private static final class Companion {
        private Companion() {
        }
    }

    @Override
    public final String getName() {
        return this.eventName;
    }

    @Override
    public final Map<String, String> getParams() {
        // Returns the cached map, so any change a caller makes to it shows up on every later call
        // for this event.
        return (Map) this.params.getValue();
    }

    public PopupLostProgressEvent(PopupSource popupSource, PopupAction popupAction) {
        Intrinsics.checkParameterIsNotNull(popupSource, "source");
        Intrinsics.checkParameterIsNotNull(popupAction, "action");
        this.source = popupSource;
        this.action = popupAction;
        // The map is built only when first read. Source and action are final, so the delayed build
        // sees the same values an eager build would, giving exactly two keys, source and action.
        this.params = LazyKt.lazy((Function0) () -> MapsKt.mutableMapOf(
                TuplesKt.to("source", this.source.getAnalyticsName()),
                TuplesKt.to("action", this.action.getAnalyticsName())));
    }
}
