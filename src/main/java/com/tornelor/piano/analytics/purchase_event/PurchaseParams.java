/*
 * Holds one analytics parameter for a purchase: a Type whose paramType string names the kind of
 * value, and a value that may be null, such as a song or instrument name. The three static
 * factories fix the type, so callers supply only the value.
 */
package com.tornelor.piano.analytics.purchase_event;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseParams {
    public static final Companion Companion = new Companion();
    private final Type type;
    private final String value;

    public enum Type {
        PREMIUM_SONG_NAME("premium_song_name"),
        PREMIUM_INSTRUMENT_NAME("premium_instrument_name"),
        LOCKED_SONG_NAME("locked_song_name");
        /**
         * Its lowercase form is the parameter key, e.g. LOCKED_SONG_NAME gives locked_song_name.
         */
        private final String paramType;

        public final String getParamType() {
            return this.paramType;
        }

        private Type(String paramType) {
            Intrinsics.checkParameterIsNotNull(paramType, "paramType");
            this.paramType = paramType;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final PurchaseParams ofPremiumSong(String value) {
        return new PurchaseParams(Type.PREMIUM_SONG_NAME, value);
    }

    public static final PurchaseParams ofLockedSong(String value) {
        return new PurchaseParams(Type.LOCKED_SONG_NAME, value);
    }

    public static final PurchaseParams ofPremiumInstrument(String value) {
        return new PurchaseParams(Type.PREMIUM_INSTRUMENT_NAME, value);
    }

    public final Type getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * The type is required, but the value is not checked and may be null.
     */
    public PurchaseParams(Type type, String value) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        this.value = value;
    }
}
