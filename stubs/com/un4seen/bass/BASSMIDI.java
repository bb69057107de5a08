// Stand-in for the native BASSMIDI add-on of BASS: MIDI streams, soundfonts and the events sent to them are kept as state; nothing sounds.
package com.un4seen.bass;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class BASSMIDI {

    static final Map<Integer, Float> fonts = new HashMap<>();

    /** The volume of a soundfont handle, or null when there is no such font. */
    public static Float getFontVolume(int font) {
        synchronized (BASS.class) {
            return fonts.get(font);
        }
    }

    public static int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        synchronized (BASS.class) {
            if (!BASS.isInitialized()) {
                BASS.fail(BASS.BASS_ERROR_INIT);
                return 0;
            }
            return newStream(new BASS.Stream(null, flags));
        }
    }

    public static int BASS_MIDI_StreamCreateFile(String file, long offset, long length, int flags, int freq) {
        synchronized (BASS.class) {
            if (!BASS.isInitialized()) {
                BASS.fail(BASS.BASS_ERROR_INIT);
                return 0;
            }
            // Only the file's existence is checked, whereas BASSMIDI also reads it and fails with
            // BASS_ERROR_FILEFORM when it is not MIDI.
            if (!new File(file).isFile()) {
                BASS.fail(BASS.BASS_ERROR_FILEOPEN);
                return 0;
            }
            return newStream(new BASS.Stream(file, flags));
        }
    }

    private static int newStream(BASS.Stream stream) {
        int handle = BASS.newHandle();
        BASS.streams.put(handle, stream);
        BASS.Stream defaults = BASS.streams.get(0);
        stream.fonts = defaults != null ? defaults.fonts : null;
        BASS.ok();
        return handle;
    }

    /**
     * Takes a soundfont from memory; it must be a RIFF "sfbk" file.
     */
    public static int BASS_MIDI_FontInit(Object file, int flags) {
        synchronized (BASS.class) {
            // Only memory is taken here: a file name, which BASSMIDI also accepts, fails this cast
            // with ClassCastException.
            ByteBuffer data = ((ByteBuffer) file).duplicate();
            data.rewind();
            byte[] head = new byte[12];
            if (data.remaining() < head.length) {
                BASS.fail(BASS.BASS_ERROR_FILEFORM);
                return 0;
            }
            data.get(head);
            String riff = new String(head, 0, 4, java.nio.charset.StandardCharsets.US_ASCII);
            String form = new String(head, 8, 4, java.nio.charset.StandardCharsets.US_ASCII);
            // Only SF2 passes here, though BASSMIDI also loads SFZ files.
            if (!"RIFF".equals(riff) || !"sfbk".equals(form)) {
                BASS.fail(BASS.BASS_ERROR_FILEFORM);
                return 0;
            }
            int handle = BASS.newHandle();
            fonts.put(handle, 1f);
            BASS.ok();
            return handle;
        }
    }

    public static boolean BASS_MIDI_FontFree(int font) {
        synchronized (BASS.class) {
            return fonts.remove(font) != null ? BASS.ok() : BASS.fail(BASS.BASS_ERROR_HANDLE);
        }
    }

    public static boolean BASS_MIDI_FontSetVolume(int font, float volume) {
        synchronized (BASS.class) {
            if (!fonts.containsKey(font)) {
                return BASS.fail(BASS.BASS_ERROR_HANDLE);
            }
            fonts.put(font, volume);
            return BASS.ok();
        }
    }

    public static boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONT[] fonts, int count) {
        synchronized (BASS.class) {
            BASS.Stream stream = BASS.streams.get(handle);
            if (stream == null) {
                return BASS.fail(BASS.BASS_ERROR_HANDLE);
            }
            stream.fonts = java.util.Arrays.copyOf(fonts, count);
            return BASS.ok();
        }
    }

    /**
     * Keeps the event as {channel, event, param} on the stream.
     */
    public static boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        synchronized (BASS.class) {
            BASS.Stream stream = BASS.streams.get(handle);
            if (stream == null || handle == 0) {
                return BASS.fail(BASS.BASS_ERROR_HANDLE);
            }
            stream.events.add(new int[]{chan, event, param});
            return BASS.ok();
        }
    }

    public static final class BASS_MIDI_FONT {
        public int font;
        public int preset;
        public int bank;
    }
}
