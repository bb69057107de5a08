/*
 * Two play modes, each with a Gson serialized name, a directory segment and a screen route;
 * LEARNING's directory segment differs from its serialized name.
 */
package com.tornelor.piano.util;

import com.tornelor.piano.navigation.ScreenRoute;
import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public enum AdvancedModeType {
    @SerializedName("fun") FUN("fun", "fun"),
    @SerializedName("learning") LEARNING("learning", "learn");

    private final String typeName;
    private final String dir;

    AdvancedModeType(String typeName, String dir) {
        Intrinsics.checkParameterIsNotNull(typeName, "typeName");
        Intrinsics.checkParameterIsNotNull(dir, "dir");
        this.typeName = typeName;
        this.dir = dir;
    }

    public final String getDir() {
        return dir;
    }

    public final String getTypeName() {
        return typeName;
    }

    /**
     * FUN maps to the fun list route and LEARNING to the learn list route; the default branch is
     * reached only by a constant with no case here.
     */
    public final ScreenRoute toScreenType() {
        switch (this) {
            case FUN:
                return ScreenRoute.FUN_LIST;
            case LEARNING:
                return ScreenRoute.LEARN_LIST;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
