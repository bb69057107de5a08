/*
 * Adapts the shared more-apps card screen to the piano app. Each font getter returns the same
 * Roboto file from the app's font directory. show fades the stage in, and hideMessage hands the
 * product id to the view's openApp. When loading finishes, the navigator pops this screen.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.analytics.Analyst;
import com.tornelor.moreapps.MoreAppsResolver;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.contracts.MoreAppsView;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.util.AssetPaths;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAppsScreen extends com.tornelor.moreapps.ui.cards.BaseMoreAppsScreen {
    @Deprecated
    public static final Companion COMPANION = new Companion((byte) 0);

    private static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * The resolver goes up to the base screen cast to MoreAppsResolver, so the argument must be
     * both a MoreAppsView and a MoreAppsResolver. Otherwise the cast throws ClassCastException
     * before the null checks below run.
     */
    public MoreAppsScreen(PianoGame pianoGame, MoreAppsView moreAppsResolver, ScreenNavigator navigator, Analyst analyst) {
        super(pianoGame, (MoreAppsResolver)moreAppsResolver, analyst);

        Intrinsics.checkParameterIsNotNull(pianoGame, "pianoGame");
        Intrinsics.checkParameterIsNotNull(moreAppsResolver, "moreAppsResolver");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");

        this.moreAppsResolver = moreAppsResolver;
        this.navigator = navigator;

        // All three names are the same file, so every font getter returns Roboto-Regular.ttf.
        titleFontName = "Roboto-Regular.ttf";
        bodyFontName = "Roboto-Regular.ttf";
        footerFontName = "Roboto-Regular.ttf";
        fontDirectory = AssetPaths.FONTS_DIR;
    }

    private final MoreAppsView moreAppsResolver;
    private final ScreenNavigator navigator;

    private final String titleFontName;
    private final String bodyFontName;
    private final String footerFontName;
    private final String fontDirectory;

    @Override
    public final String getDescriptionFontName() {
        return this.titleFontName;
    }

    @Override
    public final String getTitleFontName() {
        return this.bodyFontName;
    }

    @Override
    public final String getFontName() {
        return this.footerFontName;
    }

    @Override
    public final String getFontsDir() {
        return this.fontDirectory;
    }

    @Override
    public final void hideMessage(String productId) {
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        // The only effect here is asking the view to open the app for productId.
        this.moreAppsResolver.openApp(productId);
    }

    @Override
    public final void show() {
        super.show();
        // Alpha is first set to 0 and then raised to full opacity over 0.3 seconds.
        this.stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.3f)));
    }

    @Override
    public final void onLoadFinished() {
        // The navigator pops this screen once loading reports it is finished.
        this.navigator.popScreen();
    }
}
