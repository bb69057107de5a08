/*
 * Checks MidiFile on a small file built in memory, where running status and a zero-velocity
 * note-on must be read right, and that MidiSongFactory rejects a file that is not MIDI with
 * NoMidiFileException.
 */
package com.tornelor.midi;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOffEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.exceptions.NoMidiFileException;
import com.tornelor.piano.util.MidiSongFactory;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MidiFileTest {

    @Test
    public void runningStatusAndSilentNoteOnsAreRead() throws Exception {
        // One track: note-on 60, then with running status note-on 60 at velocity 0 two bytes of
        // delta (200 ticks) later, and a program change between them.
        byte[] track = {0, (byte) 0x90, 60, 100, 0, (byte) 0xC0, 5, (byte) 0x81, 0x48, (byte) 0x90, 60, 0,
                0, (byte) 0xFF, 0x2F, 0};
        File file = File.createTempFile("song", ".mid");
        // Only the low byte of track.length is written, after three zero bytes, so this holds
        // while the track is shorter than 256 bytes.
        Files.write(file.toPath(), concat(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 1, (byte) 0xE0,
                'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.length}, track));

        MidiFile midi = new MidiFile(file);

        List<MidiEvent> events = midi.getTracks().get(0).getEvents();
        assertEquals(480, midi.getResolution());
        // Three events with a note-on first and a note-off last: the velocity-0 note-on is read as
        // a NoteOffEvent.
        assertEquals(3, events.size());
        assertTrue(events.get(0) instanceof NoteOnEvent);
        assertTrue(events.get(2) instanceof NoteOffEvent);
        assertEquals(200, events.get(2).getTick());
        // The song's length in ticks is the tick of that last note.
        assertEquals(200, midi.getLengthTicks());
    }

    @Test(expected = NoMidiFileException.class)
    public void aFileThatIsNoMidiIsNoSong() throws Exception {
        File file = File.createTempFile("song", ".mid");
        Files.write(file.toPath(), "not a song".getBytes());
        Song song = new Song();
        song.setLocalPath(file.getPath());
        // Creating the song reads the file at the local path; text that is not MIDI makes it throw
        // NoMidiFileException.
        MidiSongFactory.createMidiSong(song);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // The result holds a followed by b, so its length is the sum of theirs.
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
