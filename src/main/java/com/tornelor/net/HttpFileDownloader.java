/*
 * Downloads a URL into a DiskCache keyed by that URL and reports the cached file through a
 * callback. download sends a GET request through libGDX networking. The listener checks the
 * status, streams the body into the cache via a StreamWriter, then reads the entry back. Results
 * and failures are posted with Gdx.app.postRunnable, so callbacks run on the application thread.
 */
package com.tornelor.net;

import com.tornelor.io.cache.DiskCache;
import com.tornelor.io.cache.StreamWriter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class HttpFileDownloader {

    public static final HttpFileDownloader instance = new HttpFileDownloader();

    private static final boolean debug = true;

    private static final String CONTENT_LENGTH_HEADER = "Content-Length";

    /**
     * Request timeout in milliseconds: 10000 is 10 seconds.
     */
    private static int timeoutMillis = 10000;

    private HttpFileDownloader() {}

    // The method, timeout and mask arguments are ignored: a GET request with the default timeout is always sent
    public static void download(HttpFileDownloader downloader, String url, DiskCache diskCache, DownloadCallback callback, String method, int timeout, int mask) {
        int requestTimeout = timeoutMillis;
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setTimeOut(requestTimeout);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new DownloadListener(url, diskCache, callback));
    }

    private static final class DownloadListener implements Net.HttpResponseListener {
        private final String url;
        private final DiskCache diskCache;
        private final DownloadCallback callback;
        /**
         * Set once the response has been stored; failed deletes it if present.
         */
        private File file;

        public DownloadListener(String url, DiskCache diskCache, DownloadCallback callback) {
            super();
            this.url = url;
            this.diskCache = diskCache;
            this.callback = callback;
        }

        @Override
        public void cancelled() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        // nothing is reported on cancellation
                    }
                }
            });
        }

        @Override
        public void failed(final Throwable t) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Removes a cached file recorded by this listener before the failure is
                    // reported.
                    if (file != null) {
                        file.delete();
                    }

                    if (callback != null) {
                        callback.onFailure(t);
                    }
                }
            });
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            int statusCode = httpResponse.getStatus().getStatusCode();
            // Only 2xx counts as success: 200 through 299 pass, while 304 or 404 go to failed with
            // an IOException naming the code.
            if (statusCode < 200 || statusCode >= 300) {
                failed(new IOException("HTTP status " + statusCode));
                return;
            }
            InputStream inputStream = httpResponse.getResultAsStream();

            // The body is written on the thread that delivered the response, before anything is
            // posted. If the URL is already cached, the old entry is kept and the new body is not
            // read.
            diskCache.put(url, new StreamWriter(inputStream));
            // null here means the put did not commit, for example because the copy failed.
            file = diskCache.getFile(url);

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    // A null file is reported to the callback as a FileNotFoundException.
                    if (file != null) {
                        if (callback != null) {
                            callback.onSuccess(file);
                        } else {
                            if(callback != null) {
                                callback.onFailure(new FileNotFoundException());
                            }
                        }
                    } else {
                        if(callback != null) {
                            callback.onFailure(new FileNotFoundException());
                        }
                    }
                }
            });
        }
    }

    public interface DownloadCallback {
        void onSuccess(File file);
        void onFailure(Throwable t);
    }
}
