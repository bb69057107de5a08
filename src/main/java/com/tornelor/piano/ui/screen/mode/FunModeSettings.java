/*
 * Backs the fun-mode settings contract on top of BasePlayModel. Most members are one-line
 * pass-throughs to the SettingsStore from getPreferences(). Others read flags from the
 * piano-general and fun-mode feature containers or the close-button overlay feature, and a few
 * hand back the game or fixed text. Song names and note counts live in fields that callers fill
 * through the setters, and the getters return whatever was last stored, or null before any set.
 * Store values are read on each call rather than cached, so getters see the store's current state.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.FunModeFeature;
import com.tornelor.piano.features.GameModeSelectionOverlayFeature;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.screen.play.BasePlayModel;
import com.tornelor.piano.util.AdvancedModeType;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FunModeSettings extends BasePlayModel implements ModeContract.SettingsView {

  /**
   * Shared empty companion object, built through the byte-taking constructor.
   */
  public static final Companion Companion = new Companion((byte)0);
  /**
   * Fixed text, with a trailing space, that getSongTitle returns on every call.
   */
  private final String recordingTitle;
  private List<? extends NoteLayout> songs;
  private List<String> songNames;
  private Map<String, Integer> noteCounts;
  private final FeatureContainer<PianoGeneralFeature> pianoFeatures;
  private final FeatureContainer<FunModeFeature> funFeatures;
  private final GameModeSelectionOverlayFeature closeButtonFeature;
  /**
   * Snapshot of the instrument's pedal flag taken at construction; nothing in this class updates
   * it afterwards.
   */
  private boolean pedalEnabled;

  public static final class Companion {
    private Companion() {
    }

    /**
     * The byte argument is unused; this only chains to the private constructor so the static field
     * above can create the instance.
     */
    public Companion(byte b) {
      this();
    }
  }

  public FunModeSettings(PianoGame game, SettingsStore preferences,
      com.tornelor.piano.util.InstrumentCatalog instrumentsManager,
      boolean featureFlag,
      FeatureContainer<PianoGeneralFeature> pianoGeneralFeatureContainer,
      FeatureContainer<FunModeFeature> funModeFeatureContainer,
      GameModeSelectionOverlayFeature closeButtonOnGameModeSelectionOverlayFeature) {
    // Java requires the super call first, so the base constructor receives the arguments before
    // any of the null checks below run.
    super(game, preferences, instrumentsManager, featureFlag);
    Intrinsics.checkParameterIsNotNull(game, "game");
    Intrinsics.checkParameterIsNotNull(preferences, "preferences");
    Intrinsics.checkParameterIsNotNull(instrumentsManager, "instrumentsManager");
    Intrinsics.checkParameterIsNotNull(pianoGeneralFeatureContainer, "pianoGeneralFeatureContainer");
    Intrinsics.checkParameterIsNotNull(funModeFeatureContainer, "funModeFeatureContainer");
    Intrinsics.checkParameterIsNotNull(
        closeButtonOnGameModeSelectionOverlayFeature,
        "closeButtonOnGameModeSelectionOverlayFeature");
    pianoFeatures = pianoGeneralFeatureContainer;
    funFeatures = funModeFeatureContainer;
    closeButtonFeature = closeButtonOnGameModeSelectionOverlayFeature;
    recordingTitle = "Recording ";
    // getInstrument() must return non-null at this point, or reading pedal throws
    // NullPointerException during construction.
    pedalEnabled = getInstrument().pedal;
  }

  @Override
  public final boolean hasStreakOfTwo() {
    // Exact comparison: a streak of 3 or more gives false.
    return getPreferences().getStreak() == 2;
  }

  @Override
  public final boolean isNotificationsEnabled() {
    return getPreferences().isNotificationsEnabled();
  }

  @Override
  public final String getSongTitle() {
    return recordingTitle;
  }

  @Override
  public final boolean isZoomButtonsAlwaysEnabled() {
    // The container is asked for its feature on every call rather than once at construction.
    return pianoFeatures.getFeature().isZoomButtonsAlwaysEnable();
  }

  @Override
  public final boolean isFunModeFeatureEnabled() {
    return funFeatures.getFeature().isEnabled();
  }

  @Override
  public final float getSpeed() {
    return pianoFeatures.getFeature().getFingerDelay();
  }

  @Override
  public final boolean isFunEnabled() {
    return getPreferences().isAdvancedModeEnabled(AdvancedModeType.FUN);
  }

  @Override
  public final void setSettingsVisible(boolean visible) {
    getPreferences().setAdvancedModeEnabled(AdvancedModeType.FUN, false);
  }

  @Override
  public final boolean isSettingsOpen() {
    return pedalEnabled;
  }

  @Override
  public final float getPitch() {
    return getPreferences().getSpeedValue();
  }

  @Override
  public final void setSpeed(float speed) {
    getPreferences().setSpeed(speed);
  }

  @Override
  public final float getTempoValue() {
    return getPreferences().getFloatValue();
  }

  @Override
  public final void setPitch(float pitch) {
    getPreferences().setSoundVolume(pitch);
  }

  @Override
  public final float getDelay() {
    return getPreferences().getMasterVolume();
  }

  @Override
  public final void setTempoValue(float tempoValue) {
    getPreferences().setBrightness(tempoValue);
  }

  @Override
  public final float getVolume() {
    return getPreferences().getTempo();
  }

  @Override
  public final void setDelay(float delay) {
    getPreferences().setTempo(delay);
  }

  @Override
  public final void setSongs(List<? extends NoteLayout> songs) {
    // Stored by reference without copying.
    this.songs = songs;
  }

  @Override
  public final void setNames(List<String> names) {
    songNames = names;
  }

  @Override
  public final List<String> getSongNames() {
    return songNames;
  }

  @Override
  public final void setCounts(Map<String, Integer> counts) {
    // Kept by reference; getCounts returns this same map, so later changes a caller makes to it
    // are visible through both.
    noteCounts = counts;
  }

  @Override
  public final Map<String, Integer> getCounts() {
    return noteCounts;
  }

  @Override
  public final boolean isZoomEnabled() {
    return getPreferences().isAppRated();
  }

  @Override
  public final void setSettingsEnabled(boolean enabled) {
    getPreferences().setVibrationEnabled(true);
  }

  @Override
  public final boolean isRecordingOn() {
    return closeButtonFeature.isNeedToHideCloseButton();
  }

  @Override
  public final void refreshSettings() {
    // Forwards to the game on each call with no guard against repeats.
    getGame().trackLaunch();
  }

  @Override
  public final void setSettingsTitle(String songNameWithAuthor) {
    // The null check throws before anything is logged, and the event is tagged with PlayMode.FUN
    // whatever mode is active.
    Intrinsics.checkParameterIsNotNull(songNameWithAuthor, "songNameWithAuthor");
    getPreferences().logScreenEvent(PlayMode.FUN, songNameWithAuthor);
  }
}
