/*
 * Model for the learning-mode tiles screen. It holds the song and its MIDI record, serves a
 * keyboard limited to a key range, shows the records view on startGame and hides it on reset, and
 * logs the song when it is loaded. When a run ends, updateTilePosition first hands the complete
 * screen a score model built from the values stored before the run. Then, on a new best score, it
 * adds the newly earned stars to the total and saves the score and star count for the song.
 */
package com.tornelor.piano.ui.screen.learn;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.PreferenceStore;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.MagicTilesFeature;
import com.tornelor.piano.features.UnlockSongFeature;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.screen.complete.ScoreModelImpl;
import com.tornelor.piano.ui.screen.mode.PlayMode;
import com.tornelor.piano.ui.screen.play.BasePlayModel;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.piano.util.InstrumentCatalog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MagicTilesScreenModel extends BasePlayModel implements MagicTilesContract.Model {

	private final MidiRecord midiRecord;
	private final FeatureContainer<MagicTilesFeature> magicTilesFeatures;
	private final Song song;
	/**
	 * Holds the trimmed keyboard, built on the first getInstrument call and reused by every later
	 * call.
	 */
	private final Lazy instrument;

	@Override
	public final MidiRecord getMidiRecord() {
		return midiRecord;
	}

	public MagicTilesScreenModel(PianoGame game, SettingsStore preferences,
			InstrumentCatalog instrumentsManager, Song song, MidiRecord midiRecord,
			boolean showBackButton, FeatureContainer<MagicTilesFeature> magicTilesFeatureContainer) {
		super(game, preferences, instrumentsManager, showBackButton);
		this.song = song;
		this.midiRecord = midiRecord;
		this.magicTilesFeatures = magicTilesFeatureContainer;
		this.instrument = LazyKt.lazy(new InstrumentFactory());
	}

	public static final MagicTilesScreenModel.Companion getCompanion() {
		return Companion;
	}

	@Deprecated
	public static final MagicTilesScreenModel.Companion Companion = new MagicTilesScreenModel.Companion();

	public static final class Companion {
		private Companion() {
		}
	}

	/**
	 * Returns the same Instrument instance on every call once the lazy value has been built.
	 */
	@Override
	public final Instrument getInstrument() {
		return (Instrument) instrument.getValue();
	}

	// Copies the base instrument, limited to 80 keys starting at index 20.
	private final class InstrumentFactory extends Lambda implements Function0 {

		@Override
		public final Object invoke() {
			// MagicTilesScreenModel.super.getInstrument reaches the base class version, not the
			// override above; calling the override here would recurse into this lazy value.
			Instrument instrument = new Instrument(MagicTilesScreenModel.super.getInstrument());
			instrument.startIndex = 20;
			instrument.keysCount = 80;
			return instrument;
		}

		InstrumentFactory() {
			super(0);
		}
	}

	/**
	 * Shows the records view; reset hides it again.
	 */
	@Override
	public final void startGame() {
		getGame().getAppComponent().getRecordsResolver().show();
	}

	/**
	 * Returns the star percents the tiles feature currently reports.
	 */
	@Override
	public final Integer[] getTileIndexes() {
		return magicTilesFeatures.getFeature().getStarPercents();
	}

	@Override
	public final void reset() {
		getGame().getAppComponent().getRecordsResolver().hide();
	}

	@Override
	public final void loadSong(String songNameWithAuthor) {
		getPreferences().logScreenEvent(PlayMode.LEARNING, songNameWithAuthor);
	}

	/**
	 * position is saved as the song's star count and score as its best score.
	 */
	@Override
	public final void updateTilePosition(int position, int score, float finishTimePercentage) {
		String songNameWithAuthor = midiRecord.getSongName();

		// Built before the stores are updated below, so the complete screen receives the best
		// score and screen value saved before this run, not the new score.
		this.getGame().getAppComponent().getCompleteScreenResolver().setScoreModel(new ScoreModelImpl(
				this.midiRecord, position, score,
				this.getPreferences().getAdvancedModeValue(AdvancedModeType.LEARNING, songNameWithAuthor),
				this.getPreferences().getScreenValue(PlayMode.LEARNING, songNameWithAuthor),
				finishTimePercentage, this.song,
				(PreferenceStore) this.getGame().getAppComponent().getPreferences(),
				this.getGame().getAppComponent().getFeatureDataStore().getFeatureContainer(UnlockSongFeature.class)));

		SettingsStore preferences1 = this.getPreferences();
		AdvancedModeType mode = AdvancedModeType.LEARNING;
		String songNameWithAuthor1 = midiRecord.getSongName();

		// Best score saved for the song in learning mode; a tie does not count as a new best.
		int savedScore = preferences1.getAdvancedModeValue(mode, songNameWithAuthor1);

		// A new best score stores the score and its stars for the song.
		if (score > savedScore) {
			// Example: earlier star count 1 and position 3 give addStars(2), and the stored count
			// then becomes 3.
			String songNameWithAuthor2 = midiRecord.getSongName();
			// Only the stars beyond the song's earlier ones are added to the total.
			this.getGame().getAppComponent().getPreferences().addStars(position - preferences1.getAdvancedModeInt(mode, songNameWithAuthor2));

			// Saved only after the star difference is computed, because that difference reads the
			// old count.
			this.getPreferences().setAdvancedModeValue(AdvancedModeType.LEARNING, songNameWithAuthor2, score);
			this.getPreferences().setAdvancedModeIntValue(AdvancedModeType.LEARNING, songNameWithAuthor2, position);
		}
	}
}
