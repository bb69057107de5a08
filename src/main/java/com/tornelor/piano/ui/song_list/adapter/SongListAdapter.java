/*
 * Backs a RecyclerView of songs in which row 0 is a fixed store-page row and each later row is one
 * song, so row r shows song index r - 1 of the current mode's list. Each song's effective lock
 * type picks its view type and holder. Click callbacks created per holder route back into the
 * adapter to move the selection, start or stop a preview through SongPlayer, open the unlock
 * screen for locked songs, or hand a playable song to SongListCallbacks. selectedPosition and
 * previewPosition are row numbers shared by binding and the callbacks. A song found without MIDI
 * data is reported and removed from the list.
 */
package com.tornelor.piano.ui.song_list.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource;
import com.tornelor.piano.analytics.navigation.NavigationSource;
import com.tornelor.piano.analytics.purchase_event.PurchaseParams;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.exceptions.NoMidiFileException;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData;
import com.tornelor.piano.ui.song_list.SongPlayer;
import com.tornelor.piano.ui.song_list.viewholder.NewLabelSongViewHolder;
import com.tornelor.piano.ui.song_list.viewholder.PremiumSongViewHolder;
import com.tornelor.piano.ui.song_list.viewholder.RatedSongViewHolder;
import com.tornelor.piano.ui.song_list.viewholder.SongItemClickListener;
import com.tornelor.piano.ui.song_list.viewholder.UnlockSongViewHolder;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.piano.util.MidiSongFactory;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.ArrayList;
import java.util.List;

public final class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    private final PianoGame game;
    private final SongListCallbacks callbacks;
    /**
     * Picks which of the two song lists is current; starts as FUN.
     */
    private AdvancedModeType mode;
    private List<Song> funSongs;
    private List<Song> unlockedSongs;
    /**
     * Row number of the highlighted row; 0 is the store-page row, so it means no song row is
     * selected.
     */
    private int selectedPosition;
    /**
     * These display flags are passed to the holders on bind. Their setters don't notify, so
     * visible rows change only when they are next rebound.
     */
    private boolean showOwned;
    private boolean showLocked;
    private boolean headerVisible;
    private boolean showNewLabel;
    /**
     * Row currently previewing, or -1 when there is none.
     */
    private volatile int previewPosition;
    private final LayoutInflater inflater;
    /**
     * Shared preview player; HeaderCallback handles its completion.
     */
    private SongPlayer songPlayer;

    public SongListAdapter(BaseActivity activity, PianoGame game, SongListCallbacks songListCallbacks) {
        this.mode = AdvancedModeType.FUN;
        this.funSongs = new ArrayList();
        this.unlockedSongs = new ArrayList();
        this.selectedPosition = 0;
        this.showNewLabel = false;
        this.previewPosition = -1;
        this.game = game;
        this.activity = activity;
        this.callbacks = songListCallbacks;
        this.inflater = LayoutInflater.from(activity);
        this.songPlayer = new SongPlayer(activity, new HeaderCallback());
    }

    /**
     * View types 1, 2 and 3 get holders with ItemClickCallback, which opens the unlock flow. Type
     * 0 gets SongActionCallback, which can start play. Type 4 is a plain holder whose whole view
     * opens the store page.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = this.inflater.inflate(R.layout.b3, parent, false);
                return new UnlockSongViewHolder(view, new ItemClickCallback());
            case 2:
                view = this.inflater.inflate(R.layout.b2, parent, false);
                return new NewLabelSongViewHolder(view, new ItemClickCallback());
            case 3:
                view = this.inflater.inflate(R.layout.b4, parent, false);
                return new PremiumSongViewHolder(view, new ItemClickCallback());
            case 4:
                view = this.inflater.inflate(R.layout.b1, parent, false);
                view.setOnClickListener(view1 -> {
                    openAppPage(view1);
                });
                return new RecyclerView.ViewHolder(view) {
                };
            default:
                view = this.inflater.inflate(R.layout.b6, parent, false);
                return new RatedSongViewHolder(view, new SongActionCallback());
        }
    }

    /**
     * Ignores the clicked view and opens the store page for the fixed identifier.
     */
    private void openAppPage(View clickedView) {
        // The null referrer is passed through to AppUtils as it stands.
        AppUtils.openStorePage(this.activity, "1com.gismar645t.pian645o.gam564es.mu456sic.keyboard", (String) null);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Alternate row backgrounds, except for the first item
        if (position != 0) {
            // Even rows use a0 and odd rows use a1, so rows 1, 2 and 3 get a1, a0 and a1.
            int abc = position % 2 == 0?R.color.a0:R.color.a1;
            int bgColor = ContextCompat.getColor(this.activity, abc);
            holder.itemView.setBackgroundColor(bgColor);
        }
        // Both flags compare stored row numbers with this row, so a change to either field needs
        // the affected rows redrawn.
        final boolean isPreviewItem = this.previewPosition == position;
        final boolean isItemSelected = this.selectedPosition == position;
        // Switches on the holder's own view type, which getItemViewType takes from the song's lock
        // type; the app-page row at position 0 has nothing to bind.
        switch (holder.getItemViewType()) {
            case 0:
                // Only rated rows are told whether the mode is LEARNING.
                boolean isLearningMode = this.mode == AdvancedModeType.LEARNING;
                ((RatedSongViewHolder)holder).bindSong(this.getSongAt(position), isPreviewItem, isLearningMode, this.showNewLabel, isItemSelected);
                break;
            case 1:
                UnlockSongViewHolder unlockHolder = (UnlockSongViewHolder)holder;
                // Locked rows set their title, subtitle and new badge here rather than in the
                // holder. The badge follows the song's own isBadgeNew, separately from the
                // adapter-wide showNewLabel given to updateState.
                Song song = this.getSongAt(position);
                boolean isOwner = this.showOwned;
                boolean isNewTitle = this.showNewLabel;
                View itemView = unlockHolder.itemView;
                unlockHolder.updateState(isPreviewItem, isNewTitle, isItemSelected, isOwner);
                TextView songName = (TextView) itemView.findViewById(R.id.songName);
                songName.setText(song.getDisplayName());
                TextView author = (TextView) itemView.findViewById(R.id.author);
                author.setText(song.getSubtitle());
                AppCompatImageView newLabelImage = (AppCompatImageView) itemView.findViewById(R.id.newLabelImage);
                newLabelImage.setVisibility(song.isBadgeNew() ? View.VISIBLE : View.GONE);
                break;
            case 2:
                ((NewLabelSongViewHolder)holder).bindSong(this.getSongAt(position), isPreviewItem, this.showOwned, this.showNewLabel, isItemSelected);
                break;
            case 3:
                ((PremiumSongViewHolder)holder).bindSong(this.getSongAt(position), isPreviewItem, this.showLocked, this.showNewLabel, isItemSelected, this.headerVisible);
        }
    }

    /**
     * Row 0 is always the store-page type 4. Other rows map LOCKED to 1, HIDDEN to 2 and PREMIUM
     * to 3, and any other lock type falls to 0; both onCreateViewHolder and onBindViewHolder rely
     * on these numbers.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 4;
        }
        switch (this.getSongAt(position).getEffectiveLockType()) {
            case LOCKED:
                return 1;
            case HIDDEN:
                return 2;
            case PREMIUM:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * One more than the current song count, for the store-page row, so an empty list still yields
     * 1.
     */
    public int getItemCount() {
        return this.getCurrentSongs().size() + 1;
    }

    /**
     * Stops the sound only; the timer thread and previewPosition stay as they are.
     */
    public final void stopPreview() {
        this.songPlayer.stopPlayback();
    }

    /**
     * Replaces the list for the given mode, which need not be the current one, and redraws the
     * whole list either way. The argument must not be that same list object, since clear would
     * empty it before the copy.
     */
    public final void setSongs(AdvancedModeType mode, List<Song> songs) {
        this.songsFor(mode).clear();
        this.songsFor(mode).addAll(songs);
        this.notifyDataSetChanged();
    }

    public final void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * Redraws the previewing row, stops the sound, forgets the preview and interrupts the timer
     * thread. Notifying before the reset works because the rebind runs later and sees -1.
     * HeaderCallback calls this when playback finishes.
     */
    public final void clearSelection() {
        this.notifyItemChanged(this.previewPosition);
        this.songPlayer.stopPlayback();
        this.previewPosition = -1;
        this.stopPreviewLocked();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Switching to a different mode cancels the timer and resets the selection to row 0. Any call,
     * even with the same mode, stops the sound, clears the preview and redraws all rows.
     */
    public final void setMode(AdvancedModeType newMode) {
        if(this.mode != newMode) {
            this.stopPreviewLocked();
            this.mode = newMode;
            this.selectedPosition = 0;
        }

        this.songPlayer.stopPlayback();
        this.previewPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * A song not in the current list yields -1, which setSelectedPosition turns into row 0.
     */
    public final void selectSong(Song song) {
        this.setSelectedPosition(this.indexOfSong(song));
    }

    public final void setShowNewLabel(boolean showNewLabel) {
        this.showNewLabel = showNewLabel;
    }

    public final void setShowOwned(boolean showOwned) {
        this.showOwned = showOwned;
    }

    public final void setShowLocked(boolean showLocked) {
        this.showLocked = showLocked;
    }

    /**
     * Interrupts only the timer thread, not the playing sound.
     */
    private final synchronized void stopPreviewLocked() {
        this.songPlayer.cancel();
    }

    public final List<Song> getCurrentSongs() {
        return this.songsFor(this.mode);
    }

    /**
     * Row r maps to index r - 1. Row 0 would also map to index 0, but getItemViewType and binding
     * never ask for a song at row 0. A row past the end of the list throws from List.get.
     */
    private final Song getSongAt(int position) {
        if (position > 0) {
            position--;
        }
        return this.getCurrentSongs().get(position);
    }

    /**
     * Reverses getSongAt: index k becomes row k + 1, and -1 (not found) stays -1.
     */
    public final int indexOfSong(Song song) {
        int index = this.getCurrentSongs().indexOf(song);
        return index >= 0?index + 1:index;
    }

    private final List<Song> songsFor(AdvancedModeType mode) {
        // LEARNING has its own list; FUN uses the fun list.
        return mode == AdvancedModeType.LEARNING?this.unlockedSongs:this.funSongs;
    }

    /**
     * Drops any preview, even one on another row, before moving the selection.
     */
    private final void selectPosition(int position) {
        this.clearPosition(this.previewPosition);
        this.setSelectedPosition(position);
    }

    /**
     * The given row is redrawn; callers pass either the previewing row or the clicked row.
     */
    private final void clearPosition(int position) {
        this.songPlayer.stopPlayback();
        this.previewPosition = -1;
        this.notifyItemChanged(position);
    }

    /**
     * Both the new and the old row are redrawn so each rebinds with the right selection flag. The
     * notify calls only schedule rebinding, so they see the field assigned afterwards. For
     * example, moving from row 2 to row 5 redraws rows 5 and 2, and -1 becomes 0.
     */
    private final void setSelectedPosition(int newPos) {
        if(newPos != this.selectedPosition) {
            if(newPos == -1) {
                newPos = 0;
            }

            this.notifyItemChanged(newPos);
            this.notifyItemChanged(this.selectedPosition);
            this.selectedPosition = newPos;
        }

    }

    /**
     * Posts clearSelection to the UI thread through the activity when the preview player reports
     * that playback is done.
     */
    private final class HeaderCallback implements SongPlayer.PlaybackCallback {
        public void onPlaybackFinished() {
            SongListAdapter.this.activity.runOnUiThread(SongListAdapter.this::clearSelection);
        }
    }

    /**
     * Preview handling shared by both click callbacks.
     */
    private class SongItemCallback implements com.tornelor.piano.ui.song_list.viewholder.BaseSongViewHolder.PlaybackListener {
        /**
         * Selects the row, builds its MIDI record, starts the preview and then marks the row as
         * previewing. If the song has no MIDI file, the host is told and the song is removed. For
         * example, in a list of three songs a failure on row 2 removes index 1, and the rows from
         * 2 on shift up.
         */
        public final void onListenClick(int position) {
            setSelectedPosition(position);
            try {
                MidiRecord midiSong = MidiSongFactory.createMidiSong((Song)getSongAt(position));
                songPlayer.play(midiSong);
                previewPosition = position;
                notifyItemChanged(position);
            } catch (NoMidiFileException e) {
                selectPosition(position);
                // The name is read before the song is removed, while the row still maps to it.
                callbacks.onSongMissing(mode, getSongAt(position).getDisplayName());
                Song removedSong = getSongAt(position);
                getCurrentSongs().remove(removedSong);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }
        }

        /**
         * Selecting already clears the preview row; the clicked row is then stopped and redrawn as
         * well.
         */
        public void onStopClick(int position) {
            selectPosition(position);
            clearPosition(position);
        }
    }

    private final class ItemClickCallback extends SongItemCallback implements SongItemClickListener {
        /**
         * Used for locked, hidden and premium rows. After selecting, purchase tracking is prepared
         * with a source for the current mode and the song's name. The split-screen data, tagged
         * with the mode's promo source and SONG_LIST, then goes to the host.
         */
        public void onItemClick(int position) {
            selectPosition(position);
            Song song = getSongAt(position);
            PurchaseSource purchaseSource = PurchaseSource.songUnlockInterceptFor(mode);
            PurchaseParams params = PurchaseParams.ofLockedSong(song.getDisplayName());
            game.prepareTrack(purchaseSource, params);
            SplitScreenData unlockSongData = new SplitScreenData(song, PromoSongScreenEventSource.Companion.fromModeType(mode), NavigationSource.SONG_LIST);
            callbacks.onLockedSongClick(song, unlockSongData);
            notifyItemChanged(position);
        }
    }

    private final class SongActionCallback extends SongItemCallback implements RatedSongViewHolder.PlayClickListener {
        /**
         * Hands the song and a freshly built MIDI record to the host with the current mode. A
         * missing file is reported and the song removed, as in onListenClick.
         */
        public void onPlayClick(int pos) {
            selectPosition(pos);
            try {
                Song song = getSongAt(pos);
                callbacks.onPlaySong(mode, MidiSongFactory.createMidiSong(song), song);
            } catch (NoMidiFileException e) {
                selectPosition(pos);
                callbacks.onSongMissing(mode, getSongAt(pos).getDisplayName());
                Song removedSong = getSongAt(pos);
                getCurrentSongs().remove(removedSong);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, getItemCount());
            }
        }

        /**
         * A plain tap on a rated row only selects it and ends any preview.
         */
        public void onItemClick(int selectedPos) {
            selectPosition(selectedPos);
        }
    }

    /**
     * Implemented by the host to play a song, react to a missing one, or open the unlock screen
     * for a locked one.
     */
    public interface SongListCallbacks {
        void onPlaySong(AdvancedModeType mode, MidiRecord midiSong, Song song);

        void onSongMissing(AdvancedModeType mode, String songName);

        void onLockedSongClick(Song song, SplitScreenData data);
    }
}
