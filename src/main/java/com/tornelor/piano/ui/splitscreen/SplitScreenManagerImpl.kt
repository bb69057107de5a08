/*
 * Runs the split-screen song unlock promo. show() builds a SplitView for the given song, adds it
 * to the activity's touch layout, logs the promo and purchase impressions, and may start a song
 * preview. Taps return as onPrimaryClick, onSecondaryClick, onDismiss and onUnlock. Purchases go
 * through purchaseResolver, and rewarded videos go through rewardedVideoResolver, whose callbacks
 * drive the private videoState machine. A purchase or a completed video closes the view and fires
 * the unlock callback once. show() must run before any other callback, because songModel is
 * lateinit and read by logging and navigation.
 */
package com.tornelor.piano.ui.splitscreen

import android.app.Activity
import android.app.AlertDialog
import com.tornelor.analytics.Analyst
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.BaseActivity
import com.tornelor.piano.DialogHelper
import com.tornelor.piano.SettingsStore
import com.tornelor.piano.analytics.completeandpromosongevent.logPromoSongScreen
import com.tornelor.piano.analytics.completeandpromosongevent.logPromoSongScreenAction
import com.tornelor.piano.analytics.completeandpromosongevent.logPromoSongScreenFromFields
import com.tornelor.piano.analytics.completeandpromosongevent.CompleteButton
import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource
import com.tornelor.piano.analytics.rewarded.RewardedEvent
import com.tornelor.piano.analytics.navigation.NavigationSource
import com.tornelor.piano.analytics.logAnalyticsEvent
import com.tornelor.piano.analytics.logPurchaseShow
import com.tornelor.piano.analytics.logGameCompletePromo
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo
import com.tornelor.piano.audio.BaseAudioPlayer
import com.tornelor.piano.audio.SoundCallback
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.contracts.InterstitialAd
import com.tornelor.piano.contracts.PromoView
import com.tornelor.piano.contracts.PurchaseContract
import com.tornelor.piano.exceptions.NoMidiFileException
import com.tornelor.piano.features.FeatureContainer
import com.tornelor.piano.features.Product
import com.tornelor.piano.features.SplitScreenFeature
import com.tornelor.piano.features.UnlockSongFeature
import com.tornelor.piano.navigation.ScreenNavigator
import com.tornelor.piano.objects.Instrument
import com.tornelor.piano.purchase.PurchaseItem
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenController
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData
import com.tornelor.piano.util.AdvancedModeType
import com.tornelor.piano.util.MidiSongFactory
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class SplitScreenManagerImpl(
    activity: BaseActivity,
    private val purchaseResolver: PurchaseContract,
    private val configResolver: PromoView,
    private val eventCounter: SettingsStore,
    private val screenFeature: SplitScreenFeature,
    private val audioProcessor: BaseAudioPlayer,
    private val navigator: ScreenNavigator,
    private val analyst: Analyst,
    private val rewardedVideoResolver: InterstitialAd,
    private val unlockSongFeatureContainer: FeatureContainer<UnlockSongFeature>
) : InterstitialAd.Listener, SplitScreenController {

    /**
     * Held weakly so the manager does not keep the activity alive; once it is collected, get()
     * returns null and every UI step guarded by it is skipped.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Set by show(); reading it before then throws, and that includes every analytics call that
     * logs the song name.
     */
    private lateinit var songModel: SplitScreenData
    /**
     * Non-null exactly while the promo is attached; it is nulled inside the UI-thread block of
     * resume(), so isVisible() stays true until that block runs.
     */
    private var splitView: SplitView? = null
    /**
     * Cleared right after it is invoked, so a purchase success and a completed video cannot both
     * fire it.
     */
    private var unlockCallback: (() -> Unit)? = null
    private var unlockSource: RewardedEvent.RewardedSubSource? = null
    /**
     * Built on first use from the resolver's purchaseEvent and purchaseParams at that moment, then
     * reused for every later purchase and log.
     */
    private val purchaseInfo by lazy {
        PurchaseInfo(
            purchaseResolver.purchaseEvent,
            purchaseResolver.purchaseParams
        )
    }
    private val analyticsScreen: RewardedEvent.RewardedSource = RewardedEvent.RewardedSource.SPLIT_SCREEN

    /**
     * Transitions: a tap in VIDEO_NOT_LOADING moves to GDPR_DIALOG_OPENING; onAdLoaded moves to
     * GDPR_DIALOG_SHOWN; hide() then moves to VIDEO_LOADING; onAdClicked moves to VIDEO_OPENING;
     * onAdShown moves to VIDEO_WATCHING. Failure, impression, completion or an abort resets to
     * VIDEO_NOT_LOADING.
     */
    private var videoState = VideoState.VIDEO_NOT_LOADING

    override fun isVisible(): Boolean = splitView != null

    override fun onPrimaryClick() {
        analyst.logPromoSongScreenAction(
            CompleteButton.SONGS,
            eventCounter
        )
        // Opened from the completion screen, the results screen is popped and the view removed in
        // the pop callback. On any other path, closeSplitScreen clears the stack and removes the
        // view at once.
        if (songModel.unlockSongSource == NavigationSource.COMPLETE_SCREEN) {
            // Blocks repeated taps while the asynchronous pop is in progress.
            splitView?.disableTouches()
            navigator.clearScreenStack()
            navigator.popScreenWithCallback {
                resume()
            }
            analyst.logGameCompletePromo()

        } else {
            closeSplitScreen()
        }
    }

    override fun onSecondaryClick() {
        startUnlockVideo(RewardedEvent.RewardedSubSource.UNLOCK_BUTTON)
    }

    override fun onDismiss() {
        startUnlockVideo(RewardedEvent.RewardedSubSource.LOCK_IMAGE)
    }

    /**
     * Any pending video load is aborted first, so the purchase flow and a loading video never run
     * together.
     */
    override fun onUnlock(purchaseItem: PurchaseItem) {
        analyst.logPromoSongScreenAction(
            CompleteButton.PURCHASE_TAP,
            eventCounter
        )
        abortVideoLoad()
        updatePriceIfNeeded(purchaseItem)
        purchaseResolver.startPurchase(purchaseItem.sku, purchaseInfo, object : PurchaseContract.Callback {
            override fun onSuccess() {
                closeSplitScreen()
                // Fires only on success; a cancel only logs with a final argument of 0, and an
                // error leaves the view open.
                unlockCallback?.let { it() }
                unlockCallback = null
            }

            override fun onCancel() {
                analyst.logPromoSongScreenFromFields(
                    PromoSongScreenEventSource.PURCHASE_TAP,
                    eventCounter,
                    songModel.song.displayName,
                    songModel.song.effectiveLockType,
                    0
                )
            }

            override fun onError(error: Throwable) {
                // The dialog's callback re-runs the price refresh for the same item.
                DialogHelper.showStoreError(activityRef.get()) { updatePriceIfNeeded(purchaseItem) }
            }
        })
    }

    override fun onShown() {
        abortVideoLoad()
        purchaseResolver.close()
    }

    override fun show(model: SplitScreenData, onSongUnlocked: () -> Unit) {
        // The model and callback are stored before the visibility check, so a second call while
        // the view is shown replaces them without building a new view.
        songModel = model
        unlockCallback = onSongUnlocked
        configResolver.onPromoClose()
        activityRef.get()?.run {
            runOnUiThread {
                if (splitView != null) {
                    return@runOnUiThread
                }
                // Picks the first active catalog item whose type matches "weekly"; if none exists,
                // the fixed fallback item below is shown.
                val purchaseItems = purchaseResolver.purchaseCatalog.items.values
                val weeklyType = Product.Type.find("weekly")
                val purchase = purchaseItems
                    .firstOrNull { it.type == weeklyType && it.isActive }
                    ?: PurchaseItem("piano.weekly.3", true, Product.Type.UNDEFINED, "$", 0f, 12)
                splitView = createSplitView(this, purchase)
                touchLayout.addView(splitView)
                analyst.logPurchaseShow(PurchaseEvent.Companion.fromSongInfo(purchaseInfo, purchase))
                analyst.logPromoSongScreen(
                    model.source,
                    eventCounter,
                    model.song.displayName,
                    model.song.effectiveLockType
                )
                // Called after the view exists, so a deferred price refresh has a view to update.
                updatePriceIfNeeded(purchase)
                val song = model.song
                previewSongIfNeeded(song, game.menuLoader.selectedInstrument)
            }
        }
    }

    override fun hide() {
        // Only the GDPR_DIALOG_SHOWN state, entered through onAdLoaded, leads on to loading the
        // video; in any other state hide() does nothing.
        if (videoState == VideoState.GDPR_DIALOG_SHOWN) {
            loadVideo()
        }
    }

    override fun pause() {
        abortVideoLoad()
        audioProcessor.stopAll()
        audioProcessor.releaseNotes()
    }

    /**
     * Also stops the video load and audio through pause(), so removing the promo always silences
     * any preview.
     */
    override fun resume() {
        pause()
        splitView?.disableTouches()
        activityRef.get()?.run {
            runOnUiThread {
                touchLayout.removeView(splitView)
                splitView = null
                configResolver.onPromoAction()
            }
        }
    }

    override fun onAdLoaded() {
        videoState = VideoState.GDPR_DIALOG_SHOWN
        splitView?.enableTouches()
    }

    override fun onAdClosed() {
        splitView?.enableTouches()
        loadVideo()
    }

    override fun onAdFailed(code: InterstitialAd.ErrorCode) {
        val error = when(code) {
            InterstitialAd.ErrorCode.NO_FILL -> RewardedEvent.RewardedLoadEvent.RewardedLoadError.NO_FILL
            InterstitialAd.ErrorCode.NETWORK -> RewardedEvent.RewardedLoadEvent.RewardedLoadError.NETWORK
            InterstitialAd.ErrorCode.INTERNAL -> RewardedEvent.RewardedLoadEvent.RewardedLoadError.INTERNAL
        }
        logVideoEvent(RewardedEvent.RewardedLoadEvent.RewardedLoadState.ERROR, error)
        resetVideoState()
        // Posted to the main dispatcher because this callback may arrive off the UI thread; the
        // alert appears only if the view is still attached when the coroutine runs.
        AppScopeHolder.appScope.launch(Dispatchers.Main) {
            splitView?.let {
                AlertDialog.Builder(it.context)
                    .setMessage(R.string.alert_ad_is_not_available)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    override fun onAdClicked() {
        logVideoEvent(RewardedEvent.RewardedLoadEvent.RewardedLoadState.PREPARED)
        splitView?.disableTouches()
        // The resolver is destroyed here and the state moves to VIDEO_OPENING, which keeps later
        // taps from starting another show().
        rewardedVideoResolver.destroy()
        videoState = VideoState.VIDEO_OPENING
    }

    override fun onAdShown() {
        analyst.logAnalyticsEvent(
            RewardedEvent.RewardedImpressionEvent(
                analyticsScreen,
                unlockSource,
                songModel.song.displayName
            )
        )
        videoState = VideoState.VIDEO_WATCHING
    }

    /**
     * Logged as not rewarded; if onAdCompleted follows, it logs again as rewarded.
     */
    override fun onAdImpression() {
        logRewardEvent(false)
        resetVideoState()
    }

    override fun onAdCompleted() {
        logRewardEvent(true)
        resetVideoState()
        // Stored under the key the song list reads for the song's mode, whichever path opened the split screen.
        eventCounter.setSongUnlocked(if (songModel.source.isFunList()) AdvancedModeType.FUN else AdvancedModeType.LEARNING, songModel.song.displayName)
        closeSplitScreen()
        unlockCallback?.let { it() }
        unlockCallback = null
    }

    private fun closeSplitScreen() {
        // Over the results, the unlocked song's callback pops the results and the song off the stack.
        if (songModel.unlockSongSource != NavigationSource.COMPLETE_SCREEN) navigator.clearScreenStack()
        resume()
    }

    private fun loadVideo() {
        videoState = VideoState.VIDEO_LOADING
        logVideoEvent(RewardedEvent.RewardedLoadEvent.RewardedLoadState.STARTED)
        rewardedVideoResolver.load()
    }

    private fun abortVideoLoad() {
        // A no-op in every state other than VIDEO_LOADING, so it is safe to call from pause(),
        // onShown() and onUnlock() regardless of state.
        if (videoState == VideoState.VIDEO_LOADING) {
            logVideoEvent(RewardedEvent.RewardedLoadEvent.RewardedLoadState.ABORTED)
            resetVideoState()
        }
    }

    private fun resetVideoState() {
        videoState = VideoState.VIDEO_NOT_LOADING
        // Also re-enables touches, undoing the disable applied when a video flow started.
        rewardedVideoResolver.pause()
        splitView?.enableTouches()
    }

    private fun logVideoEvent(
        state: RewardedEvent.RewardedLoadEvent.RewardedLoadState,
        error: RewardedEvent.RewardedLoadEvent.RewardedLoadError? = null
    ) {
        analyst.logAnalyticsEvent(
            RewardedEvent.RewardedLoadEvent(
                analyticsScreen,
                unlockSource,
                songModel.song.displayName,
                state,
                error
            )
        )
    }

    private fun logRewardEvent(rewarded: Boolean) {
        analyst.logAnalyticsEvent(
            RewardedEvent.RewardedClosedEvent(
                analyticsScreen,
                unlockSource,
                songModel.song.displayName,
                rewarded
            )
        )
    }

    /**
     * unlockSource is recorded on every tap, so later video events are logged under the most
     * recent button. A new show() starts only from VIDEO_NOT_LOADING; taps during an ongoing flow
     * only re-register the listener.
     */
    private fun startUnlockVideo(subSource: RewardedEvent.RewardedSubSource) {
        analyst.logPromoSongScreenAction(
            CompleteButton.UNLOCK,
            eventCounter
        )
        unlockSource = subSource
        rewardedVideoResolver.setListener(this)
        if (videoState == VideoState.VIDEO_NOT_LOADING) {
            videoState = VideoState.GDPR_DIALOG_OPENING
            splitView?.disableTouches()
            rewardedVideoResolver.show()
        }
    }

    private fun updatePriceIfNeeded(purchase: PurchaseItem) {
        // Acts only on an item that currently reports free and has a type. The posted block
        // re-checks isFree and refreshes the price text only once the item no longer reports free.
        if (purchase.isFree && purchase.hasType()) {
            activityRef.get()?.run {
                postWhenReady {
                    if (!purchase.isFree) {
                        splitView?.updatePriceText()
                    }
                }
            }
        }
    }

    private fun createSplitView(activity: Activity, purchase: PurchaseItem): SplitView {
        val lockType = songModel.song.effectiveLockType
        // getDisplayName receives the song's lock type and the localized secret-song string.
        val sourceName = songModel.song.details.getDisplayName(
            lockType,
            activity.getString(R.string.piano_main_secret_song)
        )
        // The unlock-song feature flag is read at creation time, and this manager is registered as
        // the view's listener.
        return SplitView(activity, sourceName, unlockSongFeatureContainer.feature.isEnabled, purchase).also {
            it.setClickListener(this)
        }
    }

    private enum class VideoState {
        VIDEO_NOT_LOADING,
        GDPR_DIALOG_OPENING,
        GDPR_DIALOG_SHOWN,
        VIDEO_LOADING,
        VIDEO_OPENING,
        VIDEO_WATCHING
    }

    private fun previewSongIfNeeded(song: Song, selectedInstrument: Instrument) {
        // && binds tighter than ||: a locked or hidden song is previewed when pre-listening of
        // rewarded songs is on, and a premium song when auto pre-listening of premium songs is on.
        if (song.effectiveLockType.isLockedOrHidden() && screenFeature.isNeedPreListeningOfRewardedSong ||
            song.effectiveLockType.isPremium() && screenFeature.isNeedAutoPreListeningOfPremiumSong
        ) {
            try {
                // Built before the instrument switch, so a song without a MIDI file throws here
                // and neither the instrument change nor the preview happens.
                val midiSong = MidiSongFactory.createMidiSong(song)
                audioProcessor.setInstrument(selectedInstrument, object : SoundCallback() {
                    override fun onDone() {
                        super.onDone()
                        // Playback starts only in onDone, after the instrument switch finishes, so
                        // notes are not played with the previous instrument.
                        audioProcessor.playSongWithListener(midiSong, null)
                    }
                })
            } catch (ignored: NoMidiFileException) {
            }
        }
    }
}
