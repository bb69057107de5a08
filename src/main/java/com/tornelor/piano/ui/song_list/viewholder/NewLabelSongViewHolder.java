/*
 * Song row holder that adds a "new" badge and an unlock button to the base listen and stop
 * controls. Row and unlock clicks share the base click listener, so both report onItemClick with
 * the row position.
 */
package com.tornelor.piano.ui.song_list.viewholder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.song_list.custom_views.UnlockView;
import com.tornelor.resources.R;

public final class NewLabelSongViewHolder extends BaseSongViewHolder<SongItemClickListener> {
    public NewLabelSongViewHolder(View itemView, SongItemClickListener listener) {
        super(itemView, listener);
        this.bindListeners();
    }

    public final void bindSong(Song song, boolean selected, boolean showSelection, boolean isCommonList, boolean showPlaybackControls) {
        View itemView = this.itemView;

        this.updateState(selected, isCommonList, showPlaybackControls, showSelection);

        AppCompatImageView newLabelImage = itemView.findViewById(R.id.newLabelImage);
        // GONE rather than INVISIBLE means the badge takes no space when the song is not new.
        int visibility = song.isBadgeNew() ? View.VISIBLE : View.GONE;
        newLabelImage.setVisibility(visibility);
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        this.itemView.setOnClickListener(this.getClickListener());
        View itemView = this.itemView;
        ((UnlockView)itemView.findViewById(R.id.unlockButton)).setOnClickListener(this.getClickListener());
    }
}
