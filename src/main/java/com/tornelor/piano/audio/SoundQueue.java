package com.tornelor.piano.audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays sounds in background thread
 */
public final class SoundQueue extends Thread {

  /** true if this Thread is running, false when stopped */
  volatile private boolean running;

  /**
   * Data, that can be put in Queue to play as Sound
   */
  public final static class QueuedSound implements Pool.Poolable {

    private String name;
    private Sound sound;
    private float volume;

    /**
     * Sets the sound to be played
     *
     * @param sound holder of {@link Sound}
     */
    public final void setSound(Sound sound) {
      this.sound = sound;
    }

    /**
     * Sets the sound name
     *
     * @param name name of {@link Sound}
     */
    public final void setName(String name) {
      this.name = name;
    }

    public final Sound getSound() {
      return sound;
    }

    public final void setVolume(float t) {
      this.volume = t;
    }

    public final float getVolume() {
      return volume;
    }

    @Override
    public final void reset() {
      this.name = null;
      this.sound = null;
      this.volume = 0;
    }

    @Override
    public final String toString() {
      return "VolumedSound{" +
          "name=" + name +
          ", sound=" + sound +
          ", volume=" + volume +
          '}';
    }
  }

  /** Played sounds with their play ids */
  private final ArrayMap<Sound, Long> playingSounds = new ArrayMap<>();

  /** Queue, that used to obtain {@code Sound} */
  private final BlockingQueue<QueuedSound> queue = new LinkedBlockingQueue<>();

  private final Pool<QueuedSound> pool = new Pool<QueuedSound>() {
    @Override
    public QueuedSound newObject() {
      return new QueuedSound();
    }
  };

  @Override
  public final void run() {
    // Runs until stopPlayback clears running; take() blocks, so the loop may wait on one more item
    // before it sees the flag.
    while (running) {
      try {
        final QueuedSound sound = this.queue.take();
        if (sound != null) {
          final Sound s = sound.getSound();
          if (s != null) {
            // Keyed by Sound, so playing the same sound again overwrites its earlier play id.
            playingSounds.put(s, s.play(sound.getVolume()));
          }
          // Returned to the pool after playing, so callers must not keep the QueuedSound once it
          // is queued.
          synchronized (pool) {
            pool.free(sound);
          }
        }
      } catch (InterruptedException ignore) {
      }
    }
  }

  public final synchronized void startPlayback() {
    running = true;
    start();
  }

  public final synchronized void stopPlayback() {
    // pool.clear drops cached objects only; anything obtained later is created fresh.
    running = false;
    queue.clear();
    playingSounds.clear();
    synchronized (pool) {
      pool.clear();
    }
  }

  /**
   * Start playing defined sound
   *
   * @param s       the sound to be played
   * @param name    sound name to be set
   * @param volume0 sound play volume
   */
  public final void play(Sound s, String name, float volume0) {
    QueuedSound sound;
    synchronized (pool) {
      sound = pool.obtain();
    }
    if (sound != null) {
      sound.setSound(s);
      // Volume is always set to 1.0; the volume0 argument is not used.
      sound.setVolume(1.0f);
      sound.setName(name);
      queue.add(sound);
    }
  }
}
