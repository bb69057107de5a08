/*
 * Declares the three roles of the mode screen. ModeView is what a presenter drives: key setup,
 * banners, dialogs, panel visibility and a session lifecycle of start, pause, resume, end,
 * restart, save and load. ChordsView is a PlayPresenter typed to ModeView that also receives
 * layout and record callbacks. SettingsView is a PlayModel offering stored settings, song data and
 * feature flags, implemented by FunModeSettings. The interfaces fix no call order; each
 * implementation decides that.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.features.TopBanner;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.screen.play.PlayContract;

import java.util.List;
import java.util.Map;

public interface ModeContract {

  /**
   * Adds mode-screen calls to the base play view, so an implementation must also satisfy every
   * PlayContract.PlayView method.
   */
  interface ModeView extends PlayContract.PlayView {

    /**
     * Ten positional arguments, with four floats and two booleans in a row at the end, so callers
     * must keep this exact order; swapping two of the floats still compiles.
     */
    void configureKeys(KeyRow.NoteLang noteLanguage, Instrument instrument, boolean showLabels,
        KeyTouchHandler touchHandler, float keySpeed, float noteLength, float brightness,
        float contrast, boolean pedalMode, boolean labelSize);

    void showBanner(TopBanner banner);

    void showInstrument(Instrument instrument, boolean pedalLabels, boolean zoomButtons);

    void setLayout(NoteLayout action);

    void showRecordingDialog(MidiRecord record, String title, String placeholder);

    void setScoreListener(PlayMode listener);

    void runOnUi(Runnable uiAction);

    void showMessage(String message);

    void showProgress(String title, int min, int max);

    void showPair(String recordName, String midiName);

    void showNames(List<String> recordNames);

    void setEnabled(boolean enabled);

    void showStatus(boolean statusVisible, String status);

    void showHelp();

    void hideHelp();

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showPause();

    void hidePause();

    /**
     * Read-side counterparts of setPaused and setFinished further down.
     */
    boolean isPaused();

    boolean isFinished();

    void resetScore();

    void setTempo(int tempo);

    void applyPlayMode(PlayMode playMode);

    void setTitle(String title);

    void setSoundEnabled(boolean soundEnabled);

    void setSoundEnabledFlag(boolean helpEnabled);

    void setMuted(boolean muted);

    void setTutorialEnabled(boolean tutorialEnabled);

    void setOverlayVisible(boolean scoreVisible);

    void setKeyboardVisible(boolean keyboardVisible);

    void setPaused(boolean paused);

    void setFinished(boolean finished);

    KeyRow getMode();

    void startSession();

    void pauseSession();

    void resumeSession();

    void endSession();

    void restartSession();

    void saveSession();

    void loadSession();

    void showSettings();

    void hideSettings();

    void showTutorial();

    void hideTutorial();

    void showScore();

    void hideScore();

    void showKeyboard();

    void setVolume(float volume);

    void setInstrument(int instrument);

    KeyRow getSelectedMode();

    void clearRecording();

    boolean isPedalEnabled();

    boolean isLearningEnabled();

    void toggleLearning();

    boolean isSongLoaded();

    boolean isSoundEnabled();

    boolean isSongsModeVisible();

    boolean isMuted();

    void resetSongPlayback();

    void stopPlayback();

    void startRecording();

    boolean isRecordingActive();

    void showRecordsPanel();

    void hideRecordsPanel();

    boolean isChordsPanelVisible();

    void showChordsPanel();

    void hideChordsPanel();
  }

  /**
   * Extending the two listener interfaces means an implementation also handles layout and record
   * events, and PlayPresenter<ModeView> ties it to a ModeView.
   */
  interface ChordsView extends NoteLayout.LayoutListener, MidiRecord.RecordListener,
      PlayContract.PlayPresenter<ModeView> {

    void showChordsHelp();

    void showChordsBanner(TopBanner banner);

    /**
     * The tab methods take a PanelTab, so each call names either CHORDS or RECORDS.
     */
    void onLayoutSelected(PanelTab panelTab);

    void setTabEnabled(PanelTab panelTab, boolean enabled);

    void showChordName(String name);

    void refreshChords();

    void showChordsList();

    void hideChordsBanner(TopBanner banner);

    void onLayoutDeselected(PanelTab panelTab);

    void setTabVisible(PanelTab panelTab, boolean visible);

    void showChordDetail(MidiRecord record);

    void showChordSong(NoteLayout action);

    void setChordsEnabled(boolean enabled);

    boolean isChordsActive();

    void clearChords();

    void setChordsVisible(boolean visible);

    void showChordsPreview();

    void playChords();

    void pauseChords();

    void nextChord();

    void previousChord();

    void hideChordsHelp();

    void showChordsMenu();

    void hideChordsMenu();

    void refreshChordsView();

    void resetChords();

    void hideChordsList();

    void startChords();

    void stopChords();

    void finishChords();

  }

  interface SettingsView extends PlayContract.PlayModel {

    /**
     * The wildcard lets a list of any NoteLayout subtype be passed without first copying it into a
     * List<NoteLayout>.
     */
    void setSongs(List<? extends NoteLayout> songs);

    void setCounts(Map<String, Integer> counts);

    void setSettingsTitle(String title);

    void setSettingsEnabled(boolean enabled);

    void setSpeed(float speed);

    boolean isSettingsOpen();

    void setNames(List<String> names);

    void setSettingsVisible(boolean visible);

    float getSpeed();

    void setPitch(float pitch);

    float getPitch();

    void setTempoValue(float tempoValue);

    float getTempoValue();

    void setDelay(float delay);

    float getDelay();

    float getVolume();

    boolean isZoomEnabled();

    boolean isFunEnabled();

    boolean isNotificationsEnabled();

    boolean hasStreakOfTwo();

    boolean isZoomButtonsAlwaysEnabled();

    boolean isFunModeFeatureEnabled();

    String getSongTitle();

    /**
     * May return null if the matching setter has not been called, as in FunModeSettings.
     */
    List<String> getSongNames();

    Map<String, Integer> getCounts();

    boolean isRecordingOn();

    void refreshSettings();
  }
}
