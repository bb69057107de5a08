package com.tornelor.piano.audio;

import static com.tornelor.piano.audio.SoundCallback.ErrorCode.UNKNOWN;

import android.app.Activity;

import com.tornelor.lib.util.IoUtils;
import com.tornelor.piano.audio.SoundCallback.ErrorCode;
import com.gismart.mp3encoder.Encoder;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;
import com.un4seen.bass.BASSenc;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Process-wide singleton around the BASS engine; the stream, soundfont and effect handles are
 * shared by every caller, so replacing midiStream elsewhere affects all note methods.
 */
public class BassMidiPlayer {

  /** Singleton instance */
  private volatile static BassMidiPlayer instance;

  /** Handle of the current soundfont */
  private volatile int soundFont;

  /** Handle of the MIDI stream */
  private volatile int midiStream;

  /** true if {@link BASS} inited properly */
  private volatile boolean initialized;

  /** EQ and reverb effect handles */
  private final int[] effectHandles = new int[4];

  /** Private constructor for singleton */
  private BassMidiPlayer() { }

  /**
   * Get or create thread-safe {@link BassMidiPlayer} instance
   */
  public static BassMidiPlayer getInstance() {
    // Double-checked locking: reading the volatile field once into a local avoids a second
    // volatile read on the fast path, and the re-check inside the lock stops two threads from each
    // creating an instance.
    BassMidiPlayer localInstance = instance;
    if (localInstance == null) {
      synchronized (BassMidiPlayer.class) {
        localInstance = instance;
        if (localInstance == null) {
          instance = localInstance = new BassMidiPlayer();
        }
      }
    }
    return localInstance;
  }

  /**
   * Init player engine.
   *
   * @param listener callback for player creation error
   */
  public final void init(final ErrorListener listener) {
    // Runs only once: after success initialized stays true until release(), so repeated calls do
    // nothing. If BASS_Init fails, nothing is reported and initialized stays false.
    if (!initialized && BASS.BASS_Init(-1, 44100, 0)) {
      midiStream = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0);
      // BASS reports failure through a per-thread last error, so this is read straight after the
      // stream call, before any other BASS call can overwrite it.
      int errorCode = BASS.BASS_ErrorGetCode();
      if (errorCode != 0) {
        listener.onError(UNKNOWN, " init() code" + errorCode);
        return;
      }
      // Not set on failure, so every note method stays a no-op until a later init succeeds.
      initialized = true;
    }
  }

  /**
   * Loads .sf2 file by name from the "sfx" assets folder
   *
   * @param uiExecutor  callbacks handler
   * @param callback    outside callback
   * @param sfPath      path to soundfont file
   * @param errListener player creation error callback
   */
  public final void loadSoundFont(
      final Activity uiExecutor,
      final SoundCallback callback,
      final String sfPath,
      final ErrorListener errListener
  ) {
    // Wraps the caller's callback so onDone is posted to the render thread whether or not loading
    // succeeded.
    final SoundCallback uiCallback = new UiPlaybackCallback(uiExecutor, callback);
    boolean initSuccess;
    InputStream s = null;
    try {
      s = uiExecutor.getAssets().open("sfx/" + sfPath);
      final ByteBuffer buffer;
      final byte[] sfx = IoUtils.readBytes(s);
      buffer = ByteBuffer.allocateDirect(sfx.length);
      buffer.put(sfx);
      buffer.flip();
      // A zero handle means the font could not be created; applySoundFont then returns false
      // without touching the current font.
      final int newSoundFont = BASSMIDI.BASS_MIDI_FontInit(buffer, 0);
      initSuccess = applySoundFont(newSoundFont, errListener);
    } catch (IOException | OutOfMemoryError e) {
      initSuccess = false;
    } finally {
      IoUtils.closeQuietly(s);
    }
    // Both listener overloads are called: one gets the caller's callback, the other gets a text
    // tag with the last BASS error code.
    if (!initSuccess) {
      errListener.onError(UNKNOWN, callback);
      errListener.onError(UNKNOWN, " loadSf2(path, callback) code" + BASS.BASS_ErrorGetCode());
    }
    uiCallback.onDone();
  }

  /**
   * Applies a loaded soundfont to the MIDI stream and sets up EQ and reverb.
   *
   * @param newSoundFont new soundfont
   * @param errListener  listener for errors while applying the soundfont
   * @return true if sound font loaded successfully
   */
  private synchronized boolean applySoundFont(final int newSoundFont, final ErrorListener errListener) {
    // Rejects a failed font load before the old font is freed, so the previous soundfont stays in
    // use.
    if (newSoundFont == 0) {
      return false;
    }
    BASSMIDI.BASS_MIDI_FONT[] fonts = { new BASSMIDI.BASS_MIDI_FONT() };
    fonts[0].font = newSoundFont; // set the soundfont
    fonts[0].preset = -1; // use all presets
    fonts[0].bank = 0; // use default bank(s)
    // Stream 0 sets the default fonts for streams created later; the next call applies the same
    // font to the live stream.
    BASSMIDI.BASS_MIDI_StreamSetFonts(0, fonts, 1); // set default soundfont
    BASSMIDI.BASS_MIDI_StreamSetFonts(midiStream, fonts, 1); // set for current stream too
    // The old font is freed only after both streams point to the new one, so no stream is left
    // referencing a freed handle.
    BASSMIDI.BASS_MIDI_FontFree(this.soundFont); // free old soundfont
    // EQ
    effectHandles[0] = BASS.BASS_ChannelSetFX(midiStream, BASS.BASS_FX_DX8_PARAMEQ, 0);
    // Each call adds a new effect to the stream, so every soundfont change adds another set of
    // four effects on top of the earlier ones.
    effectHandles[1] = BASS.BASS_ChannelSetFX(midiStream, BASS.BASS_FX_DX8_PARAMEQ, 0);
    effectHandles[2] = BASS.BASS_ChannelSetFX(midiStream, BASS.BASS_FX_DX8_PARAMEQ, 0);
    // Reverb
    effectHandles[3] = BASS.BASS_ChannelSetFX(midiStream, BASS.BASS_FX_DX8_REVERB, 0);
    final BASS.BASS_DX8_PARAMEQ eqbass = new BASS.BASS_DX8_PARAMEQ();
    eqbass.fGain = 0;
    // Gain 0 leaves all three bands flat (125 Hz, 1 kHz, 8 kHz); only fCenter changes between the
    // calls below.
    eqbass.fBandwidth = 18;
    eqbass.fCenter = 125;
    BASS.BASS_FXSetParameters(effectHandles[0], eqbass);
    eqbass.fCenter = 1000;
    BASS.BASS_FXSetParameters(effectHandles[1], eqbass);
    eqbass.fCenter = 8000;
    BASS.BASS_FXSetParameters(effectHandles[2], eqbass);
    BASS.BASS_ChannelSetAttribute(midiStream, 5, 1);
    BASS.BASS_ChannelPlay(midiStream, false);
    // This picks up only the last BASS error raised by the calls above; the font is still adopted
    // and true is still returned.
    int updateSoundfont = BASS.BASS_ErrorGetCode();
    if (updateSoundfont != 0) {
      errListener.onError(UNKNOWN, " updateSf2(new) code" + updateSoundfont);
    }
    this.soundFont = newSoundFont;
    BASSMIDI.BASS_MIDI_FontSetVolume(this.soundFont, 0.8F);

    // stream reverb -27
    final BASS.BASS_DX8_REVERB reverb = new BASS.BASS_DX8_REVERB();
    // Reads the current reverb parameters first, so only reverb time and mix change and the others
    // keep their current values.
    BASS.BASS_FXGetParameters(effectHandles[3], reverb);
    reverb.fReverbTime = 800;
    reverb.fReverbMix = -27;
    BASS.BASS_FXSetParameters(effectHandles[3], reverb);
    return true;
  }

  /**
   * Stop all notes, ignoring any failure
   */
  public final void stopAll() {
    if (this.initialized) {
      try {
        BASSMIDI.BASS_MIDI_StreamEvent(midiStream, 0, 18, 0);
      } catch (final Exception ignored) {
      }
    }
  }

  /**
   * Turn off all notes that are playing
   */
  public final void allNotesOff() {
    if (initialized) {
      BASSMIDI.BASS_MIDI_StreamEvent(
          midiStream,
          0,
          16,
          0);
    }
  }

  public final void noteOff(final int note) {
    if (initialized) {
      BASSMIDI.BASS_MIDI_StreamEvent(
          midiStream,
          0,
          1, // note event
          BASS.Utils.MAKEWORD(note, 0)); // note with zero velocity
    }
  }

  public final void exportMp3(final String inputMidiFile, final String outputMp3file) {
    final BASS.BASS_CHANNELINFO info = new BASS.BASS_CHANNELINFO();
    BASS.BASS_ChannelGetInfo(midiStream, info);
    final int chans = info.chans;
    final Encoder encoder = new Encoder();
    encoder.init(
        chans,
        96000,
        192,
        3,
        5);
    encoder.encode(inputMidiFile, outputMp3file);
    encoder.destroy();
  }

  /**
   * Export .mid to .wav
   */
  public final void renderToFile(final String midiFileName, final String wavFileName) {
    // The live stream is replaced by a decoding stream built from the file; a new live stream is
    // created once the export is done.
    BASS.BASS_StreamFree(midiStream);
    midiStream = BASSMIDI.BASS_MIDI_StreamCreateFile(
        midiFileName,
        0, // offset = 0
        0, // length = 0
        2 << 20, // decoding channel
        0); // default sample rate
    // The encoder is attached to the stream, so each block pulled in the loop below is also
    // written to the WAV file.
    BASSenc.BASS_Encode_Start(midiStream, wavFileName, 64, null, 0);
    final ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // Pulls 2048-byte blocks until the call returns a negative value, which marks the end of the
    // stream or an error; clear() lets the same buffer be filled again.
    while (BASS.BASS_ChannelGetData(midiStream, buffer, 2048) >= 0) {
      buffer.clear();
    }
    BASSenc.BASS_Encode_Stop(midiStream);
    BASS.BASS_StreamFree(midiStream);
    midiStream = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 0);
    BASS.BASS_ChannelSetAttribute(midiStream, 5, 1);
    BASS.BASS_ChannelPlay(midiStream, false);
    // Frees the direct buffer's native memory now instead of waiting for garbage collection. Any
    // reflection failure is printed and otherwise ignored.
    clean(buffer);
  }

  /**
   * Frees the native memory of a direct buffer through its cleaner, looked up by reflection
   */
  private static void clean(final Buffer buffer) {
    if (buffer == null) {
      throw new NullPointerException("buffer can not be null");
    }
    if (!buffer.isDirect()) {
      throw new IllegalArgumentException("buffer isn't direct!");
    }
    try {
      Method cleaner_method = buffer.getClass().getMethod("cleaner");
      cleaner_method.setAccessible(true);
      Object cleaner = cleaner_method.invoke(buffer);
      Method clean_method = cleaner.getClass().getMethod("clean");
      clean_method.setAccessible(true);
      clean_method.invoke(cleaner);
    } catch(NoSuchMethodException | InvocationTargetException | IllegalArgumentException | NullPointerException | IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the MIDI stream with one created from a .mid file
   */
  public final void loadFile(final String midiFileName) {
    BASS.BASS_StreamFree(midiStream);
    midiStream = BASSMIDI.BASS_MIDI_StreamCreateFile(
        midiFileName,
        0, // offset = 0
        0, // length = 0
        2 << 20, // decoding channel
        0); // default sample rate
  }

  public final void noteOn(final int note, final int velocity) {
    if (initialized) {
      BASSMIDI.BASS_MIDI_StreamEvent(
          midiStream,
          0,
          1, // note event
          BASS.Utils.MAKEWORD(note, velocity)); // note and velocity
    }
  }

  public final void setSustain(final int value) {
    if (initialized) {
      BASSMIDI.BASS_MIDI_StreamEvent(
          midiStream,
          0,
          15,
          value);
    }
  }

  /**
   * Release BASS resources
   */
  public final void release() {
    // BASS_Free runs before the font is freed; initialized is reset so a later init can start the
    // engine again.
    if (initialized) {
      BASS.BASS_Free();
      BASS.BASS_PluginFree(0); // free all plugins
      BASSMIDI.BASS_MIDI_FontFree(soundFont);
      this.initialized = false;
    }
  }

  public interface ErrorListener {

    void onError(final ErrorCode errorCode, final String tag);

    void onError(final ErrorCode errorCode, final SoundCallback callback);
  }
}
