/*
 * Builds and runs the main piano screen on a libGDX scene2d stage, and serves as the presenter's
 * view: the presenter calls the ModeContract methods here, and every button, handle and panel
 * forwards user input back to presenter methods. createSounds declares the texture atlas and
 * fonts, and setupStage reads them to build the buttons, the two slide-in panels, the two mode
 * panels, a spinner and a countdown before attaching the presenter. showInstrument builds the top
 * frame (headbackPanel), which configureKeys, setVolume, showMessage and showStatus all use, so it
 * must run before them. Most other view methods add a prebuilt widget to the stage or remove it.
 * Fields such as tooltip, chordsHeader, bannerView and playAnyKeyGroup are created on demand and
 * set back to null, and the query methods report their state.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.analytics.Analyst;
import com.tornelor.assets.Asset;
import com.tornelor.font.BitmapFontAsset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.io.cache.DiskCache;
import com.tornelor.widgets.ShadowLabel;
import com.tornelor.widgets.ToggleImageButton;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.TextRenderer;
import com.tornelor.piano.di.module.FunModeScreenModule;
import com.tornelor.piano.features.TopBanner;
import com.tornelor.piano.features.TopBannerRotatatorFeature;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.screen.ScreenTransitions;
import com.tornelor.piano.ui.screen.play.PlayScreen;
import com.tornelor.piano.ui.screen.share.ShareExporter;
import com.tornelor.piano.ui.widget.RotatingToggle;
import com.tornelor.piano.ui.banner.AnimatedPopup;
import com.tornelor.piano.ui.banner.BannerView;
import com.tornelor.piano.ui.banner.IconTextButton;
import com.tornelor.piano.ui.banner.KeyPair;
import com.tornelor.piano.ui.banner.KeyboardFrame;
import com.tornelor.piano.ui.banner.KeyboardPanel;
import com.tornelor.piano.ui.widget.banner.notescroll.ChordsToggle;
import com.tornelor.piano.ui.notescroll.NoteScrollGroup;
import com.tornelor.piano.ui.widget.banner.notescroll.RecordBook;
import com.tornelor.piano.ui.widget.banner.notescroll.section.SectionAdapter;
import com.tornelor.piano.ui.banner.panel.ControlPanel;
import com.tornelor.piano.ui.banner.panel.JingleBanner;
import com.tornelor.piano.ui.banner.panel.SongProgressPanel;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AppConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Every ModeView call lands here; presenter, game, stage, atlas, fontAsset, localizer, resolver,
 * keyboardContainer, keyboardAtlas and kbLabelsFont are inherited from PlayScreen, and only their
 * use is visible in this class.
 */
public final class MainScreen extends PlayScreen<ModeContract.ModeView, ModeContract.ChordsView> implements ModeContract.ModeView {

    /**
     * Colour built from a packed int, which libGDX's Color(int) reads as RGBA8888; it is passed to
     * the song title resolver when the tooltip text is drawn.
     */
    private static final Color TEXT_COLOR = new Color(-1212696577);
    /**
     * One listener is shared by all setLayout calls; its layout field is overwritten each time, so
     * the most recent layout is the one reported when an animation ends.
     */
    private final AnimationEndListener animationListener;
    private KeyRow mainKeyboard;
    private KeyboardPanel mainKeyboardView;
    /**
     * Index 0 holds the main row and index 1 the second row; configureKeys fills both arrays and
     * passes them to KeyPair.
     */
    private KeyRow[] keyboards = new KeyRow[2];
    private KeyboardPanel[] keyboardViews = new KeyboardPanel[2];
    /**
     * Stays null when configureKeys is called without the second part; showStatus(true, ...)
     * dereferences it without a check.
     */
    private KeyRow secondKeyboard;
    private KeyboardPanel secondKeyboardView;
    /**
     * Created by showInstrument. It holds the pedal, settings and magic wind buttons, and also the
     * finger hint and the ring, and the tooltip is centred on it.
     */
    private KeyboardFrame headbackPanel;
    /**
     * Only created when configureKeys is told to show the second part.
     */
    private KeyboardFrame backsliderPanel;
    /**
     * Null until showMessage runs and again after loadSession. showProgress uses it without a null
     * check, but setTempo and positionTooltip check it first.
     */
    private SongProgressPanel tooltip;
    private ToggleImageButton settingsButton;
    private KeyboardFrame.ToggleButton pedalButton;
    /**
     * Created lazily by createBanner and dropped in pause, so the next resetScore or showBanner
     * builds a new one.
     */
    private BannerView bannerView;
    private FreeTypeFontAsset playAnyKeyFont;
    /**
     * Non-null only from startSession until the delayed action in ScreenTransitions calls
     * clearPlayAnyKeyGroup.
     */
    private Group playAnyKeyGroup;
    private ControlPanel songsModePanel;
    RotatingToggle magicWindButton;
    private Actor magicRingActor;
    private Actor fingerActor;
    private ControlPanel magicModePanel;
    private JingleBanner chordsHeader;
    /**
     * Both slide-in panels are built in setupStage and placed at x 1136, the layout width used
     * throughout this screen.
     */
    ChordsToggle chordsPanel;
    RecordBook recordsPanel;
    private Actor moreAppsButton;
    private Image progressImage;
    /**
     * Loaded straight from the platform file system, not through the asset list, and disposed in
     * pause.
     */
    private Sound tickSound;
    private AnimatedPopup countdownView;
    private BitmapFontAsset bitmapFont;
    private FreeTypeFontAsset bannerTextFont;
    /**
     * The three injected fields are set by the screen injector in the constructor. bannerRotator
     * is read by getBannerText during createSounds.
     */
    @Inject TopBannerRotatatorFeature bannerRotator;
    @Inject DiskCache diskCache;
    @Inject Analyst analyst;

    @Override
    public final KeyRow getMode() {
        return this.keyboardContainer.getRightKey();
    }

    /**
     * Passes the stored layout to presenter.showChordSong when the key animation ends; a loop of
     * the animation does nothing.
     */
    private final class AnimationEndListener implements AnimationController.AnimationListener {

        private NoteLayout layout;

        @Override
        public final void onEnd(final AnimationController.AnimationDesc animation) {
            MainScreen.this.presenter.showChordSong(this.layout);
        }

        @Override
        public final void onLoop(final AnimationController.AnimationDesc animation) {
        }
    }

    /**
     * Ties one PanelTab to a panel's callbacks. Each callback first runs the SectionAdapter
     * behaviour, then reports the tab to the presenter.
     */
    private final class SectionListener extends SectionAdapter {
        private PanelTab tab;

        private SectionListener(final PanelTab tab) {
            this.tab = tab;
        }

        @Override
        public final void onEnabledChanged(final boolean value) {
            super.onEnabledChanged(value);
            MainScreen.this.presenter.setTabEnabled(this.tab, value);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            MainScreen.this.presenter.onLayoutSelected(this.tab);
        }

        @Override
        public final void onVisibilityChanged(final boolean value) {
            super.onVisibilityChanged(value);
            MainScreen.this.presenter.setTabVisible(this.tab, value);
        }

        @Override
        public final void onDeselected() {
            super.onDeselected();
            MainScreen.this.presenter.onLayoutDeselected(this.tab);
        }
    }

    @Override
    protected final Asset[] createSounds() {
        this.atlas = new AtlasAsset(((PianoGame) this.game).assets, AppConfig.assetsPath + "piano/piano.pack");
        this.fontAsset = FreeTypeFontAsset
                .create("Roboto.ttf", AppConfig.fontsPath)
                .setFontType(FreeTypeFontAsset.FontType.REGULAR)
                .params()
                .addCharacters(localizer.localizeKey("main"), false)
                .setSize(48)
                .build();

        // The bold-italic font is set up with a raw FreeTypeFontParameter at size 65. Linear min
        // and mag filters keep the glyphs smooth, because startSession draws the label at 0.8
        // scale and layoutPlayAnyKey may shrink the group further.
        final FreeTypeFontAsset.Builder playAnyKeyFontBuilder = FreeTypeFontAsset
                .create("Roboto.ttf", AppConfig.fontsPath)
                .setFontType(FreeTypeFontAsset.FontType.BOLD_ITALIC);
        final FreeTypeFontGenerator.FreeTypeFontParameter playAnyKeyParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        playAnyKeyParams.size = 65;
        playAnyKeyParams.minFilter = Texture.TextureFilter.Linear;
        playAnyKeyParams.magFilter = Texture.TextureFilter.Linear;
        playAnyKeyParams.characters = localizer.localizeText("piano_main_play_any_key");
        this.playAnyKeyFont = playAnyKeyFontBuilder.setParameter(playAnyKeyParams).build();

        this.bannerTextFont = FreeTypeFontAsset
                .create("Roboto.ttf", AppConfig.fontsPath)
                .setFontType(FreeTypeFontAsset.FontType.BOLD)
                .params()
                .addCharacters(getBannerText(), false)
                .setSize(48)
                .build();

        // The bitmap font is a .fnt and .png pair that share one base path.
        final String fontName = AppConfig.fontsPath + "trebuchet_36_df";
        this.bitmapFont = new BitmapFontAsset(fontName + ".fnt", fontName + ".png");

        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before add is
        // called; otherwise add would throw UnsupportedOperationException. The parent's assets
        // stay first.
        final List<Asset> assets = new ArrayList<>(Arrays.asList(super.createSounds()));
        assets.add(atlas);
        assets.add(fontAsset);
        assets.add(this.bitmapFont);
        assets.add(this.playAnyKeyFont);
        assets.add(this.bannerTextFont);
        return assets.toArray(new Asset[assets.size()]);
    }

    @Override
    public final void setupStage(final Stage stage) {
        this.magicWindButton = new RotatingToggle(
                new TextureRegionDrawable(this.atlas.findRegion("btn_magic_wind")),
                new TextureRegionDrawable(this.atlas.findRegion("btn_magic_wind_press")),
                new TextureRegionDrawable(this.atlas.findRegion("btn_magic_wind_light")));
        // The click sends the button's new checked state to the presenter, so the presenter always
        // gets the state that follows the toggle.
        this.magicWindButton.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                MainScreen.this.presenter.setChordsVisible(MainScreen.this.magicWindButton.isChecked());
            }
        });
        this.magicWindButton.setScaleY(this.getScaleY2());
        this.moreAppsButton = new ToggleImageButton(
                0.0f,
                0.0f,
                new Image(this.atlas.findRegion("btn_moreapps")),
                new Image(this.atlas.findRegion("btn_moreapps_press")),
                this::onMoreAppsClicked);
        // The Y scale below pivots around a point 35% up from the button's bottom instead of
        // around its corner.
        this.moreAppsButton.setOrigin(this.moreAppsButton.getWidth() * 0.5f, this.moreAppsButton.getHeight() * 0.35f);
        this.moreAppsButton.setScaleY(this.getScaleY2());
        this.pedalButton = new KeyboardFrame.ToggleButton(
                new Image(this.atlas.findRegion("pedal")),
                new Image(this.atlas.findRegion("pedal_select")),
                this::onPedalToggled);
        this.settingsButton = new ToggleImageButton(
                0.0f,
                0.0f,
                new Image(this.atlas.findRegion("setting")),
                new Image(this.atlas.findRegion("settings_select")),
                this::onSettingsClicked);
        final ShadowLabel.ShadowLabelStyle chordsGroupStyle = new ShadowLabel.ShadowLabelStyle(
                this.bitmapFont.getFont(),
                Color.valueOf("edc48a"));
        final NoteScrollGroup chordsGroup = new NoteScrollGroup(
                new Image(this.atlas.findRegion("chords_group_select")),
                chordsGroupStyle,
                chordsGroupStyle);
        // Selecting a root in the chords scroll group passes it to presenter.showChordName.
        chordsGroup.setRootSelectListener(presenter::showChordName);
        final ChordsToggle.Builder chordsBuilder = new ChordsToggle.Builder();
        chordsBuilder.background = new Image(this.atlas.findRegion("chords_bg"));
        chordsBuilder.handle = new Image(this.atlas.findRegion("chords_button"));
        chordsBuilder.group = chordsGroup;
        final ChordsToggle chordsToggle = new ChordsToggle(chordsBuilder);
        chordsToggle.setPosition(1136.0f, 0.0f);
        chordsToggle.setListener(new SectionListener(PanelTab.CHORDS));
        // Touching the chords handle makes the records panel untouchable, so only one panel reacts
        // at a time; showScore makes the records panel touchable again.
        chordsBuilder.handle.addListener(new InputListener() {
            @Override
            public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
                    final int button) {
                if (MainScreen.this.recordsPanel != null) {
                    MainScreen.this.recordsPanel.setTouchable(Touchable.disabled);
                }
                // InputListener.touchDown returns false by default, so this listener only reacts
                // to the press and does not claim the touch's later events.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        this.chordsPanel = chordsToggle;
        // The nine-patch stretches only its middle band, keeping 110 pixels fixed at top and
        // bottom; the minimum size makes the book at least 425 wide and the full 640 layout
        // height.
        NinePatchDrawable recbookDrawable = new NinePatchDrawable(
                new NinePatch(this.atlas.findRegion("recbook"), 0, 0, 110, 110));
        recbookDrawable.setMinWidth(425f);
        recbookDrawable.setMinHeight(640f);
        final RecordBook.Builder recordBookBuilder = new RecordBook.Builder();
        recordBookBuilder.hole = new Image(this.atlas.findRegion("hole_btn"));
        recordBookBuilder.background = new Image(recbookDrawable);
        recordBookBuilder.handle = new Image(this.atlas.findRegion("rec_label"));
        recordBookBuilder.recordButton = new ToggleImageButton(
                new Image(this.atlas.findRegion("btn_record_rec_book")),
                new Image(this.atlas.findRegion("btn_record_rec_book_pressed")));
        recordBookBuilder.deleteButton = new ToggleImageButton(
                new Image(this.atlas.findRegion("btn_rec_book")),
                new Image(this.atlas.findRegion("btn_rec_book_pressed")));
        recordBookBuilder.editButton = new ToggleImageButton(
                new Image(this.atlas.findRegion("btn_rec_book")),
                new Image(this.atlas.findRegion("btn_rec_book_pressed")));
        recordBookBuilder.shareButton = new ToggleImageButton(
                new Image(this.atlas.findRegion("btn_rec_book")),
                new Image(this.atlas.findRegion("btn_rec_book_pressed")));
        recordBookBuilder.labels = new RecordBook.Labels(
                this.atlas.findRegion("lightlabel_on"),
                this.atlas.findRegion("grlabel_on"));
        final Image deleteButtonIcon = new Image(this.atlas.findRegion("ic_delete_song_rec_book"));
        final Image editButtonIcon = new Image(this.atlas.findRegion("ic_edit_rec_book"));
        final Image shareButtonIcon = new Image(this.atlas.findRegion("ic_share_rec_book"));
        // Each icon is centred on its button before being added as a child, so the icon sits in
        // the middle of the button's face.
        ActorExtensionsKt.centerOn(deleteButtonIcon, recordBookBuilder.deleteButton);
        ActorExtensionsKt.centerOn(editButtonIcon, recordBookBuilder.editButton);
        ActorExtensionsKt.centerOn(shareButtonIcon, recordBookBuilder.shareButton);
        recordBookBuilder.deleteButton.addActor(deleteButtonIcon);
        recordBookBuilder.editButton.addActor(editButtonIcon);
        recordBookBuilder.shareButton.addActor(shareButtonIcon);
        final RecordBook recordBook = new RecordBook(recordBookBuilder);
        recordBook.setPosition(1136.0f, 0.0f);
        recordBook.setListener(new SectionListener(PanelTab.RECORDS));
        // Does the reverse of the chords handle: touching the records handle makes the chords
        // panel untouchable, and hideScore makes it touchable again.
        recordBookBuilder.handle.addListener(new InputListener() {
            @Override
            public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
                    final int button) {
                if (MainScreen.this.chordsPanel != null) {
                    MainScreen.this.chordsPanel.setTouchable(Touchable.disabled);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // A full click on the records handle also asks the presenter to hide the chords menu.
        recordBookBuilder.handle.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                MainScreen.this.presenter.hideChordsMenu();
            }
        });
        // Record, edit, share and delete map to refreshChordsView, resetChords, nextChord and
        // startChords.
        recordBookBuilder.recordButton.setClickListener(this::onRecordClicked);
        recordBookBuilder.editButton.setClickListener(this::onEditClicked);
        recordBookBuilder.shareButton.setClickListener(this::onShareClicked);
        recordBookBuilder.deleteButton.setClickListener(this::postAction);
        this.recordsPanel = recordBook;
        // The restart button calls presenter.hideChordsHelp through ActionClickListener, so a
        // click in the same frame as a fresh touch is ignored.
        final IconTextButton restartButton = new IconTextButton(
                this.atlas,
                "btn_mode_violet",
                new ActionClickListener() {
                    @Override
                    protected final void onAction() {
                        MainScreen.this.presenter.hideChordsHelp();
                    }
                },
                "ico_restart",
                this.fontAsset.getFont(),
                this.localizer.localizeText("piano_main_restart"),
                this.fontAsset.getParameter().size);
        final IconTextButton songsButton = new IconTextButton(
                this.atlas,
                "btn_mode_violet",
                new ActionClickListener() {
                    @Override
                    protected final void onAction() {
                        MainScreen.this.presenter.showChordsHelp();
                    }
                },
                "ico_songs_list",
                this.fontAsset.getFont(),
                this.localizer.localizeText("piano_main_songs"),
                this.fontAsset.getParameter().size);
        // The songs mode panel pairs the restart and songs buttons, and its own close listener
        // calls presenter.hideChordsList.
        this.songsModePanel = new ControlPanel(this.atlas, restartButton, songsButton, new ActionClickListener() {
            @Override
            protected final void onAction() {
                MainScreen.this.presenter.hideChordsList();
            }
        }, this.getScaleY2());
        // These two buttons use a plain InputListener, so they fire on touch-down and skip the
        // just-touched filter that ActionClickListener applies.
        final IconTextButton magicKeysButton = new IconTextButton(
                this.atlas,
                "btn_mode_violet",
                new InputListener() {
                    @Override
                    public final boolean touchDown(final InputEvent event, final float x, final float y,
                            final int pointer, final int button) {
                        MainScreen.this.presenter.showChordsList();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                },
                "ico_magic_keys",
                this.fontAsset.getFont(),
                this.localizer.localizeText("piano_main_magic_keys"),
                this.fontAsset.getParameter().size);
        final IconTextButton magicTilesButton = new IconTextButton(
                this.atlas,
                "btn_mode_green",
                new InputListener() {
                    @Override
                    public final boolean touchDown(final InputEvent event, final float x, final float y,
                            final int pointer, final int button) {
                        MainScreen.this.presenter.clearChords();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                },
                "ico_magic_tiles",
                this.fontAsset.getFont(),
                this.localizer.localizeText("piano_main_magic_tiles"),
                this.fontAsset.getParameter().size);
        // The close listener of the magic mode panel calls presenter.showChordsPreview.
        this.magicModePanel = new ControlPanel(this.atlas, magicKeysButton, magicTilesButton, new ActionClickListener() {
            @Override
            protected final void onAction() {
                MainScreen.this.presenter.showChordsPreview();
            }
        }, this.getScaleY2());
        this.progressImage = new Image(this.atlas.findRegion("progress"));
        // Origin 1 is Align.center, so the spinner turns in place. clearActions leaves exactly one
        // endless turn of -360 degrees every 2 seconds, which is clockwise.
        this.progressImage.setOrigin(1);
        this.progressImage.clearActions();
        this.progressImage.addAction(Actions.forever(Actions.rotateBy(-360.0F, 2.0F)));
        // The more-apps button sits 12 units from the right edge at x = 1136 - width - 12, and the
        // magic wind button sits 12 units to its left; both are at y 22.
        this.moreAppsButton.setX(1136.0f - this.moreAppsButton.getWidth() - 12.0f);
        this.moreAppsButton.setY(22.0f);
        this.magicWindButton.setX(this.moreAppsButton.getX() - this.magicWindButton.getWidth() - 12.0f);
        this.magicWindButton.setY(22.0f);
        // The pedal's y is 22 divided by getScaleY2, so with a scale of 2 it is 11.
        this.pedalButton.setPosition(12.0f, 22.0f / this.getScaleY2());
        // Settings is placed 12 units to the right of the pedal's currently shown image.
        this.settingsButton.setX(pedalButton.getX() + pedalButton.getCurrentActor().getWidth() + 12.0f);
        // Both coordinates come from halfDifference of the layout size and the spinner size, for
        // width 1136 and height 640.
        this.progressImage.setX(ActorExtensionsKt.halfDifference(1136.0f, this.progressImage.getWidth()));
        this.progressImage.setY(ActorExtensionsKt.halfDifference(640.0f, this.progressImage.getHeight()));
        // The presenter is attached only after every widget above exists, because view methods
        // such as isLearningEnabled dereference them without null checks. The presenter is also
        // registered as the game's active track and song, and pause clears both.
        this.presenter.attachView(this);
        this.game.setActiveTrack(this.presenter);
        this.game.setActiveSong(this.presenter);
        ((SpriteBatch) this.getStage().getBatch()).maxSpritesInBatch = 100;

        // Four regions of 0.5 seconds each give a countdown of 2 seconds.
        final Animation<TextureRegion> animation = new Animation<>(0.5f,
                this.atlas.findRegion("4"),
                this.atlas.findRegion("3"),
                this.atlas.findRegion("2"),
                this.atlas.findRegion("1"));
        this.tickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/tick0.wav"));
        this.countdownView = new AnimatedPopup(animation, this.tickSound);
        // The countdown is built once here, and runOnUi adds it to the stage each time it is
        // needed.
        this.countdownView.setPosition(600.0f, 300.0f);
        this.addFpsLabel(this.bitmapFont.getFont());
    }

    /**
     * Joins every banner's text so the banner font gets all the characters it may need. Repeated
     * characters do no harm, and no banners gives an empty string. It runs during createSounds, so
     * bannerRotator must already be injected.
     */
    private String getBannerText() {
        final StringBuilder texts = new StringBuilder();
        for (final TopBanner banner : this.bannerRotator.getBanners()) {
            texts.append(banner.getText());
        }
        return texts.toString();
    }

    /**
     * The more-apps button steps the presenter to the previous chord.
     */
    private void onMoreAppsClicked(final ToggleImageButton moreApps) {
        this.presenter.previousChord();
    }

    /**
     * The pedal's toggled state is passed on as the chords-enabled flag.
     */
    private void onPedalToggled(final ToggleImageButton pedal, final boolean toggled) {
        this.presenter.setChordsEnabled(toggled);
    }

    /**
     * The settings button asks the presenter to play chords.
     */
    private void onSettingsClicked(final ToggleImageButton settings) {
        this.presenter.playChords();
    }

    @Override
    public final void setVolume(final float value) {
        this.fingerActor = new Image(this.atlas.findRegion("finger"));
        // Starting at alpha 0 means the first fadeIn runs from fully invisible.
        hideActor(this.fingerActor);
        // Both hint actors ignore touches, so they never block taps on the button underneath.
        this.fingerActor.setTouchable(Touchable.disabled);
        this.magicRingActor = new Image(this.atlas.findRegion("magic_ring"));
        this.magicRingActor.setOrigin(1);
        this.magicRingActor.setTouchable(Touchable.disabled);
        hideActor(this.magicRingActor);
        final float lowerBoundX = this.magicWindButton.getX() + this.magicWindButton.getWidth() / 2;
        final float lowerBoundY = this.magicWindButton.getY() + this.magicWindButton.getHeight() / 2;
        final float targetX = lowerBoundX - this.fingerActor.getWidth() / 3;
        final float targetY = lowerBoundY - this.fingerActor.getHeight();
        final float lowerTargetY = targetY - this.fingerActor.getHeight() * 0.8f;
        this.fingerActor.setPosition(targetX, lowerTargetY);
        this.magicRingActor.setPosition(
                lowerBoundX - this.fingerActor.getWidth() / 2,
                lowerBoundY - this.magicRingActor.getHeight() / 2);
        // The hint lives inside headbackPanel, so showInstrument must have run; pauseSession
        // removes the hint again.
        this.headbackPanel.addActor(this.magicRingActor);
        this.headbackPanel.addActor(this.fingerActor);
        // Each cycle calls onFingerHintLoop, fades in for 1 s and taps three times at 1.5 s per
        // tap, then fades out for 1 s and waits 7 s. One cycle therefore lasts 13.5 seconds and
        // repeats forever after the initial delay.
        this.fingerActor.addAction(sequence(
                delay(value),
                forever(sequence(
                        run(this::onFingerHintLoop),
                        fadeIn(1.0f),
                        repeat(3, sequence(
                                moveTo(targetX, targetY, 0.6f),
                                run(() -> this.animateRing(0.5f, 0.15f, 1.2f, 0.3f)),
                                delay(0.3f),
                                moveTo(targetX, lowerTargetY, 0.6f)
                        )),
                        fadeOut(1.0f),
                        delay(7.0f)))));
    }

    /**
     * Runs at the start of every hint cycle and stops the presenter's chords.
     */
    private void onFingerHintLoop() {
        this.presenter.stopChords();
    }

    /**
     * Snaps the ring to scale, fades it in over duration, then grows it to burstScale over
     * burstDuration while fading it out after a delay of duration, and finally snaps it back to
     * scale. With (0.5, 0.15, 1.2, 0.3) the pulse takes 0.45 s, shorter than the 1.5 s between
     * taps, so pulses never overlap.
     */
    private void animateRing(final float scale, final float duration, final float burstScale, final float burstDuration) {
        this.magicRingActor.addAction(sequence(
                scaleTo(scale, scale),
                fadeIn(duration),
                sequence(
                        parallel(
                                scaleTo(burstScale, burstScale, burstDuration),
                                sequence(
                                        delay(duration),
                                        fadeOut(duration)
                                )
                        )
                ),
                scaleTo(scale, scale)
        ));
    }

    /**
     * Sets only the alpha; the actor stays in the tree and keeps its touch setting.
     */
    private static void hideActor(final Actor actor) {
        actor.getColor().a = 0.0f;
    }

    @Override
    public final void showMessage(final String message) {
        this.tooltip = new SongProgressPanel(this.atlas);
        this.tooltip.setListener(this::onTooltipClicked);
        this.positionTooltip(this.headbackPanel, message);
        this.stage.addActor(this.tooltip);
    }

    private void onTooltipClicked() {
        this.presenter.showChordsMenu();
    }

    @Override
    public final void showProgress(final String message, final int left, final int right) {
        this.tooltip.setMaxValue(right);
        this.tooltip.setProgress((float) left);
        this.showTooltipText(message);
    }

    /**
     * Draws the text through the song title resolver only when isFontLoaded returns false. The y
     * value is measured down from the 640 top: a tooltip at y 500 with anchor y 20 and button y 40
     * gives 80.
     */
    private void showTooltipText(final String message) {
        if (!this.resolver.getSongTitleResolver().isFontLoaded()) {
            final Vector2 anchor = this.tooltip.getProgressAnchor();
            final Vector2 button = this.tooltip.getButtonAnchor();
            final float verticalCenter = 640.0f - this.tooltip.getY() - anchor.y - button.y;
            this.resolver.getSongTitleResolver().drawText(message, anchor.x, verticalCenter, button.x, button.y,
                    TextRenderer.Alignment.CENTER_VERTICAL, TEXT_COLOR, this.getScaleY2());
        }
    }

    private void positionTooltip(final Actor header, final String message) {
        // Centres the tooltip horizontally on the header. Its y is header.y + (header.h/s -
        // tooltip.h/s + 16)/2, where s is getScaleY2; a header at 476 with height 64, a tooltip of
        // height 40 and s 1 give 496. Nothing happens without a tooltip, and a null message skips
        // the text.
        if (this.tooltip != null) {
            this.tooltip.setX(header.getX() + (header.getWidth() - this.tooltip.getWidth()) / 2);
            this.tooltip.setY(header.getY() + (header.getHeight() / this.getScaleY2() - this.tooltip.getHeight() / this.getScaleY2() + 16) / 2);
            if (message != null) {
                this.showTooltipText(message);
            }
        }
    }

    @Override
    public final void startSession() {
        this.playAnyKeyGroup = new Group();
        final Label.LabelStyle playAnyKeyLabelStyle = new Label.LabelStyle(
                this.playAnyKeyFont.getFont(),
                Color.WHITE);
        final Label playAnyKeyLabel = new Label(localizer.localizeText("piano_main_play_any_key"), playAnyKeyLabelStyle);
        playAnyKeyLabel.setAlignment(1);
        playAnyKeyLabel.setFontScale(0.8f);
        final Image authPromoTextBg = new Image(this.atlas.findRegion("play_any_key_text_bg"));
        authPromoTextBg.setWidth(authPromoTextBg.getWidth() * 4);
        authPromoTextBg.setHeight(authPromoTextBg.getHeight() * 4);
        this.playAnyKeyGroup.setSize(1136f, authPromoTextBg.getHeight());
        // A centre origin makes the shrink in layoutPlayAnyKey keep the strip centred.
        this.playAnyKeyGroup.setOrigin(1);
        authPromoTextBg.setX(-playAnyKeyLabel.getWidth() * 2);
        authPromoTextBg.setY(this.playAnyKeyGroup.getHeight() / 2 - authPromoTextBg.getHeight() / 2);
        playAnyKeyLabel.setX(this.playAnyKeyGroup.getWidth() + playAnyKeyLabel.getWidth() * 2);
        playAnyKeyLabel.setY(this.playAnyKeyGroup.getHeight() / 2 - playAnyKeyLabel.getHeight() / 2);
        this.playAnyKeyGroup.setTouchable(Touchable.disabled);
        authPromoTextBg.addAction(ScreenTransitions.createSlideLeftSequence(this.playAnyKeyGroup, authPromoTextBg));
        playAnyKeyLabel.addAction(ScreenTransitions.createSlideRightSequence(this.playAnyKeyGroup, playAnyKeyLabel));
        // The delayed action only clears the field; layoutPlayAnyKey and showStatus then skip the
        // strip.
        this.playAnyKeyGroup.addAction(ScreenTransitions.runDelayedAction(this::clearPlayAnyKeyGroup));
        this.playAnyKeyGroup.addActor(authPromoTextBg);
        this.playAnyKeyGroup.addActor(playAnyKeyLabel);
        this.stage.addActor(this.playAnyKeyGroup);
        this.layoutPlayAnyKey();
    }

    /**
     * Has the Unit-returning shape that the Kotlin Function0 callback in ScreenTransitions
     * expects.
     */
    private Unit clearPlayAnyKeyGroup() {
        this.playAnyKeyGroup = null;
        return null;
    }

    @Override
    public final void pauseSession() {
        if (this.fingerActor != null) {
            ActorExtensionsKt.clearAndRemove(this.fingerActor);
            this.fingerActor = null;
        }
        if (this.magicRingActor != null) {
            ActorExtensionsKt.clearAndRemove(this.magicRingActor);
            this.magicRingActor = null;
        }
    }

    @Override
    public final void showNames(final List<String> names) {
        if (this.chordsPanel != null) {
            this.chordsPanel.getScroll().setNotes(names);
        }
    }

    @Override
    public final void showPair(final String pair, final String message) {
        // Stores the pair and message in the app resolver.
        this.resolver.getAppResolver().setValue(pair, message);
    }

    @Override
    public final void setTitle(final String title) {
        this.resolver.getAppResolver().clearValue(title);
    }

    /**
     * Each record book button maps to a single presenter call and ignores the button passed in.
     */
    private void onRecordClicked(final ToggleImageButton button) {
        this.presenter.refreshChordsView();
    }

    private void onEditClicked(final ToggleImageButton button) {
        this.presenter.resetChords();
    }

    private void onShareClicked(final ToggleImageButton button) {
        this.presenter.nextChord();
    }

    private void postAction(final ToggleImageButton button) {
        this.presenter.startChords();
    }

    @Override
    public final void pause() {
        if (this.tickSound != null) {
            this.tickSound.dispose();
        }
        this.presenter.onSessionStarted();
        this.game.setActiveTrack(null);
        this.game.setActiveSong(null);
        this.bannerView = null;
        super.pause();
    }

    @Override
    public final void dispose() {
        this.presenter.refreshChords();
        super.dispose();
    }

    @Override
    protected final boolean onBackKey() {
        // An open panel takes the back key; otherwise the game hands it on to the activity.
        if (!this.presenter.isChordsActive()) this.game.onBackPressed();
        // Reports the key as handled whichever branch ran.
        return true;
    }

    /**
     * Returns a key scale, not a y value: half the height left over after both frames and the top
     * strip y, divided by the left row's current height. With frames of 80 and 100, y 100 and a
     * row 196 high, (640 - 248) / 196 * 0.5 gives 1.0.
     */
    private float computeChordsY(final int y) {
        final KeyRow touchedRow = this.keyboardContainer.getLeftKey();
        final float contentHeight = 640.0f - (this.backsliderPanel.getHeight() + this.headbackPanel.getHeight() - 32.0f + y);
        return contentHeight / touchedRow.getHeight() * 0.5f;
    }

    @Override
    public final void showStatus(final boolean visible, final String text) {
        final int y = Math.round(100.0f);
        this.mainKeyboard.setKeyScale(1.0f);
        if (visible) {
            this.secondKeyboard.setKeyScale(1.0f);
            final float chordsScale = this.computeChordsY(y);
            this.secondKeyboard.setKeyScale(chordsScale);
            // This is computed again after the first rescale. computeChordsY reads the left row's
            // current height, so this value differs from the first one if the left row is the row
            // that was just rescaled.
            final float chordsScale2 = this.computeChordsY(y);
            this.mainKeyboard.setKeyScale(chordsScale2);
            this.backsliderPanel.setVisible(true);
            // The lower frame sits on top of the second row and overlaps it by 16 units, and the
            // main row sits above that frame with the same 16-unit overlap.
            this.backsliderPanel.setPosition(0.0f, this.secondKeyboard.getHeight() - 16f);
            this.mainKeyboard.setY(this.keyboardContainer.getRightKey().getHeight() + this.backsliderPanel.getHeight() - 16f);
        } else {
            // In single-row mode the main row gets what is left below the frame and strip: with a
            // frame of 100, y 100 and a row height of 212, (640 - 184) / 212 is about 2.15.
            final float k = (640.0f - (this.headbackPanel.getHeight() - 16 + y)) / this.mainKeyboard.getHeight();
            this.mainKeyboard.setKeyScale(k);
        }
        // The top frame's top edge ends y units below 640, which leaves a band from 540 upward;
        // createBanner places the banner at 541.
        this.headbackPanel.setPosition(0, 640 - this.headbackPanel.getHeight() - y);
        this.positionTooltip(this.headbackPanel, text);
        // Widgets that depend on the new keyboard positions are laid out again here. Both mode
        // panels are resized to the height below the strip, and both slide-in panels get the same
        // offset.
        if (this.chordsHeader != null) {
            this.layoutChordsHeader();
        }
        if (this.magicModePanel != null) {
            this.magicModePanel.resize(1136.0f, 640 - y);
        }
        if (this.songsModePanel != null) {
            this.songsModePanel.resize(1136.0f, 640 - y);
        }
        this.chordsPanel.setOffset(y);
        this.recordsPanel.setOffset(y);
        this.layoutPlayAnyKey();
    }

    private void layoutPlayAnyKey() {
        // Centres the strip vertically and shrinks it if 1.2 times its height would pass 640. A
        // height of 600 gives 720, so the scale becomes about 0.89; the strip is never scaled up.
        if (this.playAnyKeyGroup != null) {
            this.playAnyKeyGroup.setY((640.0f - this.playAnyKeyGroup.getHeight()) * 0.5f);
            final float k = this.playAnyKeyGroup.getHeight() * 1.2f;
            if (k > 640.0f) {
                this.playAnyKeyGroup.setScale(640.0f / k);
            }
        }
    }

    @Override
    public final void setScoreListener(final PlayMode mode) {
        if (mode == PlayMode.LEARNING) {
            this.songsModePanel.setBackground("btn_mode_green");
        } else {
            this.songsModePanel.setBackground("btn_mode_violet");
        }
        this.stage.addActor(this.songsModePanel);
    }

    @Override
    public final void resumeSession() {
        this.songsModePanel.remove();
    }

    @Override
    public final void setEnabled(final boolean autoPlay) {
        if (autoPlay) {
            this.magicModePanel.hideClose();
        }
        this.stage.addActor(this.magicModePanel);
    }

    @Override
    public final void endSession() {
        this.magicModePanel.remove();
    }

    public final void openRecord(final MidiRecord score) {
        // Forwards the chosen record to the presenter as a chord detail.
        this.presenter.showChordDetail(score);
    }

    @Override
    public final void setSoundEnabled(final boolean magicTiles) {
        this.showChordsPanel();
        this.chordsHeader = new JingleBanner(
                this.atlas,
                this.fontAsset.getFont(),
                this.game.getAppComponent().getCustomLocalization(),
                magicTiles);
        this.stage.addActor(this.chordsHeader);
        this.layoutChordsHeader();
    }

    private void layoutChordsHeader() {
        // Puts the header's top edge level with the top of the container's left row.
        final KeyRow keyboard = this.keyboardContainer.getLeftKey();
        final float y = keyboard.getY() + keyboard.getHeight() - this.chordsHeader.getHeight();
        this.chordsHeader.setPosition(0.0f, y);
    }

    @Override
    public final void restartSession() {
        if (this.chordsPanel != null) {
            this.stage.addActor(this.chordsPanel);
        }
        if (this.recordsPanel != null) {
            this.stage.addActor(this.recordsPanel);
        }
    }

    @Override
    public final void saveSession() {
        if (this.chordsPanel != null) {
            this.chordsPanel.remove();
        }
        if (this.recordsPanel != null) {
            this.recordsPanel.remove();
        }
    }

    @Override
    public final void loadSession() {
        if (this.tooltip != null) {
            this.tooltip.remove();
            this.tooltip = null;
        }
    }

    @Override
    public final void showChordsPanel() {
        if (this.chordsHeader != null) {
            ActorExtensionsKt.clearAndRemove(this.chordsHeader);
            this.chordsHeader = null;
        }
    }

    public final void onSettingsOpened() {
        this.presenter.pauseChords();
    }

    @Override
    public final void showRecordsPanel() {
        ((PianoGame) this.game).gameScreenManager.popScreen();
    }

    @Override
    public final boolean isChordsPanelVisible() {
        return this.game.getAppComponent().getPurchaseResolver().isPurchased();
    }

    @Override
    public final boolean isRecordingActive() {
        return this.game.getAppComponent().getPurchaseResolver().isPurchased();
    }

    @Override
    public final void hideChordsPanel() {
        this.game.getAppComponent().getPurchaseResolver().restorePurchases();
    }

    @Override
    public final void hideRecordsPanel() {
        ((PianoGame) this.game).gameScreenManager.goTo(ScreenRoute.FUN_LIST);
    }

    @Override
    public final void resetSongPlayback() {
        ((PianoGame) this.game).gameScreenManager.goTo(ScreenRoute.LEARN_LIST);
    }

    @Override
    public final void stopPlayback() {
        ((PianoGame) this.game).gameScreenManager.goTo(ScreenRoute.SETTINGS);
    }

    @Override
    public final void startRecording() {
        this.keyboardContainer.getOverlay().attach(this.keyboardContainer.getLeftKey());
    }

    @Override
    public final KeyRow getSelectedMode() {
        return this.keyboardContainer.getLeftKey();
    }

    @Override
    public final void clearRecording() {
        if (this.chordsHeader != null) {
            ActorExtensionsKt.clearAndRemove(this.chordsHeader);
        }
    }

    @Override
    public final boolean isPedalEnabled() {
        // Returns false when the pedal has not been built yet.
        return this.pedalButton != null && this.pedalButton.isToggled();
    }

    @Override
    public final boolean isLearningEnabled() {
        // Needs setupStage to have run, because there is no null check.
        return this.magicWindButton.isChecked();
    }

    @Override
    public final void toggleLearning() {
        if (this.chordsHeader != null) {
            this.chordsHeader.updateState();
        }
    }

    @Override
    public final boolean isSongLoaded() {
        return this.chordsHeader != null;
    }

    @Override
    public final boolean isSoundEnabled() {
        // True only while the magic mode panel is on the stage: setEnabled adds it and endSession
        // removes it.
        return this.magicModePanel != null && this.magicModePanel.hasParent();
    }

    @Override
    public final boolean isSongsModeVisible() {
        // True only while the songs mode panel is attached, from setScoreListener until
        // resumeSession.
        return this.songsModePanel != null && this.songsModePanel.hasParent();
    }

    @Override
    public final void setOverlayVisible(final boolean naturalKeys) {
        this.keyboardContainer.getOverlay().setVisible(naturalKeys);
    }

    @Override
    public final boolean isMuted() {
        // True only while a tooltip exists and is attached to the stage.
        return this.tooltip != null && this.tooltip.hasParent();
    }

    @Override
    public final void showSettings() {
        if (this.recordsPanel != null) {
            this.recordsPanel.holeControls.enable();
        }
    }

    @Override
    public final void hideSettings() {
        if (this.recordsPanel != null) {
            this.recordsPanel.holeControls.disable();
        }
    }

    @Override
    public final void showTutorial() {
        if (this.recordsPanel != null) {
            this.recordsPanel.refresh();
        }
    }

    @Override
    public final void hideTutorial() {
        if (this.chordsPanel != null) {
            this.chordsPanel.refresh();
        }
    }

    @Override
    public final void showScore() {
        if (this.recordsPanel != null) {
            this.recordsPanel.activate();
            this.recordsPanel.setTouchable(Touchable.enabled);
        }
    }

    @Override
    public final void hideScore() {
        if (this.chordsPanel != null) {
            this.chordsPanel.activate();
            this.chordsPanel.setTouchable(Touchable.enabled);
        }
    }

    @Override
    public final void showKeyboard() {
        this.game.getAppComponent().getRecordsResolver().play();
    }

    @Override
    public final void showHelp() {
        this.game.getAppComponent().getRecordsResolver().stop();
    }

    @Override
    public final void hideHelp() {
        this.game.getAppComponent().getChordsResolver().createTables();
    }

    @Override
    public final void showLoading() {
        this.game.getAppComponent().getChordsResolver().closeConnection();
    }

    @Override
    public final void hideLoading() {
        if (this.recordsPanel != null) {
            this.recordsPanel.holeControls.reset();
        }
    }

    @Override
    public final void runOnUi(final Runnable action) {
        this.stage.addActor(this.countdownView);
        this.countdownView.play();
        this.countdownView.setFinishListener(action);
    }

    @Override
    public final void showError() {
        ActorExtensionsKt.clearAndRemove(this.countdownView);
    }

    @Override
    public final void hideError() {
        ((PianoGame) this.game).gameScreenManager.goTo(ScreenRoute.MORE_APPS);
    }

    @Override
    public final void showPause() {
        if (this.progressImage != null) {
            this.stage.addActor(this.progressImage);
        }
    }

    @Override
    public final void hidePause() {
        if (this.progressImage != null) {
            this.progressImage.remove();
        }
    }

    @Override
    public final void showRecordingDialog(final MidiRecord score, final String file, final String image) {
        final ShareExporter screen = this.game.getAppComponent().getShareScreenResolver();
        screen.setSong(score);
        screen.setNotationPath(file);
        screen.setImagePath(image);
        ((PianoGame) this.game).gameScreenManager.goTo(ScreenRoute.SHARE);
    }

    @Override
    public final boolean isPaused() {
        return this.chordsPanel != null && this.chordsPanel.isActive();
    }

    @Override
    public final boolean isFinished() {
        return this.recordsPanel != null && this.recordsPanel.isActive();
    }

    @Override
    public final void resetScore() {
        if (this.bannerView == null) {
            this.createBanner();
        }
        this.bannerView.reset();
    }

    @Override
    public final void showBanner(final TopBanner banner) {
        final TopBanner.Type type = banner.getType();
        final Function0<Unit> listener = type != null ?
                () -> this.onBannerAction(type, banner) :
                null;
        if (this.bannerView == null) {
            this.createBanner();
            this.bannerView.showBanner(banner, listener);
        } else {
            this.bannerView.fadeInBanner(banner, listener);
        }
    }

    @Override
    public final void showInstrument(final Instrument instrument, final boolean showMoreAppsButton, final boolean showToggleButton) {
        this.pedalButton.setToggled(showToggleButton);
        final boolean isBlack = instrument.getStyle().decor.equalsIgnoreCase("black");
        final String headback = (isBlack) ? ("headback_black_left") : ("headback_left");
        final String headbackRight = (isBlack) ? ("headback_black_right") : ("headback_right");
        this.headbackPanel = new KeyboardFrame(
                new KeyboardFrame.ToggleBar(
                        new Image(this.atlas.findRegion(headback)),
                        new Image(this.atlas.findRegion(headbackRight)),
                        new Image(this.atlas.findRegion("shadow_backslider"))
                ),
                this.pedalButton,
                this.settingsButton);
        this.headbackPanel.addActor(this.magicWindButton);
        if (showMoreAppsButton) {
            this.headbackPanel.addActor(this.moreAppsButton);
        }
        this.stage.getRoot().addActor(this.headbackPanel);
    }

    @Override
    public final void configureKeys(
            final KeyRow.NoteLang noteNames,
            final Instrument instrument,
            final boolean labels,
            final KeyTouchHandler handler,
            final float mainPanelY,
            final float secondPanelY,
            final float mainPanelX,
            final float secondPanelX,
            final boolean showSecondPart,
            final boolean voiceAssist) {
        // Note labels are shown or hidden according to the game config.
        final boolean showLabels = ((PianoGame) this.game).config.isEnabled();
        this.mainKeyboard = new KeyRow(
                this.keyboardAtlas.getAsset(),
                instrument,
                labels,
                noteNames,
                this.kbLabelsFont.getFont());
        this.mainKeyboard.setShowLabels(showLabels);
        handler.addKeyRow(this.mainKeyboard);
        final KeyboardPanel.PanelSkin skin = PanelSkins.createButtonSkin(atlas);
        this.mainKeyboardView = new KeyboardPanel(
                skin,
                this.mainKeyboard,
                true,
                this.getScaleY2(),
                voiceAssist,
                this.analyst);
        this.keyboards[0] = this.mainKeyboard;
        this.keyboardViews[0] = this.mainKeyboardView;
        if (showSecondPart) {
            final boolean showLabels2 = ((PianoGame) this.game).config.isEnabled();
            final String noteChords = KeyRow.getChordLabel(instrument);
            this.secondKeyboard = new KeyRow(this.keyboardAtlas.getAsset(), instrument, labels, noteChords, null, noteNames, kbLabelsFont.getFont());
            final KeyboardPanel.PanelSkin skin2 = PanelSkins.createSkin(atlas);
            this.secondKeyboardView = new KeyboardPanel(skin2, this.secondKeyboard, false, this.getScaleY2(), voiceAssist, this.analyst);
            this.mainKeyboardView.linkPanel(this.secondKeyboardView);
            // 1112 is the 1136 width minus two margins of 12, which matches the x of 12 set on
            // both rows.
            this.mainKeyboard.setMaxWidth(1112.0f);
            this.secondKeyboard.setMaxWidth(1112.0f);
            this.mainKeyboard.setFlipped(true);
            this.secondKeyboard.setFlipped(true);
            this.secondKeyboard.setShowLabels(showLabels2);
            this.keyboards[1] = this.secondKeyboard;
            this.keyboardViews[1] = this.secondKeyboardView;
            handler.addKeyRow(this.secondKeyboard);
            final boolean isBlack = instrument.getStyle().decor.equalsIgnoreCase("black");
            final String backslider = (isBlack) ? ("backsliderbuttom_black_left") : ("backsliderbuttom_left");
            final String backsliderRight = (isBlack) ? ("backsliderbuttom_black_right") : ("backsliderbuttom_right");
            this.backsliderPanel = new KeyboardFrame(
                    new KeyboardFrame.ToggleBar(
                            new Image(this.atlas.findRegion(backslider)),
                            new Image(this.atlas.findRegion(backsliderRight)),
                            new Image(this.atlas.findRegion("shadow_backslider"))));
            this.secondKeyboard.setX(12.0f);
            this.mainKeyboard.setX(12.0f);
        } else {
            this.secondKeyboard = null;
        }
        // KeyPair reads the two arrays, and either side may be null, so each side is checked
        // before use. Both rows start non-interactive and unhighlighted.
        final KeyPair pair = new KeyPair(this.keyboards, this.keyboardViews);
        pair.releaseBoth();
        final KeyRow left = pair.getLeftKey();
        final KeyRow right = pair.getRightKey();
        if (left != null) {
            left.setTranslateY(mainPanelY);
            left.setInteractive(false);
            left.setHighlighted(false);
        }
        if (right != null) {
            right.setTranslateY(secondPanelY);
            right.setInteractive(false);
            right.setHighlighted(false);
        }
        pair.slideBoth(mainPanelX, secondPanelX);
        if (right != null) {
            pair.getRightListener().release();
        }
        this.mainKeyboardView.refresh();
        // This calls the setScoreListener that takes the KeyPair, not the PlayMode version in this
        // class.
        this.setScoreListener(pair);
        // Inserts the main row just before the top frame in the root, so the frame draws over it.
        this.stage.getRoot().addActorBefore(this.headbackPanel, this.mainKeyboard);
        this.headbackPanel.addPanel(this.mainKeyboardView);
        if (showSecondPart) {
            // The lower frame goes to index 0 and the second row is inserted before it, so both
            // draw under everything else with the frame above its row.
            this.stage.getRoot().addActorAt(0, this.backsliderPanel);
            this.stage.getRoot().addActorBefore(this.backsliderPanel, this.secondKeyboard);
            this.backsliderPanel.addPanel(this.secondKeyboardView);
        }
    }

    private Unit onBannerAction(final TopBanner.Type type, final TopBanner banner) {
        // WEB and CROSS_PROMO pass the banner to the presenter, and TRIAL finishes chords; any
        // other type does nothing.
        switch (type) {
            case WEB:
                this.presenter.hideChordsBanner(banner);
                break;
            case TRIAL:
                this.presenter.finishChords();
                break;
            case CROSS_PROMO:
                this.presenter.showChordsBanner(banner);
                break;
        }
        return null;
    }

    private void createBanner() {
        // Builds the banner view from the bold banner font and the disk cache, sets it at y 541,
        // inside the strip above the top frame, and appends it to the root so it draws on top.
        final BannerView.BannerStyle style = new BannerView.BannerStyle(this.bannerTextFont.getFont(),
                this.getScaleY2());
        this.bannerView = new BannerView(this.diskCache, style);
        this.bannerView.setY(541.0f);
        this.stage.getRoot().addActor(this.bannerView);
    }

    @Override
    public final void setSoundEnabledFlag(final boolean interactive) {
        if (this.pedalButton != null) {
            this.pedalButton.setEnabled(interactive);
        }
    }

    @Override
    public final void setMuted(final boolean visible) {
        if (this.pedalButton != null) {
            this.pedalButton.setSelected(visible);
        }
    }

    @Override
    public final void setTutorialEnabled(final boolean checked) {
        if (this.magicWindButton != null) {
            this.magicWindButton.setChecked(checked);
        }
    }

    @Override
    public final void setKeyboardVisible(final boolean visible) {
        if (this.recordsPanel != null) {
            this.recordsPanel.setExpanded(visible);
        }
    }

    @Override
    public final void setPaused(final boolean recording) {
        if (this.recordsPanel != null) {
            this.recordsPanel.setRecording(recording);
        }
    }

    @Override
    public final void setFinished(final boolean visible) {
        if (this.chordsPanel != null) {
            this.chordsPanel.setExpanded(visible);
        }
    }

    @Override
    public final void setTempo(final int progress) {
        if (this.tooltip != null) {
            this.tooltip.setProgress((float) progress);
        }
    }

    @Override
    public final void setLayout(final NoteLayout layout) {
        this.animationListener.layout = layout;
        this.keyboardContainer.getLeftKey().animateTo(layout, Interpolation.fade, this.animationListener);
    }

    @Override
    public final void setInstrument(final int i) {
        if (this.chordsPanel != null) {
            this.chordsPanel.getScroll().selectIndex(i);
        }
    }

    @Override
    public final void applyPlayMode(final PlayMode mode) {
        this.game.trackPurchaseEvent(PurchaseSource.bannerFor(mode));
    }

    public MainScreen(final PianoGame game) {
        // Injection runs after super(game) returns, so bannerRotator, diskCache and analyst are
        // only usable once the constructor has finished.
        super(game);
        this.animationListener = new AnimationEndListener();
        game.getComponentRegistry().createScreenEInjector(new FunModeScreenModule()).inject(this);
    }

    /**
     * The private constructor limits subclasses to the anonymous listeners inside MainScreen.
     */
    abstract static class ActionClickListener extends ClickListener {
        private ActionClickListener() {
        }

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Ignores a click reported in the same frame as a new touch.
            if (!Gdx.input.justTouched()) {
                this.onAction();
            }
        }

        /**
         * Runs only for clicks that pass the just-touched filter.
         */
        protected abstract void onAction();
    }
}
