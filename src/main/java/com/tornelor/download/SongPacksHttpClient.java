/*
 * Supplies one shared async HTTP client for catalogue requests, created lazily with double-checked
 * locking.
 */
package com.tornelor.download;

public class SongPacksHttpClient extends com.loopj.android.http.AsyncHttpClient {
    private static volatile SongPacksHttpClient instance;

    public static SongPacksHttpClient getInstance() {
        // The second null check inside the lock stops two threads from both creating a client.
        SongPacksHttpClient localInstance = instance;
        if (localInstance == null) {
            synchronized (SongPacksHttpClient.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SongPacksHttpClient();
                }
            }
        }
        return localInstance;
    }

    private SongPacksHttpClient() {
        super();
    }
}
