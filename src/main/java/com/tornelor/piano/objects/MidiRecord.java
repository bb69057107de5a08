/*
 * Wraps a MidiFile with a file name, a selection flag and SongDetails parsed from a song info
 * header, and derives display values such as an m:ss duration and a track count. getDurationMillis
 * converts the total tick length to milliseconds using the tick of the first NoteEvent it finds.
 * When there is no such event it falls back to a fixed ratio. Equality and hashing rest on the
 * song name held in SongDetails. So getSongName, getSongId, getAuthor, equals, hashCode and
 * toString all need setSongInfo or the two-argument constructor to have run first.
 */
package com.tornelor.piano.objects;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.MidiTrack;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteEvent;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.midi.util.TimeConverter;
import com.tornelor.piano.content.models.SongDetails;

import java.util.List;
import java.util.Locale;

public final class MidiRecord {

    public interface RecordListener {
        void onRecordSelected(MidiRecord record, boolean selected);
        void onRecordClicked(MidiRecord record);
        void onRecordPlayed(MidiRecord record, PlaybackListener listener, boolean play);
    }

    private String fileName;
    private MidiFile midi;

    private boolean selected;
    private SongDetails info;

    public MidiRecord() {
    }

    public MidiRecord(MidiFile file) {
        midi = file;
    }

    public MidiRecord(MidiFile file, String songInfo) {
        midi = file;
        setSongInfo(songInfo);
    }

    public final String getDurationText() {
        long durationMs = getDurationMillis();
        // Seconds are truncated, so 59.5 s shows as 0:59 and 0 ms shows as 0:00.
        String seconds = "" + ((int) (durationMs / 1000) % 60);
        // Minutes wrap at 60 and are not padded, so 3,725,000 ms shows as 2:05 and the hour is
        // dropped.
        String minutes = "" + (int) (durationMs / 1000 / 60 % 60);
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        return String.format(Locale.ENGLISH, "%s:%s", minutes, seconds);
    }

    public final MidiFile getMidi() {
        return midi;
    }

    public final void setMidi(MidiFile file) {
        midi = file;
    }

    public final long getDurationMillis() {
        long length = 0;
        if (midi != null) {
            length = midi.getLengthTicks();
        }

        // With no MidiFile or no tracks, count stays 0 and the method goes straight to the
        // fixed-ratio fallback.
        List<MidiTrack> tracks = midi != null ? midi.getTracks() : null;
        int count = tracks != null ? tracks.size() : 0;
        if (count > 0) {
            final int resolution = midi.getResolution();
            for (int i = 0; i < count; i++) {
                MidiTrack track = tracks.get(i);
                List<MidiEvent> events = track.getEvents();
                // Tracks are scanned in order, and the method returns at the first NoteEvent it
                // meets, passing the total length, that event's tick and the resolution to
                // TimeConverter.
                for (MidiEvent event : events) {
                    if (event instanceof NoteEvent) {
                        return TimeConverter.toMillis(length, ((NoteEvent) event)
                                .getTick(), resolution);
                    }
                }
            }
        }

        // Without any note event the tick length is divided by a constant ratio, so 1000 ticks
        // yield 959 ms once the cast truncates.
        return (long) (length * 1f / 1.0416667F);
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public final String getSongName() {
        return info.getNameOrEmpty();
    }

    public final void setSongInfo(final String infoHeader) {
        info = new SongDetails(infoHeader);
    }

    public final String getAuthor() {
        return info.getAuthor();
    }

    /**
     * Returns the same name string as getSongName, so equality by id and equality by name
     * coincide.
     */
    public final String getSongId() {
        return info.getNameOrEmpty();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MidiRecord that = (MidiRecord) o;
        // Records are equal when their song names match, whatever their file name or MIDI content.
        // Both records must have song info set.
        String thisSongId = info.getNameOrEmpty();
        String thatSongId = that.info.getNameOrEmpty();
        return thisSongId != null ? thisSongId.equals(thatSongId) : thatSongId == null;

    }

    @Override
    public final int hashCode() {
        String songId = info.getNameOrEmpty();
        return songId != null ? songId.hashCode() : 0;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MidiRecord{");
        sb.append(", fileName='")
                .append(fileName).append('\'');
        sb.append(", author='").append(info.getAuthor()).append('\'');
        sb.append(", songName='")
                .append(info.getNameOrEmpty()).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final int getTrackCount() {
        return midi != null && midi.getTracks() != null ? midi.getTracks().size() : 0;
    }
}
