/*
 * Persists the piano app's settings, unlock flags, scores and counters in one private
 * SharedPreferences file whose name is built from the build flavor. Most simple settings are
 * Kotlin properties delegated to PrefProperty, which maps each one to a key, a default, an
 * optional write-time transform and a choice between commit and apply. Per-song and per-index
 * values are stored under keys made by appending a song name, index or mode to a fixed prefix. The
 * SettingsStore overrides mostly forward to those properties or to the key-building helpers, so
 * any two methods that touch the same key share one stored value.
 */
package com.tornelor.piano

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.tornelor.flavor.BuildFlavor
import com.tornelor.piano.feedback.KeyRow
import com.tornelor.piano.ui.screen.mode.PlayMode
import com.tornelor.piano.util.AdvancedModeType
import com.tornelor.piano.util.ValueUtils
import com.badlogic.gdx.math.MathUtils
import kotlin.reflect.KProperty

class SharedPrefsSettings(context: Context) : SettingsStore {

    // The file name depends on the store flavor and the debug flag
    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            "com.tornelor.piano.d" + (when {
                // On a Google Play build the file name works out to
                // "com.tornelor.piano.dGOOGLE_PLAYfalse"; changing any part of this expression
                // points the app at a different, empty file.
                BuildFlavor.isGooglePlay() -> "GOOGLE_PLAY"
                "google" == "amazon" -> "AMAZON"
                "google" == "samsung" -> "SAMSUNG"
                else -> "UNDEFINED"
            }) + "false",
            Context.MODE_PRIVATE
        )

    var isFirstDayPushScheduled: Boolean by PrefProperty(preferences, "KEY_IS_FIRST_DAY_PUSH_SCHEDULED", false)
    var isFirstDayPushShown: Boolean by PrefProperty(preferences, "KEY_IS_FIRST_DAY_PUSH_SHOWN", false)
    val isRated: Boolean by PrefProperty(preferences, "sets_is_rated", false)
    val isMoreAppsShown: Boolean by PrefProperty(preferences, "sets_more_was_shown", false)
    /**
     * Properties passed true as the fourth argument write with commit, which blocks until the
     * value is on disk; the rest use apply, which updates memory at once and writes later.
     */
    var sessionCounter: Int by PrefProperty(preferences, "session", 0, true)
    /**
     * The clamp runs only on writes, so setting 5 stores 2 and setting 0 stores 1, while the
     * getter returns the stored value unchanged.
     */
    var keyboardsCount: Int by PrefProperty(preferences, "sets_kb_count", 1, transform = { MathUtils.clamp(it, 1, 2) })
    var isKeyboardSustainEnabled: Boolean by PrefProperty(preferences, "sets_kb_sustain", true)
    var topKeyboardScale: Float by PrefProperty(preferences, "sets_kb_top_scale", 1f)
    var bottomKeyboardScale: Float by PrefProperty(preferences, "sets_kb_bottom_scale", 1f)
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so an unset
     * position reads back as a tiny positive number.
     */
    var topKeyboardX: Float by PrefProperty(preferences, "sets_top_kb_key", Float.MIN_VALUE)
    var bottomKeyboardX: Float by PrefProperty(preferences, "sets_bottom_kb_key", Float.MIN_VALUE)
    var isNeedHighlightSettings: Boolean by PrefProperty(preferences, "KEY_NEED_HIGHLIGHT_SETTINGS", true)
    var isNeedKeyboardSignature: Boolean by PrefProperty(preferences, "sets_need_kb_signature", false)
    private var premium: Boolean by PrefProperty(preferences, "HAS_PREMIUM", false, true)
    var selectedInstrumentId: Int by PrefProperty(preferences, "sets_instrument", -1, true)
    var selectedInstrumentPosition: Int by PrefProperty(preferences, "sets_instrument_selected", 0)
    var savedRecordCount: Int by PrefProperty(preferences, "midirec_saved_num", 0)
    var unlockFunSongsCounter: Int by PrefProperty(preferences, "FUN_MODE_UNLOCKED_SONGS_NUMBER", 0)
    var unlockLearningSongsCounter: Int by PrefProperty(preferences, "LEARNING_MODE_UNLOCKED_SONGS_NUMBER", 0)
    var starsCount: Int by PrefProperty(preferences, "stars_count", 0)
    var contentBundleJson: String by PrefProperty(preferences, "CONTENT_BUNDLE", "")
    var defaultPackHashes: String by PrefProperty(preferences, "DEFAULT_PACK_HASH", "")
    var isGameModePopupShown: Boolean by PrefProperty(preferences, "FUN_MODE", false)
    var sentInviteCount: Int by PrefProperty(preferences, "KEY_SENT_INVITE_COUNT", 0, true)
    var isOnboaringPassed: Boolean by PrefProperty(preferences, "KEY_IS_ONBOARDING_PASSED", false, true)
    var onboardingPassSource: String by PrefProperty(preferences, "KEY_ONBOARDING_PASS_SOURCE", "", true)
    var wasOnBoardingShown: Boolean by PrefProperty(preferences, "KEY_WAS_ONBOARDING_SHOWN", false, true)
    var wasOnBoardingPassEventSent: Boolean by PrefProperty(preferences, "KEY_WAS_ONBOARDING_PASS_EVENT_SHOWN", false, true)

    var selectedTheme: KeyRow.NoteLang
        get() {
            // The stored ordinal is resolved through KeyRow.NoteLang.find, so reordering that
            // enum silently remaps saved choices to other entries.
            return KeyRow.NoteLang.find(preferences.getInt("sets_kb_signature_locale", 0))
        }
        @SuppressLint("ApplySharedPref")
        set(locale) {
            // Only the ordinal is stored, and commit makes the write synchronous, unlike most
            // setters here.
            preferences.edit().putInt("sets_kb_signature_locale", locale.ordinal).commit()
        }

    /**
     * Reads the current count and writes it back plus one, so the first launch of a song stores 1;
     * a PlayMode other than LEARNING or FUN throws before anything is written.
     */
    fun incrementScreenValue(mode: PlayMode, songNameWithAuthor: String) {
        val key = getStartSongsCountKeyForMode(mode, songNameWithAuthor)
        val launchCount = getScreenValue(mode, songNameWithAuthor)
        preferences.edit().putInt(key, launchCount + 1).apply()
    }

    /**
     * A null key skips the lookup and hands null to ValueUtils.valueOrDefault with false as the
     * fallback; otherwise it reads the flag that removeKey sets.
     */
    override fun hasKey(key: String?): Boolean {
      return ValueUtils.valueOrDefault(
          key?.let {
              preferences.getBoolean("INSTRUMENT_UNLOCKED$key", false)
          },
          false
      )
    }

    override fun setIntValueForKey(index: Int, songNameWithAuthor: String) {
        preferences.edit().putString("midirec_saved_name$index", songNameWithAuthor).apply()
    }

    /**
     * Reads the name saved by setIntValueForKey for the same index and returns null when none was
     * saved.
     */
    override fun getKeyAt(index: Int): String? {
        return preferences.getString("midirec_saved_name$index", null)
    }

    override fun setKeyForIndex(index: Int, path: String) {
        preferences.edit().putString("midirec_saved_files$index", path).apply()
    }

    /**
     * Reads the path saved by setKeyForIndex for the same index; a missing entry yields an empty
     * string rather than null, unlike getKeyAt.
     */
    override fun getStringAt(index: Int): String? {
        return preferences.getString("midirec_saved_files$index", "")
    }

    override fun isKeyStored(songNameWithAuthor: String): Boolean {
        return preferences.getBoolean("FUN_MODE_UNLOCK$songNameWithAuthor", false)
    }

    override fun getBooleanForKey(songNameWithAuthor: String): Boolean {
        return preferences.getBoolean("LEARNING_MODE_UNLOCK$songNameWithAuthor", false)
    }

    /**
     * Writes the flag that isKeyStored reads for FUN and getBooleanForKey reads for LEARNING; any
     * mode other than LEARNING goes to the FUN key.
     */
    override fun setSongUnlocked(modeType: AdvancedModeType, songNameWithAuthor: String) {
        preferences.edit().putBoolean((if (modeType == AdvancedModeType.LEARNING) "LEARNING_MODE_UNLOCK" else "FUN_MODE_UNLOCK") + songNameWithAuthor, true).apply()
    }

    /**
     * Sets the same INSTRUMENT_UNLOCKED flag that hasKey reads, and commits it synchronously.
     */
    @SuppressLint("ApplySharedPref")
    override fun removeKey(instrumentName: String) {
        preferences.edit().putBoolean("INSTRUMENT_UNLOCKED$instrumentName", true)
                .commit()
    }

    /**
     * The key is the argument plus an underscore, so "abc" reads "abc_", the flag setStringValue
     * writes.
     */
    override fun getBooleanValue(interval: String): Boolean {
        return preferences.getBoolean(interval + "_", false)
    }

    override fun setStringValue(interval: String) {
        preferences.edit().putBoolean(interval + "_", true).apply()
    }

    /**
     * Blank song names are ignored; otherwise the score overwrites the stored one even when it is
     * lower.
     */
    override fun setAdvancedModeValue(modeType: AdvancedModeType, songNameWithAuthor: String, score: Int) {
        if (songNameWithAuthor.isNotBlank()) preferences.edit().putInt(getBestScoreKeyForMode(modeType, songNameWithAuthor), score).apply()
    }

    override fun getAdvancedModeValue(modeType: AdvancedModeType, songNameWithAuthor: String): Int {
        return preferences.getInt(getBestScoreKeyForMode(modeType, songNameWithAuthor), 0)
    }

    override fun getScreenValue(mode: PlayMode, songNameWithAuthor: String): Int {
        return preferences.getInt(getStartSongsCountKeyForMode(mode, songNameWithAuthor), 0)
    }

    override fun setAdvancedModeIntValue(modeType: AdvancedModeType, songNameWithAuthor: String, score: Int) {
        if (songNameWithAuthor.isNotBlank()) preferences.edit().putInt(getSongRatingKeyForMode(modeType, songNameWithAuthor), score).apply()
    }

    override fun getAdvancedModeInt(modeType: AdvancedModeType, songNameWithAuthor: String): Int {
        return preferences.getInt(getSongRatingKeyForMode(modeType, songNameWithAuthor), 0)
    }

    override fun getInt(eventName: String): Int {
        return preferences.getInt("ANALYTICS_EVENT_OCCURRENCE$eventName", 0)
    }

    /**
     * Increments the occurrence count that getInt reads, so a stored 2 becomes 3; an event never
     * seen before goes from 0 to 1.
     */
    override fun remove(eventName: String) {
        preferences.edit().putInt(
                "ANALYTICS_EVENT_OCCURRENCE$eventName", getInt(eventName) + 1
        ).apply()
    }

    /**
     * An explicitly stored flag always wins; with none stored, the result is true only when the
     * mode's JSON entry is missing or equals "[{}]".
     */
    override fun isAdvancedModeEnabled(modeType: AdvancedModeType): Boolean {
        val key = "IS_FIRST_ADVANCED_START$modeType"
        val songList = preferences.getString("${modeType}_JSON", "[{}]")
        val isFirstAdvancedStart = songList == "[{}]"
        return preferences.getBoolean(key, isFirstAdvancedStart)
    }

    override fun setAdvancedModeEnabled(modeType: AdvancedModeType, value: Boolean) {
        preferences.edit().putBoolean("IS_FIRST_ADVANCED_START$modeType", value).apply()
    }

    /**
     * Only LEARNING and FUN have launch-count keys; every other PlayMode throws, which also makes
     * incrementScreenValue and getScreenValue throw.
     */
    private fun getStartSongsCountKeyForMode(mode: PlayMode, songNameWithAuthor: String): String {
        return when (mode) {
            PlayMode.LEARNING -> "START_SONG_NUMBER_IN_LEARNING_MODE$songNameWithAuthor"
            PlayMode.FUN -> "START_SONG_NUMBER_IN_FUN_MODE$songNameWithAuthor"
            else -> throw IllegalStateException("Unknown piano mode while getting key for song launch number")
        }
    }

    /**
     * Any mode other than LEARNING shares the FUN best-score key.
     */
    private fun getBestScoreKeyForMode(modeType: AdvancedModeType, songNameWithAuthor: String): String {
        return when (modeType) {
            AdvancedModeType.LEARNING -> "BEST_SCORE_FOR_SONG_IN_LEARNING_MODE$songNameWithAuthor"
            AdvancedModeType.FUN -> "BEST_SCORE_FOR_SONG_IN_FUN_MODE$songNameWithAuthor"
            else -> "BEST_SCORE_FOR_SONG_IN_FUN_MODE$songNameWithAuthor"
        }
    }

    /**
     * As with best scores, any mode other than LEARNING shares the FUN rating key.
     */
    private fun getSongRatingKeyForMode(modeType: AdvancedModeType, songNameWithAuthor: String): String {
        return when (modeType) {
            AdvancedModeType.LEARNING -> "RATING_FOR_SONG_IN_LEARNING_MODE$songNameWithAuthor"
            AdvancedModeType.FUN -> "RATING_FOR_SONG_IN_FUN_MODE$songNameWithAuthor"
            else -> "RATING_FOR_SONG_IN_FUN_MODE$songNameWithAuthor"
        }
    }

    /**
     * True only while the session counter equals exactly 1.
     */
    override fun isAutoPlay(): Boolean {
        return sessionCounter == 1
    }

    /**
     * These overrides forward to the delegated properties, so each inherits that property's key,
     * default, transform and commit or apply choice; for example setBpm(3) stores 2 through the
     * keyboard count clamp, and setLevel writes synchronously.
     */
    override fun getCoins() = sentInviteCount
    override fun setStreak(value: Int) { sentInviteCount = value }
    override fun getStreak() = keyboardsCount
    override fun setBpm(value: Int) { keyboardsCount = value }
    override fun getHighScore() = sessionCounter
    override fun setLevel(value: Int) { sessionCounter = value }
    override fun getLastScore() = savedRecordCount
    override fun setHighScore(value: Int) { savedRecordCount = value }
    override fun getLevel() = selectedInstrumentId
    override fun setColorIndex(colorIndex: Int) { selectedInstrumentId = colorIndex }
    override fun getPlayCount() = selectedInstrumentPosition
    override fun setDifficulty(value: Int) { selectedInstrumentPosition = value }
    override fun getSpeedValue() = topKeyboardScale
    override fun setSoundVolume(value: Float) { topKeyboardScale = value }
    override fun getFloatValue() = bottomKeyboardScale
    override fun setBrightness(value: Float) { bottomKeyboardScale = value }
    override fun getMasterVolume() = topKeyboardX
    override fun setTempo(tempoValue: Float) { topKeyboardX = tempoValue }
    override fun getTempo() = bottomKeyboardX
    override fun setSpeed(value: Float) { bottomKeyboardX = value }
    override fun getPlayerName() = contentBundleJson
    override fun setSelectedKey(key: String) { contentBundleJson = key }
    override fun getLanguage() = defaultPackHashes
    override fun setLastUsed(value: String) { defaultPackHashes = value }
    override fun getTheme() = selectedTheme
    override fun setTheme(kr: KeyRow.NoteLang) { selectedTheme = kr }
    override fun getUserId() = onboardingPassSource
    override fun isFirstRun() = isOnboaringPassed
    override fun isSoundOn() = wasOnBoardingShown
    override fun setNotificationsEnabled(isNotificationsEnabled: Boolean) { wasOnBoardingShown = isNotificationsEnabled }
    override fun isDarkMode() = wasOnBoardingPassEventSent
    override fun setFlagValue(flagValue: Boolean) { wasOnBoardingPassEventSent = flagValue }
    /**
     * isNotificationsEnabled and isMuted read the same sustain flag, so setMuted changes both.
     */
    override fun isNotificationsEnabled() = isKeyboardSustainEnabled
    override fun isMuted() = isKeyboardSustainEnabled
    override fun setMuted(value: Boolean) { isKeyboardSustainEnabled = value }
    /**
     * isPremiumUser and isTutorialShown return the same stored flag, and setTutorialShown changes
     * both.
     */
    override fun isPremiumUser() = isNeedKeyboardSignature
    override fun isTutorialShown() = isNeedKeyboardSignature
    override fun setTutorialShown(value: Boolean) { isNeedKeyboardSignature = value }
    /**
     * isPremium and isOnboardingDone read the same private flag, which setSoundEnabled writes with
     * commit.
     */
    override fun isPremium() = premium
    override fun isOnboardingDone() = premium
    override fun setSoundEnabled(value: Boolean) { premium = value }
    override fun isActive() = isFirstDayPushScheduled
    override fun setEnabled(value: Boolean) { isFirstDayPushScheduled = value }
    override fun isVisible() = isFirstDayPushShown
    override fun isAppRated() = isRated
    override fun setVibrationEnabled(value: Boolean) { isGameModePopupShown = value }
    override fun logScreenEvent(screenType: PlayMode, screen: String) = incrementScreenValue(screenType, screen)
    /**
     * Returns -1 when the key is absent.
     */
    override fun getInvitedInstrumentId() = preferences.getInt("KEY_INVITED_INSTRUMENT_ID", -1)
    /**
     * Reads the current count and writes the sum back with apply; a negative argument lowers the
     * count.
     */
    override fun addStars(stars: Int) { starsCount += stars }

    companion object

    /**
     * The stored type is chosen from the runtime type of defaultValue, not from T, so a Boolean
     * default always uses getBoolean and putBoolean.
     */
    private class PrefProperty<T>(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: T,
        private val commitChanges: Boolean = false,
        private val transform: ((T) -> T)? = null
    ) {

        operator fun getValue(
            thisRef: Any?,
            property: KProperty<*>
        ): T {
            // If the key already holds a value of another type, the SharedPreferences getter
            // throws ClassCastException, and a default of an unlisted type throws
            // IllegalArgumentException on every read.
            return when (defaultValue) {
                is Boolean -> preferences.getBoolean(key, defaultValue) as T
                is String -> preferences.getString(key, defaultValue) as T
                is Int -> preferences.getInt(key, defaultValue) as T
                is Long -> preferences.getLong(key, defaultValue) as T
                is Float -> preferences.getFloat(key, defaultValue) as T
                is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String>) as T
                else -> throw IllegalArgumentException("Invalid type for shared preferences!")
            }
        }

        @SuppressLint("ApplySharedPref")
        operator fun setValue(
            thisRef: Any?,
            property: KProperty<*>,
            value: T
        ) {
            val editor = preferences.edit()
            // The transform runs before the type check, so the clamped value, not the raw
            // argument, decides what is stored; a transform that returns null makes the raw value
            // be stored instead.
            when (val newValue = transform?.invoke(value) ?: value) {
                is Boolean -> editor.putBoolean(key, newValue)
                is String -> editor.putString(key, newValue)
                is Int -> editor.putInt(key, newValue)
                is Long -> editor.putLong(key, newValue)
                is Float -> editor.putFloat(key, newValue)
                is Set<*> -> editor.putStringSet(key, newValue as Set<String>)
                else -> throw IllegalArgumentException("Invalid type for shared preferences!")
            }
            // commit blocks the calling thread until the write finishes, while apply returns at
            // once and writes to disk in the background.
            if (commitChanges) {
                editor.commit()
            } else {
                editor.apply()
            }
        }
    }
}
