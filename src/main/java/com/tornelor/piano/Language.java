/*
 * Maps its single constant, DEFAULT, to the language code "en", read through getCode; the
 * constructor rejects a null code, and the Companion holds no state.
 */
package com.tornelor.piano;

import kotlin.jvm.internal.Intrinsics;

enum Language {
    DEFAULT(0, "en");

    private final String code;

    public static final Companion companion = new Companion((byte) 0);

    private Language(int id, String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.code = value;
    }

    public final String getCode() {
        return this.code;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
