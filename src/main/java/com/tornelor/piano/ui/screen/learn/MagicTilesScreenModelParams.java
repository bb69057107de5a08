/*
 * Value holder that pairs a MIDI record with its song for building the tiles screen model, with
 * equality, hash and text form derived from both fields.
 */
package com.tornelor.piano.ui.screen.learn;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.objects.MidiRecord;

import kotlin.jvm.internal.Intrinsics;

public final class MagicTilesScreenModelParams {

	private final MidiRecord midiRecord;
	private final Song song;

	public final MidiRecord getMidiRecord() {
		return midiRecord;
	}

	public final Song getSong() {
		return song;
	}

	public MagicTilesScreenModelParams(MidiRecord midiRecord, Song song) {
		super();

		this.midiRecord = midiRecord;
		this.song = song;
	}

	@Override
	public final boolean equals(Object other) {
		// The same reference is equal; otherwise both fields must match by null-tolerant equality,
		// and an object of any other type is unequal.
		if (this != other) {
			if (other instanceof MagicTilesScreenModelParams) {
				MagicTilesScreenModelParams concreteOther = (MagicTilesScreenModelParams) other;
				if (Intrinsics.areEqual(midiRecord, concreteOther.midiRecord)
						&& Intrinsics.areEqual(song, concreteOther.song)) {

					return true;
				}
			}

			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		MidiRecord midiRecord = this.midiRecord;
		// Null fields hash as 0; for example, both fields null give 0 * 31 + 0 = 0.
		int result = (midiRecord != null ? midiRecord.hashCode() : 0) * 31;
		Song song = this.song;
		return result + (song != null ? song.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "MagicTilesScreenModelParams(midiRecord=" + midiRecord + ", song=" + song + ")";
	}
}
