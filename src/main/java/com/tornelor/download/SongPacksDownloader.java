/*
 * Fetches the song pack catalogue as JSON, deletes local song folders it no longer lists, then
 * downloads each missing pack through the system DownloadManager one at a time before unzipping
 * and saving. startDownload checks for a network and requests the catalogue. Its response handler
 * fills pendingPacks and calls enqueueNextPack, and the receiver set up in the constructor removes
 * each finished pack and enqueues the next. pendingPacks, downloadIds, songPacks and isIdle are
 * shared by the HTTP handler, the receiver and SongPacksDownloaderCallback. Errors go through
 * reportError, which sends false to the listener, so setListener must be called before
 * startDownload.
 */
package com.tornelor.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tornelor.analytics.Analyst;
import com.tornelor.util.Platform;
import com.tornelor.lib.util.SongFiles;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.SongPacksDownloadError;
import com.tornelor.piano.content.models.ContentBundle;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.tornelor.piano.songpacks.SongPacks;
import com.badlogic.gdx.utils.Array;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public final class SongPacksDownloader {
    /**
     * Address of the content server; tests point it at a server on this machine.
     */
    public static String contentHost = "https://content.example";
    /**
     * Held weakly; each use calls get(), and most paths skip their work or fall back when it
     * returns null.
     */
    WeakReference<Context> context;
    final private FeatureContainer<PianoGeneralFeature> features;
    DownloadCallback listener;
    Analyst analytics;
    private volatile DownloadManager downloadManager;
    /**
     * Packs still to fetch; index 0 is the one currently enqueued, and it is removed only when its
     * completion broadcast reports success.
     */
    private ArrayList<ContentBundle> pendingPacks;
    /**
     * Maps each enqueued request id to its pack, so the receiver ignores completion broadcasts for
     * downloads this object did not start.
     */
    private HashMap<Long, ContentBundle> downloadIds;
    /**
     * Folder from SongFiles.getSongsDir whose subfolders name the installed packs; a null or empty
     * value is reported as FOLDERS_ACCESS_ERROR.
     */
    String downloadFolder;
    private final BroadcastReceiver downloadReceiver;
    // Cleared while packs are being downloaded, set again once all of them are done
    private volatile boolean isIdle;
    com.tornelor.piano.content.models.SongPacks songPacks;
    final SettingsStore settings;

    /**
     * The receiver is registered only while the context is reachable; a registration failure is
     * printed and swallowed, and then no completion broadcast reaches this object.
     */
    @SuppressLint("UseSparseArrays")
    public SongPacksDownloader(Context context_, SettingsStore settings, FeatureContainer<PianoGeneralFeature> features, Analyst analytics) {
        super();
        this.isIdle = true;
        this.context = new WeakReference<Context>(context_);
        this.settings = settings;
        this.features = features;
        this.analytics = analytics;
        this.downloadManager = (DownloadManager) context_.getSystemService("download");
        this.pendingPacks = new ArrayList();
        this.downloadIds = new HashMap();
        this.downloadFolder = SongFiles.getSongsDir(context_);
        this.downloadReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                    long downloadId = intent.getLongExtra("extra_download_id", 0L);
                    if (downloadIds.keySet().contains(downloadId)) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(new long[]{downloadId});
                        Cursor c = downloadManager.query(query);
                        // If the query returns no row the broadcast is dropped and the pack stays
                        // at the head of pendingPacks.
                        if (c.moveToFirst()) {
                            int status = c.getInt(c.getColumnIndex("status"));
                            // Status 8 is treated as success; any other status abandons every
                            // remaining pack and reports a connection error.
                            if (8 == status) {
                                ContentBundle download = downloadIds.get(downloadId);
                                if (download != null && pendingPacks.contains(download)) {
                                    pendingPacks.remove(download);
                                }

                                // Packs are fetched strictly in sequence: three missing packs mean
                                // three enqueue and broadcast cycles before unzipping starts.
                                if (pendingPacks.size() > 0) {
                                    enqueueNextPack();
                                } else {
                                    AnalyticsEventsKt.logSongPacksDownloadSucceeded(analytics);
                                    // isIdle is set before unzipping, so a new catalogue response
                                    // is accepted while unzipping runs.
                                    isIdle = true;
                                    SongPacks.unzipSongPacks(SongPacksDownloader.this.context.get(), songPacks, new SongPacksDownloaderCallback(SongPacksDownloader.this), analytics);


                                }
                            } else {
                                pendingPacks.clear();
                                isIdle = true;
                                reportError(SongPacksDownloadError.CONNECTION_ERROR);
                            }
                        }
                    }

                }
            }
        };

        try {
            if (context.get() != null) {
                this.context.get().registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Enqueues pendingPacks[0] without removing it, since the receiver removes it on success; does
     * nothing when the list is empty or the context is gone.
     */
    private void enqueueNextPack() {
        if (this.pendingPacks.size() > 0 && context.get() != null) {
            this.isIdle = false;
            ContentBundle pack = this.pendingPacks.get(0);
            Uri uri = Uri.parse(contentHost + pack.getUrl());
            String hash = pack.getHash();
            DownloadManager.Request request = new DownloadManager.Request(uri);

            try {
                // setDestinationInExternalFilesDir throws IllegalStateException when that external
                // directory cannot be used, which ends the run with FOLDERS_ACCESS_ERROR.
                request.setDestinationInExternalFilesDir(this.context.get(), "Music/Songs/", hash + ".zip");
                long id = downloadManager.enqueue(request);
                downloadIds.put(id, pack);
            } catch (IllegalStateException e) {
                this.pendingPacks.clear();
                this.isIdle = true;
                reportError(SongPacksDownloadError.FOLDERS_ACCESS_ERROR);
            }

        }
    }

    void reportError(SongPacksDownloadError error) {
        AnalyticsEventsKt.logSongPacksDownload(this.analytics, error);
        notifyListenerAsync();
    }

    final void notifyListenerAsync() {
        // A new thread is started for each notification, so the listener may run after this method
        // has returned.
        new Thread(() -> notifyListener()).start();
    }

    private void notifyListener() {
        if (downloadManager != null) {
            listener.onDownloadCompleted(false);
        }
    }

    public final void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * Without a context or an active network no request is sent and CONNECTION_ERROR is reported.
     */
    public final void startDownload() {
        this.analytics.trackEvent("song_packs_download_started");
        Context currentContext = this.context.get();
        boolean isConnected;
        if (currentContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) currentContext.getSystemService("connectivity");
            boolean hasNetwork = false;
            NetworkInfo activeNetwork;
            if (connectivityManager != null) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetwork = null;
            }

            // Only the presence of active network info is checked, not whether it is currently
            // connected.
            if (activeNetwork != null) {
                hasNetwork = true;
            } else {
                hasNetwork = false;
            }

            isConnected = hasNetwork;
        } else {
            isConnected = false;
        }

        if (isConnected) {
            com.loopj.android.http.AsyncHttpClient client = SongPacksHttpClient.getInstance();
            client.get(this.context.get(), urlToRequest(), null, new JsonHttpResponseHandler() {
                @Override
                public final void onSuccess(int statusCode, Header[] headers, JSONObject content) {
                    // Responses arriving while a run is still downloading are ignored, leaving its
                    // queue untouched.
                    if (isIdle) {
                        if (!Platform.isNullOrEmpty(downloadFolder)) {
                            try {
                                songPacks = SongPacks.parseSongPacks(content.toString());
                                File out = new File(downloadFolder);
                                File[] removeFiles = out.listFiles();
                                Array<String> usages = SongFiles.listSubdirNames(removeFiles);
                                // Hashes of the packs to keep; packs not yet on disk are queued
                                Array excludeHashes = new Array();
                                Iterator packIterator = java.util.Arrays.asList(songPacks.getPacks()).iterator();

                                while (packIterator.hasNext()) {
                                    ContentBundle pack = (ContentBundle) packIterator.next();
                                    // Dev-only packs are neither queued nor kept, so a folder for
                                    // one is deleted below.
                                    if (!pack.isDevOnly()) {
                                        String hash = pack.getHash();
                                        excludeHashes.add(hash);
                                        // Example: folders a, b and en, catalogue packs a and c,
                                        // language en; excludeHashes becomes a, c, en, pack c is
                                        // queued and folder b is deleted.
                                        if (!usages.contains(hash, false)) {
                                            pendingPacks.add(pack);
                                        }
                                    }
                                }

                                String language = settings.getLanguage();
                                if (!Platform.isNullOrEmpty(language)) {
                                    excludeHashes.add(language);
                                }

                                SongFiles.deleteFilesExcept(removeFiles, excludeHashes);
                                // With nothing missing there is no download and no unzip;
                                // finishDownload saves the catalogue on a new thread.
                                if (pendingPacks.size() <= 0) {
                                    new Thread(() -> finishDownload()).start();
                                } else {
                                    enqueueNextPack();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                reportError(SongPacksDownloadError.CONTENT_ERROR);
                            }

                        } else {
                            reportError(SongPacksDownloadError.FOLDERS_ACCESS_ERROR);
                        }
                    }
                }

                // Does the same work as SongPacksDownloaderCallback.onUnzipFinished, for runs that
                // needed no downloads.
                private void finishDownload() {
                    if (Platform.isNullOrEmpty(downloadFolder)) {
                        reportError(SongPacksDownloadError.FOLDERS_ACCESS_ERROR);
                    } else {
							SongPacks.saveSongPacks(context.get(), songPacks, settings);
                            AnalyticsEventsKt.logSongPacksDownloadSucceeded(analytics);
                            if (listener != null) {
                                listener.onDownloadCompleted(true);
                            }
                    }
                }
            });


        } else {
            this.reportError(SongPacksDownloadError.CONNECTION_ERROR);
        }
    }

    /**
     * Example: bypass filter false, strict filtration true and region DE give contentHost +
     * /v2/?bypass_filter=false&device_region=DE; the region comes from the context's locale, or
     * the default locale once the context is gone.
     */
    private String urlToRequest() {
        PianoGeneralFeature feature = features.getFeature();
        boolean byPassFilter = feature.isByPassFilter();
        boolean strictFiltration = feature.isStrictFiltration();
        StringBuilder url = new StringBuilder(contentHost + "/v2/?");
        url.append("bypass_filter=");
        url.append(byPassFilter);
        if (strictFiltration) {
            url.append("&");
            Context currentContext = context.get();
            String region = currentContext != null
                    ? currentContext.getResources().getConfiguration().locale.getCountry()
                    : Locale.getDefault().getCountry();
            url.append("device_region=");
            url.append(region);
        }
        return url.toString();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * after a second call; that exception is printed and ignored.
     */
    public final void unregister() {
        try {
            Context currentContext = context.get();
            if (currentContext != null) {
                currentContext.unregisterReceiver(downloadReceiver);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }
}
