/*
 * Runs the falling-tiles play screen: it loads an atlas, two particle effects and three fonts,
 * then builds the tile panel, pause button and tempo slider and attaches itself to the presenter,
 * which drives it through the View methods. The keyboard and progress bar are made later, in
 * setupKeyboard and showProgressBar, so methods that use them rely on those calls having come
 * first. The tile panel is given this screen as its MagicTilesListener, whose methods pass
 * highlights and resets on to the keyboard. Song info goes through an injected panel, and pause
 * and navigation go through the game's screen manager.
 */
package com.tornelor.piano.ui.screen.learn;

import com.tornelor.customlocalization.locale.DigitSet;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.assets.Asset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.MagicTilesFeedback;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.input.NoteScroller;
import com.tornelor.piano.contracts.AdLoader;
import com.tornelor.piano.di.module.GameScreenModule;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.ui.dialog.PanelListener;
import com.tornelor.piano.ui.screen.BaseScreen;
import com.tornelor.piano.ui.screen.ScreenTransitions;
import com.tornelor.piano.ui.screen.play.PlayScreen;
import com.tornelor.piano.ui.banner.KeyPair;
import com.tornelor.piano.ui.progress.TexturedProgressBar;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AppConfig;
import com.tornelor.piano.util.particles.ParticleEffectAsset;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SpreadBuilder;

public final class MagicTilesScreen
    extends PlayScreen<MagicTilesContract.View, MagicTilesContract.Presenter>
    implements MagicTilesContract.View, MagicTilesListener {

    /**
     * Holds no state; its private constructor leaves this field as the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Stage width used for the progress bar and the ready banner group.
     */
    private static final int MAGIC_TILES_WIDTH = 1136;

    /**
     * The bar is placed flush with the top edge, so its y is the stage height minus this.
     */
    private static final int PROGRESS_BAR_HEIGHT = 6;
    private static final String KEYBOARD_MARGIN_Y = "endpoint";
    private static final String PAUSE_BUTTON_KEY = "pause";
    private static final String LABELS_XCHAR = "x";
    /**
     * Alpha of the pause button until setupPauseButton makes it fully opaque and clickable.
     */
    private static final float PAUSE_BTN_FADE = 0.3F;
    /**
     * Gap from the stage's inner edges for both the pause button and the tempo slider.
     */
    private static final int PAUSE_BTN_MARGIN = 30;
    private static final String TEMPO_RAIL_KEY = "fader_rail";
    private static final String TEMPO_KNOB_KEY = "fader";
    /** The tempo slider's range in beats a minute. */
    private static final float TEMPO_MIN = 30F;
    private static final float TEMPO_MAX = 240F;

    private Image pauseButton;
    private Slider tempoSlider;
    /**
     * Set once in the constructor from the app component; it backs showing, hiding and checking
     * song info.
     */
    private final AdLoader songInfoPanel;

    private FreeTypeFontAsset scoreFont;
    private ParticleEffectAsset explodeAsset;
    private ParticleEffectAsset bgAsset;
    private FreeTypeFontAsset getReadyFont;
    /**
     * The ready banner now on stage, or null once its delayed action has run; kept so a second
     * call can remove the old banner first.
     */
    private Group readyGroup;

    /**
     * Created in setupStage; the View methods that use it must not run before that.
     */
    private MagicTilesFeedback tilesPanel;
    /**
     * Null until setupKeyboard runs; updateExtremeNotes, setInputEnabled, the key highlight
     * methods and the touch toggles all dereference it.
     */
    private KeyRow keyboard;
    /**
     * Null until showProgressBar runs, so updateProgress and resetProgress need that call first.
     */
    private TexturedProgressBar progressBar;

    public MagicTilesScreen(PianoGame game) {
        super(game);
        // The panel is taken before injection runs, and each screen gets its own GameScreenModule.
        this.songInfoPanel = game.getAppComponent().getPauseOverlayResolver();
        game.getComponentRegistry()
            .createScreenCInjector(new GameScreenModule())
            .inject(this);
    }

    @Override
    public NoteScroller.Host getTilesPanel() {
        return tilesPanel;
    }

    /**
     * Creates every asset this screen loads and returns them with the base class's assets
     * appended. It also stores the atlas and the multiplier font in the base class, which
     * setupStage reads later.
     */
    @Override
    protected Asset<?>[] createSounds() {
        setAtlas(new AtlasAsset(
            ((PianoGame) game).assets,
            AppConfig.assetsDir + "magic_tiles/magic_tiles.pack"
        ));

        explodeAsset = new ParticleEffectAsset(
            BaseScreen.getParticlesDirPath() + "learning_exploding",
            BaseScreen.getParticlesPath(),
            0.5F
        );

        bgAsset = new ParticleEffectAsset(
            BaseScreen.getParticlesDirPath() + "learning_bg",
            BaseScreen.getParticlesPath()
        );

        FreeTypeFontGenerator.FreeTypeFontParameter multiplierParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        multiplierParam.size = 60;
        // FreeType builds glyphs only for the listed characters, so the set joins both localized
        // strings, the x sign and the digits; text outside that set has no glyphs in this font.
        multiplierParam.characters = localizer.localizeKey("magic_tiles_multiplier")
            + localizer.localizeText("piano_magic_tiles_missed")
            + "x"
            + DigitSet.DEFAULT.getValue();
        multiplierParam.minFilter = Texture.TextureFilter.Linear;
        multiplierParam.magFilter = Texture.TextureFilter.Linear;
        setFontAsset(FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.fontsDir)
            .setFontType(FreeTypeFontAsset.FontType.ITALIC)
            .setParameter(multiplierParam)
            .build()
        );

        FreeTypeFontGenerator.FreeTypeFontParameter scoreParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        scoreParam.size = 30;
        // The score font only draws the x sign and digits.
        scoreParam.characters = LABELS_XCHAR + DigitSet.DEFAULT.getValue();
        scoreParam.minFilter = Texture.TextureFilter.Linear;
        scoreParam.magFilter = Texture.TextureFilter.Linear;
        scoreFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.fontsDir)
            .setFontType(FreeTypeFontAsset.FontType.BOLD)
            .setParameter(scoreParam)
            .build();

        FreeTypeFontGenerator.FreeTypeFontParameter getReadyParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        getReadyParam.size = 65;
        getReadyParam.minFilter = Texture.TextureFilter.Linear;
        getReadyParam.magFilter = Texture.TextureFilter.Linear;
        // Glyphs cover only the localized ready text, the one string showReadyAnimation draws with
        // this font.
        getReadyParam.characters = localizer.localizeText("piano_magic_tiles_get_ready");
        getReadyFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.fontsDir)
            .setFontType(FreeTypeFontAsset.FontType.BOLD_ITALIC)
            .setParameter(getReadyParam)
            .build();

        // The capacity of 7 is only a hint: six fixed assets plus the base class's array are
        // added.
        SpreadBuilder importantAssets = new SpreadBuilder(7);
        importantAssets.add(getAtlas());
        importantAssets.add(explodeAsset);
        importantAssets.add(bgAsset);
        importantAssets.add(getFontAsset());
        importantAssets.add(scoreFont);
        importantAssets.add(getReadyFont);
        importantAssets.addSpread(super.createSounds());

        // The result holds the six assets in the order added, followed by all the base ones.
        return (Asset<?>[]) importantAssets.toArray(new Asset<?>[importantAssets.size()]);
    }

    /**
     * Builds the tile panel first, then the pause button and slider, and attaches the view last,
     * so any presenter call made on attach finds tilesPanel, pauseButton and tempoSlider set.
     */
    @Override
    protected void setupStage(Stage stage) {
        MagicTilesListener keyListener = this;
        Localizer localizer = ((PianoGame) getGame()).getAppComponent().getCustomLocalization();

        tilesPanel = new MagicTilesFeedback(
            keyListener,
            localizer,
            this.getAtlas().getAsset(),
            this.getKeyboardAtlas().getAsset(),
            this.scoreFont,
            this.getFontAsset().getFont(),
            this.explodeAsset.getEffect(),
            this.bgAsset.getEffect(),
            this.getScaleY2()
        );

        pauseButton = ActorExtensionsKt.createImage(getAtlas(), PAUSE_BUTTON_KEY);
        pauseButton.setScaleY(this.getScaleY2());
        pauseButton.getColor().a = PAUSE_BTN_FADE;

        // The panel starts 244 units up, the height setupKeyboard scales the keyboard to, so the
        // tiles sit just above the keys.
        tilesPanel.setY(244.0F);
        // The left gutter width is added so the button is measured from the viewport's left edge.
        pauseButton.setX(((StretchViewport) this.viewport).getLeftGutterWidth() + PAUSE_BTN_MARGIN);
        pauseButton.setY(this.stage.getHeight() - pauseButton.getHeight() - PAUSE_BTN_MARGIN);

        // The tempo slider sits in the top right corner, as the pause button does in the left.
        Slider.SliderStyle tempoStyle = new Slider.SliderStyle(
            new TextureRegionDrawable(getAtlas().getAsset().findRegion(TEMPO_RAIL_KEY)),
            new TextureRegionDrawable(getAtlas().getAsset().findRegion(TEMPO_KNOB_KEY))
        );
        // The rail's minimum height is set before the slider is built, since the slider takes its
        // size from its style.
        tempoStyle.background.setMinHeight(16.0F);
        // A step of 1 keeps the value in whole beats a minute; false makes the slider horizontal.
        tempoSlider = new Slider(TEMPO_MIN, TEMPO_MAX, 1.0F, false, tempoStyle);
        tempoSlider.setWidth(300.0F);
        // Example: with a stage 1136 wide and no right gutter, x = 1136 - 0 - 30 - 300 = 806, so
        // the slider's right edge ends 30 units in.
        tempoSlider.setX(this.stage.getWidth() - ((StretchViewport) this.viewport).getRightGutterWidth()
            - PAUSE_BTN_MARGIN - tempoSlider.getWidth());
        tempoSlider.setY(this.stage.getHeight() - tempoSlider.getHeight() - PAUSE_BTN_MARGIN);

        // Children draw in the order added, so the pause button and slider draw over the tile
        // panel.
        ActorExtensionsKt.addActors(this, new Actor[]{tilesPanel, pauseButton, tempoSlider});

        getPresenter().attachView(this);
        this.addFpsLabel(scoreFont.getFont());
    }

    @Override
    protected boolean onBackKey() {
        // The back key result follows the presenter's playing state.
        return getPresenter().isPlaying();
    }

    @Override
    public void pause() {
        getPresenter().onSessionStarted();
        super.pause();
    }

    @Override
    public void dispose() {
        // progressBar stays null until showProgressBar runs, so it is disposed only if created.
        if (progressBar != null) {
            progressBar.dispose();
        }
        super.dispose();
    }

    /**
     * The length is passed to the bar's constructor. Example: at height 6 the bar sits at y =
     * stage height - 6, across the full 1136 width.
     */
    @Override
    public void showProgressBar(int length) {
        TexturedProgressBar bar = new TexturedProgressBar(length);
        bar.setHeight(PROGRESS_BAR_HEIGHT);
        bar.setWidth(MAGIC_TILES_WIDTH);
        bar.setY(this.stage.getHeight() - bar.getHeight());
        progressBar = bar;
        Actor[] actors = new Actor[]{progressBar};
        ActorExtensionsKt.addActors(this, actors);
    }

    @Override
    public void setupPauseButton() {
        // Raises the alpha from the faded value set in setupStage to full.
        pauseButton.getColor().a = 1;
        pauseButton.addListener(
            new InputListener() {
                @Override
                public boolean touchDown(
                    InputEvent event,
                    float x,
                    float y,
                    int pointer,
                    int button
                ) {
                    getPresenter().onPauseClicked();
                    // The default touchDown returns false, so this listener gets no later touchUp
                    // or drag for that touch.
                    return super.touchDown(event, x, y, pointer, button);
                }
            }
        );
    }

    @Override
    public void setupTempoSlider(float tempo, ChangeListener listener) {
        // The tempo is set with the listener off, so only the player's moves reach it.
        tempoSlider.removeListener(listener);
        tempoSlider.setValue(tempo);
        tempoSlider.addListener(listener);
    }

    /**
     * Builds the key row, scales it to 244 units high to meet the tile panel, hands it to the
     * touch handler and wires the score listener to it. This must run before any method that uses
     * keyboard.
     */
    @Override
    public void setupKeyboard(
        KeyRow.NoteLang signatureLocale,
        Instrument instrument,
        boolean volumeReactiveMode,
        KeyTouchHandler keyboardListener
    ) {
        KeyRow kb = new KeyRow(
            this.getKeyboardAtlas().getAsset(),
            instrument,
            volumeReactiveMode,
            KEYBOARD_MARGIN_Y,
            null,
            signatureLocale,
            this.getKbLabelsFont().getFont()
        );
        kb.setWidthLimit(1112.0F);
        kb.setLabelsVisible(true);
        kb.setX(12.0F);
        // The scale factor is 244 over the current height; for example, a row 122 high gets 2.0.
        kb.applyScale(244.0F / kb.getHeight());
        keyboard = kb;
        // This goes through setScoreListener, so the tile panel's value listener becomes a KeyPair
        // on the new keyboard.
        this.setScoreListener(new KeyPair(keyboard));
        keyboardListener.addKeyRow(keyboard);
        Actor[] actors = new Actor[]{keyboard};
        ActorExtensionsKt.addActors(this, actors);
    }

    /**
     * extremeNotes needs at least two entries. The panel and the keyboard each compute span and
     * offset from their own layout, so the same notes line up on both.
     */
    @Override
    public void updateExtremeNotes(int[] extremeNotes) {
        float span = tilesPanel.noteSpan(extremeNotes[0], extremeNotes[1]);
        float offset = tilesPanel.noteOffset(extremeNotes[0]);
        tilesPanel.setSpan(span);
        tilesPanel.setOffset(offset);

        span = keyboard.noteSpan(extremeNotes[0], extremeNotes[1]);
        offset = keyboard.noteOffset(extremeNotes[0]);
        keyboard.setOffset(offset);
        keyboard.setSpan(span);
    }

    @Override
    public void setInputEnabled(boolean enable) {
        // Both the tile panel and the keyboard are toggled together.
        tilesPanel.setInteractive(enable);
        keyboard.setInteractive(enable);
    }

    @Override
    public void setScoreListener(Function1<? super Float, Unit> listener) {
        // Wraps the Kotlin function so the tile panel can call it through KeyRow.FloatListener.
        tilesPanel.setValueListener(new FloatListenerAdapter(listener));
    }

    /**
     * Removes any banner still on stage, then builds a group with a background image and the
     * localized ready label, which slide in from opposite sides. The group's delayed action runs
     * the callback and clears readyGroup.
     */
    @Override
    public void showReadyAnimation(Function0<Unit> onAnimationCompleted) {
        if (readyGroup != null) {
            ActorExtensionsKt.clearAndRemove(readyGroup);
        }

        Group group = new Group();
        TextureRegion animationBg = (TextureRegion) getAtlas()
            .findRegion("play_any_key_text_bg");

        Image image = new Image(animationBg);
        // The background region is stretched four times in each direction.
        image.setWidth(image.getWidth() * 4.0F);
        image.setHeight(image.getHeight() * 4.0F);

        Label.LabelStyle style = new Label.LabelStyle(getReadyFont.getFont(), Color.WHITE);
        Label label = new Label(
            localizer.localizeText("piano_magic_tiles_get_ready"),
            style
        );

        group.setSize(MAGIC_TILES_WIDTH, image.getHeight());
        // The image starts to the left of the group by twice the label's unscaled width, and the
        // slide sequence moves it in.
        image.setX(- label.getWidth() * 2.0F);
        image.setY(group.getHeight() / 2 - image.getHeight() / 2);
        image.addAction(ScreenTransitions.createSlideLeftSequence(group, image));

        label.setAlignment(Align.center);
        label.setFontScale(0.8F);
        // The label starts past the right edge by twice its width and slides in from there.
        label.setX(group.getWidth() + label.getWidth() * 2.0F);
        label.setY(group.getHeight() / 2 - label.getHeight() / 2);
        label.addAction(ScreenTransitions.createSlideRightSequence(group, label));

        ActorExtensionsKt.alignCenterY(group, tilesPanel);
        group.setOrigin(Align.center);
        // Touch is disabled so the banner does not block taps on the actors beneath it.
        group.setTouchable(Touchable.disabled);
        group.addAction(ScreenTransitions.runDelayedAction(
            () -> {
                onAnimationCompleted.invoke();
                // Cleared after the callback, so a later call does not try to remove a group that
                // has finished.
                readyGroup = null;
                return Unit.INSTANCE;
            }
        ));

        group.addActor(image);
        group.addActor(label);

        readyGroup = group;
        stage.addActor(readyGroup);
    }

    /** Lets the last tiles settle for a second, then runs the callback on the render thread. */
    @Override
    public void showFinishAnimation(Function0<Unit> onAnimationCompleted) {
        postAction(() -> {
            // Actions.run takes the callback as a Runnable, so it fires after the one-second delay
            // as the stage acts.
            stage.addAction(Actions.delay(1.0F, Actions.run(onAnimationCompleted::invoke)));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void updateProgress(int value) {
        progressBar.setValue(value);
    }

    @Override
    public void resetProgress() {
        // Sets the bar back to its maximum value rather than to zero.
        progressBar.setValue(progressBar.getMaxValue());
    }

    @Override
    public void disableStageTouch() {
        // Disables touch on the stage root, which turns off touch for every actor; it does nothing
        // if the stage or its root is null.
        Group root;
        if (
            this.stage != null &&
            (root = this.stage.getRoot()) != null
        ) {
            root.setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void navigateToComplete() {
        ((PianoGame) game).gameScreenManager.navigateTo(
            ScreenRoute.COMPLETE,
            null,
            null
        );
    }

    @Override
    public void showPauseMenu() {
        ((PianoGame) game).gameScreenManager.popScreenWithCallback(
            null
        );
    }

    @Override
    public void onKeyHighlight(int keyCode) {
        // Called by the tile panel through MagicTilesListener.
        keyboard.highlightKey(keyCode);
    }

    @Override
    public void onKeysReset() {
        // Clears any highlight set through onKeyHighlight.
        keyboard.resetKeys();
    }

    @Override
    public void showSongInfo(
        String songTitle,
        String artist,
        boolean hideAfter,
        PanelListener listener
    ) {
        songInfoPanel.requestAd(
            songTitle,
            artist,
            false,
            listener
        );
    }

    @Override
    public void hideSongInfo() {
        // Dismisses whatever the injected panel is showing.
        songInfoPanel.dismissAd();
    }

    @Override
    public boolean isSongInfoShown() {
        return songInfoPanel.isAdReady();
    }

    @Override
    public void openMagicTilesMode() {
        ((PianoGame) game).gameScreenManager.popScreen();
        ((PianoGame) game).gameScreenManager.navigateTo(
            ScreenRoute.MAGIC_TILES,
            null,
            null
        );
    }

    @Override
    public void disableKeyboardTouch() {
        // Only the keyboard stops taking touch; setInputEnabled also toggles the tile panel.
        keyboard.setTouchable(Touchable.disabled);
    }

    @Override
    public void enableKeyboardTouch() {
        keyboard.setTouchable(Touchable.enabled);
    }

    /** The screen's stages from creation to pause. */
    public enum LifecycleState {
        CREATING, STARTING, RESUMED, PAUSED
    }

    public static final class Companion {
        private Companion() {}
    }
}
