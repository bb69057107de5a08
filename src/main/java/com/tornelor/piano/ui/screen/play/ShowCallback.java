package com.tornelor.piano.ui.screen.play;

import com.tornelor.listener.Task;

/**
 * Bridges the game's show event to the presenter's onShow.
 */
final class ShowCallback implements Task {

  final PlayScreen screen;

  @Override
  public final void execute() {
    this.screen.getPresenter().onShow();
  }

  ShowCallback(PlayScreen playScreen) {
    super();
    this.screen = playScreen;
  }
}
