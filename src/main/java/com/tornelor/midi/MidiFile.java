/*
 * Reads and writes Standard MIDI Files. The file constructor checks the header, rejects SMPTE
 * timing and turns each track chunk into a MidiTrack through readTrack, which decodes delta times
 * with readVarLength and typed events with MidiEvent.create. writeToFile goes the other way: it
 * writes the header, then encodes each track's events as delta time plus full status byte with
 * writeVarLength, and adds the end-of-track event that readTrack drops. getTracks hands out the
 * same list that writeToFile encodes, and file records where the data was last read or written.
 */
package com.tornelor.midi;

import com.tornelor.midi.event.MidiEvent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Standard MIDI File: its tracks and resolution (ticks per quarter note), read from or written
 * to a file.
 */
public final class MidiFile {

    /**
     * Resolution of a take. Recorder counts 1.0416667 ticks a millisecond, so a tick lasts 0.96 ms,
     * which 521 ticks a quarter note at the default 120 beats a minute come closest to.
     */
    static final int RECORDING_RESOLUTION = 521;

    /**
     * Ticks per quarter note. Only values below 0x8000 are accepted when reading, because a set
     * top bit marks SMPTE timing.
     */
    private final int resolution;
    private final List<MidiTrack> tracks;
    /**
     * Null for a file built from tracks until writeToFile succeeds.
     */
    private File file;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show in getTracks and
     * writeToFile.
     */
    public MidiFile(int resolution, List<MidiTrack> tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    public MidiFile(File file) throws IOException {
        this.file = file;
        this.tracks = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // readInt is big-endian, which matches the byte order of the file, so the four header
            // letters compare as one int.
            if (in.readInt() != 0x4D546864) { // "MThd"
                throw new IOException("Not a MIDI file: " + file);
            }
            int headerLength = in.readInt();
            in.readUnsignedShort(); // format
            // Only MTrk chunks count toward trackCount; other chunk types are read and dropped
            // without counting. A file with fewer track chunks than the count ends in an
            // EOFException from readInt.
            int trackCount = in.readUnsignedShort();
            resolution = in.readUnsignedShort();
            // A division of 480 passes as 480 ticks per quarter note; any value of 0x8000 or above
            // is refused.
            if ((resolution & 0x8000) != 0) {
                throw new IOException("SMPTE time division is not supported: " + file);
            }
            // Header lengths above 6 carry extra bytes, which are skipped so the first chunk is
            // read from the right place.
            in.skipBytes(headerLength - 6);
            while (tracks.size() < trackCount) {
                int id = in.readInt();
                byte[] chunk = new byte[in.readInt()];
                in.readFully(chunk);
                if (id == 0x4D54726B) { // "MTrk"
                    tracks.add(readTrack(chunk));
                }
            }
        }
    }

    /**
     * Builds a file from the tracks after a conductor track, at the resolution of takes, and writes
     * it to the file at the given path.
     */
    public static MidiFile create(String title, List<MidiTrack> tracks) throws IOException {
        // The empty first track puts the first given track at index 1.
        List<MidiTrack> all = new ArrayList<>();
        all.add(new MidiTrack());
        all.addAll(tracks);
        MidiFile midi = new MidiFile(RECORDING_RESOLUTION, all);
        // title is used as the file path as it stands, so a bare name lands relative to the
        // working directory.
        midi.writeToFile(new File(title));
        return midi;
    }

    public void writeToFile(File target) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            writeInt(out, 0x4D546864);
            writeInt(out, 6);
            // Format 1 is written for several tracks and format 0 for one or none.
            writeShort(out, tracks.size() > 1 ? 1 : 0);
            writeShort(out, tracks.size());
            writeShort(out, resolution);
            for (MidiTrack track : tracks) {
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                // Delta times restart in every chunk, so last is reset for each track. This relies
                // on each track's events being in tick order, as insertEvent keeps them.
                long last = 0;
                for (MidiEvent event : track.getEvents()) {
                    // Events at ticks 0, 480 and 480 give deltas 0, 480 and 0, and 480 is written
                    // as the two bytes 0x83 0x60.
                    writeVarLength(chunk, event.getTick() - last);
                    last = event.getTick();
                    byte[] data = event.getData();
                    chunk.write(event.getStatus());
                    // A meta event is written as status, type, length of the rest, then the rest.
                    // A Tempo of 500000 becomes FF 51 03 07 A1 20.
                    if (event.getStatus() == 0xFF) {
                        chunk.write(data[0]);
                        writeVarLength(chunk, data.length - 1);
                        chunk.write(data, 1, data.length - 1);
                    } else {
                        // System exclusive data gets a length prefix; channel event data is
                        // written raw. No running status is used, so every event carries its own
                        // status byte.
                        if (event.getStatus() >= 0xF0) {
                            writeVarLength(chunk, data.length);
                        }
                        chunk.write(data);
                    }
                }
                // Written after the last event with delta 0. Because readTrack stops at it and
                // leaves it out, reading the file back gives the same events without a duplicate
                // end marker.
                chunk.write(new byte[]{0, (byte) 0xFF, 0x2F, 0}); // end of track
                writeInt(out, 0x4D54726B);
                // The chunk length is known only once the whole body is in the buffer, which is
                // why the body is built in memory before the header is written.
                writeInt(out, chunk.size());
                chunk.writeTo(out);
            }
        }
        // Only reached when the write did not throw, so file never points at a target whose write
        // failed.
        file = target;
    }

    public File getFile() {
        return file;
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * The longest track's last event tick; the end-of-track markers are not in the lists, so they
     * add nothing.
     */
    public long getLengthTicks() {
        long length = 0;
        for (MidiTrack track : tracks) {
            length = Math.max(length, track.getLengthTicks());
        }
        return length;
    }

    /**
     * The events of a track chunk, with running status; the end-of-track event is left out.
     */
    private static MidiTrack readTrack(byte[] chunk) throws IOException {
        MidiTrack track = new MidiTrack();
        // A one-element array, so readVarLength can move the shared cursor forward.
        int[] pos = {0};
        long tick = 0;
        // 0 means no running status is in force, since every real status byte is 0x80 or above.
        int running = 0;
        while (pos[0] < chunk.length) {
            tick += readVarLength(chunk, pos);
            // Only peeked: under running status this byte is the first data byte and must stay in
            // place to be read as data.
            int status = chunk[pos[0]] & 0xFF;
            if (status < 0x80) {
                if (running == 0) {
                    throw new IOException("Data byte without a status at " + pos[0]);
                }
                status = running;
            } else {
                pos[0]++;
            }
            byte[] data;
            if (status == 0xFF) {
                // The type is read as a signed byte, which still compares correctly with 0x2F
                // since that is below 0x80.
                int type = chunk[pos[0]++];
                int length = (int) readVarLength(chunk, pos);
                // Reading stops at end-of-track, and any bytes after it in the chunk are ignored.
                if (type == 0x2F) {
                    break;
                }
                // The type goes first, then the body: the layout MidiEvent and Tempo expect for
                // status 0xFF.
                data = new byte[length + 1];
                data[0] = (byte) type;
                System.arraycopy(chunk, pos[0], data, 1, length);
                pos[0] += length;
            } else if (status >= 0xF0) {
                int length = (int) readVarLength(chunk, pos);
                data = new byte[length];
                System.arraycopy(chunk, pos[0], data, 0, length);
                pos[0] += length;
                // A system exclusive event clears running status, so a data byte right after it
                // with no status throws.
                running = 0;
            } else {
                int command = status & 0xF0;
                // Program change (0xC0) and channel pressure (0xD0) carry one data byte; every
                // other channel command carries two.
                int length = command == 0xC0 || command == 0xD0 ? 1 : 2;
                data = new byte[length];
                System.arraycopy(chunk, pos[0], data, 0, length);
                pos[0] += length;
                // The channel status is kept so that following events without a status byte reuse
                // it.
                running = status;
            }
            track.getEvents().add(MidiEvent.create(tick, status, data));
        }
        return track;
    }

    private static long readVarLength(byte[] chunk, int[] pos) {
        long value = 0;
        int b;
        do {
            b = chunk[pos[0]++] & 0xFF;
            // Each byte adds seven bits, and a set top bit means more bytes follow. 0x81 0x48
            // gives 1 << 7 | 0x48 = 200.
            value = value << 7 | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * Splits the value into seven-bit groups, low group first, then reverses them so the highest
     * comes first. Every byte except the last gets the top bit set, so 200 gives 0x81 0x48 and 0
     * gives a single 0x00.
     */
    private static void writeVarLength(OutputStream out, long value) throws IOException {
        List<Integer> bytes = new ArrayList<>();
        bytes.add((int) (value & 0x7F));
        while ((value >>= 7) > 0) {
            bytes.add((int) (value & 0x7F) | 0x80);
        }
        Collections.reverse(bytes);
        for (int b : bytes) {
            out.write(b);
        }
    }

    /**
     * Big-endian: the high 16 bits are written first.
     */
    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value >>> 16);
        writeShort(out, value);
    }

    /**
     * OutputStream.write keeps only the low eight bits; the masks make that explicit.
     */
    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value >> 8 & 0xFF);
        out.write(value & 0xFF);
    }
}
