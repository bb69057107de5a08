package com.tornelor.piano.ui.screen.complete;

import com.tornelor.piano.PreferenceStore;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.MvpContract;

/**
 * Contract for the song result screen, split into the model that holds one finished play's
 * numbers, the view that draws them and the presenter that links the two.
 */
public interface ScoreContract {

    interface ScoreModel {

        /**
         * Returns the [MidiRecord].
         */
        MidiRecord getMidiRecord();

        /**
         * The argument may differ from the song returned by getSong, since the model keeps its own
         * record and song apart from this load.
         */
        MidiRecord loadMidiRecord(Song song);

        int getScore();

        int getHighScore();

        /**
         * The high score as it stood before this play, so a view can tell whether this play raised
         * it.
         */
        int getPreviousHighScore();

        /**
         * Only true when the high score strictly exceeds the previous one; a play that ties the
         * old high score is no new record.
         */
        boolean isNewHighScore();

        int getStars();

        float getProgress();

        Song getSong();

        PreferenceStore getEventCounter();

        /**
         * Computes whether a save progress dialog should be shown
         *
         * @return true if the song is locked and the unlock song feature wants the save progress dialog
         */
        boolean shouldShowSaveProgressDialog();

        /**
         * @return The SKU of the unlock song feature
         */
        String getSku2();

        /**
         * Returns the [PurchaseInfo] for the save progress dialog
         */
        PurchaseInfo getPurchaseInfo();
    }

    interface ScoreView extends MvpContract.MvpView {
        void showScore(int score);
        void showProgress(int progress, boolean animate);
        void showPurchaseSku(String sku);
        void showSongInfo(MidiRecord midiRecord, Song song);
        void showNextSongButton();
        void showRetryButton();

        void setPurchaseButtonVisible(boolean visible);
        void setStarCount(int totalStars, boolean animate);

        void showNewRecordBadge();
        void showRestartButton();
        void showShareDialog();
        void showLeaderboard();
        void showMainMenu();

        /**
         * Shows the save progress dialog
         */
        void showSaveProgressDialog();

        void showUnlockDialog();
    }

    /**
     * The presenter also receives screen shown and hidden events through ResultListener, so it can
     * react when the result screen appears or goes away.
     */
    interface ScorePresenter extends MvpContract.MvpPresenter<ScoreView>, ResultListener {
        void onResume();
        void onRetryClicked();
        void onNextSongClicked();
        void onShareClicked();
        boolean isSongUnlocked();

        /**
         * Handle on save progress clicked event
         */
        void onSaveProgressClicked();
    }
}
