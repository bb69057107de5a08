/*
 * Wraps a SoundCallback so its events are posted through Gdx.app.postRunnable instead of running
 * on the caller's thread. On errors it also shows an alert dialog on the wrapped activity. Every
 * method does nothing when the delegate is null.
 */
package com.tornelor.piano.audio;

import android.app.Activity;

import com.tornelor.piano.DialogHelper;
import com.badlogic.gdx.Gdx;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.lang.ref.WeakReference;

/**
 * Callback to emit events on UI Thread
 */
public final class UiPlaybackCallback extends SoundCallback {

  private final SoundCallback delegate;

  /**
   * Held weakly, so a pending callback does not keep a closed activity from being collected; a
   * cleared reference skips the dialog.
   */
  private final WeakReference<Activity> activityRef;

  public UiPlaybackCallback(final Activity activity, final SoundCallback delegate) {
    this.delegate = delegate;
    this.activityRef = new WeakReference<>(activity);
  }

  @Override
  public final void onStart() {
    if (delegate != null) {
      Gdx.app.postRunnable(delegate::onStart);
    }
  }

  @Override
  public final void onDone() {
    if (delegate != null) {
      Gdx.app.postRunnable(delegate::onDone);
    }
  }

  @Override
  public final void onError(final ErrorCode errorCode) {
    if (delegate != null) {
      Gdx.app.postRunnable(() -> forwardError(errorCode));
      // The dialog is shown on the calling thread, not posted. Both low-space codes share one
      // message, and any other code gets a fixed text.
      switch (errorCode) {
        case STORAGE_UNAVAILABLE: {
          final Activity a = activityRef.get();
          if (a != null) {
            DialogHelper.showMessage(a, a.getString(R.string.alert_sdcard_unavailable));
          }
          break;
        }
        case MINOR_LOW_SPACE: {
          final Activity a = activityRef.get();
          if (a != null) {
            DialogHelper.showMessage(a, a.getString(R.string.alert_low_space));
          }
          break;
        }
        case MAJOR_LOW_SPACE: {
          final Activity a = activityRef.get();
          if (a != null) {
            DialogHelper.showMessage(a, a.getString(R.string.alert_low_space));
          }
          break;
        }
        default: {
          final Activity a = activityRef.get();
          if (a != null) {
            DialogHelper.showMessage(a, "Internal error");
          }
          break;
        }
      }
    }
  }

  /** Forward error to attached delegate */
  private void forwardError(final ErrorCode errorCode) {
    // Called only from the posted runnable, after the null check in onError.
    this.delegate.onError(errorCode);
  }
}
