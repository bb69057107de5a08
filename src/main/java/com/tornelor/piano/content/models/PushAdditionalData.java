/*
 * Mutable Gson model for two values, keyed song_name and list_mode, with a getter and setter for
 * each.
 */
package com.tornelor.piano.content.models;

import com.tornelor.piano.util.AdvancedModeType;
import com.google.gson.annotations.SerializedName;

public final class PushAdditionalData {
    /**
     * The initializer runs in the implicit no-argument constructor, so a missing song_name key
     * leaves an empty string rather than null.
     */
    @SerializedName("song_name")
    private String songName = "";

    /**
     * Likewise defaults to LEARNING when list_mode is absent.
     */
    @SerializedName("list_mode")
    private AdvancedModeType listMode = AdvancedModeType.LEARNING;

    public final String getSongName() {
        return songName;
    }

    public final void setSongName(String songName) {
        this.songName = songName;
    }

    public final AdvancedModeType getListMode() {
        return listMode;
    }

    public final void setListMode(AdvancedModeType listMode) {
        this.listMode = listMode;
    }
}
