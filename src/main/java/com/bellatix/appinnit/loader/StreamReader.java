/*
 * Reads a whole stream as UTF-8 text, line by line, and then closes it.
 */
package com.bellatix.appinnit.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamReader {
    public static String readAll(final InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader( stream, "UTF-8"));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line gets a '\n', the last one included, so "a\r\nb" becomes "a\nb\n" and
                // an empty stream gives an empty string.
                result.append(line).append('\n');
            }
        } finally {
            // A failure on close is swallowed so it cannot replace a read error or the result.
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }

        return result.toString();
    }
}
