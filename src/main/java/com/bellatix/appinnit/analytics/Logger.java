/*
 * Logging interface with tag-and-message methods. DEFAULT forwards each method to android.util.Log
 * at the matching level, except debug with a Throwable, which logs the throwable's string form at
 * error level.
 */
package com.bellatix.appinnit.analytics;

import android.util.Log;

public interface Logger {
    Logger DEFAULT = new Logger() {
        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void debug(String tag, Throwable t) {
            Log.e(tag, "Throwable = " + t);
        }
    };

    void debug(String TAG, String msg);

    void verbose(String TAG, String msg);

    void error(String TAG, String msg);

    void debug(String TAG, Throwable t);
}
