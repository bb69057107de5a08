/*
 * Drives MainScreen's free-play mode. attachView configures the audio player and view from the
 * settings model, starts a banner rotation on a private Timer, and loads chords on a worker
 * thread; the results reach the render thread through volatile fields and a posted runnable. Each
 * button, panel, chord, banner and record callback re-reads getView(), skips its view calls when
 * the view is detached, and delegates to the view, the audio processor, the records manager or
 * SongRenamer. A fun song installs a NotePlayer that counts notes. onSessionStarted saves the
 * rows' offsets and stops the rotation until the next attach.
 */
package com.tornelor.piano.ui.screen.mode;

import com.badlogic.gdx.Gdx;
import com.tornelor.analytics.Analyst;
import com.tornelor.midi.ProgressListener;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.audio.NotePlayer;
import com.tornelor.piano.audio.SoundCallback;
import com.tornelor.piano.chords.ChordLoaderKt;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.features.TopBanner;
import com.tornelor.piano.features.TopBannerRotatatorFeature;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.dialog.SongRenamer;
import com.tornelor.piano.ui.screen.play.BasePlayPresenter;
import com.tornelor.piano.util.RecordingManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The free-play presenter of MainScreen: sets up the keyboards with the player's instrument, note
 * language and labels, and answers the screen's buttons, panels and chords.
 */
public final class PianoScreenPresenter extends BasePlayPresenter<ModeContract.SettingsView, ModeContract.ModeView>
        implements ModeContract.ChordsView {
    private final AppComponent resolver;
    private final RecordingManager recordsManager;
    private final TopBannerRotatatorFeature topBannerFeature;
    /**
     * The chord last passed to onLayoutSelected(NoteLayout); cleared only when that same object is
     * deselected.
     */
    private NoteLayout selectedLayout;
    /**
     * Grows with every banner shown and is taken modulo the banner count, so three banners show in
     * the order 0, 1, 2, 0.
     */
    private int bannerIndex;
    /**
     * Written on the loader thread and read on the render thread, hence volatile; chordIndex maps
     * a chord name to its index in chords.
     */
    private volatile List<NoteLayout> chords = Collections.emptyList();
    private volatile Map<String, Integer> chordIndex = Collections.emptyMap();
    /**
     * The song playing in fun mode, or null in normal play; finishChords and hideChordsHelp branch
     * on it.
     */
    private MidiRecord funSong;
    // The rotation has a timer of its own: a chord played clears the shared Timer.instance().
    private final Timer bannerTimer = new Timer();
    /**
     * A single task instance, so attachView can check isScheduled and avoid scheduling it twice
     * across re-attaches.
     */
    private final Timer.Task bannerRotation = new Timer.Task() {
        @Override
        public void run() {
            showNextBanner();
        }
    };
    /**
     * Notes heard in the current fun song; showChordDetail resets it to zero.
     */
    private int notesPlayed;

    public PianoScreenPresenter(ModeContract.SettingsView model, AppComponent resolver, RecordingManager recordsManager,
            BaseAudioPlayer audioProcessor, TopBannerRotatatorFeature topBannerFeature, Analyst analyst) {
        super(model, audioProcessor, analyst);
        this.resolver = resolver;
        this.recordsManager = recordsManager;
        this.topBannerFeature = topBannerFeature;
    }

    @Override
    public void attachView(ModeContract.ModeView view) {
        super.attachView(view);
        ModeContract.SettingsView model = getModel();
        // Every attach starts in normal play, even if a fun song was active before.
        getAudioPlayer().setPlayMode(PlayMode.NORMAL);
        // The header comes first: the rows go in behind it. They start where the player last left them.
        view.showInstrument(model.getInstrument(), true, model.isSettingsOpen());
        // The finger hint points at the magic wand until the player first opens its modes.
        if (model.isFunEnabled()) view.setVolume(model.getSpeed());
        // The delay that onSessionStarted stored from the main row's offset comes back into the
        // keys here.
        view.configureKeys(model.getLanguage(), model.getInstrument(), model.isLabelsEnabled(), getAudioPlayer(),
                0f, 0f, model.getDelay(), model.getVolume(), model.hasStreakOfTwo(),
                model.isZoomButtonsAlwaysEnabled());
        // The rows and the header are laid out for one or two keyboards.
        view.showStatus(model.hasStreakOfTwo(), "");
        // The chords panel and the record book go on the stage over the laid-out rows.
        view.restartSession();
        // One setting drives both the audio sustain and the view's muted state.
        boolean sustain = model.isNotificationsEnabled();
        getAudioPlayer().setSustain(sustain);
        view.setMuted(sustain);
        // The first banner shows at once and the timer then fires after each interval, so with 5
        // seconds the next banners come at 5 and 10.
        showNextBanner();
        // The banners take turns, each shown for the feature's time.
        float every = topBannerFeature.getTimeInSec();
        // A single banner is never rotated.
        if (topBannerFeature.getBanners().length > 1 && !bannerRotation.isScheduled()) bannerTimer.scheduleTask(bannerRotation, every, every);
        // Loads only while chords is still empty; an empty result leaves it empty, so a later
        // attach tries again.
        if (chords.isEmpty()) new Thread(this::loadChords).start();
    }

    /** The chords come from the app's chords database; both lists show them. */
    private void loadChords() {
        // Try-with-resources closes the connection on success and on failure; any exception is
        // logged and not rethrown.
        try (Connection connection = resolver.getChordsResolver().openConnection()) {
            List<NoteLayout> loaded = ChordLoaderKt.loadChords(connection);
            // chordIndex is written before chords, so a thread that sees the new chords through
            // the volatile read also sees the new index.
            chordIndex = ChordLoaderKt.indexChordsByName(loaded);
            chords = loaded;
            resolver.getChordsResolver().saveAll(loaded);
            // The names are copied on this thread, in the map's key order, before the hand-off to
            // the render thread.
            List<String> names = new ArrayList<>(chordIndex.keySet());
            Gdx.app.postRunnable(() -> {
                ModeContract.ModeView view = getView();
                // The view is read again on the render thread because it may have detached while
                // loading.
                if (view != null) view.showNames(names);
            });
        } catch (Exception e) {
            Gdx.app.error("PianoScreenPresenter", "chords not loaded", e);
        }
    }

    /** The screen pauses: the rows' scroll positions are kept for the next time. */
    @Override
    public void onSessionStarted() {
        ModeContract.ModeView view = getView();
        if (view != null) {
            KeyRow main = view.getSelectedMode();
            KeyRow second = view.getMode();
            // The main row's key-group x is stored with setDelay and the second row's with
            // setSpeed; attachView reads them back through getDelay and getSpeed.
            if (main != null) getModel().setDelay(main.getKeyGroup().getX());
            if (second != null) getModel().setSpeed(second.getKeyGroup().getX());
        }
        // Cancelling lets the next attachView find the task unscheduled and start it again.
        bannerRotation.cancel();
        super.onSessionStarted();
    }

    // -- Buttons of the screen

    /** The sustain pedal. */
    @Override
    public void setChordsEnabled(boolean enabled) {
        // Changes only the player's sustain; attachView also mirrors this setting into setMuted,
        // which this call does not.
        getAudioPlayer().setSustain(enabled);
    }

    /** The settings button. */
    @Override
    public void playChords() {
        ModeContract.ModeView view = getView();
        if (view != null) view.stopPlayback();
    }

    /** The more-apps button. */
    @Override
    public void previousChord() {
        ModeContract.ModeView view = getView();
        if (view != null) view.hideError();
    }

    /** The share button of the record book: the chosen record goes to the share screen. */
    @Override
    public void nextChord() {
        ModeContract.ModeView view = getView();
        MidiRecord record = recordsManager.getSelected();
        // Nothing happens without a view, a selected record or, below, a title from the records
        // resolver.
        if (view == null || record == null) return;
        // The audio and the sheet are rendered into the share folder of the music directory, which the app clears at start.
        String music = resolver.getRecordsResolver().getTitle();
        if (music == null) return;
        File midi = record.getMidi().getFile();
        // Strips a trailing lowercase .mid and appends .mp3, so song1.mid becomes
        // <title>/share/song1.mp3, and the image path below becomes song1.png in the same folder.
        File file = new File(music + "/share", midi.getName().replaceAll("\\.mid$", "") + ".mp3");
        // Creates the share folder if it is missing; the returned flag is not checked.
        file.getParentFile().mkdirs();
        String audio = file.getPath();
        String image = audio.replaceAll("\\.mp3$", ".png");
        // The sheet is drawn first: the share screen shows it and shares it as the notation.
        getAudioProcessor().exportWithTitle(midi.getPath(), image, record.getSongName(), new SoundCallback() {
            @Override
            public void onDone() {
                ModeContract.ModeView view = getView();
                // The view is fetched again because the export completes later and the screen may
                // be gone by then.
                if (view != null) view.showRecordingDialog(record, audio, image);
            }
        });
    }

    /**
     * The record button of the record book: after a countdown the keys are recorded and the light
     * goes on; pressed again, the take stops and is named.
     */
    @Override
    public void refreshChordsView() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        BaseAudioPlayer player = getAudioProcessor();
        // The player's isPlaying state decides whether this press starts or ends a take.
        if (!player.isPlaying()) {
            // Starting is deferred to runOnUi, with a fresh file name and the manager's next name.
            view.runOnUi(() -> {
                player.sendFile(RecordingManager.newRecordFileName(), recordsManager.nextName(null));
                view.setPaused(true);
            });
            return;
        }
        // Ending prepares the song, then offers the finished take for renaming if the player
        // returns one.
        player.prepareSong();
        view.setPaused(false);
        MidiRecord take = player.getCurrentSong();
        if (take != null) new SongRenamer(resolver, recordsManager).renameNewSong(take);
    }

    /** The edit button: asks for a new name of the chosen record. */
    @Override
    public void resetChords() {
        MidiRecord record = recordsManager.getSelected();
        if (record != null) new SongRenamer(resolver, recordsManager).renameExistingSong(record);
    }

    /** The delete button: once the player confirms, the chosen record goes. */
    @Override
    public void startChords() {
        MidiRecord record = recordsManager.getSelected();
        if (record != null) new SongRenamer(resolver, recordsManager).removeSong(record);
        ModeContract.ModeView view = getView();
        // Settings are hidden even when no record was selected.
        if (view != null) view.hideSettings();
    }

    /** The screen is disposed: every note stops. */
    @Override
    public void refreshChords() {
        getAudioProcessor().releaseNotes();
    }

    /** The back key: an open panel closes first. */
    @Override
    public boolean isChordsActive() {
        ModeContract.ModeView view = getView();
        if (view == null) return false;
        // True means the back key was consumed; the paused case is tested before the finished one,
        // and false leaves the key to the caller.
        if (view.isPaused()) {
            view.setFinished(false);
            return true;
        }
        if (view.isFinished()) {
            view.setKeyboardVisible(false);
            return true;
        }
        return false;
    }

    /** The settings screen opens over this one: held notes stop. */
    @Override
    public void pauseChords() {
        // Releases notes on both the player and the processor.
        getAudioPlayer().releaseAll();
        getAudioProcessor().releaseNotes();
    }

    /** Each round of the finger hint: it goes once the player has opened the magic wand's modes. */
    @Override
    public void stopChords() {
        ModeContract.ModeView view = getView();
        // Pauses the session only while fun mode is off.
        if (view != null && !getModel().isFunEnabled()) view.pauseSession();
    }

    @Override
    public void showChordsMenu() {
        ModeContract.ModeView view = getView();
        if (view != null) view.setFinished(true);
    }

    @Override
    public void hideChordsMenu() {
        ModeContract.ModeView view = getView();
        if (view != null) view.setFinished(false);
    }

    /** The magic-keys button of the mode panel: the fun song list. */
    @Override
    public void showChordsList() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // Shares showChordsPreview's session end and tutorial hiding with clearChords; only the
        // last step differs.
        showChordsPreview();
        view.hideRecordsPanel();
    }

    /** The close button of the song's panel: back to free play. */
    @Override
    public void hideChordsList() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        view.resumeSession();
        view.loadSession();
        resolver.getSongTitleResolver().clear();
        // Clears the fun song and returns the audio to normal play, undoing what showChordDetail
        // set.
        funSong = null;
        getAudioPlayer().setPlayMode(PlayMode.NORMAL);
    }

    /** The magic-tiles button of the mode panel: the learning song list. */
    @Override
    public void clearChords() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        showChordsPreview();
        view.resetSongPlayback();
    }

    /** The songs button of the song's panel: back to the fun song list. */
    @Override
    public void showChordsHelp() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // hideChordsList clears funSong, so a later hideChordsHelp does nothing.
        hideChordsList();
        view.hideRecordsPanel();
    }

    /** The restart button of the song's panel: the song starts over. */
    @Override
    public void hideChordsHelp() {
        ModeContract.ModeView view = getView();
        // Needs a current fun song; replaying it through showChordDetail resets the counter and
        // builds a fresh NotePlayer.
        if (view == null || funSong == null) return;
        view.resumeSession();
        view.loadSession();
        showChordDetail(funSong);
    }

    /** The close button of the mode panel. */
    @Override
    public void showChordsPreview() {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        view.endSession();
        view.setTutorialEnabled(false);
    }

    /** The magic-wand button: the mode panel (magic keys, magic tiles) opens or closes. */
    @Override
    public void setChordsVisible(boolean visible) {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // Opening the modes marks them found: the finger hint stops at its next round.
        if (visible) getModel().setSettingsVisible(false);
        if (visible) view.setEnabled(false); else view.endSession();
    }

    // -- Panels

    @Override
    public void onLayoutSelected(PanelTab panelTab) {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // Opening one panel closes the other; its Android list shows beside it.
        if (panelTab == PanelTab.CHORDS) {
            view.setKeyboardVisible(false);
            view.hideHelp();
        } else {
            view.setFinished(false);
            view.showKeyboard();
            resolver.getRecordsResolver().hide();
        }
    }

    @Override
    public void onLayoutDeselected(PanelTab panelTab) {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // Settings are hidden on every deselection, before the tab-specific call.
        view.hideSettings();
        if (panelTab == PanelTab.CHORDS) view.showLoading(); else view.showHelp();
    }

    @Override
    public void setTabEnabled(PanelTab panelTab, boolean enabled) {
        ModeContract.ModeView view = getView();
        // Disable events are ignored; only a tab becoming enabled acts.
        if (view == null || !enabled) return;
        // A panel come to rest gives touch back to the other one, which its handle's press took.
        if (panelTab == PanelTab.CHORDS) view.showScore(); else view.hideScore();
    }

    @Override
    public void setTabVisible(PanelTab panelTab, boolean visible) {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        // The visible flag is not read: the tab alone chooses between hideTutorial and
        // showTutorial.
        if (panelTab == PanelTab.CHORDS) view.hideTutorial(); else view.showTutorial();
    }

    // -- Chords

    /** A chord picked by name in the panel: the Android list scrolls to it and it plays. */
    @Override
    public void showChordName(String name) {
        // The title is set even for a name that is not in the index.
        getModel().setSettingsTitle(name);
        Integer index = chordIndex.get(name);
        // Until loading finishes the index is empty, so every name returns here.
        if (index == null) return;
        resolver.getChordsResolver().deleteById(index);
        // Resolves to the NoteLayout overload, which stores and shows the chord.
        onLayoutSelected(chords.get(index));
    }

    /** The row has scrolled to the chord: its notes play on it. */
    @Override
    public void showChordSong(NoteLayout layout) {
        ModeContract.ModeView view = getView();
        // Passes the main row when a view is attached, otherwise null.
        getAudioProcessor().scheduleNotes(layout, getModel().getInstrument(), view != null ? view.getSelectedMode() : null);
    }

    @Override
    public void onLayoutSelected(NoteLayout layout) {
        selectedLayout = layout;
        ModeContract.ModeView view = getView();
        if (view != null) view.setLayout(layout);
    }

    @Override
    public void onLayoutDeselected(NoteLayout layout) {
        // Compares by identity; the notes are released whether or not it matched.
        if (selectedLayout == layout) selectedLayout = null;
        getAudioProcessor().releaseNotes();
    }

    // -- Banners

    /** Shows the next banner of the rotation, if there is one. */
    private void showNextBanner() {
        ModeContract.ModeView view = getView();
        TopBanner[] banners = topBannerFeature.getBanners();
        if (view == null || banners.length == 0) return;
        // Post-increment: the current index is shown, then advanced for the next call.
        view.showBanner(banners[bannerIndex++ % banners.length]);
    }

    /** A cross-promo banner: the promoted app's store page opens. */
    @Override
    public void showChordsBanner(TopBanner banner) {
        ModeContract.ModeView view = getView();
        // Hands the banner's app id and referrer to the view.
        if (view != null) view.showPair(banner.getAppId(), banner.getReferrer());
    }

    /** A web banner: its page opens. */
    @Override
    public void hideChordsBanner(TopBanner banner) {
        ModeContract.ModeView view = getView();
        if (view != null) view.setTitle(banner.getUrl());
    }

    /** A trial banner: the premium screen opens, with the banner of this mode as the purchase source. */
    @Override
    public void finishChords() {
        ModeContract.ModeView view = getView();
        // FUN while a fun song is set, NORMAL otherwise.
        if (view != null) view.applyPlayMode(funSong != null ? PlayMode.FUN : PlayMode.NORMAL);
    }

    // -- Records

    /**
     * A song picked in the fun list (magic keys): each key pressed plays the song's next notes,
     * the panel over the header counts them, and the song's panel comes at its end.
     */
    @Override
    public void showChordDetail(MidiRecord song) {
        ModeContract.ModeView view = getView();
        if (view == null) return;
        funSong = song;
        notesPlayed = 0;
        int total = 0;
        // Counts every note-on event across all tick groups, so groups of 3, 1 and 2 notes give 6.
        for (Array<NoteOnEvent> group : ProgressListener.groupByTick(song.getMidi())) total += group.size;
        final int notes = total;
        NotePlayer stepper = new NotePlayer(getAudioProcessor());
        stepper.load(song);
        stepper.setListener(new NotePlayer.PlaybackListener() {
            @Override
            public void onNote() {
                ModeContract.ModeView view = getView();
                // Each note raises notesPlayed, so with 6 notes the progress runs from 1 of 6 to 6
                // of 6.
                if (view != null) view.showProgress(song.getSongName(), ++notesPlayed, notes);
            }

            @Override
            public void onFinish() {
                ModeContract.ModeView view = getView();
                // At the end, the view gets a FUN score listener.
                if (view != null) view.setScoreListener(PlayMode.FUN);
            }
        });
        // The stepper is installed before FUN mode is switched on.
        getAudioPlayer().setSoundPlayer(stepper);
        getAudioPlayer().setPlayMode(PlayMode.FUN);
        view.showMessage(song.getSongName());
        // Progress starts at zero of the total before any key is pressed.
        view.showProgress(song.getSongName(), 0, notes);
        view.startSession();
    }

    @Override
    public void onRecordSelected(MidiRecord record, boolean selected) {
        // Deselecting clears the selection, whichever record was selected before.
        recordsManager.setSelected(selected ? record : null);
        ModeContract.ModeView view = getView();
        if (view == null) return;
        if (selected) view.showSettings(); else view.hideSettings();
    }

    @Override
    public void onRecordClicked(MidiRecord record) {
        // A click always selects, unlike onRecordSelected, which may clear the selection.
        recordsManager.setSelected(record);
        ModeContract.ModeView view = getView();
        if (view != null) view.showSettings();
    }

    @Override
    public void onRecordPlayed(MidiRecord record, PlaybackListener listener, boolean play) {
        // The play flag alone chooses between starting with the listener and stopping this record.
        if (play) {
            getAudioProcessor().playSongWithListener(record, listener);
        } else {
            getAudioProcessor().stopSong(record);
        }
    }
}
