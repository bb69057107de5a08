/*
 * Song row holder that adds only an unlock button, which, like the row itself, reports onItemClick
 * through the shared base click listener.
 */
package com.tornelor.piano.ui.song_list.viewholder;

import android.view.View;

import com.tornelor.piano.ui.song_list.custom_views.UnlockView;
import com.tornelor.resources.R;

final public class UnlockSongViewHolder extends BaseSongViewHolder<SongItemClickListener> {
    public UnlockSongViewHolder(View itemView, SongItemClickListener listener) {
        super(itemView, listener);
        this.bindListeners();
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        // bindListeners runs in the constructor, so these handlers are set once per holder, not on
        // each bind.
        this.itemView.setOnClickListener(this.getClickListener());
        View itemView = this.itemView;
        ((UnlockView)itemView.findViewById(R.id.unlockButton)).setOnClickListener(this.getClickListener());
    }
}
