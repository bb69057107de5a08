/*
 * Holds the extra glyphs that price texts need beyond the localized strings, handed out as one
 * constant string.
 */
package com.tornelor.piano.util;

/**
 * Glyphs that price texts need beyond the localized strings.
 */
public final class FontCharsets {
    private static final String EXTRA_CHARS = "0123456789.,:;/%-+() $€£¥₹₽₩₺₴₪฿₫₱zł";

    private FontCharsets() {
    }

    /** Currency signs, digits and the punctuation of prices. */
    public static String getExtraChars() {
        // The same string is returned on every call.
        return EXTRA_CHARS;
    }
}
