/*
 * Plays a song preview through a SilentAudioPlayer and times it with a separate thread. play
 * cancels any running timer and starts a new one that sleeps for the song's duration and then
 * stops the player. It also starts playback with a listener that reports completion to the
 * PlaybackCallback. cancel interrupts the timer so an earlier song's stop does not fire, while
 * stopPlayback stops the player directly.
 */
package com.tornelor.piano.ui.song_list;

import android.app.Activity;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.piano.audio.SilentAudioPlayer;
import com.tornelor.piano.objects.MidiRecord;

public final class SongPlayer {
   private final SilentAudioPlayer player;
   private Thread thread;
   private final PlaybackCallback callback;

   public SongPlayer(Activity activity, PlaybackCallback callback) {
      this.player = new SilentAudioPlayer(activity);
      this.callback = callback;
   }

   /**
    * Runs on the timer thread. An interrupt during the sleep returns without stopping, so only an
    * uninterrupted wait stops playback.
    */
   private void awaitAndStop(MidiRecord midiSong) {
      try {
         Thread.sleep(midiSong.getDurationMillis());
      } catch (InterruptedException e) {
         e.printStackTrace();
         return;
      }
       stopPlayback();
   }

   public final void play(MidiRecord midiSong) {
      interruptThread();
      this.thread = new Thread(() -> {
          SongPlayer.this.awaitAndStop(midiSong);
      });
      this.thread.start();
      this.player.playSongWithListener(midiSong, new SongPlayer.PreviewPlaybackListener());
   }

   public final void stopPlayback() {
      this.player.stopAll();
      this.player.releaseNotes();
   }

   public final void cancel() {
      interruptThread();
   }

   /**
    * Synchronized so the alive check, interrupt and reset happen together; a thread that has
    * already finished is left in the field.
    */
   private synchronized void interruptThread() {
      if(this.thread != null && this.thread.isAlive()) {
         this.thread.interrupt();
         this.thread = null;
      }

   }

   public interface PlaybackCallback {
      void onPlaybackFinished();
   }

   private final class PreviewPlaybackListener implements com.tornelor.midi.playback.PlaybackListener {
      @Override
      public void onEvent(MidiEvent event, long time) {
      }

      @Override
      public void onDone(boolean ended) {
         // With a null callback, completion is simply ignored.
         if(SongPlayer.this.callback != null) {
            SongPlayer.this.callback.onPlaybackFinished();
         }

      }

      @Override
      public void onStart(boolean playing) {
      }
   }
}
