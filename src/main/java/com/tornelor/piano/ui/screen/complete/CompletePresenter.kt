/*
 * Presenter for a song-complete screen: it fills the attached view from the score model, answers
 * view callbacks by logging analytics and showing buttons or dialogs, and routes leaving the
 * screen. Two fields hold state: completed, set by onSaveProgressClicked, and currentDestination,
 * a pending exit target. openDestination stores a target and shows the unlock dialog. A later
 * onScreenShown, or a successful purchase from onScreenHidden, calls exitScreen, which acts on
 * that target and clears it.
 */
package com.tornelor.piano.ui.screen.complete

import com.tornelor.analytics.Analyst
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.analytics.completeandpromosongevent.CompleteAction
import com.tornelor.piano.analytics.completeandpromosongevent.logCompleteScreen
import com.tornelor.piano.analytics.completeandpromosongevent.logCompleteScreenAction
import com.tornelor.piano.analytics.completeandpromosongevent.CompleteScreen
import com.tornelor.piano.analytics.logAnalyticsEvent
import com.tornelor.piano.analytics.logGameCompletePromo
import com.tornelor.piano.analytics.lostprogress.PopupLostProgressEvent
import com.tornelor.piano.analytics.lostprogress.PopupLostProgressEvent.PopupAction
import com.tornelor.piano.analytics.lostprogress.PopupLostProgressEvent.PopupSource
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.contracts.PromoView
import com.tornelor.piano.contracts.PurchaseContract
import com.tornelor.piano.contracts.ScreenController
import com.tornelor.piano.objects.MidiRecord
import com.tornelor.piano.ui.BasePresenter
import com.tornelor.piano.util.GdxDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompletePresenter(
  private val model: ScoreContract.ScoreModel,
  private val completeResolver: ScreenController,
  private val purchaseResolver: PurchaseContract,
  private val configResolver: PromoView,
  private val analyst: Analyst
) : BasePresenter<ScoreContract.ScoreView>(),
  ScoreContract.ScorePresenter {
  /**
   * Only ever set to true, by onSaveProgressClicked; attachView, updateButtons and isSongUnlocked
   * branch on it.
   */
  private var completed: Boolean = false
  /**
   * Null unless an exit was deferred by openDestination; while null, trackEvent logs nothing and
   * exitScreen does no navigation.
   */
  private var currentDestination: ExitTarget? = null

  override fun attachView(view: ScoreContract.ScoreView) {
    super.attachView(view)
    if (!completeResolver.isReady) {
      view.showPurchaseSku(model.midiRecord.songName)
    }
    view.showProgress(model.score, !completed)
    view.setStarCount(model.highScore, !completed)
    if (model.isNewHighScore) {
      view.showNewRecordBadge()
    } else {
      view.showScore(model.previousHighScore)
    }
    // Re-attaching after completion reapplies the button state that refreshViews set before.
    if (completed) {
      refreshViews()
    }
  }

  override fun onRetryClicked() {
    analyst.logCompleteScreen(
      CompleteScreen.SONG_PLAYED, model.stars, model.song, model.progress,
      model.highScore, model.score, model.eventCounter)
  }

  override fun onSaveProgressClicked() {
    // Runs before the flag flips, so on the first click updateButtons still sees completed as
    // false and shows the purchase button when there is a new high score.
    refreshViews()
    if (!completed) {
      completed = true
    }
    analyst.trackEvent("score_counting_complete")
  }

  override fun onSessionStarted() {
    view?.showSaveProgressDialog()
    super.onSessionStarted()
  }

  /**
   * Does nothing unless completed, and returns true in every case.
   */
  override fun isSongUnlocked(): Boolean {
    if (completed) {
      analyst.logCompleteScreenAction(CompleteAction.BACK_TO_SONGS, model.eventCounter)
      if (completeResolver.isReady) {
        completeResolver.release()
        exitToSongs()
      } else {
        navigateToNext()
      }
    }
    return true
  }

  override fun onNextSongClicked() {
    analyst.logCompleteScreenAction(CompleteAction.SONGS, model.eventCounter)
    navigateToNext()
  }

  override fun onShareClicked() {
    analyst.logCompleteScreenAction(CompleteAction.RESTART, model.eventCounter)
    view?.showNextSongButton()
    view?.showSongInfo(model.midiRecord, model.song)
    analyst.logGameCompletePromo()
  }

  override fun onResume() {
    analyst.logCompleteScreenAction(CompleteAction.CONTINUE, model.eventCounter)
    // When the model asks for the save-progress dialog, playing is deferred behind the NEXT_SONG
    // destination instead.
    if (model.shouldShowSaveProgressDialog()) {
      openDestination(ExitTarget.NEXT_SONG)
      return
    }
    playNextSong()
  }

  override fun onScreenShown() {
    trackEvent(PopupAction.PROGRESS_LOST)
    exitScreen()
  }

  override fun onScreenHidden() {
    trackEvent(PopupAction.PURCHASE_BUTTON)
    // Each trackEvent call here logs only if openDestination stored a target earlier.
    purchaseResolver.startPurchase(model.sku2, model.purchaseInfo, object : PurchaseContract.NoOpCallback() {
      override fun onSuccess() {
        // Reload the content, then leave the screen on the GDX thread
        AppScopeHolder.appScope.launch(Dispatchers.Main) {
          completeResolver.reload()
          withContext(GdxDispatcher.INSTANCE) {
            exitScreen()
          }
        }
      }

      override fun onError(error: Throwable) {
        // On failure the pending destination stays set, so a later onScreenShown can still exit.
        purchaseResolver.setOnFailure(null)
      }
    })
  }

  private fun refreshViews() {
    view?.showRetryButton()
    updateButtons()
  }

  private fun updateButtons() {
    // Returns silently when no view is attached.
    val viewLocal = view ?: return
    if (!model.isNewHighScore) {
      viewLocal.showMainMenu()
      return
    }

    viewLocal.setPurchaseButtonVisible(!completed)
    viewLocal.showLeaderboard()
  }

  private fun finishSong(song: Song, midiRecord: MidiRecord) {
    completeResolver.currentSong = song
    view?.showNextSongButton()
    view?.showSongInfo(midiRecord, song)
  }

  private fun navigateToNext() {
    // Same gate as onResume but deferring to SONGS, so exitScreen later resumes with exitToSongs.
    if (model.shouldShowSaveProgressDialog()) {
      openDestination(ExitTarget.SONGS)
      return
    }
    exitToSongs()
  }

  private fun openDestination(target: ExitTarget) {
    currentDestination = target
    trackEvent(PopupAction.OPENED)
    view?.showUnlockDialog()
    configResolver.onPromoClose()
  }

  private fun exitToSongs() {
    view?.showNextSongButton()
    view?.showShareDialog()
    analyst.logGameCompletePromo()
  }

  private fun playNextSong() {
    // If there is no current song or loadMidiRecord returns null, control reaches the share dialog
    // below.
    completeResolver.currentSong?.let { song ->
      model.loadMidiRecord(song)?.let { midi ->
        if (song.isPurchased) {
          analyst.logGameCompletePromo()
          finishSong(song, midi)
        } else {
          completeResolver.runWhenReady {
            finishSong(song, midi)
          }
          view?.showSaveProgressDialog()
        }
        // Leaves early so the share dialog is shown only when no song could be loaded.
        return
      }
    }
    view?.showShareDialog()
  }

  private fun exitScreen() {
    configResolver.onPromoAction()
    view?.showRestartButton()
    // For example, a target stored by navigateToNext is SONGS, so exitToSongs runs and the field
    // is then cleared.
    when (currentDestination) {
      ExitTarget.SONGS -> exitToSongs()
      ExitTarget.NEXT_SONG -> playNextSong()
      // With no target this returns before the reset, which would leave the field null anyway.
      null -> return
    }
    currentDestination = null
  }

  private fun trackEvent(action: PopupAction) {
    // Callers log before exitScreen clears the target, so the event carries the button that opened
    // the popup.
    currentDestination?.let { target ->
      val event = PopupLostProgressEvent(target.analyticsButton(), action)
      analyst.logAnalyticsEvent(event)
    }
  }

  private enum class ExitTarget {
    SONGS,
    NEXT_SONG;

    /**
     * Maps each exit target to the popup source used in PopupLostProgressEvent.
     */
    fun analyticsButton(): PopupSource {
      return when (this) {
        SONGS -> PopupSource.SONGS_BUTTON
        NEXT_SONG -> PopupSource.NEXT_BUTTON
      }
    }
  }
}
