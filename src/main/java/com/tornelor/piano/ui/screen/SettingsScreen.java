/*
 * Builds and runs the settings screen: an instrument carousel, sustain, keyboard and
 * note-signature controls, an unlock or no-ads badge and, for some markets, a more-apps button.
 * The constructor takes a snapshot of the stored settings. createSounds assigns the assets to load
 * and finishSounds loads native-ad textures; setupStage then builds the actors from those assets
 * and from the ads list. The control subclasses write each change straight into the shared
 * settings store. onBackKey compares the store with the snapshot, logs what changed and pops the
 * screen, while pause saves the selected instrument and dispose frees the ad textures.
 */
package com.tornelor.piano.ui.screen;

import android.util.Log;

import com.tornelor.analytics.Analyst;
import com.tornelor.customlocalization.locale.DigitSet;
import com.tornelor.assets.Asset;
import com.tornelor.font.BitmapFontAsset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.assets.types.TextureAsset;
import com.tornelor.rating.AppConfig.Market;
import com.tornelor.widgets.ShadowLabel;
import com.tornelor.util.Platform;
import com.tornelor.piano.GoogleActivity;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.purchase_event.PurchaseParams;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.Initializable;
import com.tornelor.piano.contracts.Notifier;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.BackgroundInstrument;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.ui.icon.IconButton;
import com.tornelor.piano.ui.badge.BouncingBadge;
import com.tornelor.piano.ui.components.settings.InstrumentCarousel;
import com.tornelor.piano.ui.components.settings.KeyboardToggle;
import com.tornelor.piano.ui.components.settings.SignatureToggle;
import com.tornelor.piano.ui.components.settings.ToggleSwitch;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AppConfig;
import com.tornelor.piano.util.InstrumentCatalog;
import com.tornelor.ui.carousel.CarouselItem;
import com.tornelor.ui.widgets.GradientRect;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout uses a fixed 1136 by 640 canvas in an AdaptiveViewport, and elements at the left and
 * right edges are offset by getViewportInset().
 */
public final class SettingsScreen extends OffsetScreen<AdaptiveViewport>
{
	/**
	 * Shared baseline y for the sustain and keyboard switches; the signature toggle uses
	 * SIGNATURE_BASE_Y instead.
	 */
	private static final int KEYBOARD_BASE_Y = 12;
	private static final int SIGNATURE_BASE_Y = 0;
	private static final int CANVAS_HEIGHT = 640;
	private static final int CANVAS_WIDTH = 1136;
	/**
	 * Gap, in canvas units, between the back and more-apps buttons and the inset edge.
	 */
	private static final int DOUBLE_SPACE = 20;
	private static final String MORE_APPS = "more_apps";

	/**
	 * Carousel listener that applies instrument selection and logs analytics; settling again on an
	 * already applied instrument does not call setSelectedInstrument again.
	 */
	private final class InstrumentClickListener implements CarouselItem.ItemListener {
		/** Id of the instrument that was last applied as the selected one. */
		int lastInstrumentId;
		/**
		 * Seeds lastInstrumentId from the catalog's current selection; with nothing selected it
		 * stays 0.
		 */
		InstrumentClickListener() {
			Instrument instrument = instruments.getSelectedInstrument();
			if (instrument != null) {
				lastInstrumentId = instrument.id;
			}
		}
		
		@Override
		public void onItemEvent(int id, CarouselItem instrumentItem) {
			// Only instrument carousel items carry an instrument, so other item types are ignored.
			if (!(instrumentItem instanceof InstrumentCarousel.Item))
				return;
			
			InstrumentCarousel.Item item = (InstrumentCarousel.Item) instrumentItem;
			Instrument instrument = item.getInstrument();
			final Instrument selectedInstrument = item.getInstrument();
			final boolean unlocked = selectedInstrument.isUnlocked();
			// Event ids are 1-based, so id 1 maps to the first ItemEvent constant; an id of 0 or
			// one above the constant count throws ArrayIndexOutOfBoundsException.
			switch (CarouselItem.ItemListener.ItemEvent.values()[id - 1]) {
			// Settling stores the item's carousel position and stops any playing preview before
			// anything else.
			case CarouselItem.ItemListener.ItemEvent.SETTLED:
				settings.setDifficulty(selectedInstrument.position);
				soundPlayer.dismiss();
				// Ids -1 and -2 get no preview; for other instruments spaces in the name become
				// underscores, e.g. a name of "Grand Piano" gives sfx/Grand_Piano.ogg.
				if (instrument.id != -1 && instrument.id != -2) {
					String name = "sfx/" + instrument.name + ".ogg";
					String string = name.replace(" ", "_");
					soundPlayer.show(string);
					// Locked instruments still play a preview but are never selected; for unlocked
					// ones the analytics event is logged on every settle, even when no reselect
					// happens.
					if (unlocked) {
						if (lastInstrumentId != instrument.id) {
							instruments.setSelectedInstrument(instrument);
						}
						lastInstrumentId = instrument.id;
						AnalyticsEventsKt.logInstrumentSelected(tracker, instrument.getNameForAnalytics());
					}
				} else  if (instrument instanceof BackgroundInstrument) {
					AnalyticsEventsKt.logNativeCardImpression(tracker, ((BackgroundInstrument)(instrument)).previewName);
				} 
				break;
			// Taps on ad cards log a click and open the card's theme URI when it is non-empty,
			// taps on id -1 do nothing, and any other tap is routed by lock type.
			case CarouselItem.ItemListener.ItemEvent.TAPPED:
				if (instrument instanceof BackgroundInstrument) {
					AnalyticsEventsKt.logNativeCardClick(tracker, ((BackgroundInstrument)(instrument)).previewName);
					if (!Platform.isNullOrEmpty(((BackgroundInstrument)instrument).theme)) {
						Gdx.net.openURI(((BackgroundInstrument)instrument).theme);
					}
					break;
				} else if (instrument.id == -1) {
					break;
				} 
				switch (selectedInstrument.lockType) {
				// A premium lock reports a purchase event tagged with the instrument's name.
				case PREMIUM:
					PurchaseParams params = PurchaseParams.ofPremiumInstrument(selectedInstrument.name);
					((PianoGame) game).trackPurchaseEvent(PurchaseSource.PREMIUM_INSTRUMENT, params);
					break;
				case INVITES:
					inviteAction.initialize();
					break;
				// Tapping an unlocked instrument leaves the screen through the same path as the
				// back key, so the change logging in onBackKey still runs.
				case UNLOCKED:
					onBackKey();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Log tag for the debug message at the start of setupStage.
	 */
	private static final String TAG = "showad"; 

	private static final String TAG_BUTTON_BACK = "arrow_button";
	private static final String TAG_CURTAIN = "curtain";

	private static final String TAG_MORE_NEW = "img_more_new";
	private static final String TOP_LINE = "line_vertical";
	private static final String TAG_LIGHT = "light_on";

	private static final String NO_ADS = "piano_settings_no_ads";

	private static final String TAG_UNLOCK = "btn_unlock_remove";
	private static final String TAG_UNLOCK_ICON = "ico_unlock";
	private static final String TAG_REMOVE_ICON = "ico_remove";
	private static final String UNLOCK_ALL = "piano_settings_unlock_all";
	private static final String TAG_SUSTAIN = "piano_settings_sustain";
	private static final String TAG_KEYBOARD2 = "piano_settings_keyboard";
	private static final String TAG_SIGNATURE2 = "piano_settings_signature";
	private static final String FRAME_SCREEN_SUSTAIN = "switchbody";
	private static final String FRAME_SUSTAIN = "tumbler_down";
	private static final String FRAME_SUSTAIN_UP = "tumbler_up";
	private static final String FRAME_BUTTON = "pedal_choose";
	private static final String FRAME_SIGNATURE = "signature_screen";
	private static final String FRAME_KEYBOARD = "keyboard_body";
	private static final String FRAME_KB_OPT1 = "1keyboard";
	private static final String FRAME_KB_OPT1_UP = "1keyboard_on";
	private static final String FRAME_KB_OPT2 = "2keyboard";
	private static final String FRAME_KB_OPT2_UP = "2keyboard_on";
	private static final String FRAME_SIG_ON = "btn_signature_on";
	private static final String FRAME_SIG_OFF = "btn_signature_off";
	private static final String LANG1 = "sign_lang1";
	private static final String LANG2 = "sign_lang2";
	private static final String LANG3 = "sign_lang3";
	private static final String LANG4 = "sign_lang4";
	private static final String LANG5 = "sign_lang5";
	private static final String FADER_RAIL = "fader_rail";
	private static final String FADER = "fader";

	/**
	 * Catalog that supplies the instrument list and holds the current selection.
	 */
	private final InstrumentCatalog instruments;

	/**
	 * Package-visible so the control subclasses can write their changes straight into it.
	 */
	final SettingsStore settings;

	/**
	 * Native ad cards whose textures loaded; this screen created those textures and disposes them.
	 */
	private List<BackgroundInstrument> ads = new ArrayList<BackgroundInstrument>();

	private BitmapFontAsset font;
	/**
	 * Captured in the constructor so onBackKey can report which settings changed during this
	 * visit.
	 */
	private final KeyRow.NoteLang initialSignLang;
	private final boolean initialSignature;
	private final boolean initialSustain;
	private final int initialKeyboard;
	private final Instrument initialInstrument;

	private final Initializable inviteAction;

	private final Notifier soundPlayer;
	
	/**
	 * Package-visible so the control subclasses can send their own analytics events.
	 */
	Analyst tracker;

	private final InstrumentClickListener instrumentListener;

	public SettingsScreen(PianoGame aGame, Initializable inviteAction, Notifier soundPlayer, Analyst tracker) {
		super(aGame, new AdaptiveViewport(CANVAS_WIDTH, CANVAS_HEIGHT));
		
		this.tracker = tracker;
		instruments = game.getMenuLoader();
		settings = game.getAppComponent().getPreferences();
		// The snapshot must be read before any control can write to the store, since onBackKey
		// diffs against it.
		initialSignLang = settings.getTheme();
		initialSignature = settings.isPremiumUser();
		initialSustain = settings.isNotificationsEnabled();
		initialKeyboard = settings.getStreak();
		initialInstrument = instruments.getInstrumentById(settings.getLevel());
		// Created after instruments is assigned because its constructor reads the catalog's
		// current selection.
		instrumentListener = new InstrumentClickListener();
		this.inviteAction = inviteAction;
		this.soundPlayer = soundPlayer;
	}
	
	@Override
	protected Asset[] createSounds() {
		// Assigns the atlas, background, bitmap font and FreeType font that setupStage reads, and
		// returns them in one array for loading.
		atlas = new AtlasAsset(((PianoGame) game).assets, AppConfig.GFX_DIR + "settings/settings.pack");
		skin = new TextureAsset(((PianoGame) game).assets, AppConfig.GFX_DIR + "settings/bg_settings.png");
		
		final String fontPath = AppConfig.FONT_DIR + "trebuchet_32_df";
		font = new BitmapFontAsset(fontPath + ".fnt", fontPath + ".png");
		
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.color = new Color(0xd7bc81ff);
		parameter.borderColor = new Color(android.R.attr.minHeight);
		parameter.borderWidth = 2.f;
		parameter.magFilter = parameter.minFilter = Texture.TextureFilter.Linear;
		// The FreeType font gets only the glyphs listed here, the localized settings text plus
		// default, Arabic and Bengali digits, generated at size 48.
		fontAsset = FreeTypeFontAsset.create("Roboto.ttf", AppConfig.FONT_DIR)
				.setFontType(FreeTypeFontAsset.FontType.REGULAR)
				.setParameter(parameter).params()
				.addCharacters(localizer.localizeKey("settings") + DigitSet.DEFAULT.getValue() + DigitSet.ARABIC.getValue() + DigitSet.BENGALI.getValue(), true)
				.setSize(48).build();
		return new Asset[] {atlas, skin, font, fontAsset};
	}
	
	@Override
	protected void finishSounds(Asset[] assets) {
		super.finishSounds(assets);
		// Starts from an empty list, so when isFlagEnabled() is true or the game has no song
		// notes, no ad cards reach the carousel.
		ads = new ArrayList<BackgroundInstrument>();
		Array<BackgroundInstrument> songNotes = ((PianoGame)game).getSongNotes();
		if (songNotes != null && !isFlagEnabled()) {
			for (int j = 0; j < songNotes.size; j++) {
					try {
						// Each entry loads its texture from gfx/native_ads/ plus its icon name; a
						// load failure is printed and that entry is skipped, so ads holds only
						// entries with a live texture, which dispose relies on.
						BackgroundInstrument instrument = songNotes.get(j);
						instrument.texture = new Texture(
								"gfx/native_ads/" + instrument.iconName);
						instrument.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						ads.add(instrument);
					} catch (GdxRuntimeException e) {
						e.printStackTrace();
					}
				}
		}
	}
	
	@Override
	public void resume() {
		super.resume();
		// Every resume reports the screen opening to analytics.
		tracker.trackEventWithFlag("Settings_open", true);
	}
	
	@Override
	public void setupStage(Stage stage) {
		Log.d(TAG, "las_settings");
		GoogleActivity.returngetActivity();
		super.setupStage(stage);
		
		// Viewport inset, added to positions measured from the left edge and subtracted from those
		// measured from the right.
		final float borderOffset = getViewportInset();
		
		final TextureAtlas ta = atlas.getAsset();
		Image background = new Image(skin.getAsset());

		final Array<Instrument> items = instruments.getInstruments();
		// Lock states are refreshed from settings before the carousel is built from the list.
		instruments.updateLockStates(items, settings);
		 InstrumentCarousel carousel = new InstrumentCarousel(
				 items, ta, instrumentListener, localizer, settings);
		carousel.setLabelStyle(createTitleStyle());
		carousel.setAds(ads);
		carousel.build();
		
		carousel.setIndex(settings.getPlayCount());
		carousel.setPosition(0, 302.f);
		
		Image backButton = new Image(ta.findRegion(TAG_BUTTON_BACK));
		backButton.addListener(new BackButtonListener(this));
		backButton.setPosition(borderOffset + DOUBLE_SPACE, 419.f);
		
		// The gradient edges are sized in device pixels, not canvas units: each is 40% of the
		// width and 66% of the height, starting 44% up, e.g. 1920x1080 gives 768 by about 713 at y
		// about 475, with the right one at x 1152, each fading from black at its outer edge to
		// clear.
		float borderWidth = Gdx.graphics.getWidth();
		float borderHeight = Gdx.graphics.getHeight();
		final GradientRect[] borders = {
				new GradientRect(), 
				new GradientRect()
		};
		final Color borderColor = new Color(0, 0, 0, 1);
		borders[0].setLeftColor(borderColor);
		borders[0].setRightColor(Color.CLEAR);
		borders[0].setWidth(borderWidth * 0.4f);
		borders[0].setHeight(borderHeight * 0.66f);
		borders[0].setPosition(0, borderHeight * 0.44f);

		borders[1].setLeftColor(Color.CLEAR);
		borders[1].setRightColor(borderColor);
		borders[1].setWidth(borderWidth * 0.4f);
		borders[1].setHeight(borderHeight * 0.66f);
		borders[1].setPosition(borderWidth * 0.6f, borderHeight * 0.44f);

		final int curtainY = 278;
		final Image[] curtains = {new Image(ta.findRegion(TAG_CURTAIN)), 
								  new Image(ta.findRegion(TAG_CURTAIN))};
		// With scaleX -1 the left curtain is drawn leftward from its x, so x is pushed right by
		// its width to cover inset to inset plus width; the right one sits flush with the opposite
		// inset. Both ignore touches so the carousel beneath still gets them.
		curtains[0].setScaleX(-1);
		curtains[0].setTouchable(Touchable.disabled);
		curtains[0].setPosition(curtains[0].getWidth() + getViewportInset(), curtainY);
		curtains[1].setTouchable(Touchable.disabled);		
		curtains[1].setPosition(CANVAS_WIDTH - curtains[1].getWidth() - getViewportInset(), curtainY);
		
		// Long side over short side, whatever the orientation, e.g. 1920x1080 gives about 1.78; it
		// nudges the side controls and decides below whether divider lines are drawn.
		final float aRatio = (float) Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) /
				Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		ToggleSwitch.Style sustainStyle = new ToggleSwitch.Style();
		sustainStyle.title = createTitle(TAG_SUSTAIN);
		sustainStyle.background = new TextureRegionDrawable(ta.findRegion(FRAME_SCREEN_SUSTAIN));
		sustainStyle.tumblerDown = new TextureRegionDrawable(ta.findRegion(FRAME_SUSTAIN));
		sustainStyle.tumblerUp = new TextureRegionDrawable(ta.findRegion(FRAME_SUSTAIN_UP));
		sustainStyle.pedal = new TextureRegionDrawable(ta.findRegion(FRAME_BUTTON));
		sustainStyle.light = new TextureRegionDrawable(ta.findRegion(TAG_LIGHT));
		
		ToggleSwitch sustainSwitch = new SustainToggleListener(this, sustainStyle);
		// The first setChecked or setSelectedIndex on each control restores the stored value, and
		// the subclasses skip analytics for that first call.
		sustainSwitch.setChecked(settings.isNotificationsEnabled());
		sustainSwitch.setPosition((CANVAS_WIDTH - sustainSwitch.getWidth()) * 0.5f,
				KEYBOARD_BASE_Y);
		
		KeyboardToggle.Style keyboardStyle = new KeyboardToggle.Style();
		keyboardStyle.title = createTitle(TAG_KEYBOARD2);
		keyboardStyle.background = new TextureRegionDrawable(ta.findRegion(FRAME_KEYBOARD));
		keyboardStyle.option1 = new TextureRegionDrawable(ta.findRegion(FRAME_KB_OPT1));
		keyboardStyle.option1On = new TextureRegionDrawable(ta.findRegion(FRAME_KB_OPT1_UP));
		keyboardStyle.option2 = new TextureRegionDrawable(ta.findRegion(FRAME_KB_OPT2));
		keyboardStyle.option2On = new TextureRegionDrawable(ta.findRegion(FRAME_KB_OPT2_UP));
		keyboardStyle.light = new TextureRegionDrawable(ta.findRegion(TAG_LIGHT));

		KeyboardSwitchListener lvlSwitch = new KeyboardSwitchListener(this, keyboardStyle);
		int currentLvl = settings.getStreak();
		lvlSwitch.setSelectedIndex(currentLvl);
		// At a ratio of 1.78 and zero inset the keyboard switch sits at about 846 - 26.7 = 819.3,
		// and the signature toggle is placed at 26.7 from the left.
		lvlSwitch.setPosition(846.f - 15 * aRatio - borderOffset, KEYBOARD_BASE_Y);

		SignatureToggle.Style signatureStyle = new SignatureToggle.Style();
		signatureStyle.background = new TextureRegionDrawable(ta.findRegion(FRAME_SIGNATURE));
		signatureStyle.onIcon = new TextureRegionDrawable(ta.findRegion(FRAME_SIG_ON));
		signatureStyle.offIcon = new TextureRegionDrawable(ta.findRegion(FRAME_SIG_OFF));
		
		signatureStyle.title = createTitle(TAG_SIGNATURE2);
		signatureStyle.languageIcons = new TextureRegionDrawable[] {
				new TextureRegionDrawable(ta.findRegion(LANG1)),
				new TextureRegionDrawable(ta.findRegion(LANG2)),
				new TextureRegionDrawable(ta.findRegion(LANG3)),
				new TextureRegionDrawable(ta.findRegion(LANG4)),
				new TextureRegionDrawable(ta.findRegion(LANG5)),
		};
		signatureStyle.railIcon = new TextureRegionDrawable(ta.findRegion(FADER_RAIL));
		signatureStyle.faderIcon = new TextureRegionDrawable(ta.findRegion(FADER));
		SignatureToggleListener signToggle = new SignatureToggleListener(this, signatureStyle);
		signToggle.setChecked(settings.isPremiumUser());
		// setNoteLang writes the language back to settings, here the same value just read.
		signToggle.setNoteLang(settings.getTheme());
		signToggle.setPosition(15 * aRatio + borderOffset, SIGNATURE_BASE_Y);

		// Any locked instrument switches the badge to the unlock-all text and icon; otherwise it
		// offers ad removal.
		boolean containsLockedInstrument = false;
		final Array<Instrument> allInstruments = instruments.getInstruments();
		for (int i = 0; i < allInstruments.size; ++i) {
			if (!allInstruments.get(i).isUnlocked()) {
				containsLockedInstrument = true;
				break;
			}
		}
		
		Label.LabelStyle unlockStyle =
				new Label.LabelStyle(fontAsset.getFont(),
						new Color(0x522f29ff));
		final Label textLabel = new Label(localizer.localizeText(containsLockedInstrument ? UNLOCK_ALL : NO_ADS), unlockStyle);

		BouncingBadge unlockButton = new BouncingBadge(
				ta.findRegion(TAG_UNLOCK),
				ta.findRegion(containsLockedInstrument ? TAG_UNLOCK_ICON : TAG_REMOVE_ICON),
				textLabel);
		// Top-right corner, with the top edge one unit above the canvas height.
		unlockButton.setPosition(CANVAS_WIDTH - getViewportInset() - unlockButton.getWidth(), 
				CANVAS_HEIGHT - unlockButton.getHeight() + 1.f);
		// Tapping the badge reports an unlock-all purchase event from the settings screen.
		unlockButton.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((PianoGame) game).trackPurchaseEvent(PurchaseSource.UNLOCK_ALL_SETTINGS);
			}
		});

		Market market = ((PianoGame)game).config.getMarket();
		
		IconButton moreButtonNew = null;
		// The more-apps button exists only when the configured market is Google Play or Amazon;
		// otherwise moreButtonNew stays null.
		if (Market.GOOGLE_PLAY == market || Market.AMAZON == market) {
			ShadowLabel.ShadowLabelStyle lblStyle = new ShadowLabel.ShadowLabelStyle(
					font.getFont(),
					Color.valueOf("330000"), 
					Color.valueOf("ffcc99")
			);
			
			// The number of apps the more-apps resolver reports as visible becomes the badge
			// count.
			int newApps = game.getAppComponent().getMoreAppsResolver().countVisibleApps();
			ShadowLabel lbl = null;
			// The count label appears only for users without a purchase and with at least one
			// visible app; otherwise the style gets a null label.
			if (!resolver.getPurchaseResolver().isPurchased() && newApps > 0) {
				lbl = new ShadowLabel(newApps + "", lblStyle);
				lbl.enableShadow(true);
			}

			final TextureRegionDrawable drawableMoreApps = new TextureRegionDrawable(
					ta.findRegion(MORE_APPS));
			IconButton.IconButtonStyle moreStyle = new IconButton.IconButtonStyle(
					new TextureRegionDrawable(
							ta.findRegion(TAG_MORE_NEW)),
				drawableMoreApps, drawableMoreApps, lbl );
			moreButtonNew = new IconButton(moreStyle);
			moreButtonNew.addListener(new MoreAppsClickListener(this));
			// Right-aligned inside the gap and inset, at y 419.
			moreButtonNew.setX(CANVAS_WIDTH - DOUBLE_SPACE - moreButtonNew.getWidth() - borderOffset);
			moreButtonNew.setY(427.f - 8.f);
		}
		// Actors draw in the order they are added: the background first, then the carousel, the
		// gradient edges and curtains over it, and the controls on top.
		ActorExtensionsKt.addActors(
				this, background, carousel, borders[0], borders[1], curtains[0], curtains[1]);
		ActorExtensionsKt.addActors(this, moreButtonNew, backButton, lvlSwitch, sustainSwitch, signToggle);
		// The unlock badge is left off the stage under the same isFlagEnabled() condition that
		// skips loading ad cards.
		if (!isFlagEnabled()) {
			stage.addActor(unlockButton);
		}

		// Divider lines at fixed canvas x 408 and 728 appear only when the long side is at least
		// 1.6 times the short one, e.g. 16:9 at about 1.78 but not 4:3 at about 1.33.
		if (aRatio >= 1.6) {
			Image line1 = new Image(ta.findRegion(TOP_LINE));
			line1.setPosition(408, 0);
			Image line2 = new Image(ta.findRegion(TOP_LINE));
			line2.setPosition(728, 0);
			stage.addActor(line1);
			stage.addActor(line2);
		}
	}
	


	/**
	 * White title style on the FreeType font generated at size 48, shared by the carousel labels
	 * and the control titles.
	 */
	private Label.LabelStyle createTitleStyle() {
		return new Label.LabelStyle(fontAsset.getFont(), Color.WHITE);
	}
		
	@Override
	public void pause() {
		// Saves the selected instrument id through setColorIndex and stops the preview, but only
		// when an instrument is selected.
		tracker.trackScreen("Settings_open");
		super.pause();
		
		Instrument selectedInstrument = game.getMenuLoader().getSelectedInstrument();
		if (selectedInstrument != null) {
			soundPlayer.dismiss();
			settings.setColorIndex(selectedInstrument.id);
		}
	};
	
	@Override
	protected boolean onBackKey() {
		// The superclass handles the key first; a true result means it already dealt with it.
		if (super.onBackKey()) {
			return true;
		}
		
		Stage stage = getStage();
		// With no stage, or with a root that ignores touches, the key is consumed without leaving,
		// so back does nothing while input is disabled.
		if (stage == null || Touchable.disabled == stage.getRoot().getTouchable()) {
			return true;
		}
		
		Instrument current = instruments.getSelectedInstrument();
		KeyRow.NoteLang currentSignLang = settings.getTheme();
		boolean currentSustain = settings.isNotificationsEnabled();
		boolean currentSignature = settings.isPremiumUser();
		int currentKeyboard = settings.getStreak();
		// Each flag compares the store now with the constructor snapshot; signLangChanged is true
		// if either the language or the signature toggle differs.
		boolean instrumentChanged = !current.equals(initialInstrument);
		boolean keyboardChanged = currentKeyboard != initialKeyboard;
		boolean signLangChanged = (currentSignLang != initialSignLang)
				|| (currentSignature != initialSignature);
		boolean sustainChanged = currentSustain != initialSustain;

		AnalyticsEventsKt.logBackToMenu(tracker, instrumentChanged, current.getNameForAnalytics(),
				keyboardChanged, currentKeyboard, signLangChanged, currentSignature,
				currentSignLang.getCode(), sustainChanged, currentSustain);

		((PianoGame) game).gameScreenManager.popScreen();
		return true;
	}
	
	@Override
	public void dispose() {
		// The ad textures were created in finishSounds, so they are disposed here after the
		// superclass cleanup.
		super.dispose();
		if (ads != null) {
			for (int j = 0; j < ads.size(); j++) {
				BackgroundInstrument instrument = ads.get(j);
				instrument.texture.dispose();
			}
		}
	}

	/**
	 * Localized title label, scaled and sized for use in a control style.
	 */
	private Label createTitle(String key) {
		return styleLabel(createLabel(key));
	}

	private Label createLabel(String key) {
		return new Label(localizer.localizeText(key), createTitleStyle());
	}

	private static Label styleLabel(Label lbl) {
		// Scaling with 19 and 48, the size the FreeType font is generated at, must come before
		// setSize so the label takes its scaled preferred size.
		ActorExtensionsKt.setLabelFontScale(lbl, 19, 48);
		lbl.setSize(lbl.getPrefWidth(), lbl.getPrefHeight());
		return lbl;
	}
}
