/*
 * Base model for a play session that captures, once in its constructor, the game, the settings
 * store, the selected instrument and two display options; subclasses reach the game and settings
 * through protected getters, and presenters read the rest through the PlayModel interface.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayModel;
import com.tornelor.piano.util.InstrumentCatalog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements common properties for play session.
 */
public abstract class BasePlayModel implements PlayModel {

  protected final PianoGame getGame() {
    return this.game;
  }

  protected final SettingsStore getPreferences() {
    return this.preferences;
  }

  private final Instrument instrument;

  private final boolean enabled;

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public Instrument getInstrument() {
    return this.instrument;
  }

  private final KeyRow.NoteLang language;

  @Override
  public final KeyRow.NoteLang getLanguage() {
    return this.language;
  }

  private final boolean labelsEnabled;

  @Override
  public final boolean isLabelsEnabled() {
    return this.labelsEnabled;
  }

  private final PianoGame game;
  private final SettingsStore preferences;

  public BasePlayModel(PianoGame game, SettingsStore preferences,
      InstrumentCatalog instrumentsManager, boolean enabled) {
    Intrinsics.checkParameterIsNotNull(game, "game");
    Intrinsics.checkParameterIsNotNull(preferences, "preferences");
    Intrinsics.checkParameterIsNotNull(instrumentsManager, "instrumentsManager");
    this.game = game;
    this.preferences = preferences;
    this.enabled = enabled;

    // The instrument is fixed here, so choosing another instrument later does not change an
    // existing model; a null result throws.
    Instrument instrument = instrumentsManager.getSelectedInstrument();
    Intrinsics.checkExpressionValueIsNotNull(instrument, "instrumentsManager.currentInstrument");
    this.instrument = instrument;

    // Both display values are read once from the settings store, so later settings changes are not
    // seen by this model.
    this.language = preferences.getTheme();
    this.labelsEnabled = preferences.isPremiumUser();
  }
}
