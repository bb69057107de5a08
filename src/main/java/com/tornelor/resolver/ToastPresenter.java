/*
 * Implements PlaybackController on a weakly held BaseActivity. isPlaying reports whether the
 * activity's song list is open, and pause and play each show a fixed toast from a string resource.
 * Every method tolerates a collected activity by returning false or showing nothing.
 */
package com.tornelor.resolver;

import android.app.Activity;

import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.contracts.PlaybackController;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.piano.ui.util.ViewUtilsKt;
import com.tornelor.piano.util.ValueUtils;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ToastPresenter implements PlaybackController {
    private final WeakReference<BaseActivity> activityRef;

    @Override
    public final boolean isPlaying() {
        BaseActivity activityAvailable = this.activityRef.get();
        SongListController songListManager;
        Boolean open;
        if(activityAvailable != null) {
            songListManager = activityAvailable.getSongList();
        } else {
            songListManager = null;
        }

        // A missing activity or controller leaves open null, and orDefault is then given false as
        // the fallback.
        open = songListManager != null? songListManager.isOpen():null;

        return ValueUtils.orDefault(open, false);
    }

    @Override
    public final void pause() {
        BaseActivity activityAvailable = this.activityRef.get();
        // Nothing is shown once the activity has been collected.
        if(activityAvailable != null) {

            ViewUtilsKt.showToast((Activity)activityAvailable, R.string.toast_enter_non_empty_name);
        }

    }

    @Override
    public final void play() {
        BaseActivity activityAvailable = this.activityRef.get();
        if(activityAvailable != null) {

            // play shows a different fixed string from pause and, like pause, changes nothing
            // else.
            ViewUtilsKt.showToast((Activity)activityAvailable, R.string.toast_file_already_exists);
        }

    }

    public ToastPresenter(BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.activityRef = new WeakReference<BaseActivity>(activity);
    }
}
