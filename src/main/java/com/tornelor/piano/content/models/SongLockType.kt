/*
 * Defines the lock states of a song, which Gson reads from JSON through their lowercase serialized
 * names.
 */
package com.tornelor.piano.content.models

import com.google.gson.annotations.SerializedName

enum class SongLockType {
    @SerializedName("unlocked")
    UNLOCKED,

    @SerializedName("hidden")
    HIDDEN,

    @SerializedName("locked")
    LOCKED,

    @SerializedName("premium")
    PREMIUM;

    fun isPremium() = this == PREMIUM
    fun isLockedOrHidden() = this == LOCKED || this == HIDDEN

    /**
     * Gives the same lowercase text as the serialized names. The analytics events send it as
     * song_lock_status.
     */
    fun value() = name.lowercase()
}
