/*
 * Base RecyclerView holder for song rows that turns playback and selection flags into the
 * visibility of the listen button, the stop button and the selection view. Clicks on row parts go
 * to a listener of type T as the holder's adapter position, but only when the holder is attached
 * to an adapter and a listener is set. The base constructor does not call bindListeners, so each
 * subclass calls it from its own constructor; updateState can then run on every bind.
 */
package com.tornelor.piano.ui.song_list.viewholder;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tornelor.piano.ui.song_list.SongBlinkAnimator;
import com.tornelor.piano.ui.util.ViewAnimationsKt;
import com.tornelor.piano.ui.util.ViewUtilsKt;
import com.tornelor.resources.R;

/**
 * Base view holder for song list items: wires the listen and stop buttons
 * and shows the playback state and selection of the item.
 */
public abstract class BaseSongViewHolder<T extends SongItemClickListener> extends RecyclerView.ViewHolder {
    /**
     * Shared row-click handler, built once per holder so subclasses can attach the same instance
     * to several views through getClickListener; it reports onItemClick.
     */
    private final View.OnClickListener clickListener;
    private final T listener;

    protected final T getListener() { return this.listener; }

    /**
     * listener may be null; every click handler checks for that and then does nothing.
     */
    public BaseSongViewHolder(View itemView, T listener) {
        super(itemView);

        this.listener = listener;
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ViewUtilsKt.isAttachedToAdapter(BaseSongViewHolder.this) && BaseSongViewHolder.this.getListener() != null) {
                    BaseSongViewHolder.this.getListener().onItemClick(BaseSongViewHolder.this.getAdapterPosition());
                }
            }
        };

        // The blink animator is tied to the stop button, the view updateState shows while a song
        // plays, so the layout must contain a stopButton.
        AppCompatImageView anchorView = itemView.findViewById(R.id.stopButton);
        this.buttonController = new SongBlinkAnimator(anchorView);
    }

    protected final View.OnClickListener getClickListener() { return this.clickListener; }

    /** Updates the state with the item always treated as part of the common list. */
    public static void updateState$default(BaseSongViewHolder holder, boolean isPlaying, boolean isBlinking,
            boolean showSelection, boolean isCommonList, int mask, Object ignored) {
        holder.updateState(isPlaying, isBlinking, showSelection, true);
    }

    /**
     * Wires the listen and stop buttons to onListenClick and onStopClick; each override in the
     * subclasses calls super so these two stay wired.
     */
    protected void bindListeners() {
        View itemView = this.itemView;
        AppCompatImageView listenButton = itemView.findViewById(R.id.listenButton);
        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ViewUtilsKt.isAttachedToAdapter(BaseSongViewHolder.this) && BaseSongViewHolder.this.getListener() != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows the item after it moves in the list.
                    int adapterPosition = BaseSongViewHolder.this.getAdapterPosition();
                    BaseSongViewHolder.this.getListener().onListenClick(adapterPosition);
                }
            }
        });

        AppCompatImageView stopButton = itemView.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ViewUtilsKt.isAttachedToAdapter(BaseSongViewHolder.this) && BaseSongViewHolder.this.getListener() != null) {
                    int adapterPosition = BaseSongViewHolder.this.getAdapterPosition();
                    BaseSongViewHolder.this.getListener().onStopClick(adapterPosition);

                }
            }
        });

    }

    private final SongBlinkAnimator buttonController;
    /**
     * Sets button and selection visibility on every call, so a recycled holder keeps nothing from
     * its previous item. Example: isCommonList true and isPlaying false hides stop, shows listen
     * and stops the animator; isCommonList false hides both buttons and leaves the animator as it
     * was.
     */
    public final void updateState(boolean isPlaying, boolean isBlinking, boolean showSelection, boolean isCommonList) {
        if (isCommonList) {
            View itemView = this.itemView;
            if (isPlaying) {
                this.buttonController.start();
                AppCompatImageView stopButton = itemView.findViewById(R.id.stopButton);
                ViewUtilsKt.show(stopButton);
                AppCompatImageView listenButton = itemView.findViewById(R.id.listenButton);
                ViewUtilsKt.hide(listenButton);
            } else {
                AppCompatImageView stopButton = itemView.findViewById(R.id.stopButton);
                ViewUtilsKt.hide(stopButton);
                AppCompatImageView listenButton = itemView.findViewById(R.id.listenButton);
                ViewUtilsKt.show(listenButton);
                this.buttonController.stop();
            }
        } else {
            // Outside the common list neither button is shown, whatever isPlaying is.
            View itemView = this.itemView;
            AppCompatImageView stopButton = itemView.findViewById(R.id.stopButton);
            ViewUtilsKt.hide(stopButton);
            AppCompatImageView listenButton = itemView.findViewById(R.id.listenButton);
            ViewUtilsKt.hide(listenButton);
        }

        // isBlinking takes effect only when showSelection is true.
        if (showSelection) {
            View selectionView = this.itemView.findViewById(R.id.selection);
            ViewUtilsKt.show(selectionView);
            if (isBlinking) {
                View blinkingView = this.itemView.findViewById(R.id.selection);
                // REVERSE with a repeat count of five runs the animation six times, alternating
                // direction, so it ends on its starting value.
                AlphaAnimation alphaAnim = ViewAnimationsKt.createAlphaAnimation(500L, null, null, null, null);
                alphaAnim.setRepeatCount(5);
                alphaAnim.setRepeatMode(Animation.REVERSE);
                blinkingView.setAnimation(alphaAnim);
            }
        } else {
            View selectionView = this.itemView.findViewById(R.id.selection);
            ViewUtilsKt.setGone(selectionView);
        }
    }

    private static final class ConstructorMarker {
        private ConstructorMarker() {

        }

        public ConstructorMarker(byte ignored) {
            this();
        }
    }

    /**
     * Both callbacks receive the holder's adapter position at click time.
     */
    public interface PlaybackListener {
        void onListenClick(int selectedSongIndex);
        void onStopClick(int currentIndex);
    }

    @Deprecated
    public static final BaseSongViewHolder.ConstructorMarker marker = new ConstructorMarker((byte) 0);
}
