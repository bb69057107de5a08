/*
 * Two hooks for showing and hiding a list's load-more indicator.
 */
package com.tornelor.piano.ui.song_list.adapter;

public interface SongListActions {
   void onShowLoadMore();

   void onHideLoadMore();
}
