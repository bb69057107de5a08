/*
 * Declares the view, presenter and model roles for the falling-tiles play mode, each extending its
 * counterpart in PlayContract. The presenter drives the View through setup calls, animations that
 * report completion through callbacks, and progress updates. It asks the Model to load a song,
 * start and reset. It also answers the screen's back key and pause button through isPlaying and
 * onPauseClicked.
 */
package com.tornelor.piano.ui.screen.learn;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.input.NoteScroller;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.dialog.PanelListener;
import com.tornelor.piano.ui.screen.play.PlayContract;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface MagicTilesContract {

    interface View extends PlayContract.PlayView {

        void disableStageTouch();

        /**
         * The touch handler passed in is given the key row once it is built, so touches on the
         * keys reach it.
         */
        void setupKeyboard(KeyRow.NoteLang signatureLocale, Instrument instrument, boolean volumeReactiveMode, KeyTouchHandler keyboardListener);

        /**
         * Expects the lowest note first and the highest second, and sizes both tiles and keys to
         * that range.
         */
        void updateExtremeNotes(int[] extremeNotes);

        void enableKeyboardTouch();

        void disableKeyboardTouch();

        void showPauseMenu();

        void setupPauseButton();

        /**
         * Shows the tempo, in beats a minute, on the screen's tempo slider, whose moves then go to
         * the listener.
         */
        void setupTempoSlider(float tempo, ChangeListener listener);

        void showProgressBar(int value);

        /**
         * Needs showProgressBar to have run first, since the bar only exists after that call.
         */
        void updateProgress(int value);

        void resetProgress();

        /**
         * The callback runs once, when the banner's delayed action fires.
         */
        void showReadyAnimation(Function0<Unit> onAnimationCompleted);

        void showFinishAnimation(Function0<Unit> onAnimationCompleted);

        /**
         * The function receives the float values the tile panel reports.
         */
        void setScoreListener(Function1<? super Float, Unit> listener);

        void setInputEnabled(boolean enable);

        NoteScroller.Host getTilesPanel();

        boolean isSongInfoShown();

        void showSongInfo(String songTitle, String artist, boolean hideAfter, PanelListener listener);

        void hideSongInfo();

        void navigateToComplete();

        void openMagicTilesMode();
    }

    interface Presenter extends PlayContract.PlayPresenter<MagicTilesContract.View> {

        boolean isPlaying();

        void onPauseClicked();
    }

    interface Model extends PlayContract.PlayModel {

        void startGame();

        void reset();

        void loadSong(String songId);

        void updateTilePosition(int tick, int offset, float height);

        Integer[] getTileIndexes();

        MidiRecord getMidiRecord();
    }

}
