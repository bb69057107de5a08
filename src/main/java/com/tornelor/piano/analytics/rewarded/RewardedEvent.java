/*
 * Models rewarded-ad analytics events that share a base params map of source, sub_source and
 * song_name. Each subclass supplies its own event name. The closed and load subclasses hold a
 * second lazy that, on first read, takes the base map through super.getParams() and adds their
 * extra keys, while the impression subclass uses the base map unchanged. Every map is built on the
 * first getParams call and then cached, so the same mutable map is returned each time.
 */
package com.tornelor.piano.analytics.rewarded;

import com.tornelor.piano.analytics.EventInfo;
import com.tornelor.piano.util.ValueUtils;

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

public abstract class RewardedEvent implements EventInfo {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RewardedEvent.class), "params", "getParams()Ljava/util/Map;"))};
    /**
     * The base lazy is set up by the private constructor, so only the nested subclasses in this
     * class can extend it.
     */
    private final Lazy params;

    public enum RewardedSource {
        SPLIT_SCREEN("split_screen");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private RewardedSource(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    public enum RewardedSubSource {
        /**
         * LOCK_IMAGE reports as icon_button, not under a name derived from the constant.
         */
        LOCK_IMAGE("icon_button"),
        UNLOCK_BUTTON("unlock_button");

        private final String analyticsName;

        public final String getAnalyticsName() {
            return this.analyticsName;
        }

        private RewardedSubSource(String analyticsName) {
            Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
            this.analyticsName = analyticsName;
        }
    }

    public static final class RewardedClosedEvent extends RewardedEvent {
        static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RewardedClosedEvent.class), "params", "getParams()Ljava/util/Map;"))};
        @Deprecated
        public static final Companion Companion = new Companion();
        private final String eventName = "rewarded_closed";
        /**
         * Shadows the base lazy; the base lazy still exists and is read once through
         * super.getParams() when this one first evaluates.
         */
        private final Lazy params;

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
            return (Map) this.params.getValue();
        }

        public RewardedClosedEvent(RewardedSource rewardedSource, RewardedSubSource rewardedSubSource, String songNameWithAuthor, boolean success) {
            // super runs before the null checks, but the base lazy only captures its arguments, so
            // a null source or song name fails here, before any map is built.
            super(rewardedSource, rewardedSubSource, songNameWithAuthor);
            Intrinsics.checkParameterIsNotNull(rewardedSource, "source");
            Intrinsics.checkParameterIsNotNull(songNameWithAuthor, "songNameWithAuthor");
            // Adds the outcome to the shared event params.
            this.params = LazyKt.lazy((Function0) () -> {
                // super.getParams() returns the base lazy's cached mutable map, so put adds
                // success to that same object. For example, success true yields four keys, ending
                // with success set to true.
                Map<String, String> map = super.getParams();
                map.put("success", String.valueOf(success));
                return map;
            });
        }
    }

    public static final class RewardedLoadEvent extends RewardedEvent {
        static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RewardedLoadEvent.class), "params", "getParams()Ljava/util/Map;"))};
        @Deprecated
        public static final Companion Companion = new Companion();
        private final String eventName = "rewarded";
        private final Lazy params;

        /**
         * Its analyticsName goes under the error key only when an error is passed.
         */
        public enum RewardedLoadError {
            NETWORK("network"),
            NO_FILL("no_fill"),
            INTERNAL("internal");

            private final String analyticsName;

            public final String getAnalyticsName() {
                return this.analyticsName;
            }

            private RewardedLoadError(String analyticsName) {
                Intrinsics.checkParameterIsNotNull(analyticsName, "analyticsName");
                this.analyticsName = analyticsName;
            }
        }

        /**
         * Its analyticsName is stored under system_info, e.g. PREPARED is written as prepared.
         */
        public enum RewardedLoadState {
            STARTED("started"),
            PREPARED("prepared"),
            ABORTED("aborted"),
            ERROR("error");

            private final String analyticsName;

            public final String getAnalyticsName() {
                return this.analyticsName;
            }

            private RewardedLoadState(String analyticsName) {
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
            return (Map) this.params.getValue();
        }

        public RewardedLoadEvent(RewardedSource rewardedSource, RewardedSubSource rewardedSubSource, String songNameWithAuthor, RewardedLoadState rewardedLoadState, RewardedLoadError rewardedLoadError) {
            super(rewardedSource, rewardedSubSource, songNameWithAuthor);
            Intrinsics.checkParameterIsNotNull(rewardedSource, "source");
            Intrinsics.checkParameterIsNotNull(songNameWithAuthor, "songNameWithAuthor");
            Intrinsics.checkParameterIsNotNull(rewardedLoadState, "state");
            // Adds the load state and, if any, the error to the shared event params.
            this.params = LazyKt.lazy((Function0) () -> {
                Map<String, String> map = super.getParams();
                // The state is always added, and the error only when non-null. For example,
                // STARTED with no error gives four keys: source, sub_source, song_name and
                // system_info.
                map.put("system_info", rewardedLoadState.getAnalyticsName());
                if (rewardedLoadError != null) {
                    map.put("error", rewardedLoadError.getAnalyticsName());
                }
                return map;
            });
        }
    }

    /**
     * Has no lazy of its own, so getParams falls through to the base map with exactly three keys.
     */
    public static final class RewardedImpressionEvent extends RewardedEvent {
        @Deprecated
        public static final Companion Companion = new Companion();
        private final String eventName = "rewarded_impression";

        private static final class Companion {
            private Companion() {
            }
        }

        @Override
        public final String getName() {
            return this.eventName;
        }

        public RewardedImpressionEvent(RewardedSource rewardedSource, RewardedSubSource rewardedSubSource, String songNameWithAuthor) {
            super(rewardedSource, rewardedSubSource, songNameWithAuthor);
            Intrinsics.checkParameterIsNotNull(rewardedSource, "source");
            Intrinsics.checkParameterIsNotNull(songNameWithAuthor, "songNameWithAuthor");
        }
    }

    /**
     * Private constructor. A null sub-source is passed to ValueUtils.orEmpty instead of being
     * stored directly, while source and song name go into the map as given.
     */
    private RewardedEvent(RewardedSource rewardedSource, RewardedSubSource rewardedSubSource, String songNameWithAuthor) {
        this.params = LazyKt.lazy((Function0) () -> MapsKt.mutableMapOf(
                TuplesKt.to("source", rewardedSource.getAnalyticsName()),
                TuplesKt.to("sub_source", ValueUtils.orEmpty(rewardedSubSource != null ? rewardedSubSource.getAnalyticsName() : null)),
                TuplesKt.to("song_name", songNameWithAuthor)));
    }

    @Override
    public Map<String, String> getParams() {
        // The closed and load events override this and call it through super; impression events
        // use it directly.
        return (Map) this.params.getValue();
    }
}
