/*
 * Builds and runs the share screen for a recorded song, laid out in a fixed 1136 by 640 viewport
 * whose horizontal inset shifts the edge-anchored pieces. The asset method assigns the atlas,
 * background texture and two fonts that setupStage later reads to build the background, decor,
 * back button, a three-position format switch, a preview popup, a dimming backdrop, a loading hint
 * and a one-button share row. The format switch reports to the popup panel, whose onSelected
 * updates the share row, and the popup's listener toggles the backdrop and input on the switch and
 * back button. Tapping the share button dispatches on the switch position: audio is rendered on a
 * new thread, while MIDI and notation go straight to the exporter. The shared flag, set by any
 * export, decides whether leaving is logged as not shared.
 */
package com.tornelor.piano.ui.screen.share;

import android.util.Log;

import com.tornelor.analytics.Analyst;
import com.tornelor.assets.Asset;
import com.tornelor.font.BitmapFontAsset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.assets.types.TextureAsset;
import com.tornelor.widgets.ToggleImageButton;
import com.tornelor.piano.GoogleActivity;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.input.InputMethod;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.audio.SoundCallback;
import com.tornelor.piano.ui.screen.AdaptiveViewport;
import com.tornelor.piano.ui.screen.OffsetScreen;
import com.tornelor.piano.ui.widget.FadeHint;
import com.tornelor.piano.ui.controls.OptionRow;
import com.tornelor.piano.ui.controls.PopupPanel;
import com.tornelor.piano.ui.controls.TriStateSwitch;
import com.tornelor.piano.util.AppConfig;
import com.tornelor.ui.widgets.GradientRect;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Every position below is in the viewport's 1136 by 640 units, offset by getViewportInset where an
 * element hugs the left or right edge.
 */
public final class ShareScreen extends OffsetScreen<AdaptiveViewport> {

    private final Analyst tracker;
    /**
     * Set to true by any export branch and never cleared here, so one export per screen instance
     * suppresses the not-shared event on back.
     */
    private boolean shared;

    /**
     * Faded in when audio export starts and faded out by the export callback, but only while this
     * screen is still current.
     */
    FadeHint loadingView;
    /**
     * Owned by this screen rather than the asset system, so dispose frees it; it stays null unless
     * the Android preview branch runs.
     */
    private Texture customImage;
    private BitmapFontAsset bitmapFont;
    /**
     * Null until setupStage runs, which is why the popup listener checks it before changing its
     * touchability.
     */
    private TriStateSwitch formatSelector;

    /**
     * Assigned after the popup panel is built, but only read from the popup's onSelected, which
     * runs on later input.
     */
    private OptionRow socialSelector;

    public ShareScreen(PianoGame _game, Analyst _tracker) {
        super(_game, new AdaptiveViewport(1136f, 640f));
        tracker = _tracker;
    }

    /**
     * Assigns the inherited atlas, skin and fontAsset fields plus bitmapFont and returns all four
     * for loading; setupStage calls findRegion and getFont on them, so they must be loaded before
     * it runs.
     */
    @Override protected Asset[] createSounds() {
        atlas = new AtlasAsset(game.assets, AppConfig.IMAGES_PATH + "share/share.pack");
        skin = new TextureAsset(game.assets, AppConfig.IMAGES_PATH + "share/bg_share.png");
        bitmapFont = new BitmapFontAsset(AppConfig.FONTS_PATH
            + "trebuchet_32_df.fnt", AppConfig.FONTS_PATH
            + "trebuchet_32_df.png");

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.borderWidth = 2;
        parameter.borderColor = Color.DARK_GRAY;
        // The generated Roboto font gets a glyph set that includes the characters of the localized
        // share text, rendered at size 26 with the 2-pixel dark gray border from the parameter
        // above.
        fontAsset = FreeTypeFontAsset.create("Roboto.ttf", AppConfig.FONTS_PATH)
            .setFontType(FreeTypeFontAsset.FontType.REGULAR)
            .setParameter(parameter)
            .params()
            .addCharacters(localizer.localizeKey("share"), false)
            .setSize(26)
            .build();

        return new Asset[] { atlas, skin, bitmapFont, fontAsset };
    }

    /**
     * Each time the screen resumes, all playback stops and the player is switched back to the
     * instrument currently selected in the menu loader.
     */
    @Override public void resume() {
        super.resume();
        ((PianoGame) game).getMusicPlayer().stopAll();
        ((PianoGame) game).getMusicPlayer().setInstrument(((PianoGame) game).getMenuLoader().getSelectedInstrument(), null);
    }

    @Override public void setupStage(Stage _stage) {
        Log.d("showad", "las_share_now");
        GoogleActivity.returngetActivity();
        super.setupStage(_stage);
        // The inset is read once and reused, so elements keep the offsets computed for this setup
        // even if it changes later.
        final float inset = getViewportInset();
        final Image background = new Image(skin.getAsset());
        background.setPosition(inset, 0f);

        final PopupPanel.PopupStyle popupStyle = new PopupPanel.PopupStyle();
        popupStyle.iconDrawable = new TextureRegionDrawable(atlas.findRegion("btn_close"));
        popupStyle.altBodyDrawable = new TextureRegionDrawable(atlas.findRegion("paper"));

        // The frame region is used as a nine-patch with 14-pixel borders on every side, so it
        // stretches without distorting its corners.
        popupStyle.dimDrawable = new NinePatchDrawable(new NinePatch(
            atlas.findRegion("frame"),
            14, 14, 14, 14));
        popupStyle.altIconDrawable = new TextureRegionDrawable(atlas.findRegion("ico_file"));
        popupStyle.font = bitmapFont.getFont();

        // The preview texture is built from the exporter's image file only on Android, when one is
        // set. Otherwise the popup body drawable stays unset and customImage stays null, which
        // dispose relies on.
        if (Gdx.app.getType() == Application.ApplicationType.Android
                && !game.getAppComponent().getShareScreenResolver().getImagePath().isEmpty()) {
            ShareExporter exporter = game.getAppComponent().getShareScreenResolver();
            customImage = new Texture(Gdx.files.absolute(exporter.getImagePath()));
            customImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            popupStyle.bodyDrawable = new TextureRegionDrawable(new TextureRegion(customImage));
        }

        // Placed 3 units from the inset left edge and 23 units up; a click goes to onBackClicked,
        // the same path as the back key.
        final ToggleImageButton backButton =
            new ToggleImageButton(3f + inset, 23f,
                new Image(atlas.findRegion("btn_back")),
                new Image(atlas.findRegion("btn_back_press")));
        backButton.setClickListener(this::onBackClicked);

        // Both gradient ends use the same 46 percent black, so the backdrop is a flat dim layer;
        // it is sized to the screen's pixel size rather than the 1136 by 640 units.
        final Color dimColor = new Color(Color.BLACK);
        dimColor.a = 0.46f;
        final GradientRect backdrop = new GradientRect();
        backdrop.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        backdrop.setLeftColor(dimColor);
        backdrop.setRightColor(dimColor);
        backdrop.setVisible(false);
        backdrop.getColor().a = 0.9f;

        // After the base handling, the share row follows the switch: MIDDLE selects index 0, and
        // UP or DOWN selects index 1.
        final PopupPanel popupPanel = new PopupPanel(popupStyle, inset) {
            @Override public void onSelected(int _id) {
                super.onSelected(_id);
                final boolean selected = _id == TriStateSwitch.SwitchPosition.MIDDLE;
                socialSelector.setSelected(selected ? 0 : 1);
            }
        };
        // The popup moves left by a third of the inset; an inset of 100 puts it at x = 695 - 34 =
        // 661.
        popupPanel.setPosition(695f - 0.34f * inset, 178f);
        // onDismissed shows the backdrop and blocks the switch and back button; onReset hides it
        // and unblocks both again.
        popupPanel.setListener(new PopupPanel.PopupListener() {
            @Override public void onReset() {
                backdrop.setVisible(false);
                if (formatSelector != null) {
                    formatSelector.setTouchable(Touchable.enabled);
                }
                backButton.setTouchable(Touchable.enabled);
            }

            @Override public void onDismissed() {
                backdrop.setVisible(true);
                if (formatSelector != null) {
                    formatSelector.setTouchable(Touchable.disabled);
                }
                backButton.setTouchable(Touchable.disabled);
            }
        });
        // Taps on the popup content are only reported to analytics; the base clicked call keeps
        // ClickListener's own press state working.
        popupPanel.getContent().addListener(new ClickListener() {
            @Override public void clicked(InputEvent _event, float x, float y) {
                super.clicked(_event, x, y);
                tracker.trackEvent("Share_image_tap");
            }
        });
        final TextureAtlas.AtlasRegion decorRegion = atlas.findRegion("decor");
        final Image decor = new Image(decorRegion);
        // Three copies of the decor sit on the inset right edge: the plain region at the bottom, a
        // vertically flipped copy at the top, and the lion centred; a lion 200 tall lands at y =
        // (640 - 200) / 2 = 220.
        decor.setPosition(1136f - decor.getWidth() - inset, 0f);

        TextureRegion flipped = new TextureRegion(decorRegion);
        flipped.flip(false, true);
        Image decorFlipped = new Image(flipped);
        decorFlipped.setPosition(1136f - decorFlipped.getWidth() - inset,
            640f - decorFlipped.getHeight());

        Image decorLion = new Image(atlas.findRegion("decor_lion"));
        decorLion.setPosition(1136f - decorLion.getWidth() - inset,
            (640f - decorLion.getHeight()) * 0.5f);

        TextureRegionDrawable lBg = new TextureRegionDrawable(atlas.findRegion("loading_piano"));
        TextureRegionDrawable lFr = new TextureRegionDrawable(atlas.findRegion("dot"));
        loadingView = new FadeHint(lBg, lFr);
        // Centres the hint in the viewport; a hint 236 wide and 100 high sits at (450, 270).
        final float lX = (1136f - loadingView.getWidth()) * 0.5f;
        final float lY = (640f - loadingView.getHeight()) * 0.5f;
        loadingView.setPosition(lX, lY);

        // loadingView is brought to the front last. Re-adding an actor to the same parent does
        // not reorder it, so this first add only matters until that point and the final toFront
        // keeps it drawn above everything.
        _stage.addActor(loadingView);

        final TriStateSwitch.SwitchStyle switchStyle = new TriStateSwitch.SwitchStyle();

        // Switch labels use the bordered FreeType font, tinted with the RGBA8888 colour
        // 0xDBBE7FFF.
        final Label.LabelStyle labelStyle = new Label.LabelStyle(fontAsset.getFont(),
            new Color(0xDBBE7FFF));

        switchStyle.bodyDrawable = new TextureRegionDrawable(atlas.findRegion("selection_tumbler"));
        switchStyle.knobDrawable = new TextureRegionDrawable(atlas.findRegion("tumbler"));

        switchStyle.leftLabel = new Label(localizer.localizeText("piano_share_audio_file"), labelStyle);
        switchStyle.centerLabel = new Label(localizer.localizeText("piano_share_midi_file"), labelStyle);
        switchStyle.rightLabel = new Label(localizer.localizeText("piano_share_music_notation"), labelStyle);
        switchStyle.bodyDrawable = new TextureRegionDrawable(atlas.findRegion("selection_tumbler"));
        switchStyle.needleDrawable = new TextureRegionDrawable(atlas.findRegion("circle_share"));

        formatSelector = new TriStateSwitch(switchStyle);
        formatSelector.setPosition(380f, (640f - formatSelector.getHeight()) * 0.5f);
        // Each switch position change reaches popupPanel, which in turn updates socialSelector
        // through its onSelected.
        formatSelector.setListener(popupPanel);

        // The icon and listener arrays each hold one entry, and that listener is the
        // ExportListener that performs the export.
        final OptionRow.OptionRowStyle optRowStyle = new OptionRow.OptionRowStyle();
        optRowStyle.count = 0;
        optRowStyle.dividerRegion = atlas.findRegion("ptrn_share");
        optRowStyle.bodyRegion = atlas.findRegion("ptrn_corner_share");
        optRowStyle.buttonUpRegion = atlas.findRegion("btn_social");
        optRowStyle.buttonDownRegion = atlas.findRegion("btn_social_press");
        optRowStyle.iconRegions = new TextureRegion[] { atlas.findRegion("ico_share") };
        optRowStyle.listeners = new EventListener[] { new ExportListener() };

        socialSelector = new OptionRow(optRowStyle);
        socialSelector.setPosition(1136f - getViewportInset() - 60f, 20f);
        // Starts on index 1, the same index onSelected picks for any position other than MIDDLE.
        socialSelector.setSelected(1);

        // Adding order sets drawing order: the backdrop covers everything added before it, and
        // only the popup and the loading hint draw above it.
        _stage.addActor(background);
        _stage.addActor(backButton);
        _stage.addActor(socialSelector);
        _stage.addActor(decor);
        _stage.addActor(decorLion);
        _stage.addActor(decorFlipped);
        _stage.addActor(formatSelector);
        _stage.addActor(backdrop);
        _stage.addActor(popupPanel);
        loadingView.toFront();
    }

    /**
     * Ignores which button fired so the on-screen back button behaves exactly like the hardware
     * back key.
     */
    private void onBackClicked(ToggleImageButton _button) {
        onBackKey();
    }

    /**
     * The null check covers non-Android runs and an empty image path, where no preview texture was
     * created.
     */
    @Override public void dispose() {
        super.dispose();
        if (customImage != null) {
            customImage.dispose();
        }
    }

    /**
     * Always returns true, so the back key is consumed. The screen is popped only when a stage
     * exists and its root is not set to Touchable.disabled; otherwise back does nothing apart from
     * the possible not-shared event.
     */
    @Override protected boolean onBackKey() {
        final Stage stage = getStage();
        if (!shared) {
            tracker.trackEvent("Share_back_not_shared");
        }

        if (stage != null && Touchable.disabled != stage.getRoot().getTouchable()) {
            game.gameScreenManager.popScreen();
        }
        return true;
    }

    /**
     * Attached as the only listener of the share row; it decides what to export from the switch
     * position at the moment of the tap.
     */
    final class ExportListener extends ClickListener {

        /**
         * Hands the exporter's audio and notation paths to the player, which reports completion
         * through the callback.
         */
        private void exportAudio(BaseAudioPlayer _audioPlayer,
            ShareExporter _exporter,
            SoundCallback _callback) {
            _audioPlayer.export(_exporter.getAudioPath(), _exporter.getNotationPath(), _callback);
        }

        /**
         * The exporter is fetched again on each tap, and positions other than the three handled
         * cases fall through without exporting or setting shared.
         */
        @Override public void clicked(InputEvent event, float x, float y) {

            final ShareExporter exporter = game.getAppComponent().getShareScreenResolver();
            switch (formatSelector.getPosition()) {
                case TriStateSwitch.SwitchPosition.UP:
                    shared = true;
                    AnalyticsEventsKt.logShare(tracker, InputMethod.AUDIO);
                    // The hint is shown before the worker thread starts, so it is visible for the
                    // whole render.
                    loadingView.fadeIn();
                    final PianoGame pianoGame = ((PianoGame) game);
                    final BaseAudioPlayer audioPlayer = pianoGame.getMusicPlayer();
                    final SoundCallback callback = new SoundCallback() {
                        @Override public void onDone() {
                            // If the user has left this screen by the time rendering ends, both
                            // the fade-out and the exporter's finish hook are skipped.
                            if (ShareScreen.this != pianoGame.getCurrentScreen()) {
                                return;
                            }

                            loadingView.fadeOut();
                            exporter.onAudioFinished();
                        }
                    };

                    // Audio rendering runs off the render thread.
                    new Thread(() -> exportAudio(audioPlayer, exporter, callback)).start();
                    break;
                case TriStateSwitch.SwitchPosition.MIDDLE:
                    shared = true;
                    AnalyticsEventsKt.logShare(tracker, InputMethod.MIDI);
                    // Unlike audio, MIDI and notation export run synchronously on the click's
                    // thread with no loading hint.
                    exporter.exportMidi();
                    break;
                case TriStateSwitch.SwitchPosition.DOWN:
                    shared = true;
                    AnalyticsEventsKt.logShare(tracker, InputMethod.NOTATION);
                    exporter.exportNotation();
                    break;
            }
        }
    }

}
