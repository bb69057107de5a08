/*
 * Lists the places a promo song screen can be opened from. Helpers classify a source, give its
 * lowercase name for event parameters, and map an advanced mode to its song list source.
 */
package com.tornelor.piano.analytics.completeandpromosongevent

import com.tornelor.piano.util.AdvancedModeType

enum class PromoSongScreenEventSource {
    LEARNING_COMPLETE_SCREEN,
    LEARNING_SONG_LIST,
    FUN_SONG_LIST,
    PURCHASE_TAP,
    PUSH_WITH_LEARNING_LIST,
    PUSH_WITH_FUN_LIST;

    fun isLearningCompleteScreen(): Boolean {
        return this == LEARNING_COMPLETE_SCREEN
    }

    fun isFunList(): Boolean {
        return this == FUN_SONG_LIST || this == PUSH_WITH_FUN_LIST
    }

    fun value() = name.lowercase()


    companion object {

        // JvmStatic lets Java code call this without going through Companion.
        @JvmStatic
        fun fromModeType(modeType: AdvancedModeType): PromoSongScreenEventSource {
            return when (modeType) {
                AdvancedModeType.LEARNING -> LEARNING_SONG_LIST
                AdvancedModeType.FUN -> FUN_SONG_LIST
            }
        }
    }
}
