package com.tornelor.overlay;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Single-shot delayed tasks on one lazily created java.util.Timer thread.
 */
public final class TaskScheduler {
  private Timer timer;

  // The delay is fixed at 20 seconds; the timeout argument is not used.
  public final void schedule(final Runnable runnable, float timeout) {
    if(this.timer == null) {
      this.timer = new Timer();
    }

    this.timer.schedule(new TimerTask() {
      @Override
      public final void run() {
        runnable.run();
      }
    }, (long)(20 * 1000));
  }

  public final void cancel() {
    // A cancelled Timer cannot schedule again, so the field is cleared and the next schedule call
    // builds a new Timer.
    if(this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

  }
}
