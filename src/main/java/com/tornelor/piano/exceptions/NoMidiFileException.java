/*
 * Signals a missing MIDI file, always carrying the message "No midi file found".
 */
package com.tornelor.piano.exceptions;

import java.io.FileNotFoundException;

import kotlin.jvm.internal.Intrinsics;

public final class NoMidiFileException extends FileNotFoundException {
    private NoMidiFileException(String s) {
        super(s);
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    public NoMidiFileException() {
        this(null, 1);
    }

    /**
     * Ignores both arguments and delegates to the private constructor with the fixed message.
     */
    public /* synthetic */ NoMidiFileException(String str, int i) {
        this("No midi file found");
    }
}
