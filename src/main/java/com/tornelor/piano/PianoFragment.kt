/*
 * Hosts a libGDX game inside an Android fragment and connects it to the host activity. On first
 * attach it fills its lateinit fields by injection from the activity, builds the resolver
 * registry, the game and the soundfont player, and links the game's created and resumed callbacks
 * to a shared GdxActivitySource, whose events run an exit check. Readiness signals and tasks are
 * handed straight to the host activity, which must be a BaseActivity that also implements
 * GdxEvents, TaskConsumer and ImpressionListener. Screen callbacks go to optional listeners.
 * Attach must happen before onCreateView, because the view is built from the game created there.
 */
package com.tornelor.piano

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornelor.GdxEvents
import com.tornelor.GdxActivitySource
import com.tornelor.analytics.Analyst
import com.tornelor.analytics.purchase.PurchaseTracker
import com.tornelor.listener.TaskConsumer
import com.tornelor.listener.Task
import com.tornelor.piano.audio.SoundfontPlayer
import com.tornelor.piano.contracts.PromoView
import com.tornelor.piano.features.FeatureDataStore
import com.tornelor.piano.features.IntimidationDialogFeature
import com.tornelor.piano.purchase.PurchaseCatalog
import com.tornelor.piano.ui.screen.complete.ResultListener
import com.tornelor.piano.ui.screen.onboarding.OnboardingListener
import com.tornelor.resolver.ResolverRegistry
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.bellatix.appinnit.ImpressionListener
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R
import rx.functions.Action1
import rx.Observable
import rx.Observer

class PianoFragment : AndroidFragmentApplication(), GdxEvents, TaskConsumer, ResultListener, OnboardingListener {

    lateinit var game: PianoGame
    lateinit var resolver: ResolverRegistry
    lateinit var audioProcessor: SoundfontPlayer
    var screenListener: OnboardingListener? = null
    var screenHandler: ResultListener? = null
    private val lifecycleHelper = GdxActivitySource()

    lateinit var purchaseProvider: PurchaseCatalog

    lateinit var purchaseAnalyst: PurchaseTracker

    lateinit var configResolver: PromoView

    lateinit var featureDataStore: FeatureDataStore

    lateinit var preferences: SettingsStore

    lateinit var intimidationDialogFeature: IntimidationDialogFeature


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The guard keeps a single game across re-attachments, so injection and construction run
        // only once per fragment instance.
        if (!::game.isInitialized) {
            val hostActivity = context as BaseActivity
            // Injection must come first, because the registry built next reads the lateinit fields
            // that it fills.
            hostActivity.appComponent.inject(this)
            resolver = ResolverRegistry(
                hostActivity,
                purchaseProvider,
                purchaseAnalyst as Analyst,
                configResolver,
                featureDataStore,
                preferences,
                intimidationDialogFeature
            )
            game = PianoGame(hostActivity.buildAppConfig(), resolver, hostActivity as ImpressionListener, getReadySignal(), purchaseAnalyst)
            audioProcessor = SoundfontPlayer(hostActivity as Activity)
            game.setMusicPlayer(audioProcessor)
            game.setListener(LifecycleBridge(lifecycleHelper))
            // Every event the helper emits runs the exit check against the activity's current
            // intent.
            lifecycleHelper.observeEvents().subscribe(ExitRequestListener<Any?>(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val glConfig = AndroidApplicationConfiguration()
        glConfig.useImmersiveMode = true
        // The view is built from the game created in onAttach and gets a fixed view id.
        val view = initializeForView(game, glConfig)
            .also { it.id = R.id.db }
        return view
    }

    /**
     * Emits the activity event once the host activity has been created.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        lifecycleHelper.emitActivityEvent()
    }

    override fun onStart() {
        super.onStart()
        // The player is released before it starts, so each start begins from a released player,
        // even if onStop did not run first.
        audioProcessor.release()
        audioProcessor.onStart()
    }

    override fun onStop() {
        // Teardown order: sounding notes are stopped, then note resources are freed, then the
        // player is released, all before the superclass stops the application.
        audioProcessor.stopAll()
        audioProcessor.releaseNotes()
        audioProcessor.release()
        super.onStop()
    }

    override fun postRunnable(runnable: Runnable) {
        // The add and the render request share the lock, so each queued runnable is followed by a
        // render request that lets it run even when rendering is not continuous. The request is
        // skipped while Gdx.graphics is still null.
        synchronized(runnables) {
            runnables.add(runnable)
            Gdx.graphics?.requestRendering()
        }
    }

    /**
     * This needs an attached host activity that implements GdxEvents, or the cast throws.
     */
    override fun getReadySignal(): Observer<Void> =
        (activity as GdxEvents).readySignal

    override fun getReady(): Observable<Boolean> =
        (activity as GdxEvents).ready

    override fun accept(listener: Task) {
        (activity as TaskConsumer).accept(listener)
    }

    override fun onShown() {
        // If no listener is set, the callback is dropped.
        screenListener?.onShown()
    }

    override fun onHidden() {
        screenListener?.onHidden()
    }

    override fun onScreenShown() {
        screenHandler?.onScreenShown()
    }

    override fun onScreenHidden() {
        screenHandler?.onScreenHidden()
    }

    /**
     * Emits the same activity event as onActivityCreated whenever a caller asks for it.
     */
    fun refreshLifecycle() {
        lifecycleHelper.emitActivityEvent()
    }

    /**
     * Exits the app when the host activity's intent asks for the "exit" screen.
     */
    private class ExitRequestListener<T>(private val fragment: PianoFragment) : Action1<Any?> {
        /**
         * The emitted value is ignored and only the intent extra decides. An extra of "exit" ends
         * the app, while null, empty or any other text does nothing.
         */
        override fun call(value: Any?) {
            val intentExtra = fragment.activity?.intent
                ?.getStringExtra("com.tornelor.piano.extras.screen_type")
            if (!intentExtra.isNullOrEmpty() && intentExtra == "exit") {
                Gdx.app.exit()
            }
        }
    }

    /**
     * Forwards the game's created and resumed callbacks to the lifecycle helper.
     */
    private class LifecycleBridge(
        private val helper: GdxActivitySource
    ) : LifecycleAdapter() {
        /**
         * Both callbacks emit the same event, so the exit check runs on creation and again on
         * every resume.
         */
        override fun onCreated() {
            super.onCreated()
            helper.emitGdxEvent()
        }

        override fun onResumed() {
            super.onResumed()
            helper.emitGdxEvent()
        }
    }
}
