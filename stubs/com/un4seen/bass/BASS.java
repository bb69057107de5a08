// Stand-in for the native BASS audio library: keeps the state that the calls set (streams, fonts, effects, attributes, events) and plays nothing.
package com.un4seen.bass;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BASS {

    public static final int BASS_FX_DX8_PARAMEQ = 7;
    public static final int BASS_FX_DX8_REVERB = 8;

    static final int BASS_ERROR_FILEOPEN = 2;
    static final int BASS_ERROR_HANDLE = 5;
    static final int BASS_ERROR_INIT = 8;
    static final int BASS_ERROR_ALREADY = 14;
    static final int BASS_ERROR_NOTAVAIL = 37;
    static final int BASS_ERROR_DECODE = 38;
    static final int BASS_ERROR_FILEFORM = 41;
    static final int BASS_ERROR_ENDED = 45;
    static final int BASS_STREAM_DECODE = 0x200000;

    /** A stream and what the calls have set on it. */
    public static final class Stream {
        public final String file;
        public final int flags;
        public final List<int[]> events = new ArrayList<>();
        public final Map<Integer, Float> attributes = new HashMap<>();
        public final List<Integer> effects = new ArrayList<>();
        public BASSMIDI.BASS_MIDI_FONT[] fonts;
        public boolean playing;
        BASSenc.Encoder encoder;

        Stream(String file, int flags) {
            this.file = file;
            this.flags = flags;
        }
    }

    static final Map<Integer, Stream> streams = new HashMap<>();
    static final Map<Integer, Object> effects = new HashMap<>();
    private static int nextHandle = 1;
    private static int error;
    private static boolean initialized;

    /** The streams by handle, 0 holding the defaults for new streams. */
    public static synchronized Map<Integer, Stream> getStreams() {
        return new HashMap<>(streams);
    }

    static synchronized int newHandle() {
        return nextHandle++;
    }

    static synchronized boolean ok() {
        error = 0;
        return true;
    }

    static synchronized boolean fail(int code) {
        error = code;
        return false;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) {
            return fail(BASS_ERROR_ALREADY);
        }
        initialized = true;
        streams.put(0, new Stream(null, 0));
        return ok();
    }

    public static synchronized boolean BASS_Free() {
        if (!initialized) {
            return fail(BASS_ERROR_INIT);
        }
        initialized = false;
        streams.clear();
        effects.clear();
        return ok();
    }

    public static synchronized boolean BASS_PluginFree(int handle) {
        // Unloads nothing and never fails here, whereas BASS frees the plugin and fails on an
        // unknown handle with BASS_ERROR_HANDLE.
        return ok();
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            fail(BASS_ERROR_HANDLE);
            return 0;
        }
        int fx = newHandle();
        stream.effects.add(fx);
        effects.put(fx, type == BASS_FX_DX8_REVERB ? new BASS_DX8_REVERB() : new BASS_DX8_PARAMEQ());
        ok();
        return fx;
    }

    public static synchronized boolean BASS_FXSetParameters(int fx, Object params) {
        Object current = effects.get(fx);
        if (current == null || current.getClass() != params.getClass()) {
            return fail(BASS_ERROR_HANDLE);
        }
        // Parameters are stored unchecked here, whereas BASS rejects out-of-range values with
        // BASS_ERROR_ILLPARAM.
        copy(params, current);
        return ok();
    }

    public static synchronized boolean BASS_FXGetParameters(int fx, Object params) {
        Object current = effects.get(fx);
        if (current == null || current.getClass() != params.getClass()) {
            return fail(BASS_ERROR_HANDLE);
        }
        copy(current, params);
        return ok();
    }

    private static void copy(Object from, Object to) {
        if (from instanceof BASS_DX8_PARAMEQ) {
            BASS_DX8_PARAMEQ a = (BASS_DX8_PARAMEQ) from;
            BASS_DX8_PARAMEQ b = (BASS_DX8_PARAMEQ) to;
            b.fCenter = a.fCenter;
            b.fBandwidth = a.fBandwidth;
            b.fGain = a.fGain;
        } else {
            BASS_DX8_REVERB a = (BASS_DX8_REVERB) from;
            BASS_DX8_REVERB b = (BASS_DX8_REVERB) to;
            b.fInGain = a.fInGain;
            b.fReverbMix = a.fReverbMix;
            b.fReverbTime = a.fReverbTime;
            b.fHighFreqRTRatio = a.fHighFreqRTRatio;
        }
    }

    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            return fail(BASS_ERROR_HANDLE);
        }
        // Any attribute number is kept here, whereas BASS fails with BASS_ERROR_ILLTYPE on an
        // attribute the channel lacks.
        stream.attributes.put(attrib, value);
        return ok();
    }

    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            return fail(BASS_ERROR_HANDLE);
        }
        if ((stream.flags & BASS_STREAM_DECODE) != 0) {
            return fail(BASS_ERROR_DECODE);
        }
        stream.playing = true;
        return ok();
    }

    public static synchronized boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            return fail(BASS_ERROR_HANDLE);
        }
        // The rate and channel count are fixed here, whatever the stream was created with, whereas
        // BASS reports the stream's own.
        info.freq = 44100;
        info.chans = 2;
        info.flags = stream.flags;
        return ok();
    }

    /**
     * A decoding stream renders no sound here: it is at its end at once.
     */
    public static synchronized int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            fail(BASS_ERROR_HANDLE);
        } else if ((stream.flags & BASS_STREAM_DECODE) == 0) {
            fail(BASS_ERROR_NOTAVAIL);
        } else {
            fail(BASS_ERROR_ENDED);
        }
        return -1;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream stream = streams.get(handle);
        if (stream == null || handle == 0) {
            return fail(BASS_ERROR_HANDLE);
        }
        BASSenc.BASS_Encode_Stop(handle);
        streams.remove(handle);
        return ok();
    }

    public static final class BASS_CHANNELINFO {
        public int freq;
        public int chans;
        public int flags;
    }

    public static final class BASS_DX8_PARAMEQ {
        public float fCenter;
        public float fBandwidth;
        public float fGain;
    }

    public static final class BASS_DX8_REVERB {
        public float fInGain;
        public float fReverbMix;
        public float fReverbTime = 1000;
        public float fHighFreqRTRatio = 0.001f;
    }

    public static final class Utils {
        public static int MAKEWORD(int low, int high) {
            return (low & 0xFF) | (high & 0xFF) << 8;
        }
    }
}
