/*
 * Names where a purchase flow started, as a wrapper around one string. Fixed sources are shared
 * instances, exposed through public constants or getters over private constants. The factory
 * methods ending in For build a new instance on each call from a mode's type name or mode name.
 * Equality is by reference, since equals is not overridden, so two sources built from the same
 * name are different objects; only the shared instances compare equal to themselves.
 */
package com.tornelor.piano.analytics.purchase_event;

import com.tornelor.piano.ui.screen.mode.PlayMode;
import com.tornelor.piano.util.AdvancedModeType;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseSource {
    public static final PurchaseSource UNLOCK_ALL_SETTINGS = new PurchaseSource("unlock_all_settings");
    public static final Companion Companion = new Companion();
    public static final PurchaseSource PREMIUM_INSTRUMENT = new PurchaseSource("premium_instrument");
    private static final PurchaseSource MORE_APPS = new PurchaseSource("more_apps");
    private static final PurchaseSource COMPLETE_SCREEN = new PurchaseSource("complete_screen");
    private static final PurchaseSource HTML_IN_APP_PROMO = new PurchaseSource("html_in_app_promo");
    private static final PurchaseSource IN_APP_PROMO = new PurchaseSource("in_app_promo");
    private static final PurchaseSource ONBOARDING = new PurchaseSource("onboarding");
    private static final PurchaseSource INTIMIDATION_ONBOARDING = new PurchaseSource("intimidation_onboarding");
    private static final PurchaseSource SAVE_PROGRESS = new PurchaseSource("save_progress");
    private final String name;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final PurchaseSource getMoreApps() {
        return MORE_APPS;
    }

    public static final PurchaseSource getCompleteScreen() {
        return COMPLETE_SCREEN;
    }

    public static final PurchaseSource getHtmlInAppPromo() {
        return HTML_IN_APP_PROMO;
    }

    public static final PurchaseSource getInAppPromo() {
        return IN_APP_PROMO;
    }

    public static final PurchaseSource getOnboarding() {
        return ONBOARDING;
    }

    public static final PurchaseSource getIntimidationOnboarding() {
        return INTIMIDATION_ONBOARDING;
    }

    public static final PurchaseSource getSaveProgress() {
        return SAVE_PROGRESS;
    }

    /**
     * Wraps the type name as unlock_all_, name, _list; e.g. a type name of x gives
     * unlock_all_x_list.
     */
    public static final PurchaseSource unlockAllListFor(AdvancedModeType advancedModeType) {
        Intrinsics.checkParameterIsNotNull(advancedModeType, "modeType");
        return new PurchaseSource("unlock_all_" + advancedModeType.getTypeName() + "_list");
    }

    /**
     * Gives premium_song_ followed by the type name, with no suffix.
     */
    public static final PurchaseSource premiumSongFor(AdvancedModeType advancedModeType) {
        Intrinsics.checkParameterIsNotNull(advancedModeType, "modeType");
        return new PurchaseSource("premium_song_" + advancedModeType.getTypeName());
    }

    /**
     * NORMAL maps to banner_main. Every other mode maps to banner_ followed by its mode name, so
     * NORMAL never produces banner_ plus its own name.
     */
    public static final PurchaseSource bannerFor(PlayMode playMode) {
        Intrinsics.checkParameterIsNotNull(playMode, "mode");
        switch (playMode) {
            case NORMAL:
                return new PurchaseSource("banner_main");
            default:
                return new PurchaseSource("banner_" + playMode.getModeName());
        }
    }

    /**
     * Gives song_unlock_intercept_, then the type name, then _list.
     */
    public static final PurchaseSource songUnlockInterceptFor(AdvancedModeType advancedModeType) {
        Intrinsics.checkParameterIsNotNull(advancedModeType, "modeType");
        return new PurchaseSource("song_unlock_intercept_" + advancedModeType.getTypeName() + "_list");
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The name must be non-null; it is stored unchanged and returned by getName.
     */
    public PurchaseSource(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
    }
}
