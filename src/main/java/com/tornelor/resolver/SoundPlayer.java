/*
 * Plays short sound assets through MediaPlayer instances and can stop all of them. show opens the
 * asset, configures a new player and hands it to a single background thread, which prepares it,
 * starts it and then records it in a shared list. dismiss queues a task on that same thread that
 * stops, releases and removes every recorded player. Because one thread runs both kinds of task in
 * submission order, a dismiss queued after a show sees that show's player if it started. Errors
 * while opening or configuring an asset are printed and swallowed.
 */
package com.tornelor.resolver;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.contracts.Notifier;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SoundPlayer implements Notifier {
    /**
     * A weak reference, so a discarded AssetManager is not kept alive; show returns early once it
     * is cleared.
     */
    private final WeakReference<AssetManager> assetManagerRef;
    /**
     * Copy-on-write so dismiss can remove entries while iterating: its iterator walks a snapshot
     * and never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<MediaPlayer> players;
    /**
     * One worker thread runs prepare/start and stop/release in order.
     */
    private final ExecutorService executor;

    /**
     * Static accessor PlayTask uses to reach the private list.
     */
    public static final CopyOnWriteArrayList getPlayers(SoundPlayer soundPlayer) {
        return soundPlayer.players;
    }

    @Override
    public final void show(String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        StackTraceLogger stackTraceLoggerAvailable = StackTraceLogger.instance;
        try {
            AssetManager assetManagerAvailable = this.assetManagerRef.get();
            if (assetManagerAvailable == null) {
                return;
            }
            AssetFileDescriptor afd = assetManagerAvailable.openFd(filePath);
            MediaPlayer player = new MediaPlayer();
            // When AppUtils.supportsAudioAttributes is true, the player gets usage and
            // content-type constants through AudioAttributes; otherwise it falls back to the
            // stream-type call with STREAM_MUSIC.
            if (AppUtils.supportsAudioAttributes()) {
                player.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setContentType(2).build());
            } else {
                //noinspection deprecation
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            Intrinsics.checkExpressionValueIsNotNull(afd, "afd");
            // The finally closes the asset descriptor whether or not setDataSource throws.
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // prepare and start are moved to the executor so the calling thread does not block on
            // them.
            this.executor.execute(new PlayTask(player, this, filePath));
        } catch (IOException e) {
            StackTraceLogger.logException(e);
        } catch (IllegalArgumentException e) {
            StackTraceLogger.logException(e);
        } catch (IllegalStateException e) {
            StackTraceLogger.logException(e);
        }
    }

    @Override
    public final void dismiss() {
        this.executor.execute((Runnable) (new Runnable() {
            @Override
            public final void run() {
                Iterator<MediaPlayer> iterator = players.iterator();

                while (iterator.hasNext()) {
                    MediaPlayer it = iterator.next();

                    try {
                        // stop throws IllegalStateException for a player in a state that cannot
                        // stop; that is ignored so release and removal still happen.
                        it.stop();
                    } catch (IllegalStateException e) {
                    }

                    it.release();
                    players.remove(it);
                }

            }
        }));
    }

    public SoundPlayer(AssetManager assetManager) {
        Intrinsics.checkParameterIsNotNull(assetManager, "assetManager");
        assetManagerRef = new WeakReference<>(assetManager);
        players = new CopyOnWriteArrayList<>();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Wraps logException as a one-argument Kotlin function; the static method prints the stack
     * trace.
     */
    static final class StackTraceLogger extends Lambda implements Function1 {
        public static final SoundPlayer.StackTraceLogger instance = new SoundPlayer.StackTraceLogger();

        StackTraceLogger() {
            super(1);
        }

        @Override
        public Object invoke(Object exception) {
            logException((Exception) exception);
            return Unit.INSTANCE;
        }

        public static void logException(Exception e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            e.printStackTrace();
        }
    }

    static final class PlayTask implements Runnable {
        final MediaPlayer player;
        final SoundPlayer soundPlayer;
        final String filePath;

        @Override
        public final void run() {
            try {
                this.player.prepare();
                this.player.start();
                // A player joins the list only after prepare and start both return, so dismiss
                // sees only players that started.
                SoundPlayer.getPlayers(soundPlayer).add(this.player);
            } catch (Throwable throwable) {
                // Any throwable is rethrown unchanged; sneakyThrow never returns normally, so the
                // throw keyword only satisfies the compiler.
                throw sneakyThrow(throwable);
            }
        }

        PlayTask(MediaPlayer player, SoundPlayer soundPlayer, String filePath) {
            this.player = player;
            this.soundPlayer = soundPlayer;
            this.filePath = filePath;
        }

        // Rethrows any throwable without declaring it as checked.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
