/*
 * Play modes, each holding a lowercase name readable through getModeName; FunModeSettings logs
 * screen events tagged FUN.
 */
package com.tornelor.piano.ui.screen.mode;

import kotlin.jvm.internal.Intrinsics;

public enum PlayMode {
    NORMAL("normal"),
    FUN("fun"),
    LEARNING("learning");

    private final String modeName;

    PlayMode(final String modeName) {
        Intrinsics.checkParameterIsNotNull(modeName, "modeName");
        this.modeName = modeName;
    }

    public final String getModeName() {
        return this.modeName;
    }

    /**
     * Identity comparison is enough because each enum constant is a single instance.
     */
    public final boolean isFun() {
        return this == FUN;
    }
}
