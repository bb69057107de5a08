/*
 * Drives an onboarding card carousel, records analytics for each navigation step and starts
 * purchases. The view reports page changes through setPageIndicator, which records slide direction
 * unless a button click or the first report after attach caused the change, then calls showCard.
 * Reaching page 2 schedules a delayed job on the view's scope that shows the intimidation popup,
 * and no new timer is scheduled once popupShown is set. Purchase results come back through a
 * callback: an error reschedules the current card, success finishes onboarding, and a cancel that
 * was not triggered from the popup shows the popup.
 */
package com.tornelor.piano.ui.screen.onboarding

import com.tornelor.analytics.Analyst
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.SettingsStore
import com.tornelor.piano.analytics.logAnalyticsEvent
import com.tornelor.piano.analytics.logPurchaseShow
import com.tornelor.piano.analytics.manager.BoardingEvent
import com.tornelor.piano.analytics.manager.BoardingPassTracker
import com.tornelor.piano.analytics.manager.BoardingTracker
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo
import com.tornelor.piano.analytics.purchase_event.PurchaseSource
import com.tornelor.piano.contracts.PurchaseContract
import com.tornelor.piano.ui.BasePresenter
import com.tornelor.piano.util.GdxDispatcher
import com.tornelor.piano.ui.screen.onboarding.OnboardingContract.OnboardingView
import com.tornelor.piano.ui.screen.onboarding.OnboardingContract.ProductInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingPresenter(
    private val model: ProductInfo,
    private val purchaseResolver: PurchaseContract,
    preferences: SettingsStore,
    private val analyst: Analyst,
    private val onBoardingScreenAnalyticsManager: BoardingTracker,
    private val onBoardingPassAnalyticsManager: BoardingPassTracker
) : BasePresenter<OnboardingView>(), OnboardingContract.OnboardingPresenter {

    /**
     * Last position passed to setPageIndicator, used to tell the slide direction and to reschedule
     * the card after a purchase error.
     */
    private var currentPage = 0
    /**
     * Counts taps on onPrevious while intimidation is enabled: at 0 the tap shows the popup, and
     * any later tap finishes onboarding.
     */
    private var continueTapCount = 0
    /**
     * Pending delayed popup, cancelled before every reschedule, when a purchase starts and when
     * the session starts.
     */
    private var intimidationJob: Job? = null
    private var popupShown = false
    /**
     * Set by button navigation and cleared by the next setPageIndicator, so that page change is
     * not counted as a slide.
     */
    private var pendingButtonNavigation = false
    private var initialPage = true

    /**
     * Created once and shared by the init log and every startPurchase call.
     */
    private val purchaseInfoLazy = lazy { PurchaseInfo(PurchaseSource.getOnboarding(), null) }
    private val purchaseInfo: PurchaseInfo get() = purchaseInfoLazy.value

    /**
     * Runs at construction, before any view is attached.
     */
    init {
        preferences.setNotificationsEnabled(true)
        onBoardingScreenAnalyticsManager.trackLaunch()
        analyst.logPurchaseShow(PurchaseEvent.Companion.create(purchaseInfo, null))
    }

    override fun attachView(view: OnboardingView) {
        super.attachView(view)
        // The first setPageIndicator after a reattach is then not counted as a slide.
        initialPage = true
        if (model.isUnderlinedExitText()) view.onShown()
        view.setPageIndicator(currentPage)
        view.showCard(currentPage)
    }

    override fun onSessionStarted() {
        cancelIntimidationJob()
        super.onSessionStarted()
    }

    override fun onSkip() {
        startPurchaseFlow(false, PurchaseTrigger.BUTTON)
    }

    override fun onShown() {
        onBoardingScreenAnalyticsManager.trackIntimidation(false)
        view?.onSessionStarted()
    }

    override fun onHidden() {
        onBoardingScreenAnalyticsManager.trackIntimidation(true)

        analyst.logPurchaseShow(PurchaseEvent.Companion.create(PurchaseInfo(PurchaseSource.getIntimidationOnboarding(), null), null))
        startPurchaseFlow(true, PurchaseTrigger.INITMIDATION_POPUP)
    }

    override fun onPrevious() {
        onBoardingScreenAnalyticsManager.trackAction(BoardingEvent.BoardingAction.CONTINUE_LIMITED_TAP)

        // For example, with intimidation enabled the first tap raises the count to 1 and may show
        // the popup, and the second tap finishes onboarding.
        if (!model.isIntimidationEnabled() || continueTapCount > 0) {
            analyst.trackEvent("continue_with_limited_version")
            finishOnboarding()
            return
        }

        continueTapCount++
        if (!popupShown) {
            cancelIntimidationJob()
            showIntimidationPopup()
        }
    }

    override fun onStepChanged(step: Int) {
        onBoardingScreenAnalyticsManager.trackOpen(BoardingTracker.OpenAction.BUTTON_CLICK)
        pendingButtonNavigation = true
        view?.showCard(step + 1)
    }

    override fun setPageIndicator(position: Int) {
        if (!pendingButtonNavigation && !initialPage) {
            // A higher position counts as opening by slide, and an equal or lower one as closing.
            // For example, currentPage 1 with position 2 gives trackOpen, and position 1 gives
            // trackClose.
            if (position > currentPage) {
                onBoardingScreenAnalyticsManager.trackOpen(BoardingTracker.OpenAction.SLIDE)
            } else {
                onBoardingScreenAnalyticsManager.trackClose(BoardingTracker.OpenAction.SLIDE)
            }
        }

        onBoardingScreenAnalyticsManager.trackPage(position)
        initialPage = false
        pendingButtonNavigation = false
        view?.setPageIndicator(position)
        // Updated only after the comparison above, which needs the old page.
        currentPage = position
        showCard(position)
    }

    override fun onNext() {
        startPurchaseFlow(false, PurchaseTrigger.IMAGE)
    }

    override fun onFinish() {
        startPurchaseFlow(false, PurchaseTrigger.TITLE)
    }

    /**
     * Steps back one card unless on page 0, and always returns true.
     */
    override fun isIntimidationShown(): Boolean {
        onBoardingScreenAnalyticsManager.trackClose(BoardingTracker.OpenAction.BUTTON_CLICK)
        if (currentPage != 0) {
            pendingButtonNavigation = true
            view?.showCard(currentPage - 1)
        }
        return true
    }

    private fun finishOnboarding() {
        onBoardingPassAnalyticsManager.trackPassedBoardingPass()
        view?.onPrevious()
    }

    /**
     * withoutTrial is true only from onHidden, which skips the start-trial tap event. The SKU
     * depends on whether the popup triggered the purchase.
     */
    private fun startPurchaseFlow(withoutTrial: Boolean, source: PurchaseTrigger) {
        if (!withoutTrial) {
            onBoardingScreenAnalyticsManager.trackAction(BoardingEvent.BoardingAction.START_TRIAL_TAP)
        }

        // A pending timer could otherwise show the popup while the purchase runs.
        cancelIntimidationJob()

        val sku = if (source == PurchaseTrigger.INITMIDATION_POPUP) {
            model.getSkuOnIntimidationPopup()
        } else {
            model.getSku()
        }

        purchaseResolver.startPurchase(
            sku,
            purchaseInfo,
            object : PurchaseContract.Callback {
                override fun onError(error: Throwable) {
                    resetPurchaseState()
                }

                override fun onSuccess() {
                    onPurchaseCompleted()
                }

                override fun onCancel() {
                    val isPopup = (source == PurchaseTrigger.INITMIDATION_POPUP)
                    onPurchaseCanceled(isPopup)
                }
            }
        )
    }

    private fun showIntimidationPopup() {
        popupShown = true
        view?.onScreenChanged(this)
    }

    private fun cancelIntimidationJob() {
        intimidationJob?.cancel()
        intimidationJob = null
    }

    private fun showCard(page: Int) {
        cancelIntimidationJob()
        // На третьей странице поп-ап показывается с задержкой, если ещё не был показан
        if (popupShown || page != 2) return
        // No job is scheduled when no view is attached.
        intimidationJob = view?.launch {
            delay(intimidationDelayMillis)
            showIntimidationPopup()
        }
    }

    private fun resetPurchaseState() {
        purchaseResolver.setOnFailure(null)
        // Reschedules the popup timer if the user is still on page 2 and the popup has not yet
        // been shown.
        showCard(currentPage)
    }

    private fun onPurchaseCompleted() {
        // The view calls run on GdxDispatcher in the app scope, so they do not run on the
        // callback's own thread.
        AppScopeHolder.appScope.launch(GdxDispatcher.INSTANCE) {
            view?.onSessionStarted()
            finishOnboarding()
        }

    }

    private fun onPurchaseCanceled(isPopup: Boolean) {
        // Если пользователь отменил покупку в поп-апе, остаёмся в онбординге
        if (isPopup) return

        cancelIntimidationJob()
        // This call does not check popupShown, so a cancel shows the popup even if it has already
        // been shown.
        AppScopeHolder.appScope.launch(GdxDispatcher.INSTANCE) {
            showIntimidationPopup()
        }
    }

    private enum class PurchaseTrigger {
        INITMIDATION_POPUP,
        IMAGE,
        TITLE,
        BUTTON
    }

    private companion object {
        /**
         * 10 seconds, which is 10,000 ms.
         */
        private val intimidationDelayMillis = TimeUnit.SECONDS.toMillis(10L)
    }
}
