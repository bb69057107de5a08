package com.bellatix.appinnit.loader;

/**
 *
 * Error containing a message and the http status code of a non-successful network response
 *
 */
public class LoaderError extends Exception {
    public final String message;
    /**
     * HTTP status of the failed response; values below 400 are possible too, since any
     * non-successful status except 304 is reported this way.
     */
    public final int code;

    public LoaderError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
