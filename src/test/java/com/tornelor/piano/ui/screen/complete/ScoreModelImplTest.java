/*
 * Unit checks on ScoreModelImpl built directly, with null for the unused arguments and a container
 * that always hands out one shared UnlockSongFeature. result varies only the high score, the
 * previous high score and the song; the other numbers stay fixed. The feature object is shared and
 * changed within a test, so the save-progress checks depend on the order of their calls.
 */
package com.tornelor.piano.ui.screen.complete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.content.models.SongLockType;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.UnlockSongFeature;
import org.junit.Test;

public class ScoreModelImplTest {
    private final UnlockSongFeature unlockSong = new UnlockSongFeature();
    /**
     * setFeature does nothing, so the model always sees the same unlockSong instance that the test
     * edits.
     */
    private final FeatureContainer<UnlockSongFeature> features = new FeatureContainer<UnlockSongFeature>() {
        @Override
        public UnlockSongFeature getFeature() {
            return unlockSong;
        }

        @Override
        public void setFeature(UnlockSongFeature feature) {
        }
    };

    private ScoreModelImpl result(int highScore, int previousHighScore, Song song) {
        return new ScoreModelImpl(null, 90, highScore, previousHighScore, 2, 0.5f, song, null, features);
    }

    @Test
    public void theNewRecordBadgeNeedsABestScoreAboveTheOldOne() {
        assertTrue(result(120, 100, new Song()).isNewHighScore());
        // An equal score is no record: only a strictly higher best score sets the badge, as 120
        // over 100 does.
        assertFalse(result(100, 100, new Song()).isNewHighScore());
    }

    @Test
    public void saveProgressIsOfferedOnlyForAPremiumSongStillLocked() {
        Song premium = new Song();
        premium.setAdsLock(SongLockType.PREMIUM);
        assertTrue(result(100, 0, premium).shouldShowSaveProgressDialog());
        assertFalse(result(100, 0, new Song()).shouldShowSaveProgressDialog());

        // The first premium check passed before this call, which shows the feature's default
        // allows the dialog; turning the flag off must hide it.
        unlockSong.setShowSaveProgressDialog(false);
        assertFalse(result(100, 0, premium).shouldShowSaveProgressDialog());

        unlockSong.setShowSaveProgressDialog(true);
        // With the flag back on, a purchased song no longer counts as locked, so the offer stays
        // hidden.
        premium.markPurchased(true);
        assertFalse(result(100, 0, premium).shouldShowSaveProgressDialog());
    }
}
