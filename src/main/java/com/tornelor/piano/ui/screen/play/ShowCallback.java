/*
 * Game lifecycle listener set by PlayScreen.setupStage that calls the screen's presenter onShow on
 * each resume and ignores creation.
 */
package com.tornelor.piano.ui.screen.play;

import com.tornelor.game.GameLifecycleListener;

final class ShowCallback implements GameLifecycleListener {

  final PlayScreen screen;

  @Override
  public final void onCreated() {
  }

  @Override
  public final void onResumed() {
    this.screen.getPresenter().onShow();
  }

  ShowCallback(PlayScreen playScreen) {
    super();
    this.screen = playScreen;
  }
}
