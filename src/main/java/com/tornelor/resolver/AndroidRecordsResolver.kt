/*
 * Adapts the PlayerView contract onto an audio player and the pianoView of an activity held only
 * weakly, so every call becomes a no-op once that activity has been collected. setTitle passes a
 * non-null message to the audio player's onFile. getTitle returns the activity's music directory
 * rather than a stored title. The visibility, list and item calls go straight to pianoView, and
 * the confirm step is launched as a coroutine on the activity's own scope.
 */
package com.tornelor.resolver

import android.view.View
import com.tornelor.lib.util.IoUtils
import com.tornelor.piano.BaseActivity
import com.tornelor.piano.audio.BaseAudioPlayer
import com.tornelor.piano.contracts.PlayerView
import com.tornelor.piano.objects.MidiRecord
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class AndroidRecordsResolver(activity: BaseActivity,
                             audioProcessor: BaseAudioPlayer) : PlayerView {

    private val audioProcessor = audioProcessor
    /**
     * Weak, so this resolver does not keep the activity alive; each method starts from get() and
     * skips its work when it is null.
     */
    private val activityRef = WeakReference(activity)

    override fun getTitle(): String? {
        // Any exception from getMusicDir is swallowed, so a failed lookup and a missing activity
        // both give null.
        try {
            activityRef.get()?.let {
                return IoUtils.getMusicDir(it)
            }
        } catch (e: Exception) {
        }
        return null
    }

    override fun setTitle(message: String?) {
        message?.let { audioProcessor.onFile(it) }
    }

    override fun hide() {
        // As written, hide sets the piano view VISIBLE and show sets it INVISIBLE.
        activityRef.get()?.pianoView?.setVisibility(View.VISIBLE)
    }

    override fun show() {
        activityRef.get()?.pianoView?.setVisibility(View.INVISIBLE)
    }

    override fun play() {
        activityRef.get()?.pianoView?.showList()
    }

    override fun stop() {
        activityRef.get()?.pianoView?.hideList()
    }

    override fun reset() {
        activityRef.get()?.pianoView?.refresh()
    }

    override fun setCurrentSong(record: MidiRecord) {
        activityRef.get()?.apply {
            // The launch is resolved on the activity inside apply, so showConfirm runs in a
            // coroutine of the activity's scope rather than directly in this call.
            launch {
                pianoView.showConfirm(record)
            }
        }
    }

    override fun setSong(record: MidiRecord) {
        activityRef.get()?.pianoView?.addItem(record)
    }
}
