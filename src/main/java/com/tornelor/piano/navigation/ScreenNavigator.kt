/*
 * Keeps a back stack of screen routes and turns each push or pop into a screen change, with an
 * optional fade when the current screen is an AbstractScreen. navigateTo and popScreenWithCallback
 * choose the source and target routes from the stack, animateTransition may fade the stage, and
 * applyTransition then does the switch on the libGDX thread. The switch either swaps
 * game.currentScreen through the factory or drives the navigator resolver's overlay with show,
 * hide, navigate and goBack. A lock flag and a one-shot callback are shared across these steps and
 * are reset only at the end of applyTransition.
 */
package com.tornelor.piano.navigation

import com.tornelor.analytics.Analyst
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.PianoGame
import com.tornelor.piano.ui.screen.mode.MainScreen
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData
import com.tornelor.screen.AbstractScreen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Array
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenNavigator(
    private val game: PianoGame,
    private val screenFactory: ScreenFactory,
    private val transitionHandler: ScreenTransitionTracker,
    private val onFirstScreenPushed: () -> Unit
) {
    /**
     * Payload kept by setPendingScreen for resumeCurrentScreen; navigateTo passes its own argument
     * instead.
     */
    private var data: Serializable? = null
    /**
     * One-shot callback, run and cleared after the next transition finishes.
     */
    private var onScreenChanged: (() -> Unit)? = null

    // Set while a transition is running; navigateTo calls are ignored until it completes.
    @Volatile
    private var transitionLocked = false
    /**
     * Pending route read only by resumeCurrentScreen; it is not the visible screen.
     */
    private var currentScreen: ScreenRoute = ScreenRoute.MAIN
    /**
     * Back stack whose top is the source of the next push; navigateTo never adds a route twice.
     */
    private val screens = Array<ScreenRoute>(9)

    /**
     * Passed through only to the transition tracker: PUSH comes from navigateTo and POP from
     * popScreenWithCallback.
     */
    enum class TransitionType {
        PUSH,
        POP
    }

    /**
     * Stores the screen, its data and a callback to be opened later by [resumeCurrentScreen],
     * without changing the currently visible screen.
     */
    fun setPendingScreen(
        screenType: ScreenRoute,
        data: Serializable? = null,
        callback: (() -> Unit)? = null
    ) {
        currentScreen = screenType
        this.data = data
        this.onScreenChanged = callback
    }

    /**
     * Navigates to the screen stored by [setPendingScreen], invoking the first-screen callback
     * once the transition is done.
     */
    fun resumeCurrentScreen(analyst: Analyst) {
        navigateTo(currentScreen,data, onFirstScreenPushed)
    }

    fun navigateTo(
        screenTo: ScreenRoute,
        serializable: Serializable? = null,
        callback: (() -> Unit)? = null
    ) {
        if (transitionLocked) return
        this.onScreenChanged = callback
        // An empty stack counts as coming from PRELOADER, so the first navigateTo(MAIN) gives
        // PRELOADER to MAIN, which fades.
        val screenFrom = if (screens.size > 0) screens.peek() else ScreenRoute.PRELOADER
        transitionLocked = true
        // A route already on the stack is not moved to the top. With [MAIN, FUN_LIST],
        // navigateTo(MAIN) leaves FUN_LIST on top as the next source.
        if (!screens.contains(screenTo, false)) {
            screens.add(screenTo)
        }
        animateTransition(screenFrom, screenTo, TransitionType.PUSH, serializable)
    }

    fun popScreenWithCallback(callback: (() -> Unit)? = null) {
        this.onScreenChanged = callback
        // The lock is neither checked nor set here. Popping [MAIN, X] gives X to MAIN, and an
        // empty stack gives UNDEFINED to MAIN.
        val screenFrom = popScreenFromStack()
        val screenTo = if (screens.size > 0) screens.peek() else ScreenRoute.MAIN
        animateTransition(screenFrom, screenTo, TransitionType.POP, null)
    }

    fun popScreen() = popScreenWithCallback()

    /**
     * Removes the top route without any transition, returning UNDEFINED when empty.
     */
    fun popScreenFromStack(): ScreenRoute {
        return if (screens.size > 0) {
            screens.pop()
        } else {
            ScreenRoute.UNDEFINED
        }
    }

    fun clearScreenStack() {
        screens.clear()
    }

    fun goTo(screen: ScreenRoute) = navigateTo(screen)

    fun goTo(screen: ScreenRoute, data: Serializable?) = navigateTo(screen, data)

    fun openSplitScreenOnMainScreen(
        screenFrom: ScreenRoute,
        splitData: SplitScreenData
    ) {
        // Rebuilds the stack. A fun-list source gives [MAIN, FUN_LIST, SPLIT_ON_MAIN], and any
        // other source gives [MAIN, LEARN_LIST, SPLIT_ON_MAIN].
        screens.clear()
        screens.add(ScreenRoute.MAIN)
        val listState = if (splitData.source.isFunList()) ScreenRoute.FUN_LIST else ScreenRoute.LEARN_LIST
        screens.add(listState)
        screens.add(ScreenRoute.SPLIT_ON_MAIN)

        showScreenIfNotOpen(screenFrom)
        val navigationHost = game.appComponent.navigatorResolver
        if (navigationHost.isShowing) {
            navigationHost.navigate(ScreenRoute.SPLIT_ON_MAIN)
        }
        applyListState(listState)
        // This block runs on the main dispatcher after this method has returned.
        AppScopeHolder.appScope.launch(Dispatchers.Main) {
            if (navigationHost.canGoBack()) {
                navigationHost.goBack()
            }
            navigationHost.setListener(splitData)
        }
    }

    private fun animateTransition(
        from: ScreenRoute,
        to: ScreenRoute,
        type: TransitionType,
        data: Serializable?
    ) {
        val screen = game.currentScreen
        if (screen is AbstractScreen<*, *> && isTransitionAllowed(from, to)) {
            val stage = screen.getStage()
            val root = stage.root
            // Blocks input on the old stage during the 0.3 s fade, and applyTransition runs as the
            // sequence's final action.
            root.touchable = Touchable.disabled
            stage.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                Actions.run { applyTransition(from, to, type, data) }
            ))
        } else {
            applyTransition(from, to, type, data)
        }
    }

    private fun applyTransition(
        from: ScreenRoute,
        to: ScreenRoute,
        type: TransitionType,
        data: Serializable?
    ) {
        // Deferred to the libGDX thread, and the lock stays set until this runnable ends.
        Gdx.app.postRunnable {
            val navigationHost = game.appComponent.navigatorResolver
            if (to == ScreenRoute.SPLIT_ON_MAIN) {
                // The data must be a non-null SplitScreenData, because any other value makes the
                // cast throw.
                openSplitScreenOnMainScreen(from, data as SplitScreenData)
            } else if (from == ScreenRoute.SPLIT_ON_MAIN) {
                navigationHost.goBack()
                if (!to.isList) {
                    navigationHost.navigate(to)
                } else {
                    if (to != ScreenRoute.MAIN) {
                        this.game.currentScreen = screenFactory.createScreen(from, to)
                    }
                }
            } else if (to.isList) {
                showScreenIfNotOpen(from)
                if (navigationHost.isShowing) {
                    val listState =
                        if (to == ScreenRoute.FUN_LIST) ScreenRoute.LEARN_LIST else ScreenRoute.FUN_LIST
                    // Keeps a single list route on the stack. Going to FUN_LIST while the host is
                    // showing removes LEARN_LIST.
                    screens.removeValue(listState, false)
                }
                applyListState(to)
            } else if (from.isList) {
                navigationHost.navigate(to)
                if (to != ScreenRoute.MAIN) {
                    this.game.currentScreen = screenFactory.createScreen(from, to)
                }
            } else if (from == ScreenRoute.UNDEFINED && to == ScreenRoute.MAIN) {
                showScreenIfNotOpen(from)
                if (!screens.contains(ScreenRoute.MAIN, false)) {
                    screens.add(ScreenRoute.MAIN)
                }
                if (navigationHost.isShowing) {
                    navigationHost.navigate(to)
                }
            } else {
                this.game.currentScreen = screenFactory.createScreen(from, to)
            }

            transitionHandler.onTransition(from, to, type)
            // The callback runs before the lock is released, so a navigateTo made inside it
            // returns early.
            onScreenChanged?.invoke()
            onScreenChanged = null
            transitionLocked = false
        }
    }

    private fun showScreenIfNotOpen(screenType: ScreenRoute) {
        // The route given is used as the origin for building the main screen.
        if (this.game.currentScreen !is MainScreen) {
            this.game.currentScreen =
                screenFactory.createScreen(screenType, ScreenRoute.MAIN)
        }
    }

    /**
     * FUN_LIST shows the navigator overlay and LEARN_LIST hides it, while other routes leave it as
     * it is.
     */
    private fun applyListState(screenType: ScreenRoute) {
        val navigationHost = game.appComponent.navigatorResolver
        if (screenType == ScreenRoute.FUN_LIST) {
            navigationHost.show()
        } else if (screenType == ScreenRoute.LEARN_LIST) {
            navigationHost.hide()
        }
    }

    companion object {
        // Whether the current stage fades out before switching from one screen to the other.
        private fun isTransitionAllowed(from: ScreenRoute, to: ScreenRoute): Boolean {
            return when (to) {
                ScreenRoute.MAIN -> {
                    when (from) {
                        ScreenRoute.FUN_LIST,
                        ScreenRoute.LEARN_LIST,
                        ScreenRoute.UNDEFINED,
                        ScreenRoute.PREMIUM -> false

                        else -> true
                    }
                }

                ScreenRoute.FUN_LIST,
                ScreenRoute.LEARN_LIST -> {
                    when (from) {
                        ScreenRoute.MAIN,
                        ScreenRoute.FUN_LIST,
                        ScreenRoute.LEARN_LIST,
                        ScreenRoute.SPLIT_ON_MAIN -> false

                        else -> true
                    }
                }

                ScreenRoute.SPLIT_ON_MAIN -> false

                else -> true
            }
        }
    }
}
