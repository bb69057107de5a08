/*
 * Song row holder with a rating bar and a play button, bound to a PlayClickListener that adds
 * onPlayClick to the item, listen and stop callbacks. bindSong always treats the row as part of
 * the common list, shows the rating only on request and sets the "new" badge. Row clicks use their
 * own handler rather than the shared one, and play button clicks report onPlayClick; both are
 * forwarded only when the holder is attached to an adapter and a listener is set.
 */
package com.tornelor.piano.ui.song_list.viewholder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.song_list.custom_views.RatingBarWithStars;
import com.tornelor.piano.ui.util.ViewUtilsKt;
import com.tornelor.resources.R;

public final class RatedSongViewHolder extends BaseSongViewHolder<RatedSongViewHolder.PlayClickListener> {

    public RatedSongViewHolder(View itemView, PlayClickListener listener) {
        super(itemView, listener);
        bindListeners();
    }

    public final void bindSong(Song song, boolean isPlayedNow, boolean showRating, boolean isMostPlayed, boolean isSelected) {
        View itemView = this.itemView;

        this.updateState(isPlayedNow, isMostPlayed, isSelected, true);

        TextView songNameText = itemView.findViewById(R.id.songName);
        songNameText.setText(song.getSortKey());

        TextView authorText = itemView.findViewById(R.id.author);
        authorText.setText(song.getSubtitle());

        RatingBarWithStars ratingBar = itemView.findViewById(R.id.ratingBar);
        // When showRating is false the bar is set gone, so a recycled row never shows a rating
        // from an earlier song.
        if (showRating) {
            ViewUtilsKt.show(ratingBar);
            ratingBar.setRating(song.getFileVersion());
        } else {
            ViewUtilsKt.setGone(ratingBar);
        }

        AppCompatImageView newLabelImage = itemView.findViewById(R.id.newLabelImage);
        newLabelImage.setVisibility(song.isBadgeNew() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        // Same guard and result as the base click listener, written here against
        // PlayClickListener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ViewUtilsKt.isAttachedToAdapter(RatedSongViewHolder.this)) {
                    PlayClickListener listener = RatedSongViewHolder.this.getListener();
                    if (listener != null) {
                        RatedSongViewHolder.this.getListener().onItemClick(getAdapterPosition());
                    }
                }
            }
        });
        // Play clicks send onPlayClick the adapter position read at click time.
        View itemView = this.itemView;
        ((Button)itemView.findViewById(R.id.playButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ViewUtilsKt.isAttachedToAdapter(RatedSongViewHolder.this)) {
                    RatedSongViewHolder.PlayClickListener listener = RatedSongViewHolder.this.getListener();
                    if (listener != null) {
                        int selectedSongIndex = RatedSongViewHolder.this.getAdapterPosition();
                        RatedSongViewHolder.this.getListener().onPlayClick(selectedSongIndex);
                    }
                }
            }
        });
    }

    /**
     * Callers pass this type instead of SongItemClickListener to receive play-button clicks.
     */
    public interface PlayClickListener extends SongItemClickListener {
        void onPlayClick(int selectedSongIndex);
    }
}
