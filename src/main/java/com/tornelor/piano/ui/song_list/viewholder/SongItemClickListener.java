/*
 * Song row callbacks: listen and stop from PlaybackListener, plus onItemClick for row taps.
 */
package com.tornelor.piano.ui.song_list.viewholder;

public interface SongItemClickListener extends BaseSongViewHolder.PlaybackListener {
    void onItemClick(int currentIndex);
}
