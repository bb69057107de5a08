package com.tornelor.piano.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornelor.piano.objects.NoteLayout;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.List;

/**
 * The adapter for handling a list of songs. This is responsible for:
 * <ul>
 * <li>Splitting the name of each song into a title and a subtitle
 * <li>Handling the selection state of songs
 * <li>Inflating the layout for each song in the list
 * </ul>
 */
public final class SongListAdapter extends BaseAdapter {

    /* The currently selected position */
    private int selectedPosition = -1;

    private Typeface typeface;

    /* The split song names */
    private String[] titles;
    private String[] subtitles;

    /* The list of songs */
    private List<NoteLayout> songs;

    /**
     * The title and subtitle arrays are sized and filled once here, so later changes to the list's
     * size or song names are not reflected; a longer list would index past the arrays in getView.
     */
    public SongListAdapter(List<NoteLayout> songs) {
        this.songs = songs;
        titles = new String[songs.size()];
        subtitles = new String[songs.size()];
        splitNames();
    }

    @Override
    public Object getItem(int i) {
        return getSong(i);
    }

    /**
     * Obtains a reference to the song at the specified index.
     *
     * @param index the index of the song
     * @return the song at {@code index}
     */
    public NoteLayout getSong(int index) {
        return songs.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Context context = parent.getContext();

        /* Check if the view is a recycled view already */
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.b0, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.b5);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.b4);
            // The typeface is applied only when a row is first inflated; recycled rows keep
            // whatever typeface they were created with.
            if (typeface != null) {
                holder.titleView.setTypeface(typeface);
                holder.subtitleView.setTypeface(typeface);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(titles[position]);
        holder.subtitleView.setText(subtitles[position]);

        /* Set the background to the selected color if it's selected */
        final Resources resources = context.getResources();
        // Both branches set the background because a recycled row may still carry the highlight
        // from the position it showed before.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(resources.getColor(android.R.color.background_dark));
        } else {
            convertView.setBackgroundColor(resources.getColor(android.R.color.transparent));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so ids are not stable if the list order changes.
        return i;
    }

    /**
     * Splits the name of each song into its first character as the title
     * and the remaining characters as the subtitle.
     */
    private void splitNames() {
        for (int i = 0; i < songs.size(); i++) {
            NoteLayout song = songs.get(i);
            String songName = song.title;
            String subName;
            // For a name of length 0 or 1 the subtitle is empty and the whole name stays as the
            // title, e.g. "A" gives title "A" and subtitle "".
            if (songName.length() > 1) {
                subName = songName.substring(1);
            } else {
                subName = "";
            }

            if (!TextUtils.isEmpty(subName)) {
                // Cutting at the last occurrence of the subtitle leaves the first character, e.g.
                // "Moon" gives subtitle "oon" and title "M". Every song title must be non-null or
                // length() throws.
                songName = songName.substring(0, songName.lastIndexOf(subName));
            }

            subtitles[i] = subName;
            titles[i] = songName;
        }
    }

    /**
     * Set the typeface that this adapter will use for all the views
     * of the list. It is only applied to views inflated after this call.
     *
     * @param typeface the type face to use for the name of the songs
     */
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Sets the position of the currently selected song.
     *
     * @param position the position of the selected song
     */
    public final void setSelectedPosition(int position) {
        // Takes effect only when rows are next bound; callers must refresh the list to see the
        // highlight move. Pass -1 so that no row is highlighted.
        selectedPosition = position;
    }

    /**
     * View holder class used for recycling list items.
     */
    private static final class ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
    }

}
