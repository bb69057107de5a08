/*
 * Gson data model for one content pack: the JSON keys hash, url, fun, learn, dev_only and
 * default_pack fill the fields, and getters expose them read-only. The song arrays are returned as
 * the same array objects, not copies. They stay null when their keys are absent.
 */
package com.tornelor.piano.content.models;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ContentBundle {
    @SerializedName("hash")
    private String mHash;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("fun")
    private Song[] mFunSongs;
    @SerializedName("learn")
    private Song[] mLearningSongs;
    @SerializedName("dev_only")
    private boolean mDevOnly = false;
    @SerializedName("default_pack")
    private boolean mIsDefault = false;

    public final boolean isDevOnly() {
        return mDevOnly;
    }

    public final String getHash() {
        return mHash;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final Song[] getFunSongs() {
        return mFunSongs;
    }

    public final Song[] getLearnSongs() {
        return mLearningSongs;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints each element, or prints "null" when an array is absent.
        return "ContentBundle{" +
                "mIsDefault=" + mIsDefault +
                ", mHash='" + mHash + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mFunSongs=" + Arrays.toString(mFunSongs) +
                ", mLearningSongs=" + Arrays.toString(mLearningSongs) +
                '}';
    }
}
