/*
 * Song row holder for premium songs that fills the title, subtitle and "new" badge from a Song and
 * labels the premium button as unlock or premium. Row and button clicks share the base click
 * listener and report onItemClick, while the listen and stop buttons keep the base wiring.
 */
package com.tornelor.piano.ui.song_list.viewholder;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.tornelor.piano.content.models.Song;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

public final class PremiumSongViewHolder extends BaseSongViewHolder<SongItemClickListener> {

    public PremiumSongViewHolder(View itemView, SongItemClickListener listener) {
        super(itemView, listener);
        this.bindListeners();
    }

    public final void bindSong(Song song, boolean isPlaying, boolean animate, boolean isSelected, boolean isInPlaylist, boolean isUnlockable) {
        View itemView = this.itemView;

        this.updateState(isPlaying, isSelected, isInPlaylist, animate);

        int visibility;
        TextView songNameText = itemView.findViewById(com.tornelor.resources.R.id.songName);
        songNameText.setText(song.getSortKey());

        TextView authorText = itemView.findViewById(com.tornelor.resources.R.id.author);
        authorText.setText(song.getSubtitle());

        AppCompatImageView newLabelImage = itemView.findViewById(com.tornelor.resources.R.id.newLabelImage);
        if (song.isBadgeNew()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        newLabelImage.setVisibility(visibility);

        // isUnlockable picks the label; these string resources come from a different R class than
        // the view ids.
        int textRes = isUnlockable ? R.string.piano_main_unlock : R.string.piano_main_premium;
        AppCompatButton premiumButton = itemView.findViewById(com.tornelor.resources.R.id.premiumButton);
        premiumButton.setText(textRes);
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        // The row and the premium button get one listener instance, so tapping either does the
        // same thing.
        this.itemView.setOnClickListener(this.getClickListener());
        View itemView = this.itemView;
        ((AppCompatButton)itemView.findViewById(com.tornelor.resources.R.id.premiumButton)).setOnClickListener(this.getClickListener());
    }
}
