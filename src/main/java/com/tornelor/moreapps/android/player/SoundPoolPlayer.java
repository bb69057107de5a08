/*
 * Plays short sounds from the app's assets with an Android SoundPool, driven through the Tracker
 * calls. logView creates the pool, and logViewOf loads an asset and keeps its sound id under the
 * file name. logClickOf plays that sound and remembers the stream, logClick stops that stream, and
 * logInstall releases the pool and forgets all ids. logView has to run before logViewOf: while the
 * pool is null the file is stored with a null id, and later plays of it do nothing.
 */
package com.tornelor.moreapps.android.player;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.tornelor.moreapps.tracking.Tracker;

import java.io.IOException;

/**
 * Native implementation of Tracker backed by a SoundPool.
 *
 * @property application used to retrieve the underlying assets buffer
 */
public final class SoundPoolPlayer implements Tracker {

    @Deprecated
    public static final Companion Companion = new Companion();

    private final Application application;
    private SoundPool soundPool;
    private final ArrayMap<String, Integer> sounds;
    /**
     * -1 marks that no sound has been played yet, so logClick has nothing to stop.
     */
    private int streamId;

    public SoundPoolPlayer(Application application) {

        this.application = application;
        sounds = new ArrayMap<>();
        streamId = -1;
    }

    @Override
    public void logView() {

        // Before Lollipop only the old constructor exists; both paths allow just one stream at a
        // time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        } else {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        }
    }


    @Override
    public void logViewOf(String file) {

        AssetFileDescriptor afd = null;
        Integer soundId = null;
        try {
            try {
                afd = application.getAssets().openFd(file);
                soundId = soundPool != null ? soundPool.load(afd, 1) : null;
                sounds.put(file, soundId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    // A failing close() propagates unchecked
                    throw SoundPoolPlayer.<RuntimeException>sneakyThrow(e);
                }
            }
        }
    }

    @Override
    public void logClickOf(String file) {

        Integer soundId = sounds.get(file);
        if (soundId != null) {
            if (soundPool != null) {
                // Plays at full volume on both channels, with priority 1, no looping (0) and
                // normal rate (1).
                streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        }
    }

    @Override
    public void logClick() {
        if (streamId != -1) {
            if (soundPool != null) {
                soundPool.stop(streamId);
            }
        }
    }

    @Override
    public void logInstall() {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        sounds.clear();
    }

    @Override
    public void logInstallOf(String name) {
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception leaves
        // without any throws clause; the return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }

    private static final class Companion {

        private Companion() {
        }
    }
}
