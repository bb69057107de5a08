/*
 * Builds a MidiRecord from a song by parsing the MIDI file at the song's local path and pairing it
 * with the song's display name; an IOException while reading becomes a NoMidiFileException.
 */
package com.tornelor.piano.util;

import com.tornelor.midi.MidiFile;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.exceptions.NoMidiFileException;
import com.tornelor.piano.objects.MidiRecord;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class MidiSongFactory {
  public static final MidiRecord createMidiSong(Song song) throws NoMidiFileException {
    Intrinsics.checkParameterIsNotNull(song, "song");

    try {
      File file = new File(song.getLocalPath());
      MidiFile midiFile = new MidiFile(file);
      return new MidiRecord(midiFile, song.getDisplayName());
    } catch (IOException e) {
      throw new NoMidiFileException(null, 1);
    }
  }
}
