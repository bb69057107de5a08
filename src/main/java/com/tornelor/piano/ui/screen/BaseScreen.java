/*
 * Base for the app's screens: the constructor takes the app component and its localizer from the
 * game and creates a coroutine Job. getCoroutineContext joins that Job with GdxDispatcher, so
 * coroutines launched from a screen run on that dispatcher and are cancelled together when dispose
 * cancels the Job. Subclasses set the font and atlas assets, and the getters throw while they are
 * unset. When the config reports debug, addFpsLabel puts a label on the stage that render
 * refreshes, and setupInput starts the app component for every screen except the preloader.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.game.BaseGame;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.assets.types.TextureAsset;
import com.tornelor.rating.AppConfig;
import com.tornelor.screen.SoundScreen;
import com.tornelor.viewports.LeftAlignedViewport;
import com.tornelor.viewports.ViewportStage;
import com.tornelor.widgets.ShadowLabel;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ui.MvpContract;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AssetPaths;
import com.tornelor.piano.util.GdxDispatcher;
import com.tornelor.piano.util.ValueUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class BaseScreen<T extends Viewport> extends SoundScreen<PianoGame, T> implements MvpContract.MvpView {

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    @SuppressWarnings("unused")
    public static final Companion COMPANION = new Companion((byte) 0);
    /**
     * Taken from the game in the constructor; setupInput calls its onStart.
     */
    protected final AppComponent resolver;
    protected final Localizer localizer;

    /**
     * Stays null until a subclass calls setFontAsset or setAtlas; the matching getters throw
     * instead of handing back null.
     */
    protected FreeTypeFontAsset fontAsset;
    protected AtlasAsset atlas;
    protected TextureAsset skin;

    public static final String getParticlesPath() {
        return particlesPath;
    }

    public static final String getParticlesDirPath() {
        return particlesDirPath;
    }

    private static final String particlesPath =
            AssetPaths.FILE_PREFIX + "particles";

    private static final String particlesDirPath =
            AssetPaths.DIR_PREFIX + "particles" + "/";

    /**
     * Parent Job of every coroutine launched in this screen's context; it is only assigned in the
     * constructor and is cancelled at the end of dispose, so a disposed screen's context stays
     * cancelled.
     */
    private Job scope;

    /**
     * Stays null unless addFpsLabel ran with a debug config; render checks for null before
     * touching it.
     */
    private ShadowLabel fpsLabel;

    public BaseScreen(PianoGame game, T viewport) {

        super(game, viewport);

        AppComponent appComponent = game.getAppComponent();
        Intrinsics.checkExpressionValueIsNotNull(appComponent, "game.resolver");

        this.resolver = appComponent;

        localizer = resolver.getCustomLocalization();

        // A fresh Job with no parent, so cancelling it stops only this screen's coroutines.
        this.scope = JobKt.Job(null);
    }

    protected final void setFontAsset(FreeTypeFontAsset fontAsset) {
        Intrinsics.checkParameterIsNotNull(fontAsset, "<set-?>");
        this.fontAsset = fontAsset;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected final FreeTypeFontAsset getFontAsset() {
        FreeTypeFontAsset freeTypeFontAsset = this.fontAsset;

        // Reading before setFontAsset throws an uninitialized-property exception rather than
        // returning null.
        if (freeTypeFontAsset == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fontAsset");
        }

        return freeTypeFontAsset;
    }

    protected final void setAtlas(AtlasAsset atlasAsset) {
        Intrinsics.checkParameterIsNotNull(atlasAsset, "<set-?>");
        this.atlas = atlasAsset;
    }

    protected final AtlasAsset getAtlas() {
        AtlasAsset atlasAsset = this.atlas;

        if (atlasAsset == null) {
            Intrinsics.throwUninitializedPropertyAccessException("atlas");
        }

        return atlasAsset;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        final Job currentScope = scope;
        // Adding the dispatcher to the Job gives a context whose coroutines run through
        // GdxDispatcher and are children of scope.
        return currentScope.plus((CoroutineContext) GdxDispatcher.INSTANCE);
    }

    protected final boolean isFlagEnabled() {
        BaseGame game = this.game;
        Intrinsics.checkExpressionValueIsNotNull(game, "game");
        return ((PianoGame) game).isSubscribed();
    }

    protected float getViewportInset() {
        ViewportStage stage = this.stage;
        Intrinsics.checkExpressionValueIsNotNull(stage, "stage");
        Viewport viewport = stage.getViewport();
        // Only a LeftAlignedViewport supplies an inset; for any other viewport the cast yields
        // null and valueOrDefault makes the result 0.
        LeftAlignedViewport view = (LeftAlignedViewport) (viewport instanceof LeftAlignedViewport ? viewport : null);
        return ValueUtils.valueOrDefault((view == null ? null : Float.valueOf(view.getHalfScreenHeight())), 0f).floatValue();
    }

    protected final void addFpsLabel(BitmapFont font) {
        Intrinsics.checkParameterIsNotNull(font, "font");

        final AppConfig appConfig = ((PianoGame) getGame()).config;
        Intrinsics.checkExpressionValueIsNotNull(appConfig, "getGame().appConfig");
        if (appConfig.isDebug()) {
            fpsLabel = new ShadowLabel("", new ShadowLabel.ShadowLabelStyle(font, Color.GREEN));
            fpsLabel.setPosition(viewport.getLeftGutterWidth(), 600);
            // Touch is disabled so the label does not take input meant for actors beneath it.
            fpsLabel.setTouchable(Touchable.disabled);
            stage.addActor(fpsLabel);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (fpsLabel != null) {
            // The text is replaced each frame with the current frames-per-second count from
            // Gdx.graphics.
            fpsLabel.setText(String.valueOf(Gdx.graphics.getFramesPerSecond()));
        }
    }

    @Override
    public final void setupInput() {
        super.setupInput();

        // The preloader is left out, so the app component is started only when some other screen
        // sets up input.
        if (!(this instanceof PreloaderScreen)) {
            resolver.onStart();
        }
    }

    /**
     * Actions on the whole actor tree are cleared first, then the base class disposes, and the Job
     * is cancelled last, stopping any coroutine still running in this screen's context.
     */
    @Override
    public void dispose() {
        //Clear the actions of the whole actor tree
        ActorExtensionsKt.clearActionsRecursively(stage.getRoot());

        super.dispose();
        scope.cancel(null);
    }
}
