/*
 * Runs the completion step through an activity that is held only by a weak reference. Readiness
 * comes from whether the split screen is visible. The current song is the song list's next song.
 * runWhenReady prepares a purchase track for that song, then shows the split screen and reports
 * completion once the split screen's callback fires. Each activity access does nothing or returns
 * null when the activity is gone, and the score model must be set before it is read.
 */
package com.tornelor.resolver

import com.tornelor.piano.BaseActivity
import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource
import com.tornelor.piano.analytics.navigation.NavigationSource
import com.tornelor.piano.analytics.purchase_event.PurchaseParams
import com.tornelor.piano.analytics.purchase_event.PurchaseSource
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.contracts.ScreenController
import com.tornelor.piano.ui.screen.complete.ScoreModelImpl
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData
import com.tornelor.piano.util.GdxDispatcher
import com.tornelor.piano.util.orDefault
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompleteScreenResolver(activity: BaseActivity) : ScreenController {
    private val activityRef = WeakReference(activity)

    override fun isReady(): Boolean =
        activityRef.get()?.splitScreen?.isVisible.orDefault(false)

    /**
     * The song after the list's selected one (the song just played), which the results' next plays.
     */
    override fun getCurrentSong(): Song? =
        activityRef.get()?.songList?.nextSong

    override fun reload() {
        activityRef.get()?.songList?.clearSelection()
    }

    override fun setCurrentSong(song: Song) {
        activityRef.get()?.songList?.selectSong(song)
    }

    override fun runWhenReady(onCompleted: () -> Unit) {
        // Nothing happens, and onCompleted is never called, when there is no next song or the
        // activity has been collected.
        getCurrentSong()?.let { song ->
            val spectGoData = SplitScreenData(song,
                    PromoSongScreenEventSource.LEARNING_COMPLETE_SCREEN,
                    NavigationSource.COMPLETE_SCREEN)
            val ctx = activityRef.get() ?: return
            // A premium-locked song uses the premium type and any other song uses the locked type,
            // each with the song's display name.
            ctx.game.prepareTrack(PurchaseSource.getCompleteScreen(),
                    PurchaseParams(if (song.isPremiumLocked) PurchaseParams.Type.PREMIUM_SONG_NAME else PurchaseParams.Type.LOCKED_SONG_NAME,
                            song.displayName))
            // Show the split screen, then report completion on the Gdx dispatcher
            ctx.launch(Dispatchers.Main) {
                ctx.splitScreen?.show(spectGoData) {
                    // The show callback moves onCompleted onto the Gdx dispatcher instead of
                    // running it inside the Main coroutine.
                    ctx.launch(GdxDispatcher.INSTANCE) { onCompleted() }
                }
            }
        }
    }

    override fun release() {
        activityRef.get()?.splitScreen?.resume()
    }

    /**
     * Because this is lateinit, calling getScoreModel before setScoreModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: ScoreModelImpl

    override fun getScoreModel(): ScoreModelImpl = model

    override fun setScoreModel(scoreModelImpl: ScoreModelImpl) {
        model = scoreModelImpl
    }

}
