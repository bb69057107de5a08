/*
 * Top-level Gson model holding an is_default flag, false when absent, and a packs array of
 * ContentBundle, null when absent. getPacks returns that array itself, and toString prints every
 * bundle.
 */
package com.tornelor.piano.content.models;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SongPacks {
    @SerializedName("is_default")
    private boolean isDefault = false;
    @SerializedName("packs")
    private ContentBundle[] mContentBundles;

    public final boolean isDefault() {
        return isDefault;
    }

    public final ContentBundle[] getPacks() {
        return mContentBundles;
    }

    @Override
    public String toString() {
        return "SongPacks{" +
                "isDefault=" + isDefault +
                ", mContentBundles=" + Arrays.toString(mContentBundles) +
                '}';
    }
}
