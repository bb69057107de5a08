// Stand-in for the native BASSenc add-on of BASS: a PCM encoder writes what a stream decodes into a WAV file.
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BASSenc {

    static final int BASS_ENCODE_PCM = 64;

    static final class Encoder {
        final RandomAccessFile out;
        final int chans;

        Encoder(RandomAccessFile out, int chans) {
            this.out = out;
            this.chans = chans;
        }
    }

    /**
     * With BASS_ENCODE_PCM the command line is the WAV file to write; other encoders are not
     * available.
     */
    public static int BASS_Encode_Start(int handle, String cmdline, int flags, Object proc, Object user) {
        synchronized (BASS.class) {
            BASS.Stream stream = BASS.streams.get(handle);
            if (stream == null || handle == 0) {
                BASS.fail(BASS.BASS_ERROR_HANDLE);
                return 0;
            }
            if ((flags & BASS_ENCODE_PCM) == 0) {
                BASS.fail(BASS.BASS_ERROR_NOTAVAIL);
                return 0;
            }
            try {
                RandomAccessFile out = new RandomAccessFile(cmdline, "rw");
                out.setLength(0);
                // Two channels are assumed whatever the stream holds, whereas BASSenc takes the
                // format from the channel.
                stream.encoder = new Encoder(out, 2);
                // Only this header is ever written, since nothing decodes here, whereas BASSenc
                // writes the decoded data.
                writeHeader(stream.encoder, 0);
            } catch (IOException e) {
                BASS.fail(BASS.BASS_ERROR_FILEOPEN);
                return 0;
            }
            BASS.ok();
            // The channel handle is returned, whereas BASSenc hands out a separate encoder handle.
            return handle;
        }
    }

    public static boolean BASS_Encode_Stop(int handle) {
        synchronized (BASS.class) {
            BASS.Stream stream = BASS.streams.get(handle);
            if (stream == null || stream.encoder == null) {
                return BASS.fail(BASS.BASS_ERROR_HANDLE);
            }
            try {
                writeHeader(stream.encoder, (int) stream.encoder.out.length() - 44);
                stream.encoder.out.close();
            } catch (IOException e) {
                return BASS.fail(BASS.BASS_ERROR_FILEOPEN);
            } finally {
                stream.encoder = null;
            }
            return BASS.ok();
        }
    }

    /** A 16-bit 44.1 kHz PCM WAV header for dataSize bytes of samples. */
    private static void writeHeader(Encoder encoder, int dataSize) throws IOException {
        RandomAccessFile out = encoder.out;
        int rate = 44100;
        int blockAlign = encoder.chans * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) encoder.chans));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate * blockAlign));
        out.writeShort(Short.reverseBytes((short) blockAlign));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
    }
}
