/*
 * Downloads a translation file from a URL and parses it into key/value pairs, reporting the start
 * and the outcome to analytics. fetchTranslations opens the stream, passes it to parseTranslations
 * and closes it afterwards. Any exception is logged and reported, and the method then returns
 * null. The download result is always reported, with a null error on success.
 */
package com.tornelor.customlocalization.util;

import com.tornelor.customlocalization.analytics.AnalyticsHub;
import com.tornelor.customlocalization.analytics.LocalizationReporter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteTranslationLoaderKt {
    public static final Iterable<Pair<String, String>> fetchTranslations(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        AnalyticsHub.logEvent("localization_download_and_parsing_started");
        // Stays null whenever anything fails, so a null return tells callers the download or
        // parsing did not succeed.
        Iterable<Pair<String, String>> translations = null;
        Exception error;

        try {
            URL connection = new URL(url);
            connection.openConnection();
            DataInputStream stream = new DataInputStream(connection.openStream());
            Throwable cause = null;
            try {
                translations = parseTranslations((InputStream) stream);
            } catch (Throwable t) {
                cause = t;
                throw t;
            } finally {
                // Closes the stream, attaching a close failure to the pending one if any
                kotlin.io.CloseableKt.closeFinally(stream, cause);
            }
            error = null;
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
            AnalyticsHub.logException(e);
        }

        // Runs on both success and failure, after the stream has been closed.
        LocalizationReporter.reportDownloadResult(error);
        return translations;
    }

    // Each line holding a comma is "key,value"; literal "\n" sequences in the value become line breaks
    private static final Iterable<Pair<String, String>> parseTranslations(InputStream stream) throws IOException {
        List<Pair<String, String>> result = new ArrayList<>();
        BufferedReader bufferedReader = new BufferedReader((Reader) new InputStreamReader(stream));
        String line;

        while (true) {
            // The reader decodes bytes with the platform default charset, since no charset is
            // given.
            line = bufferedReader.readLine();
            if (line == null) {
                return result;
            }
            // Lines without a comma are skipped silently.
            if (kotlin.text.StringsKt.contains((CharSequence) line, ',', false)) {
                // Splits at the first comma only, so values may contain commas: "greeting,Hi, you"
                // gives key "greeting" and value "Hi, you".
                String value = kotlin.text.StringsKt.substringAfter(line, ',', line);
                // Example: a value written as Line1\nLine2, with a literal backslash and n,
                // becomes two lines.
                value = value != null ? kotlin.text.StringsKt.replace(value, "\\n", "\n", false) : null;
                result.add(new Pair<>(kotlin.text.StringsKt.substringBefore(line, ',', line), value == null ? "" : value));
            }
        }
    }
}
