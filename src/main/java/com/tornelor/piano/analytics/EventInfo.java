/*
 * Contract for an analytics event: a name plus string-to-string parameters, as supplied by the
 * boarding event classes.
 */
package com.tornelor.piano.analytics;

import java.util.Map;

public interface EventInfo {
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }


    String getName();

    Map<String, String> getParams();
}
