/*
 * Turns a destination route into a newly constructed libGDX Screen. It passes in the game and, for
 * some screens, the analytics object and resolvers taken from the game's app component. Each call
 * builds a new instance, and nothing is cached.
 */
package com.tornelor.piano.navigation;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ui.screen.MoreAppsScreen;
import com.tornelor.piano.ui.screen.PreloaderScreen;
import com.tornelor.piano.ui.screen.SettingsScreen;
import com.tornelor.piano.ui.screen.complete.CompleteScreen;
import com.tornelor.piano.ui.screen.learn.MagicTilesScreen;
import com.tornelor.piano.ui.screen.mode.MainScreen;
import com.tornelor.piano.ui.screen.onboarding.OnboardingScreen;
import com.tornelor.piano.ui.screen.premium.PremiumScreen;
import com.tornelor.piano.ui.screen.share.ShareScreen;
import com.badlogic.gdx.Screen;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenFactoryImpl implements ScreenFactory  {
    private final PianoGame game;
    private final Analyst analytics;

    public ScreenFactoryImpl(PianoGame game, Analyst analyst) {
        // Kotlin Intrinsics checks throw at once on a null argument, so the factory never holds a
        // null game or analyst.
        Intrinsics.checkParameterIsNotNull(game, "game");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.game = game;
        this.analytics = analyst;
    }

    @Override
    public final Screen createScreen(ScreenRoute from, ScreenRoute to) {
        // The from route is only null-checked; the screen chosen depends on to alone.
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(to, "to");
        switch (to) {
            // Both list routes and the split route get the same MainScreen type as MAIN.
            case MAIN:
            case FUN_LIST:
            case LEARN_LIST:
            case SPLIT_ON_MAIN:
                return new MainScreen(this.game);
            case SETTINGS:
                // Resolvers are read from the app component at creation time rather than stored by
                // this factory.
                return new SettingsScreen(this.game, this.game.getAppComponent().getInviteFriendsResolver(), this.game.getAppComponent().getSoundResolver(), this.analytics);
            case MORE_APPS:
                return new MoreAppsScreen(this.game, this.game.getAppComponent().getMoreAppsResolver(), this.game.gameScreenManager, this.analytics);
            case PRELOADER:
                return new PreloaderScreen(this.game, this.analytics);
            case PREMIUM:
                return new PremiumScreen(this.game);
            case SHARE:
                return new ShareScreen(this.game, this.analytics);
            case COMPLETE:
                return new CompleteScreen(this.game);
            case MAGIC_TILES:
                return new MagicTilesScreen(this.game);
            case ONBOARDING:
                return new OnboardingScreen(this.game);
            // Callers must handle a null screen for UNDEFINED.
            case UNDEFINED:
                return null;
        }
        // Every current ScreenRoute constant has a case above, so this is reached only if a
        // constant is added without a case.
        throw new NoWhenBranchMatchedException();
    }
}
