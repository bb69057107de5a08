/*
 * Sends each live note, note-off and pedal change to the BassMidiPlayer singleton, then hands it
 * to the base class for recording. It also copies asset soundfont files into the music directory
 * and loads the chosen instrument's soundfont. Audio export renders MIDI to a WAV on a background
 * thread, converts it to MP3 and deletes the WAV. Sheet export draws onto a bitmap on the UI
 * thread and saves it as a PNG. Completion and failure reach the callback on the libGDX thread,
 * and the activity is held weakly, with most uses returning quietly once it is gone.
 */
package com.tornelor.piano.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.lib.util.BitmapSampler;
import com.tornelor.lib.util.IoUtils;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.util.AppConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.midisheetmusic.MidiFileException;
import com.midisheetmusic.SheetMusic;
import com.midisheetmusic.ae;
import com.midisheetmusic.p;
import com.midisheetmusic.s;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Class to send MIDI messages to the audio engine
 */
public class SoundfontPlayer extends BaseAudioPlayer implements BassMidiPlayer.ErrorListener {

    /**
     * Weak, so this player does not keep the activity alive; each get may return null.
     */
    private WeakReference<Activity> activityRef;

    public SoundfontPlayer(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onFile(String fileName) {
        // Only copy the file if storage exists
        String storage = getStorageDir();
        // Without storage, or once the activity is gone, nothing is copied and no one is told.
        if (storage == null) {
            return;
        }

        Context context = activityRef.get();
        if (context == null) {
            return;
        }

        AssetManager playAssets = context.getAssets();
        // For piano.sf2 the asset at assetDir plus that name is written to the music directory
        // under the same name.
        String sndfPath = AppConfig.assetDir + fileName;
        String playPath = storage + File.separator + fileName;

        // copy the file from the assets to the storage directory
        if (playAssets != null) {
            InputStream sndfStream = null;
            FileOutputStream playStream = null;
            try {
                sndfStream = playAssets.open(sndfPath);
                playStream = new FileOutputStream(playPath);
                // Copies in 1024-byte chunks; an IOException is only printed, and the finally
                // block closes whichever streams were opened.
                StreamUtils.copyStream(sndfStream, playStream, 1024);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(sndfStream);
                StreamUtils.closeQuietly(playStream);
            }
        }
    }

    @Override
    public void onStart() {
        BassMidiPlayer.getInstance().init(this);
    }

    @Override
    public void setInstrument(Instrument instrument, SoundCallback callback) {
        // The base stores the instrument first, so releaseNotes can use its startIndex, before the
        // soundfont named by instrument.sound is loaded.
        super.setInstrument(instrument, callback);

        // Load soundfont
        loadSoundfont(instrument.sound, callback);
    }

    public void loadSoundfont(String sndFile, SoundCallback callback) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // When the activity is gone nothing loads and the callback is never called.
            BassMidiPlayer.getInstance().loadSoundFont(activity, callback, sndFile, this);
        }
    }

    private String getStorageDir() {
        String storage = null;
        Context context = activityRef.get();
        if (context != null) {
            try {
                storage = IoUtils.getMusicDir(context);
            } catch (Exception e) {
                // No storage is available, callers handle the null result
            }
        }

        // Null when the activity is gone or the music directory lookup throws; callers treat null
        // as no storage.
        return storage;
    }

    /**
     * The sustain pedal value goes to the engine as its sustain event before the base class
     * records it.
     */
    @Override
    public final void sendSustain(int value) {
        BassMidiPlayer.getInstance().setSustain(value);

        super.sendSustain(value);
    }

    @Override
    public final void sendNoteOn(int note, int velocity) {
        // The engine sounds the note first; the base then records it if recording.
        BassMidiPlayer.getInstance().noteOn(note, velocity);

        super.sendNoteOn(note, velocity);
    }

    @Override
    public final void sendFile(String fileName, String filePath) {
        String storage = getStorageDir();
        // Without storage, recording never starts; otherwise song.mid becomes the music directory,
        // a separator and song.mid.
        if (storage == null) {
            return;
        }

        // Place the file in the storage directory
        super.sendFile(storage + File.separator + fileName, filePath);
    }

    @Override
    public final void prepareSong() {
        super.prepareSong();
    }

    @Override
    public final void playSongWithListener(MidiRecord song, final PlaybackListener listener) {
        // Keeps the screen on from start to done, calling the caller's listener first; the base
        // wraps this again in its ProgressListener.
        super.playSongWithListener(song, new PlaybackListener() {
            @Override
            public void onStart(boolean paused) {
                if (listener != null) {
                    listener.onStart(paused);
                }
                AppUtils.setKeepScreenOn(activityRef.get(), true);
            }

            @Override
            public void onEvent(MidiEvent event, long ms) {
                if (listener != null) {
                    listener.onEvent(event, ms);
                }
            }

            @Override
            public void onDone(boolean finished) {
                if (listener != null) {
                    listener.onDone(finished);
                }
                AppUtils.setKeepScreenOn(activityRef.get(), false);
            }
        });
    }

    /**
     * Convert the recorded midi file to mp3
     */
    @Override
    public final void export(String midiUri, final String mp3Uri, final SoundCallback callback) {
        String storage = getStorageDir();
        if (storage == null) {
            // Storage is checked before onStart, so on failure the callback gets only
            // STORAGE_UNAVAILABLE.
            if (callback != null) {
                callback.onError(SoundCallback.ErrorCode.STORAGE_UNAVAILABLE);
            }
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        // Load the midi file into the player
        BassMidiPlayer.getInstance().loadFile(midiUri);

        // String.replace swaps every ".mp3", so /music/song.mp3 gives /music/song.wav, and
        // a.mp3.mp3 gives a.wav.wav.
        final String wavUri = mp3Uri.replace(".mp3", ".wav");
        new Thread(() -> convertAudio(midiUri, wavUri, mp3Uri, callback)).start();
    }

    private void convertAudio(String midiUri, final String wavUri, final String mp3Uri,
                              final SoundCallback callback) {

        // Render the midi into a wav file
        String storage = getStorageDir();
        if (storage != null) {
            // Storage is rechecked before each step; a failed check reports through onError with a
            // step suffix, and the next step still runs.
            BassMidiPlayer.getInstance().renderToFile(midiUri, wavUri);
        } else {
            onError(SoundCallback.ErrorCode.STORAGE_UNAVAILABLE, " midiToWav()");
        }

        // Convert the wav to mp3
        storage = getStorageDir();
        if (storage != null) {
            BassMidiPlayer.getInstance().exportMp3(wavUri, mp3Uri);
        } else {
            onError(SoundCallback.ErrorCode.STORAGE_UNAVAILABLE, " wavToMp3()");
        }

        // Delete the wav
        new File(wavUri).delete();

        // By now the WAV has been deleted; onDone is posted after both steps, even when one
        // reported an error.
        Gdx.app.postRunnable(() -> notifyDone(callback));
    }

    private static void notifyDone(SoundCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public final void exportWithTitle(final String midiUri, final String sheetUri,
                                      final String songName, final SoundCallback callback) {
        String storage = getStorageDir();
        if (storage == null) {
            return;
        }

        // callback must be non-null here; a missing storage directory returned above without any
        // callback.
        callback.onStart();

        final Activity activity = activityRef.get();
        if (activity == null) {
            // Here the callback has seen onStart but gets neither onDone nor onError.
            return;
        }

        activity.runOnUiThread(() -> renderSheetPng(activity, midiUri, sheetUri, songName, callback));
    }

    private void renderSheetPng(Activity activity, String midiUri, String sheetUri,
                                String songName, final SoundCallback callback) {
        try {
            SheetMusic.a = 560;
            SheetMusic.b = 520;
            com.midisheetmusic.i.a(activity);
            ae.a(activity);

            // Export PNG
            com.midisheetmusic.k reader = new com.midisheetmusic.k(Uri.parse(midiUri), null);
            p midi;
            try {
                byte[] data = reader.a(activity);
                midi = new p(data, midiUri);
            } catch (MidiFileException e) {
                // Wrapped so the outer catch handles it like any other failure.
                throw new Exception(e);
            }

            s options = new s(midi);
            options.g = false;
            SheetMusic music = new SheetMusic(activity);
            music.a(midi, options);

            // Scale the bitmap to the intended size
            Resources res = activity.getResources();
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // This first pass reads only the resource's dimensions, from which the sampler picks a
            // sample size toward 640 by 800.
            BitmapFactory.decodeResource(res, R.drawable.il, bitmapOptions);

            final int widthPixels = 640;
            final int heightPixels = 800;

            bitmapOptions.inSampleSize = BitmapSampler.calculateInSampleSize(
                    bitmapOptions, widthPixels, heightPixels);
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.outWidth = widthPixels;
            bitmapOptions.outHeight = heightPixels;

            // Decode the bitmap with inSampleSize set
            Bitmap original = BitmapFactory.decodeResource(res, R.drawable.il, bitmapOptions);
            // Copied to a mutable ARGB_8888 bitmap because a Canvas draws only on a mutable one;
            // the decoded original is then recycled.
            Bitmap sampledBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            original.recycle();

            // make sheet music image on that bitmap
            Canvas canvas = new Canvas(sampledBitmap);
            Typeface mTypeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            music.a(canvas, 1, songName, mTypeface);

            // Export scaled bitmap
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(sheetUri));
                // PNG is lossless, so the quality argument 0 is ignored.
                sampledBitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            } catch (FileNotFoundException e) {
                throw new Exception(e);
            } finally {
                StreamUtils.closeQuietly(out);
                // Recycled after writing whether or not the write succeeded.
                if (sampledBitmap != null) {
                    sampledBitmap.recycle();
                }
                System.gc();
            }

            Gdx.app.postRunnable(() -> notifySuccess(callback));
        } catch (Exception e) {
            // Any failure posts UNKNOWN to the callback on the libGDX thread and also reports
            // through onError with a step suffix.
            Gdx.app.postRunnable(() -> notifyFailure(callback));
            onError(SoundCallback.ErrorCode.UNKNOWN, " midiToPng()");
        }
    }

    private static void notifySuccess(SoundCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    private static void notifyFailure(SoundCallback callback) {
        if (callback != null) {
            callback.onError(SoundCallback.ErrorCode.UNKNOWN);
        }
    }

    @Override
    public final void sendNoteOff(int note) {
        BassMidiPlayer.getInstance().noteOff(note);

        super.sendNoteOff(note);
    }

    @Override
    public final void stopSong(MidiRecord song) {
        super.stopSong(song);

        // super.stopSong already ran stopAll, which calls this class's releaseNotes, so this call
        // finds no pending notes and only stops the engine again; all notes are then turned off
        // and the pedal is reset to 0.
        releaseNotes();

        BassMidiPlayer.getInstance().allNotesOff();
        sendSustain(0);
    }

    @Override
    public final void releaseNotes() {
        // The base sends a note-off for each pending key through this class's sendNoteOff, which
        // reaches the engine; then the engine stops everything.
        super.releaseNotes();

        BassMidiPlayer.getInstance().stopAll();
    }

    @Override
    public void release() {
        // Playback, notes and recording stop before the engine itself is released.
        super.release();

        BassMidiPlayer.getInstance().release();
    }

    /**
     * ErrorListener called if the player has some issue
     */
    @Override
    public final void onError(SoundCallback.ErrorCode error, SoundCallback callback) {
        if (callback != null) {
            callback.onError(error);
        }
        new StringBuilder("Soundfont error:: ").append(error.name());
    }

    @Override
    public final void onError(final SoundCallback.ErrorCode error, final String postFix) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Posted to the UI thread and dropped when the activity is gone.
            activity.runOnUiThread(() -> logError(error, postFix));
        }
    }

    private static void logError(SoundCallback.ErrorCode error, String postFix) {
        String errorText = "ERROR" + error.name() + postFix;
    }
}
