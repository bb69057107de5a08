/*
 * Acts as a soundfont player that makes no sound: start, instrument and soundfont loading, and
 * release are no-ops, while the activity is still passed to the parent constructor.
 */
package com.tornelor.piano.audio;

import android.app.Activity;

import com.tornelor.piano.objects.Instrument;

/**
 * Soundfont player whose overridden methods do nothing.
 */
public final class SilentAudioPlayer extends SoundfontPlayer {

  public SilentAudioPlayer(final Activity activity) {
    super(activity);
  }

  @Deprecated
  @Override
  public final void onStart() {
  }

  @Deprecated
  @Override
  public final void setInstrument(Instrument instrument, SoundCallback callback) {
  }

  @Deprecated
  @Override
  public final void loadSoundfont(String name, SoundCallback callback) {
  }

  @Deprecated
  @Override
  public final void release() {
  }
}
