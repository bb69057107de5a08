/*
 * Builds the parameters for complete screen and promo song screen analytics events and logs each
 * one through logEventWithOccurrence with a PreferenceStore counter. File-level variables hold the
 * state between calls. A screen call records its start time, source and parameters, and the
 * matching action call reuses them. Each screen call must therefore come before its action call. A
 * promo screen opened from the learning complete screen also reads what logCompleteScreen stored.
 */
package com.tornelor.piano.analytics.completeandpromosongevent

import com.tornelor.analytics.Analyst
import com.tornelor.piano.PreferenceStore
import com.tornelor.piano.analytics.logEventWithOccurrence
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.content.models.SongLockType
import com.tornelor.piano.util.TimeUtils

private lateinit var completeScreenSource: String
private lateinit var scorePerGame: String

/**
 * Shared by the complete screen event, its action events and any promo screen opened from the
 * learning complete screen.
 */
private lateinit var baseCompleteParams: Map<String, String>

private lateinit var promoSongScreenEventSource: PromoSongScreenEventSource

/**
 * Whichever screen call ran last sets this value, so the "time" of an action event counts the
 * seconds since that screen was logged.
 */
private var startTimeMillis: Long = 0

fun Analyst.logCompleteScreen(
    source: CompleteScreen,
    startTrackNumber: Int,
    song: Song,

    maxRate: Float,
    score: Int,
    stars: Int,

    eventCounter: PreferenceStore,
) {

    startTimeMillis = System.currentTimeMillis()

    completeScreenSource = source.name.lowercase()
    scorePerGame = score.toString()

    baseCompleteParams = mapOf(
        "start_track_number_for_this_mode" to "$startTrackNumber",
        "record_name" to song.displayName,
        "song_lock_status" to song.adsLock.value(),

        "max_rate_in_15_notes" to "$maxRate",
        "stars" to stars.toString()
    )
    val eventParams = baseCompleteParams + mapOf(
        "source" to completeScreenSource,
        "score" to scorePerGame,
    )
    logEventWithOccurrence("complete_screen", eventCounter, eventParams)
}

fun Analyst.logCompleteScreenAction(
    action: CompleteAction,

    eventCounter: PreferenceStore,
) {
    // This reads the lateinit fields, so it throws if logCompleteScreen has not run first.
    val eventParams = baseCompleteParams + mapOf(
        "action" to action.name.lowercase(),
        "source" to completeScreenSource,
        "time" to TimeUtils.secondsSince(startTimeMillis).toString(),
    )
    logEventWithOccurrence("complete_screen_action", eventCounter, eventParams)
}


// promo song screen, используется для действий на complete, list, purchase и push

private var promoParams: MutableMap<String, String>? = null
private lateinit var nextSongNameWithAuthor: String
private lateinit var nextOriginalLockType: SongLockType

fun Analyst.logPromoSongScreenFromFields(
    source: PromoSongScreenEventSource,
    eventCounter: PreferenceStore,
    songName: String,
    lockType: SongLockType,
    score: Int,
) {
    logPromoSongScreen(source, eventCounter, nextSongNameWithAuthor, nextOriginalLockType)
}
fun Analyst.logPromoSongScreen(
    source: PromoSongScreenEventSource,
    eventCounter: PreferenceStore,
    songNameWithAuthor: String,
    originalLockType: SongLockType,
) {

    startTimeMillis = System.currentTimeMillis()
    promoSongScreenEventSource = source

    nextSongNameWithAuthor = songNameWithAuthor
    nextOriginalLockType = originalLockType

    // A purchase tap builds no new map. It reuses the map left by the previous promo screen call,
    // or sends null parameters if there was none.
    if (source != PromoSongScreenEventSource.PURCHASE_TAP) {
        promoParams = mutableMapOf<String, String>().apply {

            // This copies the complete screen state, so logCompleteScreen must run first for this
            // source or the lateinit read throws.
            if (source.isLearningCompleteScreen()) {
                baseCompleteParams.forEach { (key, value) -> put(key, value) }
                put("score", scorePerGame)
            }

            put("record_name", songNameWithAuthor)
            put("song_lock_status", nextOriginalLockType.value())
        }
    }

    // plus returns a new map, so the stored promoParams does not gain "source" here.
    val eventParams = promoParams?.plus(
        mapOf(
            "source" to source.value(),
        )
    )
    logEventWithOccurrence("promo_song_screen", eventCounter, eventParams)
}

fun Analyst.logPromoSongScreenAction(
    action: CompleteButton,

    eventCounter: PreferenceStore,
) {
    // also changes the stored map in place. Action, source and time stay in promoParams, and a
    // later action overwrites them. For the learning complete screen, score is removed for good.
    val eventParams =promoParams?.also { params ->
        if (promoSongScreenEventSource.isLearningCompleteScreen()) params.remove("score")

        params["action"] = action.name.lowercase()
        params["source"] = promoSongScreenEventSource.value()
        params["time"] = TimeUtils.secondsSince(startTimeMillis).toString()
    }
    logEventWithOccurrence("promo_song_screen_action", eventCounter, eventParams)
}
