/*
 * Names three failure categories for song pack downloads.
 */
package com.tornelor.piano.analytics;

public enum SongPacksDownloadError {
    CONNECTION_ERROR,
    CONTENT_ERROR,
    FOLDERS_ACCESS_ERROR
}
