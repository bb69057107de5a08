/*
 * Hosts a libGDX game fragment in a fullscreen activity and ties it to the song list, score and
 * piano controllers, feature subscriptions, promo events, push handling and the exit flow.
 * onCreate injects dependencies, subscribes to features and sets up touch and promo listeners.
 * onPostCreate attaches the PianoFragment and posts setupGameViews to the game thread, which
 * builds the controllers and then, on the UI thread, the song list and the push-intent handling.
 * Every path that uses songList!! depends on that chain having already run. Subclasses supply
 * purchasing, ads state, the split screen and the app config.
 */
package com.tornelor.piano

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.tornelor.PianoAndroidApplication
import com.tornelor.GdxEvents
import com.tornelor.OrientationManager
import com.tornelor.customlocalization.LocalizedContext
import com.tornelor.customlocalization.locale.LocalizationFeature
import com.tornelor.custompromos.Keyed
import com.tornelor.analytics.Analyst
import com.tornelor.exitdialog.ExitApp
import com.tornelor.exitdialog.ExitDialogHandler
import com.tornelor.exitdialog.ExitDialogHelper
import com.tornelor.exitdialog.ExitDialogPromo
import com.tornelor.listener.Task
import com.tornelor.listener.TaskConsumer
import com.tornelor.moreapps.model.entity.MoreAppsFeature
import com.tornelor.piano.analytics.logComingSoon
import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource
import com.tornelor.piano.analytics.navigation.NavigationSource
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo
import com.tornelor.piano.audio.HeadphonesPlugReceiver
import com.tornelor.piano.audio.SoundfontPlayer
import com.tornelor.piano.content.models.PushAdditionalData
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.content.models.SongLockType
import com.tornelor.piano.contracts.PromoView
import com.tornelor.piano.contracts.PurchaseContract
import com.tornelor.piano.di.component.AppComponent
import com.tornelor.piano.features.FeatureContainer
import com.tornelor.piano.features.FirstDayPushFeatureImpl
import com.tornelor.piano.features.FunModeFeature
import com.tornelor.piano.features.MagicTilesFeature
import com.tornelor.piano.features.OnboardingFeature
import com.tornelor.piano.features.PianoGeneralFeature
import com.tornelor.piano.features.PianoNativeAdsFeature
import com.tornelor.piano.features.SongListFeatureFirebaseImpl
import com.tornelor.piano.features.TopBannerRotatatorFeature
import com.tornelor.piano.features.UnlockSongFeature
import com.tornelor.piano.navigation.ScreenRoute
import com.tornelor.piano.objects.BackgroundInstrument
import com.tornelor.piano.ui.TouchHandleLayout
import com.tornelor.piano.ui.PianoListManager
import com.tornelor.piano.ui.ChordListController
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenController
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData
import com.tornelor.piano.ui.song_list.SongListController
import com.tornelor.piano.util.AdvancedModeType
import com.tornelor.piano.util.TimeUtils
import com.tornelor.piano.util.ValueUtils
import com.tornelor.lib.util.isPackageInstalled
import com.tornelor.lib.util.isTablet
import com.tornelor.lib.util.SongFiles
import com.tornelor.push.BuildFlavor
import com.tornelor.push.PushScheduler
import com.tornelor.resolver.ResolverRegistry
import com.tornelor.rating.AppConfig
import com.tornelor.util.Logger
import com.bellatix.appinnit.EventCounterKey
import com.bellatix.appinnit.ImpressionListener
import com.bellatix.appinnit.PromoSubscriber
import com.bellatix.appinnit.common.ActivityResultHandler
import com.bellatix.appinnit.controller.ConfigHelper
import com.bellatix.appinnit.promos.display.BasePromo
import com.bellatix.appinnit.promos.model.Promo
import com.bellatix.appinnit.rx.RxUtils
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.utils.Array
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R
import com.wang.avi.AVLoadingIndicatorView
import java.io.File
import java.io.Serializable
import javax.inject.Inject

/**
 * Hosts the music game and wires together UI-facing controllers.
 */
abstract class BaseActivity
    : ScopedActivity(),
        AndroidFragmentApplication.Callbacks,
        GdxEvents,
        ActivityResultHandler,
        ImpressionListener,
        TaskConsumer
{

    companion object {
        /**
         * Runs once when the class is loaded, before any activity instance exists, so logging is
         * switched off for all later code.
         */
        init {
            Logger.enabled = false
        }
    }

    override fun attachBaseContext(base: Context) {
        // onLocalizationFeature later casts baseContext back to LocalizedContext, so that cast
        // depends on this wrap.
        super.attachBaseContext(LocalizedContext.wrap(base));
    }

    // Assigned only in setupGameViews on the game thread, so reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var pianoView: PianoListManager
        protected set
    lateinit var scoreView: ChordListController
        protected set
    // Nullable because it is created after the game views, through a separate hop to the UI
    // thread.
    var songList: SongListController? = null
        protected set
    lateinit var touchLayout: TouchHandleLayout
        protected set

    // Filled by the inject call in onCreate and must not be read before that call.
    @Inject internal lateinit var settings: SettingsStore
    @Inject internal lateinit var featureManager: FeatureRegistry
    @Inject internal lateinit var promoManager: ConfigHelper
    @Inject internal lateinit var flowController: PromoView
    @Inject internal lateinit var analytics: Analyst

    private lateinit var gameHolder: PianoFragment
    // Only one listener is kept, and setting a new one replaces the previous one.
    private var activityResultListener: ActivityResultHandler.ActivityResultListener? = null
    private var pendingTask: RxUtils.EmptyListener? = null

    private var headphonesReceiver: HeadphonesPlugReceiver? = null
    private lateinit var lifecycleObserver: OrientationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the first inflation already uses it.
        setTheme(R.style.j)
        super.onCreate(savedInstanceState)
        AppScopeHolder.appScope = this

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

        setContentView(R.layout.bc)
        (application as PianoAndroidApplication).appComponent.inject(this)
        registerFeatures()

        touchLayout = findViewById<View>(R.id.da) as TouchHandleLayout
        touchLayout.setOnTouchListener { handleTouch(it) }
        lifecycleObserver = OrientationManager(this)

        loadingView = findViewById<View>(R.id.fz) as AVLoadingIndicatorView
        promoManager.apply {
            // Impression events are ignored. For the "Coming_soon" promo, every other event logs
            // whether it was a click, compared case-insensitively. For example, "PROMO_CLICK"
            // gives true and any other name gives false.
            addListener(object : BasePromo.PromoListener() {
                override fun onEvent(event: BasePromo.PromoEvent?, promoObject: Promo?) {
                    if (event!!.name.equals("promo_impression", true)) return
                    if ("Coming_soon" == promoObject!!.getPromoName()) {
                        val isClick = "promo_click".equals(event.name, true)
                        analytics.logComingSoon(isClick)
                    }
                }
            })
        }

        // Builds "<external music dir>/share". This is null when there is no external files dir,
        // so isEmpty is true and the deletion is skipped.
        val share = getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.let { it.path + "/share" }

        if (!TextUtils.isEmpty(share)) {
            val f = File(share!!)
            SongFiles.deleteRecursively(f)
        }

        // Runs only while isAutoPlay is true and isActive is false. It schedules the first-day
        // push and then calls setEnabled(true).
        if(settings.isAutoPlay && !settings.isActive){
            PushScheduler.schedule(this, FirstDayPushFeatureImpl())
            settings.setEnabled(true)
        }
    }

    private fun handleTouch(value: Int) {
        // Only the value 3 triggers anything. The restart is posted to the game thread rather than
        // run on the touch thread.
        if (value == 3) {
            postToGame { restartGame() }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // A new fragment is created on every onPostCreate and replaces whatever the container
        // held.
        gameHolder = PianoFragment()

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.da, gameHolder)
        // commitAllowingStateLoss does not throw if the state has already been saved.
        // executePendingTransactions then attaches the fragment synchronously, so postToGame below
        // can reach it.
        transaction.commitAllowingStateLoss()
        manager.executePendingTransactions()

        postToGame {
            setupGameViews()
        }

        // These device values are only written to the debug log.
        val deviceBrand = Build.BRAND.toLowerCase()
        val deviceCategory = if (isTablet(this@BaseActivity)) "tablet" else "mobile"
        val deviceModel = Build.DEVICE.toLowerCase();

        Log.d("FirebaseUserProperties", "Device_Brand = $deviceBrand, Device_Category = $deviceCategory, Device_Model = $deviceModel")
        // With auto-play on, the first-day push is rescheduled once analytics is ready. Otherwise
        // the ready hook gets no callback.
        if (settings.isAutoPlay) {
            AnalyticsUtil.onAnalyticsReady(analytics) { scheduleFirstDayPush() }
        }else {
            AnalyticsUtil.onAnalyticsReady(analytics, null)
        }

        // Runs only for a high score above 1. ageBucket may return null, which skips the block.
        if (settings.getHighScore() > 1) {
            TimeUtils.ageBucket(packageManager.getPackageInfo(packageName, 0).firstInstallTime)?.apply {
                // If the bucket's boolean flag is unset, "day_<bucket>" is tracked and the return
                // exits onPostCreate. Otherwise setStringValue is called with the bucket.
                if (!settings.getBooleanValue(this)) {
                    analytics.trackEvent("day_" + this)
                    return
                }
                settings.setStringValue(this)
            }

        }
    }

    // Runs on the game thread. It creates the score and piano controllers and then hops to the UI
    // thread for the song list.
    private fun setupGameViews() {
        scoreView = ChordListController(this, game, analytics)
        pianoView = PianoListManager(this, game, touchLayout)
        runOnUiThread { setupSongList() }
    }

    private fun setupSongList() {
        songList = SongListController(
                this,
                featureManager.getFeatureContainer(PianoGeneralFeature::class.java),
                settings,
                SongListFeatureFirebaseImpl(),
                analytics,
                featureManager.getFeatureContainer(UnlockSongFeature::class.java)
        )
        // Called only after songList is assigned, because handlePushIntent dereferences
        // songList!!.
        handlePushIntent()
    }

    private fun sendEvent(s: String) {
        game.showDialog(s)
    }

    private fun scheduleFirstDayPush() {
        // Reschedules only while settings.isVisible is false.
        if (!settings.isVisible) {
            PushScheduler.reschedule(this@BaseActivity, FirstDayPushFeatureImpl())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handlePushIntent read this new intent rather than the
        // launch intent.
        this.setIntent(intent)
        gameHolder.refreshLifecycle()
        postToGame {
            handlePushIntent()
        }
    }

    val appComponent: AppComponent
        get() = (application as PianoAndroidApplication).appComponent


    abstract val splitScreen: SplitScreenController

    abstract fun buildAppConfig(): AppConfig

    abstract fun postWhenReady(action: () -> Unit)

    /** The action runs once when the activity starts again after a purchase flow. */
    abstract fun setOnTerminate(action: () -> Unit)

    abstract fun isAdsEnabled(): Boolean

    val resolver: ResolverRegistry
        get() = gameHolder.resolver


    // Signals readiness through the application's shared observer.
    final override fun getReadySignal(): rx.Observer<Void> =
        (application as PianoAndroidApplication).ready

    override fun getReady(): rx.Observable<Boolean> =
        promoManager.isManagerEnabled.first()


    // Three features also get a callback: native ads, localization and more apps. Subclasses can
    // override this to change the set.
    protected open fun registerFeatures() {
        featureManager.subscribe(OnboardingFeature::class.java)
        featureManager.subscribe(TopBannerRotatatorFeature::class.java)
        featureManager.subscribe(PianoGeneralFeature::class.java)
        featureManager.subscribe(MagicTilesFeature::class.java)
        featureManager.subscribe(FunModeFeature::class.java)
        featureManager.subscribe(PianoNativeAdsFeature::class.java) { onNativeAdsLoaded(it) }
        featureManager.subscribe(ExitDialogPromo::class.java)
        featureManager.subscribe(LocalizationFeature::class.java) { onLocalizationFeature(it) }
        featureManager.subscribe(MoreAppsFeature::class.java) { onMoreAppsLoaded(it) }
        featureManager.subscribe(UnlockSongFeature::class.java)
    }

    private fun onNativeAdsLoaded(feature: PianoNativeAdsFeature) {
        val nativeAds = feature.nativeAds
        val nativeAdList = Array<BackgroundInstrument>()

        nativeAds?.forEach {
            // Keeps only non-null, enabled entries whose appId is empty or names an app that is
            // not installed. An entry whose app is already installed is dropped.
            if (it != null && it.enable && (TextUtils.isEmpty(it.appId) || !isPackageInstalled(this, it.appId))) {
                val d = BackgroundInstrument(it.position)
                d.iconName = it.texture //for icon
                d.theme = it.url //for link
                d.previewName = it.nativeCardName //for name of ad in native card
                nativeAdList.add(d)
            }
        }

        // The filtered list replaces the game's set through setSongNotes, and may be empty.
        game.setSongNotes(nativeAdList)
    }

    private fun onLocalizationFeature(c: LocalizationFeature) {
        (this.baseContext as LocalizedContext).cache.update(c, null)
    }

    private fun onMoreAppsLoaded(feature: MoreAppsFeature) {
        // Reads the resolver through gameHolder, so this callback needs the fragment from
        // onPostCreate.
        resolver.getMoreAppsResolver().setFeature(feature)
    }

    private fun restartGame() {
        game.refreshScreen()
    }

    override fun onStart() {
        super.onStart()
        // Start and stop are mirrored into the OrientationManager, which also holds the tasks
        // passed to accept.
        lifecycleObserver.start()
    }

    final override fun setActivityResultListener(listener: ActivityResultHandler.ActivityResultListener?) {
        activityResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    final override fun accept(task: Task) {
        lifecycleObserver.addListener(task)
    }

    override fun onStop() {
        super.onStop()
        lifecycleObserver.stop()
    }

    // Stops the observer without waiting for the activity's own onStop.
    fun handleStop() = lifecycleObserver.stop()

    // True between onResume and onPause.
    private var resumed = false

    fun selectMode(type: AdvancedModeType) {
        // Throws if called before the song list has been created.
        songList!!.setSongMode(type)
    }

    private var loadingView: AVLoadingIndicatorView? = null
    override fun onResume() {
        super.onResume()
        resumed = true

        loadingView?.smoothToShow()

        // Clears any stored listener without invoking it.
        pendingTask?.let {

            pendingTask = null
        }

        // The receiver object is created once and reused. It is registered on every resume and
        // unregistered in onPause, and that pairing must hold because unregistering a receiver
        // that is not registered throws.
        if (headphonesReceiver == null) {
            headphonesReceiver = HeadphonesPlugReceiver()
        }
        val intentFilter = android.content.IntentFilter(Intent.ACTION_HEADSET_PLUG)
        registerReceiver(headphonesReceiver, intentFilter)
        songList?.onResume()
    }

    override fun onPause() {
        unregisterReceiver(headphonesReceiver)
        resumed = false
        // loadingView is null once the overlay fade has finished, so showing and hiding then do
        // nothing.
        loadingView?.smoothToHide()
        super.onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Moves focus to this view before the default key handling. The !! throws if the layout
        // lacks it.
        val cover = findViewById<View>(R.id.db)
        cover!!.requestFocus()
        return super.onKeyDown(keyCode, event)
    }

    private fun handlePushIntent() {
        val intent = intent

        // Acts only on the push-open action with a payload that parses. Otherwise it checks for
        // the local first-day push flag.
        if (intent.action != null && intent.action == "com.yandex.metrica.push.action.OPEN") {
            val pushData = readPushData()

            if (pushData != null) {
                val mode = pushData.listMode
                // The list mode from the payload is applied before the song lookup, and the song
                // is looked up by its trimmed name.
                songList!!.setListMode(mode)
                val pushSong = findSongFromPush(pushData)
                pushSong?.let {
                    // Premium songs stay locked while the pushed song is selected. onScreenShown
                    // releases them 1000 ms after the screen appears.
                    songList!!.lockPremiumSongs(true)
                    songList!!.selectSong(it)
                }

                val song = findSongFromPush(pushData)
                var nextScreen: ScreenRoute
                var nextScreenData: Serializable? = null

                // A pushed song that is not UNLOCKED opens the split screen. Its event source
                // depends on whether the list mode is LEARNING or fun. Any other case, including
                // no matching song, opens the screen for the list mode.
                if (song != null && song.effectiveLockType !=
                        SongLockType.UNLOCKED) {
                    nextScreen = ScreenRoute.SPLIT_ON_MAIN
                    nextScreenData = SplitScreenData(
                            song,
                            if (pushData.listMode == AdvancedModeType.LEARNING)
                                PromoSongScreenEventSource.PUSH_WITH_LEARNING_LIST
                            else
                                PromoSongScreenEventSource.PUSH_WITH_FUN_LIST,
                            NavigationSource.PUSH
                    )
                } else {
                    nextScreen = pushData.listMode.toScreenType()
                }

                // The promo flow is closed before navigation is posted to the game thread.
                flowController.onPromoClose()
                postToGame {
                    showScreen(nextScreen, nextScreenData)
                }
            }
        } else if (intent.getBooleanExtra("first day push clicked", false)) {
            // The extra is removed so that handling the same intent again does not log the click
            // twice.
            intent.removeExtra("first day push clicked")
            analytics.trackEvent("local_push_clicked")
        }

    }

    private fun showScreen(
        nextScreen: ScreenRoute,
        nextScreenData: Serializable?
    ) {
        // showOrQueue runs the callback once the screen is actually shown.
        game.showOrQueue(nextScreen, nextScreenData) { onScreenShown(nextScreen) }
    }

    private fun onScreenShown(nextScreen: ScreenRoute) {
        // The split screen skips onPromoAction, while every other route reports it.
        if (nextScreen != ScreenRoute.SPLIT_ON_MAIN) {
            flowController.onPromoAction()
        }

        ValueUtils.runDelayed(1000) { clearSongSelection() }
    }

    private fun clearSongSelection() {
        songList!!.lockPremiumSongs(false)
    }

     private fun readPushData(): PushAdditionalData? {
        // Returns null when the extra is missing or the JSON is malformed, and only the malformed
        // case is logged.
        val json = intent.getStringExtra(".extra.payload")

        if (json != null) {
            try {
                return Gson().fromJson(json, PushAdditionalData::class.java)
            } catch (ex: JsonSyntaxException) {
                Log.e("YandexPush", "Invalid additional data: $json", ex)
            }
        }

        return null
    }

    private fun findSongFromPush(pushData: PushAdditionalData): Song? {
        return songList!!.findSong(pushData.songName.trim())
    }

    val game: PianoGame
        // Synchronized read through the fragment, which needs gameHolder to have been set in
        // onPostCreate.
        @Synchronized get() = gameHolder.game

    // Can be called from any thread, because the animation is posted to the UI thread.
    fun hideOverlay() = runOnUiThread {
        animateOverlayOut()
    }

    private fun animateOverlayOut() {
        val view = findViewById<View>(R.id.ha)

        if (view != null) {
            // Fades from fully opaque to transparent over 500 ms with an accelerating curve.
            val fadeAnim = AlphaAnimation(1f, 0f)
            fadeAnim.interpolator = AccelerateInterpolator()
            fadeAnim.duration = 500

            fadeAnim.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationEnd(animation: Animation) {
                    // Removing the overlay and nulling loadingView makes later onResume and
                    // onPause calls skip the indicator. If the overlay view is absent, nothing
                    // happens at all.
                    val parent = findViewById<View>(R.id.g9) as ViewGroup
                    parent.removeView(view)
                    loadingView = null
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })

            view.startAnimation(fadeAnim)
        }
    }

    // Does nothing by default, and logPurchase forwards here with a null callback.
    open fun onPurchaseEvent(productUrl: String?, purchaseInfo: PurchaseInfo?, callback: PurchaseContract.Callback?) {}

    /** Buys [sku] in the store; every purchase of the app goes through here. */
    abstract fun purchase(sku: String, purchaseInfo: PurchaseInfo, callback: PurchaseContract.Callback?)

    fun logPurchase(productUrl: String, purchaseInfo: PurchaseInfo) =
            onPurchaseEvent(productUrl, purchaseInfo, null)

    override fun onBackPressed() = handleBackPress()

    // Synchronized so that concurrent back presses from the UI and the game are handled one at a
    // time.
    @Synchronized
    fun handleBackPress() {
        // If the song list consumes the back press, the game's top screen is popped instead of
        // exiting.
        if (songList?.handleBackPress() == true) {
            game.gameScreenManager.popScreen()
            return
        }

        val generalFeature = getFeatureContainer(PianoGeneralFeature::class.java).feature
        // The exit dialog needs both the general feature flag and flavor support. Otherwise the
        // activity finishes, the Gdx app exits and the process is killed.
        if (generalFeature.isExitDialogEnabled && BuildFlavor.supportsExitDialog()) {
            runOnUiThread {
                showExitDialog()
            }

        } else {
            if (!isFinishing) finish()
            Gdx.app.exit()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    protected open fun showExitDialog() {
        ExitDialogHelper.showExitDialog(
                this,
                ExitApp.PIANO_CRUSH,
                getFeatureContainer(ExitDialogPromo::class.java).feature,
                object : ExitDialogHandler(analytics) {})
    }

    // These three overrides only delegate to the promo manager.
    final override fun subscribe(listener: PromoSubscriber?) {
        promoManager.subscribe(listener)
    }

    final override fun onImpression(value: Int) {
        promoManager.onImpression(value)
    }

    final override fun onEvent(eventKey: EventCounterKey) {
        promoManager.onEvent(eventKey)
    }

    override fun onDestroy() {
        // Feature callbacks are dropped before the activity is torn down, so none of them arrive
        // during or after destruction.
        featureManager.unsubscribeAll()
        super.onDestroy()
        songList?.onDestroy()
    }

    override fun exit() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    fun getAudioProcessor(): SoundfontPlayer {
        return gameHolder.audioProcessor
    }

    fun <T : Keyed> getFeatureContainer(featureClass: Class<T>): FeatureContainer<T> {
        return featureManager.getFeatureContainer(featureClass)
    }

    fun postToGame(action: Runnable) {
        // Queues the action on the game loop through the fragment, so it needs gameHolder to be
        // set.
        gameHolder.postRunnable(action)
    }

    fun getHolder(): PianoFragment {
        return gameHolder
    }

}
