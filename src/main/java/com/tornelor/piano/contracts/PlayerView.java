/*
 * Song player view contract: load a MidiRecord, show or hide, play, stop, reset, and get or set
 * its title.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.objects.MidiRecord;

public interface PlayerView {
    String getTitle();

    void hide();

    void play();

    void reset();

    void setCurrentSong(MidiRecord midiRecord);

    void setSong(MidiRecord midiRecord);

    void setTitle(String string);

    void show();

    void stop();
}
