/*
 * Logs each loading state and marks the game ready once the application's ready stream emits. The
 * screen goes from CREATING to SHOWING, then CONFIG_INITIALIZED, then GAME_LOADED, logging every
 * step to the analyst. The final step is posted to the render thread.
 */
package com.tornelor.piano.ui.screen

import com.tornelor.GdxEvents
import com.tornelor.analytics.Analyst
import com.tornelor.assets.Asset
import com.tornelor.piano.PianoGame
import com.tornelor.piano.analytics.logPreloaderState
import com.tornelor.viewports.LeftAlignedViewport
import com.tornelor.viewports.ViewportStage
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.Viewport
import rx.Subscription

class PreloaderScreen(
        game: PianoGame,
        private val analyst: Analyst
) : BaseScreen<LeftAlignedViewport>(game, LeftAlignedViewport(1136f, 640f)) {
    /**
     * Construction throws if the running application does not implement GdxEvents.
     */
    private val game2 = Gdx.app as GdxEvents
    private var state: State? = null

    private var subscription: Subscription? = null

    enum class State {
        CREATING,
        SHOWING,
        CONFIG_INITIALIZED,
        GAME_LOADED
    }

    /**
     * This block comes after the state property, so that property's null initializer runs first
     * and CREATING is then logged during construction.
     */
    init {
        setState(State.CREATING)
    }

    override fun createStage(viewport: LeftAlignedViewport) = ViewportStage(viewport)

    override fun createSounds(): Array<Asset<*>> = emptyArray()

    override fun setupStage(stage: Stage) {
        setState(State.SHOWING)

        subscription = game2.ready.subscribe {
            setState(State.CONFIG_INITIALIZED)

            // continue on the render thread
            Gdx.app.postRunnable {
                setState(State.GAME_LOADED)
                (game as PianoGame).markReady()
            }
        }
    }

    override fun pause() {
        // Unsubscribing keeps later ready emissions from reaching the screen, and clearing the
        // field makes a second pause do nothing. A runnable that was already posted still runs.
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        super.pause()
    }

    private fun setState(state: State) {
        this.state = state
        analyst.logPreloaderState(state)
    }
}
