/*
 * Plays a recorded MIDI take back one group of simultaneous notes at a time. load splits the
 * record into per-tick groups. Each tick call, at most once every 100 ms, sends the oldest group's
 * notes to the sink and reports them to the listener. load must run before tick. start separately
 * schedules a release of held notes two seconds later on a background thread.
 */
package com.tornelor.piano.audio;

import com.tornelor.midi.ProgressListener;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.objects.MidiRecord;
import com.badlogic.gdx.utils.Array;

public final class NotePlayer {

  private BaseAudioPlayer sink;

  private Array<Array<NoteOnEvent>> pendingNotes;

  private Thread thread;

  private boolean finished;

  /**
   * -1 lets the first tick pass the 100 ms throttle at once.
   */
  private long lastTime = -1;

  private PlaybackListener listener;

  public NotePlayer(BaseAudioPlayer sink) {
    this.sink = sink;
  }

  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }

  public void load(MidiRecord record) {
    this.pendingNotes = ProgressListener.groupByTick(record.getMidi());
    finished = false;
  }

  public void tick() {
    if (System.currentTimeMillis() - lastTime < 100) return;
    Array<NoteOnEvent> queue = new Array<>();
    if (pendingNotes.size != 0) {
      queue = pendingNotes.first();
    }
    for (NoteOnEvent event : queue) {
      sink.sendNoteOn(event.getNote(), event.getVelocity());
      if (listener != null) {
        listener.onNote();
      }
    }
    // Removes by identity; when no groups were left, the fresh empty array matches no entry.
    pendingNotes.removeValue(queue, true);
    if (pendingNotes.size == 0 && listener != null && !finished) {
      finished = true;
      listener.onFinish();
    }
    lastTime = System.currentTimeMillis();
  }

  public synchronized void start() {
    if (thread != null && thread.isAlive()) {
      thread.interrupt();
    }
    thread = new Thread(this::stopAfterDelay);
    thread.start();
  }

  private void stopAfterDelay() {
    try {
      Thread.sleep(2000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
      return;
    }
    sink.releaseNotes();
  }

  public interface PlaybackListener {

    void onNote();

    void onFinish();
  }
}
