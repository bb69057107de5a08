/*
 * Assigns a presenter to a play screen's public presenter field, which must happen before anything
 * calls getPresenter on that screen.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.piano.ui.screen.play.PlayContract.PlayPresenter;
import com.tornelor.piano.ui.screen.play.PlayContract.PlayView;

/**
 * Injects the presenter into a play screen.
 */
public final class PresenterBinder<V extends PlayView, P extends PlayPresenter<? super V>> {

  public static <V extends PlayView, P extends PlayPresenter<? super V>>
      void bindPresenter(PlayScreen<V, P> screen, P presenter) {
    screen.presenter = presenter;
  }
}
