/*
 * Base presenter for a play session, tying a PlayModel to the audio player, a touch handler for
 * the keys and analytics. attachView logs an event and registers a playback callback that tells
 * the attached view when a sound ends; onShow and onClose release held keys, and onClose then
 * tells the view and releases audio notes. onSessionStarted resets audio notes, key rows and
 * sustain before delegating to the base presenter.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.audio.SoundCallback;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.ui.BasePresenter;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayModel;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayPresenter;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements base logic for play session.
 */
public abstract class BasePlayPresenter<M extends PlayModel, V extends PlayView>
    extends BasePresenter<V> implements PlayPresenter<V> {

  protected final M getModel() {
    return this.model;
  }

  protected final BaseAudioPlayer getAudioProcessor() {
    return this.audioProcessor;
  }

  protected final Analyst getAnalyst() {
    return this.analyst;
  }

  private final M model;
  private final BaseAudioPlayer audioProcessor;
  private final Analyst analyst;

  public BasePlayPresenter(M model, BaseAudioPlayer audioProcessor, Analyst analyst) {
    Intrinsics.checkParameterIsNotNull(model, "model");
    Intrinsics.checkParameterIsNotNull(audioProcessor, "audioProcessor");
    Intrinsics.checkParameterIsNotNull(analyst, "analyst");
    this.model = model;
    this.audioProcessor = audioProcessor;
    this.analyst = analyst;
    // The touch handler is bound to the model's instrument at construction and shares the same
    // audio player that listenForAudioEnd configures.
    this.audioPlayer = new KeyTouchHandler(audioProcessor, model.getInstrument());
  }

  private final KeyTouchHandler audioPlayer;

  protected final KeyTouchHandler getAudioPlayer() {
    return this.audioPlayer;
  }

  @Override
  public void attachView(V view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.attachView(view);
    Analyst analyst = this.analyst;
    Intrinsics.checkParameterIsNotNull(analyst, "receiver$0");
    analyst.trackEventWithFlag("Play_open", true);
    // Registering after super.attachView lets the callback find the new view through getView.
    listenForAudioEnd();
  }

  @Override
  public void onShow() {
    audioPlayer.releaseAll();
  }

  @Override
  public final void onClose() {
    // Keys are released before the view resets its rows and before notes are released from the
    // audio player.
    audioPlayer.releaseAll();
    PlayView view = (PlayView) getView();
    if (view != null) {
      view.onPlayClosed();
    }
    audioProcessor.releaseNotes();
  }

  @Override
  public void onSessionStarted() {
    audioProcessor.releaseNotes();
    audioPlayer.clearRows();
    audioPlayer.setSustain(false);
    Analyst analyst = this.analyst;
    Intrinsics.checkParameterIsNotNull(analyst, "receiver$0");
    analyst.trackScreen("Play_open");
    super.onSessionStarted();
  }

  /**
   * Both completion and error end in onPlaybackEnded, so the view sets up input again either way;
   * with no attached view the callback does nothing.
   */
  protected final void listenForAudioEnd() {
    audioProcessor.setInstrument(model.getInstrument(), new SoundCallback() {

      @Override
      public final void onDone() {
        notifyView();
      }

      @Override
      public final void onError(ErrorCode error) {
        notifyView();
      }

      private void notifyView() {
        PlayView view = (PlayView) getView();
        if (view != null) {
          view.onPlaybackEnded();
        }
      }
    });
  }
}
