/*
 * Holds the results of one finished play (record, scores, stars, progress and song) as immutable
 * values from the constructor and answers the result screen's questions from them. Decisions about
 * the save progress dialog and its SKU come from the UnlockSongFeature in the container, which is
 * fetched at each call instead of being stored. Purchase info for that dialog is built lazily on
 * the first request and then reused. loadMidiRecord is separate from the stored record: it parses
 * a song on demand and yields null when the song has no MIDI file.
 */
package com.tornelor.piano.ui.screen.complete;

import com.tornelor.piano.PreferenceStore;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.exceptions.NoMidiFileException;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.UnlockSongFeature;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.util.MidiSongFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ScoreModelImpl implements ScoreContract.ScoreModel {

    /**
     * Kotlin reflection metadata for the single lazily delegated property,
     * purchaseInfoForSaveProgressDialog.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ScoreModelImpl.class), "purchaseInfoForSaveProgressDialog", "getPurchaseInfoForSaveProgressDialog()Lcom/tornelor/piano/analytics/purchase_event/PurchaseInfo;"))
    };

    private final MidiRecord midiRecord;
    private final int score;
    private final int highScore;
    /**
     * Best score before this play, which is compared with highScore to detect a new record.
     */
    private final int previousHighScore;
    private final int stars;
    private final float progress;
    private final Song song;
    private final PreferenceStore eventCounter;
    private final FeatureContainer<UnlockSongFeature> unlockSongFeatureContainer;
    /**
     * Created once in the constructor; its value is computed on the first getValue and shared by
     * later calls.
     */
    private final Lazy purchaseInfoLazy;

    public ScoreModelImpl(MidiRecord midiRecord, int score, int highScore, int previousHighScore, int stars, float progress, Song song, PreferenceStore eventCounter, FeatureContainer<UnlockSongFeature> unlockSongFeatureContainer) {

        this.midiRecord = midiRecord;
        this.score = score;
        this.highScore = highScore;
        this.previousHighScore = previousHighScore;
        this.stars = stars;
        this.progress = progress;
        this.song = song;
        this.eventCounter = eventCounter;
        this.unlockSongFeatureContainer = unlockSongFeatureContainer;

        // The initializer captures nothing from this instance, so one singleton lambda serves
        // every model.
        this.purchaseInfoLazy = LazyKt.lazy((Function0) PurchaseInfoInitializer.INSTANCE);
    }

    @Override
    public final MidiRecord getMidiRecord() {
        return this.midiRecord;
    }

    @Override
    public final int getScore() {
        return this.score;
    }

    @Override
    public final int getHighScore() {
        return this.highScore;
    }

    @Override
    public final int getPreviousHighScore() {
        return this.previousHighScore;
    }

    @Override
    public final int getStars() {
        return this.stars;
    }

    @Override
    public final float getProgress() {
        return this.progress;
    }

    @Override
    public final Song getSong() {
        return this.song;
    }

    @Override
    public final PreferenceStore getEventCounter() {
        return this.eventCounter;
    }

    @Override
    public final boolean shouldShowSaveProgressDialog() {
        boolean showDialog;
        // Trace: a premium-locked song whose feature is enabled and has its showSaveProgressDialog
        // flag set returns true. Any other combination, including an unlocked song, returns false.
        if(this.song.isPremiumLocked()) {
            check: {
                // The feature is fetched from the container on each call rather than cached in a
                // field.
                UnlockSongFeature feature = this.unlockSongFeatureContainer.getFeature();
                if(feature.isEnabled()) {
                    showDialog = true;
                    if(feature.getShowSaveProgressDialog()) {
                        // Breaking out of the labeled block keeps showDialog true, while falling
                        // through resets it to false.
                        break check;
                    }
                }

                showDialog = false;
            }

            if(showDialog) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final String getSku2() {
        // Reads the SKU from the current feature regardless of whether the feature is enabled or
        // the song is locked.
        return this.unlockSongFeatureContainer.getFeature().getSku();
    }

    @Override
    public final MidiRecord loadMidiRecord(Song song) {
        MidiRecord record;
        try {
            // Only NoMidiFileException is caught here; any other exception from building the song
            // reaches the caller.
            record = MidiSongFactory.createMidiSong(song);
        } catch (NoMidiFileException e) {
            // Null marks a song with no MIDI file, so callers have to check for it.
            record = null;
        }

        return record;
    }

    @Override
    public final boolean isNewHighScore() {
        // The comparison is strict, so only beating the previous best counts as a record: 900
        // against 900 gives false.
        return this.highScore > this.previousHighScore;
    }

    @Override
    public final PurchaseInfo getPurchaseInfo() {
        Lazy lazy = this.purchaseInfoLazy;
        return (PurchaseInfo) lazy.getValue();
    }

    static final class PurchaseInfoInitializer extends Lambda implements Function0 {
        public static final ScoreModelImpl.PurchaseInfoInitializer INSTANCE = new ScoreModelImpl.PurchaseInfoInitializer();

        @Override
        public final Object invoke() {
            PurchaseSource.Companion companion = PurchaseSource.Companion;
            PurchaseSource source = PurchaseSource.getSaveProgress();
            // Builds purchase info tagged with the save progress purchase source.
            return new PurchaseInfo(source, null, 2);
        }

        PurchaseInfoInitializer() {
            super(0);
        }
    }
}
