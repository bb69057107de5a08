package com.tornelor.piano.ui.dialog;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.util.RecordingManager;

/**
 * Helper class for handling the playback state for a list of {@link MidiRecord}s.
 */
public class SongPlaybackPresenter implements MidiRecord.RecordListener {

  private final BaseAudioPlayer player;
  private final RecordingManager library;

  private MidiRecord currentSong;

  public SongPlaybackPresenter(BaseAudioPlayer player, RecordingManager library) {
    this.player = player;
    this.library = library;
  }

  @Override
  public final void onRecordClicked(final MidiRecord song) {
    // The library selection and currentSong are updated together so getCurrentSong matches what
    // the library marks as selected.
    library.setSelected(song);
    currentSong = song;
  }

  @Override
  public final void onRecordPlayed(final MidiRecord song, final PlaybackListener listener, final boolean updateState) {
    if (song == null) {
      return;
    }

    player.playSongWithListener(song, new PlaybackListener() {
      @Override
      public void onDone(boolean isFinished) {
        // When updateState is false onPlaybackEnded is skipped; the caller's listener is always
        // told.
        if (listener != null) {
          listener.onDone(isFinished);
        }
        if (updateState) {
          onPlaybackEnded();
        }
      }

      @Override
      public void onEvent(MidiEvent e, long currentMicros) {
        if (listener != null) {
          listener.onEvent(e, currentMicros);
        }
      }

      @Override
      public void onStart(boolean isPlaying) {
        if (listener != null) {
          listener.onStart(isPlaying);
        }
        // This passes isPlaying so subclasses see the player's actual state.
        onPlaybackStateChanged(isPlaying);
      }
    });

  }

  @Override
  public final void onRecordSelected(MidiRecord song, boolean playPressed) {
    // The state hook runs before the song is stopped, so overrides see it while playback may still
    // be running.
    onPlaybackStateChanged(playPressed);
    player.stopSong(song);
  }

  /**
   * @return the current record selected, may be {@code null}
   */
  public final MidiRecord getCurrentSong() {
    return currentSong;
  }

  /**
   * Callback method made when the currently played
   * song finishes playback
   */
  protected void onPlaybackEnded() {
    // for override
  }

  protected void onPlaybackStateChanged(boolean isPlaying) {
    // for override
  }

}
