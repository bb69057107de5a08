/*
 * Drives the Android RecyclerView of recorded songs that sits over the game view, linking the
 * libGDX thread and the Android UI thread. Public calls may come from any thread: list work is
 * posted to the activity's UI thread with runOnUiThread, while a confirmed delete goes back to the
 * libGDX thread through Gdx.app.postRunnable to update the RecordingManager and the active song.
 * showList builds the list; refresh, setVisibility, addItem and hideList act on it later, and
 * before showList or after hideList they leave the view untouched.
 */
package com.tornelor.piano.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.DialogHelper;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.adapter.SongListAdapter;
import com.tornelor.piano.util.RecordingManager;
import com.badlogic.gdx.Gdx;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PianoListManager {
    private final PianoGame host;
    /**
     * Held weakly so the manager does not keep a finished activity alive; showList, addItem,
     * setVisibility, refresh and hideList skip their UI work once get() returns null.
     */
    private final WeakReference<Activity> activityRef;
    private final RelativeLayout container;
    /**
     * Replaced and cleared only inside runnables posted to the UI thread, and also read by
     * onConfirm; null until showList runs and again after hideList.
     */
    private volatile RecyclerView listView;

    public PianoListManager(Activity paramActivity, PianoGame paramPianoGame,
                            RelativeLayout paramRelativeLayout) {
        this.activityRef = new WeakReference<>(paramActivity);
        this.host = paramPianoGame;
        this.container = paramRelativeLayout;
    }

    public final void showConfirm(MidiRecord midiRecord) {
        DialogHelper.showDeleteConfirm(this.activityRef.get(),
                (d, w) -> onConfirm(midiRecord, d, w));
    }

    private void onConfirm(MidiRecord paramMidiRecord, DialogInterface paramDialogInterface, int paramInt) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button deletes; any other
        // button just closes the dialog.
        if (-1 == paramInt) {
            if (listView != null) {
                ((SongListAdapter) listView.getAdapter()).removeItem(paramMidiRecord);
            }
            // The row leaves the adapter first on this thread; removing the record from the
            // RecordingManager and notifying the active song happen later on the libGDX render
            // thread.
            Gdx.app.postRunnable(() -> selectItem(paramMidiRecord));
        }
        paramDialogInterface.cancel();
    }

    public final void addItem(MidiRecord midiRecord) {
        // The record manager changes at once on the calling thread, while the visible row is
        // inserted later on the UI thread, so the two can briefly differ.
        this.host.getAssetManager().addRecord(midiRecord);
        Activity localActivity = this.activityRef.get();
        if (localActivity != null) {
            localActivity.runOnUiThread(() -> insertItem(midiRecord));
        }
    }

    private void insertItem(MidiRecord midiRecord) {
        if (listView != null) {
            ((SongListAdapter) listView.getAdapter()).addItem(midiRecord);
        }
    }

    public final void showList() {
        final Activity localActivity = this.activityRef.get();
        if (localActivity != null) {
            localActivity.runOnUiThread(() -> buildList(localActivity));
        }
    }

    private void buildList(Activity localActivity) {
        // The adapter and the click handler share this one list, so a clicked position indexes
        // straight into it.
        final List records = this.host.getAssetManager().getRecords();
        SongListAdapter localSongListAdapter = new SongListAdapter(localActivity, this.host, records);
        localSongListAdapter.setLayoutResId(R.layout.b5);
        localSongListAdapter.setItemClickListener((p, v, pos, id) -> PianoListManager.this.onItemClick(records, p, v, pos, id));
        localSongListAdapter.setTypeface(Typeface.createFromAsset(localActivity.getAssets(), "fonts/Roboto-Regular.ttf"));

        // Removing the earlier RecyclerView first keeps only one list in the container across
        // repeated calls; the new one starts INVISIBLE until setVisibility shows it.
        this.container.removeView(this.listView);
        RecyclerView rv = new RecyclerView(localActivity);
        rv.setVisibility(View.INVISIBLE);
        rv.setAdapter(localSongListAdapter);
        rv.setLayoutManager(new LinearLayoutManager(localActivity));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(localSongListAdapter);
        listView = rv;

        Point point = AppUtils.getScreenSize();
        PianoListView.WidePanelLayoutParams localLayoutParams = new PianoListView.WidePanelLayoutParams(point);
        this.container.addView(listView, localLayoutParams);
    }

    public final void setVisibility(int visibility) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> applyVisibility(visibility));
        }
    }

    private void applyVisibility(final int visibility) {
        if (this.listView != null) {
            this.listView.setVisibility(visibility);
            // Showing or hiding also rebinds every row.
            this.listView.getAdapter().notifyDataSetChanged();
        }
    }

    public final void refresh() {
        Activity localActivity = this.activityRef.get();
        if (localActivity != null) {
            localActivity.runOnUiThread(() -> refreshAdapter());
        }
    }

    private void refreshAdapter() {
        if (this.listView != null) {
            this.listView.getAdapter().notifyDataSetChanged();
        }
    }

    public final void hideList() {
        Activity localActivity = this.activityRef.get();
        if (localActivity != null) {
            localActivity.runOnUiThread(() -> removeList());
        }
    }

    private void removeList() {
        this.container.removeView(this.listView);
        // With the field cleared, later refresh, visibility and insert calls do nothing until
        // showList builds a new list.
        this.listView = null;
    }

    private void onItemClick(List records, AdapterView parent, View v, int pos, long id) {
        MidiRecord.RecordListener localPianoActiveActor = this.host.getActiveSong();
        if (localPianoActiveActor != null) {
            // pos comes from SongListAdapter's click callback and is used directly as an index
            // into records.
            localPianoActiveActor.onRecordClicked((MidiRecord) records.get(pos));
        }
    }

    private void selectItem(MidiRecord midiRecord) {
        RecordingManager localRecordingManager = this.host.getAssetManager();
        // Runs on the render thread: the record leaves the manager, the active song gets
        // onRecordSelected for it with true, then a click for whatever getSelected now returns.
        localRecordingManager.removeRecord(midiRecord);
        MidiRecord.RecordListener localPianoActiveActor = this.host.getActiveSong();
        if (localPianoActiveActor != null) {
            localPianoActiveActor.onRecordSelected(midiRecord, true);
            localPianoActiveActor.onRecordClicked(localRecordingManager.getSelected());
        }
    }
}
