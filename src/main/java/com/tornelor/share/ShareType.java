/*
 * Gives each kind of shared payload the MIME type that createIntent sets on the send intent, with
 * wildcards for audio and images.
 */
package com.tornelor.share;

/**
 * What a share intent carries, with its MIME type.
 */
public enum ShareType {
    TYPE_AUDIO("audio/*"),
    TYPE_IMAGE("image/*"),
    TYPE_TEXT("text/plain");

    private final String mimeType;

    ShareType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }
}
