/*
 * Declares the view, presenter and model roles of a play session: PlayScreen implements PlayView,
 * BasePlayPresenter implements PlayPresenter, and BasePlayModel implements PlayModel.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.ui.MvpContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PlayContract {

  interface PlayView extends MvpContract.MvpView {

    void onPlaybackEnded();

    void onPlayClosed();

    /**
     * PlayScreen runs the given function later on the libGDX render thread.
     */
    void postAction(Function0<Unit> function0);
  }

  interface PlayPresenter<V extends PlayView> extends MvpContract.MvpPresenter<V> {

    void onShow();

    void onClose();
  }

  interface PlayModel {

    boolean isEnabled();

    Instrument getInstrument();

    KeyRow.NoteLang getLanguage();

    boolean isLabelsEnabled();
  }
}
