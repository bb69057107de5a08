package com.tornelor.piano.audio;

/**
 * Exports MIDI data to audio files.
 */
public interface AudioExporter {

  /**
   * Exports the MIDI file to the given file
   */
  void export(String exportFile, String midiPath, SoundCallback callback);

  /**
   * Export the sound to a file with a title
   *
   * @param title the title
   */
  void exportWithTitle(String exportFile,String midiPath, String title, SoundCallback callback);
}
