/*
 * Contract for persisted settings, extending the int and remove store with typed getters and
 * setters for flags, volumes, tempo, scores, coins, theme, per-mode advanced values and tutorial
 * and onboarding state. PianoGame obtains it through AppComponent.getPreferences and calls
 * getLevel, logScreenEvent and isPremium.
 */
package com.tornelor.piano;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.util.AdvancedModeType;

public interface SettingsStore extends PreferenceStore {
    boolean getBooleanForKey(String key);

    boolean getBooleanValue(String key);

    int getCoins();

    float getFloatValue();

    int getHighScore();

    String getKeyAt(int index);

    int getLastScore();

    String getLanguage();

    float getMasterVolume();

    String getPlayerName();

    int getPlayCount();

    float getSpeedValue();

    float getTempo();

    KeyRow.NoteLang getTheme();

    String getUserId();

    /**
     * Keyed by both a play mode and a string, so the same key can hold different values per mode.
     */
    int getScreenValue(com.tornelor.piano.ui.screen.mode.PlayMode screenType, String keyString);

    void setHighScore(int value);

    void setStreak(int value);

    int getStreak();

    void setBrightness(float value);

    void setFlagValue(boolean flagValue);

    void setLastUsed(String value);

    void setMuted(boolean value);

    void setNotificationsEnabled(boolean isNotificationsEnabled);

    void setAdvancedModeEnabled(AdvancedModeType type, boolean value);

    void setTheme(KeyRow.NoteLang kr);

    boolean isNotificationsEnabled();

    String getStringAt(int index);

    void setStringValue(String stringValue);

    void setKeyForIndex(int index, String key);

    void setTempo(float tempoValue);

    void setSoundVolume(float value);

    void setSpeed(float value);

    /**
     * Takes the same arguments as setAdvancedModeIntValue below; the two are separate methods, and
     * getAdvancedModeValue and getAdvancedModeInt are the matching getters.
     */
    void setAdvancedModeValue(AdvancedModeType source, String key, int value);

    void setAdvancedModeIntValue(AdvancedModeType source, String key, int value);

    boolean isSoundOn();

    boolean isMuted();

    boolean isAutoPlay();

    boolean isActive();

    boolean isFirstRun();

    boolean isDarkMode();

    boolean isAppRated();

    boolean isVisible();

    boolean isOnboardingDone();

    void setSoundEnabled(boolean value);

    void setVibrationEnabled(boolean value);

    void setEnabled(boolean value);

    void setIntValueForKey(int value, String key);

    void setSelectedKey(String key);

    void setColorIndex(int colorIndex);

    void setLevel(int value);

    /**
     * PianoGame reads this once in notifyCreated and passes the int to the instrument catalog, so
     * a later setLevel does not change the value that catalog was given.
     */
    int getLevel();

    /**
     * PianoGame.isSubscribed returns this result directly.
     */
    boolean isPremium();

    boolean isPremiumUser();

    boolean isAdvancedModeEnabled(AdvancedModeType source);

    int getAdvancedModeInt(AdvancedModeType source, String key);

    int getAdvancedModeValue(AdvancedModeType source, String key);

    /**
     * PianoGame calls this with PlayMode.FUN and the song id when a note hit opens a record on the
     * main screen.
     */
    void logScreenEvent(com.tornelor.piano.ui.screen.mode.PlayMode screenType, String screen);

    void setDifficulty(int value);

    void setBpm(int value);

    boolean isTutorialShown();

    boolean hasKey(String str);

    boolean isKeyStored(String key);

    void setSongUnlocked(AdvancedModeType mode, String key);

    void removeKey(String str);

    void setTutorialShown(boolean value);

    int getInvitedInstrumentId();

    void addStars(int stars);
}
