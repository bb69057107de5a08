package com.tornelor.piano.navigation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each route carries an action label used to match incoming action strings.
 */
public enum ScreenRoute {
    //used to indicate that a screen is undefined
    UNDEFINED(""),
    //preloader screen
    PRELOADER("PRELOADER"),
    //piano screen
    MAIN("PIANO"),
    //Settings
    SETTINGS("SETTINGS"),
    //more apps
    MORE_APPS("MOREAPPS"),
    //share screen
    SHARE("SHARE"),
    //premium screen
    PREMIUM("PREMIUM"),
    //fun list
    FUN_LIST("FUNLIST"),
    //learning list
    LEARN_LIST("LEARNLIST"),
    //split screen
    SPLIT_ON_MAIN("SPLIT_ON_MAIN"),
    //complete screen
    COMPLETE("COMPLETE"),
    //magic tiles screen
    MAGIC_TILES("MAGIC_TILES"),
    //onboarding
    ONBOARDING("ONBOARDING");

    private final String label;

    public final boolean isList() {
        return this == FUN_LIST || this == LEARN_LIST;
    }

    public final String getLabel() {
        return label;
    }

    ScreenRoute(String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        label = action;
    }

    /**
     * Matching upper-cases the input, so "piano" resolves to MAIN; unknown text gives UNDEFINED.
     * MAIN matches "PIANO", not "MAIN".
     */
    public static final ScreenRoute fromAction(String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        for (ScreenRoute route : values()) {
            if (Intrinsics.areEqual(route.label, action.toUpperCase())) {
                return route;
            }
        }

        return UNDEFINED;
    }


}
