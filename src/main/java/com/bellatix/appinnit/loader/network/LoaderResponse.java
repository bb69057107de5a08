package com.bellatix.appinnit.loader.network;

import java.util.Collections;
import java.util.Map;

/**
 * http Loader response
 */
public final class LoaderResponse {
    /**
     * http status code of response
     */
    public final int code;

    /**
     * http response headers
     */
    public final Map<String, String> headers;

    /**
     * server response body
     */
    public final String body;

    public LoaderResponse(int code, Map<String, String> headers, String body) {
        this.code = code;
        // Headers are exposed read-only, and null becomes an empty map so readers never have to
        // check for null.
        this.headers = headers != null ? Collections.unmodifiableMap(headers) : Collections.<String, String>emptyMap();
        this.body = body;
    }
}
