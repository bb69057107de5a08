/*
 * Shows and hides a song panel inside a root layout supplied by the caller, and reuses one
 * inflated view across calls. The first show inflates the layout and finds the panel by id; later
 * calls re-attach the kept view instead. Each show then fills in the title and artist text and
 * wires the play, remove and share buttons to listeners that forward clicks to the given
 * PanelListener. hide detaches the view but keeps it, so isShowing reports whether that kept view
 * currently has a parent.
 */
package com.tornelor.piano.ui.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornelor.piano.ui.dialog.PanelListener;
import com.tornelor.piano.util.ValueUtils;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

public final class OverlayView {

    /**
     * Null until the first show. After that it is kept for the life of this object, even while
     * detached.
     */
    private View view;

    public final void show(ViewGroup rootLayout, String songTitle, String artist,
                           boolean isRecording, PanelListener panelListener) {
        if (view == null) {
            // View.inflate with a root attaches the inflated layout to rootLayout and returns the
            // root, so the panel is found by id afterwards rather than taken from the return
            // value.
            View.inflate(rootLayout.getContext(), R.layout.c6, rootLayout);
            view = rootLayout.findViewById(R.id.fe);

        } else {
            // Re-adds the kept view only when it has no parent; addView throws if the view still
            // has a parent, so hide must be called before it is shown again under a different
            // root.
            if (!ValueUtils.valueOrDefault((view != null) ? Boolean.valueOf(view.getParent() != null) : null, false)) {
                rootLayout.addView(view);
            }
        }
        // If the lookup by id found nothing, the field stays null: the rest of this method is
        // skipped and the next show inflates again.
        View view = this.view;
        if (view != null) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Each lookup is null-checked, so a layout lacking any of these ids still shows, just
            // without that part.
            TextView titleView = (TextView) view.findViewById(android.support.v7.appcompat.R.id.title);
            if (titleView != null) {
                titleView.setText(songTitle);
            }
            TextView artistView = (TextView) view.findViewById(R.id.a7);
            if (artistView != null) {
                artistView.setText(artist);
            }
            Resources resources = view.getResources();
            Context context = view.getContext();
            // One drawable instance is set as the background of both the play and the share
            // button.
            VectorDrawableCompat icon = VectorDrawableCompat.create(resources, R.drawable.dh, context.getTheme());
            View playButton = view.findViewById(R.id.ap);
            if (playButton != null) {
                playButton.setBackground(icon);
                playButton.setOnClickListener(new PlayClickListener(icon, songTitle, artist, panelListener, isRecording));
                // The visibility value depends only on isRecording; the share button below gets
                // the same value.
                playButton.setVisibility(isRecording ? 4 : 0);
            }
            View removeButton = view.findViewById(R.id.aq);
            if (removeButton != null) {
                // The remove button gets no background icon and no visibility change, so it looks
                // the same whether or not a recording is active.
                removeButton.setOnClickListener(new RemoveClickListener(songTitle, artist, panelListener, isRecording));
            }
            View shareButton = view.findViewById(R.id.ao);
            if (shareButton != null) {
                shareButton.setBackground(icon);
                shareButton.setOnClickListener(new ShareClickListener(icon, songTitle, artist, panelListener, isRecording));
                shareButton.setVisibility((isRecording ? 4 : 0));
            }
        }
    }

    /**
     * Only detaches the view; the field is not cleared, so a later show re-adds this same view
     * instead of inflating a new one.
     */
    public final void hide(ViewGroup rootLayout) {
        if (view != null) {
            rootLayout.removeView(view);
        }
    }

    public final boolean isShowing() {
        View view = this.view;
        // True only when the view has been created and is currently attached to a parent.
        return (view != null ? view.getParent() : null) != null;
    }

    /**
     * hidePlay holds the isRecording flag from show. Like the icon, title and artist, it is stored
     * but never read by onClick, which does nothing when the listener is null.
     */
    static final class ShareClickListener implements View.OnClickListener {

        final PanelListener panelListener;
        final VectorDrawableCompat icon;
        final boolean hidePlay;
        final String songTitle;
        final String artist;

        @Override
        public final void onClick(View view) {
            PanelListener panelListener = this.panelListener;
            if (panelListener != null) {
                panelListener.onShare();
            }
        }

        ShareClickListener(VectorDrawableCompat icon, String songTitle, String artist, PanelListener panelListener, boolean hidePlay) {
            this.icon = icon;
            this.songTitle = songTitle;
            this.artist = artist;
            this.panelListener = panelListener;
            this.hidePlay = hidePlay;
        }
    }

    static final class RemoveClickListener implements View.OnClickListener {

        final PanelListener panelListener;
        final boolean hidePlay;
        final String artist;
        final String songTitle;

        @Override
        public final void onClick(View view) {
            PanelListener panelListener = this.panelListener;
            if (panelListener != null) {
                panelListener.onRemove();
            }
        }

        RemoveClickListener(String songTitle, String artist, PanelListener panelListener, boolean hidePlay) {
            this.songTitle = songTitle;
            this.artist = artist;
            this.panelListener = panelListener;
            this.hidePlay = hidePlay;
        }
    }

    static final class PlayClickListener implements View.OnClickListener {

        final PanelListener panelListener;
        final VectorDrawableCompat icon;
        final String songTitle;
        final String artist;
        final boolean hidePlay;

        @Override
        public final void onClick(View view) {
            PanelListener panelListener = this.panelListener;
            if (panelListener != null) {
                panelListener.onPlay();
            }
        }

        PlayClickListener(VectorDrawableCompat icon, String songTitle, String artist, PanelListener panelListener, boolean hidePlay) {
            this.icon = icon;
            this.songTitle = songTitle;
            this.artist = artist;
            this.panelListener = panelListener;
            this.hidePlay = hidePlay;
        }
    }
}
