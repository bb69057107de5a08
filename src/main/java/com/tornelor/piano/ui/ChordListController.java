/*
 * Manages a side panel listing chord layouts on top of the activity's touch layout. Every public
 * method posts its work to the UI thread through a weakly held activity and does nothing once that
 * activity is gone. showList and showChords work together through the progress bar. Asking to show
 * before any chords exist puts up a spinner, and when showChords later builds the list it shows
 * the list only if that spinner is present; otherwise it adds the list hidden. Taps and scrolling
 * in the list are relayed to the game thread as selection and deselection of layouts on the active
 * track.
 */
package com.tornelor.piano.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tornelor.analytics.Analyst;
import com.tornelor.util.ScreenScale;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.list.SongListAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows/hides/handles list of chords
 */
public final class ChordListController {

    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }


    private final Analyst analyst;
    /**
     * Weak so the controller does not outlive the activity; each method checks it before touching
     * views.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * Assigned only by showChords on the UI thread; volatile makes the latest reference visible to
     * readers on other threads.
     */
    private volatile PianoListView listView;
    /**
     * Non-null only while a spinner is in the layout; it doubles as the record that showList ran
     * before any chords arrived.
     */
    private ProgressBar progressBar;

    private final PianoGame game;

    public ChordListController(BaseActivity activity, PianoGame game, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(game, "game");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.game = game;
        this.analyst = analyst;
        this.activityRef = new WeakReference<BaseActivity>(activity);
    }

    public final void showChords(final List<? extends NoteLayout> chords) {
        Intrinsics.checkParameterIsNotNull(chords, "chords");
        // The activity is resolved before posting, and the runnable holds it strongly until it
        // runs.
        final BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    // Replaces the field with a newly built list bound to these chords.
                    listView = createListView(chords);
                    final Point size = AppUtils.getScreenSize();
                    PianoListView.NarrowPanelLayoutParams layoutParams = new PianoListView.NarrowPanelLayoutParams(size);
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                    TouchHandleLayout layout = activity.getTouchLayout();
                    layout.addView(listView, layoutParams);
                    final ProgressBar progressBar = ChordListController.this.progressBar;
                    // No spinner means the list was not requested yet, so it is added but kept
                    // hidden; with a spinner, the list takes its place on screen.
                    if (progressBar == null) {
                        ChordListController.this.hideList();
                    } else {
                        ChordListController.this.showList();
                        removeProgressBar();
                    }

                }
            });
        }
    }

    /**
     * Shows the existing list and refreshes its rows, or, when no list has been built yet, adds a
     * spinner that showChords will later swap for the list.
     */
    public final void showList() {
        final BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override public final void run() {
                    final PianoListView listView = ChordListController.this.getListView();
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                        final ListAdapter adapter = listView.getAdapter();
                        // The refresh is skipped when the adapter is not a BaseAdapter.
                        BaseAdapter baseAdapter = (BaseAdapter) (!(adapter instanceof BaseAdapter) ? null : adapter);
                        if (baseAdapter != null) {
                            baseAdapter.notifyDataSetChanged();
                        }
                        if (listView != null) {
                            return;
                        }
                    }

                    // No list yet: show a progress bar until the chords arrive
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                    TouchHandleLayout layout = activity.getTouchLayout();
                    Intrinsics.checkExpressionValueIsNotNull(layout, "activity.layout");
                    addProgressBar(layout);
                    Unit unit = Unit.INSTANCE;

                }
            });
        }
    }

    /**
     * Hides the list without removing it and drops any pending spinner, so a later showChords adds
     * its list hidden.
     */
    public final void hideList() {
        final BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override public final void run() {
                    final PianoListView listView = ChordListController.this.getListView();
                    if (listView != null) {
                        listView.setVisibility(View.GONE);
                    }
                    removeProgressBar();
                }
            });
        }
    }

    /**
     * position goes straight to setSelection; nothing happens if no list exists yet.
     */
    public final void selectItem(final int position) {
        final BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override public final void run() {
                    final PianoListView listView = ChordListController.this.getListView();
                    if (listView != null) {
                        listView.setSelection(position);
                    }
                }
            });
        }
    }

    private final PianoListView getListView() {
        return listView;
    }

    /**
     * Returns null when the activity is already gone; otherwise the list is fully wired before it
     * is returned.
     */
    private final PianoListView createListView(List chords) {
        final BaseActivity activity = activityRef.get();
        if (activity != null) {
            final PianoListView listView = new PianoListView((Context) activity, null);

            final SongListAdapter adapter = new SongListAdapter(chords);
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            // The font file is loaded from assets on every list creation and handed to the
            // adapter.
            final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
            adapter.setTypeface(typeface);
            listView.setAdapter((ListAdapter)adapter);
            listView.setOnItemClickListener((AdapterView.OnItemClickListener)(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                    // The selection highlight updates on the UI thread at once, while the track
                    // notification runs later on the game thread.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    activity.postToGame((Runnable)(new Runnable() {
                        @Override
                        public final void run() {
                            // The active track is read when the runnable runs on the game thread,
                            // not at tap time; a null track skips the notification.
                            NoteLayout.LayoutListener listener = ChordListController.this
                                    .game.getActiveTrack();
                            if (listener != null) {
                                listener.onLayoutSelected(adapter.getSong(position));
                            }

                        }
                    }));
                    Analyst receiver = ChordListController.this.analyst;
                    // Every tap is tracked, even when no active track exists.
                    receiver.trackEvent("Chords_tapped");
                }
            }));
            listView.setOnScrollListener((AbsListView.OnScrollListener)(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    // Skips a first index past the adapter's items; for example, firstVisibleItem
                    // 5 with 5 items does nothing.
                    if (adapter.getCount() > firstVisibleItem) {
                        final NoteLayout item = adapter.getSong(firstVisibleItem);
                        // Scroll callbacks can fire often, and each one posts a deselect of the
                        // top visible item to the game thread.
                        activity.postToGame((Runnable)(new Runnable() {
                            @Override
                            public final void run() {
                                if (item != null) {
                                    NoteLayout.LayoutListener listener = ChordListController.this
                                            .game.getActiveTrack();
                                    if (listener != null) {
                                        listener.onLayoutDeselected(item);
                                    }

                                }
                            }
                        }));
                    }

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                }
            }));
            return listView;
        } else {
            return null;
        }
    }

    /**
     * Clears the field even when the activity or layout is gone, so the spinner state resets
     * either way.
     */
    private final void removeProgressBar() {
        final ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                TouchHandleLayout layout = activity.getTouchLayout();
                if (layout != null) {
                    layout.removeView(progressBar);
                }
            }
            this.progressBar = null;
        }
    }

    private final void addProgressBar(RelativeLayout layout) {
        // The spinner is always created with the small progress style and the layout's context.
        this.progressBar = new ProgressBar(layout.getContext(), null, android.R.attr.progressBarStyleSmall);

        final ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final Point size = AppUtils.getScreenSize();
            // The right margin comes from ScreenScale, using the value 166, the screen width and a
            // 1136 reference.
            layoutParams.rightMargin = ScreenScale.scaleByHeight(166.0F, size.x, 1136.0F);
            layoutParams.addRule(11);
            layoutParams.addRule(15);
            progressBar.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }

        // Adds the spinner to the given layout; removeProgressBar takes it out of the activity's
        // touch layout, which is the layout showList passes here.
        layout.addView((View)this.progressBar);
    }
}
