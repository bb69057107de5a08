/*
 * Exporter contract: set a song, export it as MIDI or notation, react when audio finishes, and
 * expose image, notation and audio paths.
 */
package com.tornelor.piano.ui.screen.share;

import com.tornelor.piano.objects.MidiRecord;

public interface ShareExporter {
    void setSong(MidiRecord song);

    void exportMidi();

    void exportNotation();

    void setImagePath(String p);

    String getImagePath();

    String getNotationPath();

    void setNotationPath(String p);

    void onAudioFinished();

    String getAudioPath();
}
