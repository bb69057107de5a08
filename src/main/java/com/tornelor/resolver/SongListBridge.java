/*
 * Passes each selection index from a SelectionListener caller unchanged to
 * SongListController.selectSong, with no checks of its own.
 */
package com.tornelor.resolver;

import com.tornelor.piano.contracts.SelectionListener;
import com.tornelor.piano.ui.song_list.SongListController;

import kotlin.jvm.internal.Intrinsics;

public final class SongListBridge implements SelectionListener {

  private final SongListController songListManager;

  @Override
  public void onSelected(int idx) {
    this.songListManager.selectSong(idx);
  }

  public SongListBridge(SongListController songListManager) {
    Intrinsics.checkParameterIsNotNull(songListManager, "songListManager");
    // The controller is fixed at construction and must not be null.
    this.songListManager = songListManager;
  }
}
