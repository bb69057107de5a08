/*
 * Finishes a download run after its packs are unzipped, reading the downloader's shared fields
 * directly: onUnzipFinished saves the parsed catalogue, logs success and sends true to the
 * listener.
 */
package com.tornelor.download;

import com.tornelor.util.Platform;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.SongPacksDownloadError;
import com.tornelor.piano.songpacks.SongPacks;
import com.tornelor.piano.songpacks.SongPacks.UnzipListener;

final class SongPacksDownloaderCallback implements UnzipListener {
    final SongPacksDownloader downloader;

    SongPacksDownloaderCallback(SongPacksDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public final void onUnzipStarted() {
        this.downloader.notifyListenerAsync();
    }

    @Override
    public final void onUnzipFinished() {
        // As in the downloader's finishDownload, a null or empty folder reports
        // FOLDERS_ACCESS_ERROR and nothing is saved.
        if (Platform.isNullOrEmpty(this.downloader.downloadFolder)) {
            this.downloader.reportError(SongPacksDownloadError.FOLDERS_ACCESS_ERROR);
            return;
        }

        SongPacks.saveSongPacks(this.downloader.context.get(), this.downloader.songPacks, this.downloader.settings);
        AnalyticsEventsKt.logSongPacksDownloadSucceeded(this.downloader.analytics);
        if (this.downloader.listener != null) {
            this.downloader.listener.onDownloadCompleted(true);
        }
    }
}
