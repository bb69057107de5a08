/*
 * Shows a list of song records, each row with the song name and author, and keeps one row selected
 * by index. Tapping a row goes through selectHolder, which reports to an optional item listener
 * and moves the selection. Only the selected row is highlighted and shows a play button. That
 * button uses one shared SongActionListener, which hands work to the libGDX thread to play or
 * select the record through the game's active RecordListener. Holders read the layout and typeface
 * when they are created, so both must be set before the list first builds rows.
 */
package com.tornelor.piano.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.objects.MidiRecord;
import com.badlogic.gdx.Gdx;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.ArrayList;
import java.util.List;

public final class SongListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<MidiRecord> items;
    private final LayoutInflater inflater;
    private final Handler handler;
    /**
     * Index into items of the highlighted row: 0 at start, the last index after addItem, and 0 or
     * -1 after removeItem. The play button also uses it to pick its record.
     */
    private int selectedPosition;
    private SongActionListener clickListener;
    private int layoutResId;
    private AdapterView.OnItemClickListener itemClickListener;
    private Typeface typeface;

    /**
     * Finds its three views once and wires the play button to the adapter's shared listener and
     * the whole row to selectHolder. The typeface is applied only here, so a later setTypeface
     * reaches only holders created afterwards.
     */
    static final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final TextView infoView;
        final ImageView playButton;
        final SongListAdapter adapter;

        public SongViewHolder(View itemView, SongListAdapter adapter) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.eq);
            infoView = (TextView) itemView.findViewById(R.id.c5);
            playButton = (ImageView) itemView.findViewById(R.id.fn);
            playButton.setOnClickListener(adapter.clickListener);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            if (adapter.typeface != null) {
                nameView.setTypeface(adapter.typeface);
                infoView.setTypeface(adapter.typeface);
            }
        }

        @Override
        public final void onClick(View view) {
            adapter.selectHolder(this);
        }
    }

    private final class SongActionListener implements View.OnClickListener {
        private final PianoGame piano;

        SongActionListener(PianoGame piano) {
            this.piano = piano;
        }

        @Override
        public final void onClick(View view) {
            MidiRecord.RecordListener activeSong = piano.getActiveSong();
            if (activeSong != null) {
                // The record and its isSelected flag are read here on the UI thread, so the posted
                // task uses the values from the moment of the click.
                MidiRecord item = items.get(selectedPosition);
                boolean selected = item.isSelected();
                SongActionListener self = this;
                Gdx.app.postRunnable(() -> self.updateSongState(selected, activeSong, item));
            }
            // This refresh runs at once, before the posted task, and also runs when no song is
            // active.
            notifyDataSetChanged();
        }

        /**
         * A record that was not selected is played after onRecordSelected(null, true). A selected
         * record is passed to onRecordSelected instead. For example, isSelected false at click
         * time leads to playback.
         */
        private void updateSongState(boolean selected, MidiRecord.RecordListener recordListener, MidiRecord record) {
            if (!selected) {
                recordListener.onRecordSelected(null, true);
                recordListener.onRecordPlayed(record, new PlaybackListener() {
                    @Override
                    public final void onDone(boolean finished) {
                        // Completion may arrive off the main thread, so the refresh is posted to
                        // the main-looper handler because RecyclerView must change on the UI
                        // thread.
                        if (handler != null) {
                            handler.post(SongListAdapter.this::notifyDataSetChanged);
                        }

                    }

                    @Override
                    public final void onStart(boolean playing) {
                    }

                    @Override
                    public final void onEvent(MidiEvent event, long timestamp) {

                    }
                }, true);
            } else {
                recordListener.onRecordSelected(record, true);
            }
        }
    }


    /**
     * The item listener is called on every tap, with a null parent view, even for the row already
     * selected. The list is redrawn only when the tapped position differs.
     */
    final void selectHolder(SongViewHolder songHolder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, songHolder.itemView, songHolder.getPosition(), songHolder.getItemId());
        }

        int holderPosition = songHolder.getPosition();
        if (holderPosition != selectedPosition) {
            selectedPosition = holderPosition;
            notifyDataSetChanged();
        }
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songHolder = (SongViewHolder) holder;
        MidiRecord recordListener = items.get(position);
        songHolder.nameView.setText(recordListener.getSongName());
        songHolder.infoView.setText(recordListener.getAuthor());
        Resources resources = context.getResources();
        // Only the selected row gets the fixed background colour, a visible play button and a
        // selected name view. Its icon is aq when the record's isSelected is true and h0
        // otherwise.
        if (position == selectedPosition) {
            songHolder.itemView.setBackgroundColor(Color.parseColor("#4B148C"));
            songHolder.playButton.setVisibility(View.VISIBLE);
            songHolder.nameView.setSelected(true);
            if (recordListener.isSelected()) {
                songHolder.playButton.setImageDrawable(resources.getDrawable(R.drawable.aq));
            } else {
                songHolder.playButton.setImageDrawable(resources.getDrawable(R.drawable.h0));
            }

        } else {
            songHolder.itemView.setBackgroundColor(resources.getColor(android.R.color.transparent));
            songHolder.playButton.setVisibility(View.INVISIBLE);
            songHolder.nameView.setSelected(false);
        }

    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = inflater.inflate(layoutResId, parent, false);
        SongViewHolder itemViewHolder = new SongViewHolder(parentView, this);
        return itemViewHolder;
    }


    public SongListAdapter(Context context, PianoGame piano, List<MidiRecord> itemList) {
        this.context = context;
        // Copies the caller's list, so later changes to it are not seen here, though the records
        // themselves are shared.
        items = new ArrayList<>(itemList);
        selectedPosition = 0;
        inflater = LayoutInflater.from(context);
        clickListener = new SongActionListener(piano);
        handler = new Handler(Looper.getMainLooper());
    }

    public final void addItem(MidiRecord record) {
        items.add(record);
        selectedPosition = items.size() - 1;
        notifyDataSetChanged();
    }

    public final void removeItem(MidiRecord record) {
        // Removes only the first equal record, and nothing changes if none matches. After a
        // removal the selection goes back to row 0, or to -1 when the list is empty so that no row
        // is highlighted.
        if (items.remove(record)) {
            if(items.size() > 0)
            {
                selectedPosition = 0;
            }else
            {
                selectedPosition = -1;
            }
            notifyDataSetChanged();
        }
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setLayoutResId(int layoutResId) {
        this.layoutResId = R.layout.b5;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
