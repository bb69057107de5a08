/*
 * Builds a premium-purchase screen in a fixed 1136×640 virtual space and passes its taps and
 * lifecycle events to an injected presenter. createSounds must run first: it registers the atlas,
 * builds two fonts whose character set starts from the localized price and the locale's digits,
 * and makes a 1×1 underline texture. setupStage then uses these to place the background, close
 * button, crown, title, five description rows, divider line and terms links, and attaches the
 * screen to the presenter last. The presenter calls back through PurchaseActions: showOffers
 * creates and positions two offer buttons and a badge next to the description rows, and
 * updateOffers and dismiss expect those buttons to exist. onRestoreClicked and onPurchaseClicked
 * add a subtitle, onCloseClicked pops the screen, and dispose frees the two textures generated
 * here.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.customlocalization.locale.DigitSet;
import com.tornelor.customlocalization.locale.LanguageCode;
import com.tornelor.assets.Asset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.ui.widget.TextureUtils;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.di.module.ConfigScreenModule;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.purchase.PurchaseItem;
import com.tornelor.piano.ui.MvpContract;
import com.tornelor.piano.ui.screen.AdaptiveViewport;
import com.tornelor.piano.ui.screen.OffsetScreen;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AssetPaths;
import com.tornelor.piano.util.FontCharsets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Each late-set field is read through a null check that throws
 * UninitializedPropertyAccessException, so using a member before the method that assigns it fails
 * at once.
 */
public final class PremiumScreen extends OffsetScreen<AdaptiveViewport> implements PurchaseScreenContract.PurchaseActions {
	public static final Companion Companion = new Companion();
	/**
	 * Gap in pixels between the close button and the top-right corner of the inset-adjusted
	 * screen: 23 from the right, 24 from the top.
	 */
	private final static Vector2 CLOSE_BUTTON_OFFSET = new Vector2(23.0f, 24.0f);
	/**
	 * Receives the screen's taps and lifecycle events; getPresenter() and every direct read throw
	 * while it is unset.
	 */
	public PurchaseScreenContract.PurchaseView presenter;
	
	
	/**
	 * Built in createSounds at 50 px; draws the title and subtitles and goes into the offer button
	 * styles.
	 */
	private FreeTypeFontAsset boldFont;
	/**
	 * Built at 27 px; description rows, terms labels and the badge use it, with the terms labels
	 * sized for 19 px and the badge for 14 px.
	 */
	private FreeTypeFontAsset regularFont;
	
	private Actor background;
	private Actor closeButton;
	private Actor crown;
	private Actor title;
	private Actor subTitle;
	/**
	 * Five icon-and-text rows, created and stacked in setupStage; showOffers aligns the ordinary
	 * offer button with the first one.
	 */
	private Actor[] descriptionItems;
	
	private Group subsTermsGroup;
	/**
	 * A 1×1 white pixel that an Image stretches to the width of the second terms line, giving a 1
	 * px underline.
	 */
	private Texture subsTermsUnderlinedTexture;
	
	private Actor line;
	/**
	 * Sized to the span between the side margins when setupStage runs, so it keeps that width if
	 * the inset changes later.
	 */
	private Texture lineTexture;
	
	private PurchaseButton ordinaryPurchaseOfferButton;
	
	private PurchaseButton specialPurchaseOfferButton;
	
	private Group specialOfferBadge;
	
	/**
	 * Supplies the localized price that seeds the font character set, and the purchased flag that
	 * adds extra characters.
	 */
	public PurchaseContract purchaseResolver;
	// Side margin shrinks as the viewport inset grows, but never below 30
	private final Lazy sideMarginLazy = LazyKt.lazy(new Function0<Float>() {
		@Override
		public Float invoke() {
			return Math.max(92.0F - getViewportInset(), 30.0F);
		}
	});
	
	
	/**
	 * Badge frame size in pixels; FRAME_TEXT_WIDTH keeps 90% of its 248 px width, so badge text
	 * gets 223.2 px.
	 */
	private static final Vector2 FRAME_SIZE = new Vector2(248.0f, 28.0f);
	/**
	 * Pixel size the badge text is scaled to, measured against the regular font's build size.
	 */
	private static int SPECIAL_OFFER_TEXT_SIZE = 14;
	private static final float FRAME_TEXT_WIDTH = FRAME_SIZE.x * 0.9f;
	
	private static final Color TITLE_COLOR = new Color(-2670337);
	private static final Color LINE_COLOR = new Color(-205);
	private static final Color BADGE_COLOR = new Color(1361946879);
	
	/**
	 * The 1136×640 virtual size matches the fixed layout numbers used below; injection runs here,
	 * before asset or stage setup reads any injected field.
	 */
	public PremiumScreen(PianoGame game) {
		super(game, new AdaptiveViewport(1136.0F, 640.0F));
		game.getComponentRegistry().createScreenFInjector(new ConfigScreenModule()).inject(this);
	}
	
	public final PurchaseScreenContract.PurchaseView getPresenter() {
		PurchaseScreenContract.PurchaseView presenter = this.presenter;
		if (presenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		return presenter;
	}
	
	/**
	 * Must run before setupStage and showOffers, which read the atlas, fonts and underline texture
	 * set here; the returned array holds the atlas and both fonts, while the underline texture is
	 * freed in dispose.
	 */
	@Override
	protected final Asset<?>[] createSounds() {
		this.setAtlas(new AtlasAsset(((PianoGame) this.game).assets, AssetPaths.ASSETS_PATH
				+ "premium_screen/premium_screen.pack"));
		
		// Characters the fonts must contain: price text plus the digits of the current locale
		String atlas = this.purchaseResolver.getLocalizedPrice();
		// When the default language equals LanguageCode.ARABIC's value the Arabic digits are
		// appended, a Bengali match appends Bengali digits, and any other language gets the
		// default set.
		atlas += Locale.getDefault().getLanguage().equals(LanguageCode.ARABIC.getValue()) ? DigitSet.ARABIC.getValue()
				: (Locale.getDefault().getLanguage().equals(LanguageCode.BENGALI.getValue()) ? DigitSet.BENGALI.getValue()
				: DigitSet.DEFAULT.getValue());
		// Extra characters are added only when isPurchased() reports true.
		String localizedPrice = this.purchaseResolver.isPurchased() ? atlas + FontCharsets.getExtraChars() : atlas;
		
		// Both fonts below receive this same combined string as their character set.
		String allTheLetters = localizer.localizeMatches("purchase", localizedPrice);
		boldFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AssetPaths.FONTS_PATH)
				.setFontType(FreeTypeFontAsset.FontType.BOLD).params()
				.addCharacters(allTheLetters, false).setSize(50).build();

		regularFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AssetPaths.FONTS_PATH)
				.setFontType(FreeTypeFontAsset.FontType.REGULAR).params()
				.addCharacters(allTheLetters, false).setSize(27).build();
		
		
		// Created here rather than in setupStage, which requires it to be set.
		subsTermsUnderlinedTexture = TextureUtils.createTexture(1, 1, Color.WHITE, Texture.TextureFilter.Linear);

		return new Asset[]{getAtlas(), boldFont, regularFont};
	}
	
	/**
	 * Expects createSounds to have set the fonts, atlas and underline texture. Every static actor
	 * is built, placed in 1136×640 coordinates and added before the presenter is attached, so
	 * presenter callbacks find descriptionItems already positioned.
	 */
	@Override
	protected final void setupStage(Stage stage) {
		super.setupStage(stage);
		TextureAtlas.AtlasRegion bgImage = getAtlas()
				.findRegion("bg");
		background = new Image(bgImage);
		// 1 is Align.center, so scaling and rotation pivot on the image's middle.
		background.setOrigin(1);
		background.setSize(1136.0F, 640.0F);
		TextureAtlas.AtlasRegion closeButtonImage = getAtlas()
				.findRegion("close");
		closeButton = (new CloseButton(this, closeButtonImage));
		// The tap is passed to the presenter's showProgress(), and the screen does nothing else
		// here.
		ActorGroupUtils.setClickAction(closeButton, (Function0) (new Function0<Unit>() {
			@Override
			public Unit invoke() {
				PremiumScreen.this.getPresenter().showProgress();
				return Unit.INSTANCE;
			}
		}));
		TextureAtlas.AtlasRegion crownImage = getAtlas().findRegion("crown");
		crown = new Image(crownImage);

		BitmapFont titleBitmapFont = boldFont.getFont();
		Label.LabelStyle style = new Label.LabelStyle(titleBitmapFont, PremiumScreen.TITLE_COLOR);
		
		String addString = localizer.localizeText("piano_purchase_premium_version");
		
		title = new Label((CharSequence) addString, style);
		descriptionItems = new Actor[]{createDescriptionItem("unlock", "piano_purchase_all_songs_unlocked"),
				createDescriptionItem("note", "piano_purchase_new_songs_weekly"),
				createDescriptionItem("noads", "piano_purchase_no_ads"),
				createDescriptionItem("harp", "piano_purchase_more_instruments"),
				createDescriptionItem("cancel_anytime", "piano_purchase_cancel_anytime")};
		Group termsGroup = new Group();
		
		
		BitmapFont termsFont = regularFont.getFont();
		
		style = new Label.LabelStyle(termsFont, Color.WHITE);
		// Each newline-separated part of the terms text becomes its own label, and the labels are
		// placed side by side on one row, not stacked.
		List<String> termLines = StringsKt.split(
				(CharSequence) localizer.localizeText("piano_purchase_subscription_terms_link"),
				new String[]{"\n"}, false, 0);
		int tempTermsCount = termLines.size();
		Actor[] tempTerms = new Actor[tempTermsCount];
		for (int i = 0; i < tempTermsCount; ++i) {
			Label termLabel = new Label((CharSequence) termLines.get(i), style);
			// Passes target size 19 and the regular font's 27 px build size.
			ActorExtensionsKt.setLabelFontScale(termLabel, 19, 27);
			ActorExtensionsKt.fitToPreferredSize(termLabel);
			tempTerms[i] = termLabel;
		}
		float termsWidth = 0.0F;
		
		int i;
		// Labels sit edge to edge: widths 120, 80 and 60 give x values of 0, 120 and 200 and a
		// group width of 260.
		for (i = 0; i < tempTermsCount; ++i) {
			Actor term = tempTerms[i];
			term.setX(termsWidth);
			termsWidth += term.getWidth();
		}
		// The second line of the terms text gets an underline
		Image termsUnderline = null;
		// Needs at least two lines. The underline takes the second label's width, x and y of 0, so
		// it runs along that label's bottom at the texture's 1 px height.
		if (tempTerms.length > 1) {
			Texture underlineTexture = subsTermsUnderlinedTexture;
			if (underlineTexture == null) {
				Intrinsics.throwUninitializedPropertyAccessException("subsTermsUnderlinedTexture");
			}
			
			termsUnderline = new Image(underlineTexture);
			Actor underlinedTerm = tempTerms[1];
			termsUnderline.setWidth(underlinedTerm.getWidth());
			termsUnderline.setPosition(underlinedTerm.getX(), underlinedTerm.getY());
		}
		
		// A tap anywhere in the terms group, not only on the underlined part, calls
		// hideOffersView().
		ActorGroupUtils.setClickAction((Actor) termsGroup, (Function0) (new Function0<Unit>() {
			@Override
			public Unit invoke() {
				PremiumScreen.this.getPresenter().hideOffersView();
				return Unit.INSTANCE;
			}
		}));
		// Set by hand because a Group does not size itself to its children.
		termsGroup.setWidth(termsWidth);
		ActorGroupUtils.addActors(termsGroup, ArraysKt.plus(tempTerms, (Actor) termsUnderline));
		// Alpha 0.3 on the group dims every label and the underline, since scene2d multiplies
		// children by their parent's alpha.
		Color color = termsGroup.getColor();
		if (color != null) {
			color.a = 0.3F;
		}
		subsTermsGroup = termsGroup;
		// Width spans the two side margins: inset 0 (margin 92) and inset 20 (margin 72) both give
		// 952 px, while inset 70 (margin 30) gives 936.
		lineTexture = TextureUtils.createTexture(
				(int) (1136.0F - 2.0F * (this.getViewportInset() + this.getSideMargin())), 2, LINE_COLOR,
				Texture.TextureFilter.Linear);
		Texture lineImageTexture = lineTexture;
		if (lineImageTexture == null) {
			Intrinsics.throwUninitializedPropertyAccessException("lineTexture");
		}
		
		line = new Image(lineImageTexture);
		float x = this.getViewportInset();
		Actor item = this.closeButton;
		if (item == null) {
			Intrinsics.throwUninitializedPropertyAccessException("closeButton");
		}
		
		// With inset 0 and a 40×40 button, x = 1136 - 0 - 40 - 23 = 1073 and y = 640 - 40 - 24 =
		// 576.
		item.setX(1136.0F - x - item.getWidth() - PremiumScreen.CLOSE_BUTTON_OFFSET.x);
		item.setY(640.0F - item.getHeight() - PremiumScreen.CLOSE_BUTTON_OFFSET.y);
		item = this.crown;
		if (item == null) {
			Intrinsics.throwUninitializedPropertyAccessException("crown");
		}
		
		Actor crownBackground = background;
		if (crownBackground == null) {
			Intrinsics.throwUninitializedPropertyAccessException("background");
		}
		
		ActorExtensionsKt.alignCenterX(item, crownBackground);
		// The crown's top sits 59 px below the top of the screen.
		item.setY(640.0F - item.getHeight() - 59.0F);
		// Gap between the crown's bottom and the title's top; the negative Arabic value pulls the
		// title 15 px up into the crown's band instead of leaving 29 px of space.
		final int titleGap = Intrinsics.areEqual(Locale.getDefault()
				.getLanguage(), LanguageCode.ARABIC.getValue()) ? -15 : 29;
		Actor titleActor = this.title;
		if (titleActor == null) {
			Intrinsics.throwUninitializedPropertyAccessException("title");
		}
		
		Actor crownActor = this.crown;
		if (crownActor == null) {
			Intrinsics.throwUninitializedPropertyAccessException("crown");
		}
		
		ActorExtensionsKt.alignCenterX(titleActor, crownActor);
		titleActor.setY(crownActor.getY() - titleActor.getHeight() - titleGap);
		Group termsGroupActor = this.subsTermsGroup;
		if (termsGroupActor == null) {
			Intrinsics.throwUninitializedPropertyAccessException("subsTermsGroup");
		}
		
		Actor termsActor = termsGroupActor;
		Actor termsBackground = background;
		if (termsBackground == null) {
			Intrinsics.throwUninitializedPropertyAccessException("background");
		}
		
		ActorExtensionsKt.alignCenterX(termsActor, termsBackground);
		// The terms row sits at a fixed height near the bottom, whatever its own height.
		termsGroupActor.setY(40.4F);
		// Same left edge as the divider line placed below.
		float destX = this.getViewportInset() + this.getSideMargin();
		
		Actor[] itemsToPlace = this.descriptionItems;
		if (itemsToPlace == null) {
			Intrinsics.throwUninitializedPropertyAccessException("descriptionItems");
		}
		int index = 0;
		int itemsCount = itemsToPlace.length;
		
		while (index < itemsCount) {
			Actor descriptionItem = itemsToPlace[index];
			int idx = index++;
			descriptionItem.setX(destX);
			// Rows stack downward from y 326 with 13 px gaps; with 40 px rows their bottoms are at
			// 286, 233, 180, 127 and 74.
			descriptionItem.setY(326.0F - 13.0F * (float) idx - (float) (1 + idx) * descriptionItem.getHeight());
		}
		
		Actor lineActor = this.line;
		if (lineActor == null) {
			Intrinsics.throwUninitializedPropertyAccessException("line");
		}
		
		lineActor.setX(x + this.getSideMargin());
		// The line sits 40 px above the first row's top at 326.
		lineActor.setY(366.0F);
		// Add order is draw order, so the background goes first and the rest paints over it.
		Actor[] stageActors = new Actor[]{background, closeButton, crown, title, (Actor) subsTermsGroup, line};
		Actor[] descriptions = descriptionItems;
		if (descriptions == null) {
			Intrinsics.throwUninitializedPropertyAccessException("descriptionItems");
		}
		ActorExtensionsKt.addActors(this, ArraysKt.plus(stageActors, descriptions));
		PurchaseScreenContract.PurchaseView att = this.presenter;
		if (att == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		att.attachView((PurchaseScreenContract.PurchaseActions) this);
	}
	
	/**
	 * Each pause reports to the presenter through onSessionStarted().
	 */
	@Override
	public final void pause() {
		super.pause();
		PurchaseScreenContract.PurchaseView att = this.presenter;
		if (att == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		att.onSessionStarted();
	}
	
	/**
	 * Only the two textures generated in this class are freed here; if setupStage never ran,
	 * lineTexture is unset and its check throws.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		Texture texture = subsTermsUnderlinedTexture;
		if (texture == null) {
			Intrinsics.throwUninitializedPropertyAccessException("subsTermsUnderlinedTexture");
		}
		
		texture.dispose();
		texture = lineTexture;
		if (texture == null) {
			Intrinsics.throwUninitializedPropertyAccessException("lineTexture");
		}
		
		texture.dispose();
	}
	
	/**
	 * Must come after setupStage because it aligns against descriptionItems. Both buttons are
	 * right-aligned to the side margin: the ordinary one's top is level with the first description
	 * row, the special one sits 32 px below it, and a badge straddles the special button's top
	 * edge.
	 */
	@Override
	public final void showOffers(PurchaseItem ordinaryPurchaseOffer, PurchaseItem specialPurchaseOffer) {
		Intrinsics.checkParameterIsNotNull(ordinaryPurchaseOffer, "ordinaryPurchaseOffer");
		Intrinsics.checkParameterIsNotNull(specialPurchaseOffer, "specialPurchaseOffer");
		final PurchaseScreenContract.PurchaseView att = this.presenter;
		if (att == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		// A tap on the ordinary button calls showOffersView(); a tap on the special one calls
		// hideProgress().
		ordinaryPurchaseOfferButton = createOfferButton(ordinaryPurchaseOffer, false, (Function0) (new Function0<Unit>() {
			@Override
			public Unit invoke() {
				att.showOffersView();
				return Unit.INSTANCE;
			}
		}));
		final PurchaseScreenContract.PurchaseView specialAtt = this.presenter;
		if (specialAtt == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		specialPurchaseOfferButton = createOfferButton(specialPurchaseOffer, true, (Function0) (new Function0<Unit>() {
			@Override
			public Unit invoke() {
				specialAtt.hideProgress();
				return Unit.INSTANCE;
			}
		}));
		
		float rightEdge = 1136.0F - this.getViewportInset() - this.getSideMargin();
		PurchaseButton ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		
		// Left x that puts the right edge on rightEdge: inset 0 and margin 92 give 1044, so a 300
		// px button lands at 744.
		float buttonRight = rightEdge - ordinaryButton.getWidth();
		ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		ordinaryButton.setX(buttonRight);
		Actor[] items = descriptionItems;
		if (items == null) {
			Intrinsics.throwUninitializedPropertyAccessException("descriptionItems");
		}
		
		float firstItemY = items[0].getY();
		items = descriptionItems;
		if (items == null) {
			Intrinsics.throwUninitializedPropertyAccessException("descriptionItems");
		}
		
		// Top alignment: y = row y + row height - button height.
		ordinaryButton.setY(firstItemY + items[0].getHeight() - ordinaryButton.getHeight());
		PurchaseButton specialButton = specialPurchaseOfferButton;
		if (specialButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialPurchaseOfferButton");
		}
		
		specialButton.setX(buttonRight);
		ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		
		specialButton.setY(ordinaryButton.getY() - specialButton.getHeight() - 32.0F);
		Group badge = new Group();
		TextureAtlas.AtlasRegion frameRegion = getAtlas()
				.findRegion("frame_white");
		Intrinsics.checkExpressionValueIsNotNull(frameRegion, "atlas.findRegion(\"frame_white\")");
		// The frame is a nine-patch built from the white region and tinted with the title color.
		Actor frame = (Actor) ActorExtensionsKt.createNinePatchImage((TextureRegion) frameRegion, PremiumScreen.TITLE_COLOR, 5);
		frame.setWidth(PremiumScreen.FRAME_SIZE.x);
		frame.setHeight(PremiumScreen.FRAME_SIZE.y);
		// The badge group takes the frame's 248×28 size so the label can be centered on it.
		ActorExtensionsKt.matchSize((Actor) badge, frame);
		badge.addActor(frame);
		BitmapFont badgeFont = regularFont.getFont();
		Label.LabelStyle badgeStyle = new Label.LabelStyle(badgeFont, PremiumScreen.BADGE_COLOR);
		Label badgeLabel = new Label((CharSequence) localizer.localizeText("piano_purchase_special_offer"), badgeStyle);
		int textSize = PremiumScreen.SPECIAL_OFFER_TEXT_SIZE;
		FreeTypeFontAsset font = regularFont;
		if (font == null) {
			Intrinsics.throwUninitializedPropertyAccessException("regularFont");
		}
		
		ActorExtensionsKt.setLabelFontScale(badgeLabel, textSize, font.getParameter().size);
		// The text is first scaled from the 27 px build size toward 14 px, then fitted to
		// FRAME_TEXT_WIDTH (223.2 px).
		ActorExtensionsKt.fitTextWidth(badgeLabel, PremiumScreen.FRAME_TEXT_WIDTH);
		Actor textActor = (Actor) badgeLabel;
		ActorExtensionsKt.centerOn(textActor, badge);
		specialButton = specialPurchaseOfferButton;
		if (specialButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialPurchaseOfferButton");
		}
		
		// Subtracting -14 pushes the badge 14 px past the button's right edge: with right 1044 and
		// width 248, x is 810.
		badge.setX(specialButton.getRight() - badge.getWidth() - -14.0F);
		specialButton = specialPurchaseOfferButton;
		if (specialButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialPurchaseOfferButton");
		}
		
		// Centers the badge vertically on the button's top edge.
		badge.setY(specialButton.getTop() - badge.getHeight() / 2.0F);
		// The label is added after the frame so it draws on top.
		badge.addActor(textActor);
		specialOfferBadge = badge;
		Actor[] offerActors = new Actor[3];
		ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		
		offerActors[0] = ordinaryButton;
		specialButton = specialPurchaseOfferButton;
		if (specialButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialPurchaseOfferButton");
		}
		
		offerActors[1] = specialButton;
		Group offerBadge = specialOfferBadge;
		if (offerBadge == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialOfferBadge");
		}
		
		offerActors[2] = (Actor) offerBadge;
		// These three are added after the static actors, so they draw above them.
		ActorExtensionsKt.addActors(this, offerActors);
	}
	
	/**
	 * Swaps the items on the buttons made by showOffers; calling it before then throws on the
	 * unset button field.
	 */
	@Override
	public final void updateOffers(PurchaseItem ordinaryPurchaseOffer, PurchaseItem specialPurchaseOffer) {
		Intrinsics.checkParameterIsNotNull(ordinaryPurchaseOffer, "ordinaryPurchaseOffer");
		Intrinsics.checkParameterIsNotNull(specialPurchaseOffer, "specialPurchaseOffer");
		PurchaseButton ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		
		ordinaryButton.setPurchaseItem(ordinaryPurchaseOffer);
		PurchaseButton specialButton = specialPurchaseOfferButton;
		if (specialButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("specialPurchaseOfferButton");
		}
		
		specialButton.setPurchaseItem(specialPurchaseOffer);
	}
	
	/**
	 * Hides only the ordinary offer button; the special button and its badge stay visible.
	 */
	@Override
	public final void dismiss() {
		PurchaseButton ordinaryButton = ordinaryPurchaseOfferButton;
		if (ordinaryButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ordinaryPurchaseOfferButton");
		}
		
		ordinaryButton.setVisible(false);
	}
	
	@Override
	public final void onRestoreClicked() {
		this.showSubTitle("piano_purchase_try_now");
	}
	
	@Override
	public final void onPurchaseClicked() {
		this.showSubTitle("piano_purchase_free_now");
	}
	
	/**
	 * Pops this screen without a callback.
	 */
	@Override
	public final void onCloseClicked() {
		((PianoGame) this.game).gameScreenManager.popScreenWithCallback(null);
	}
	
	/**
	 * The presenter's isPurchaseAvailable() answer is returned as this back-key handler's result.
	 */
	@Override
	protected final boolean onBackKey() {
		PurchaseScreenContract.PurchaseView presenter = this.presenter;
		if (presenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		
		return presenter.isPurchaseAvailable();
	}
	
	/**
	 * Builds a white bold label for the key, centers it on the background and puts its top flush
	 * with the title's bottom; each call adds a new label, and subTitle holds the latest.
	 */
	private final void showSubTitle(String key) {
		FreeTypeFontAsset font = this.boldFont;
		if (font == null) {
			Intrinsics.throwUninitializedPropertyAccessException("boldFont");
		}
		
		BitmapFont bitmapFont = font.getFont();
		Label.LabelStyle style = new Label.LabelStyle(bitmapFont, Color.WHITE);
		String text = localizer.localizeText(key);
		Actor label = (Actor) (new Label((CharSequence) text, style));
		ActorExtensionsKt.alignCenterX(label, (Actor) this.background);

		label.setY(this.title.getY() - label.getHeight());
		this.subTitle = label;
		ActorExtensionsKt.addActors(this, this.subTitle);
	}
	
	/**
	 * Builds a fresh style set from both fonts and the atlas for each button; showOffers passes
	 * highlighted as true only for the special offer.
	 */
	private final PurchaseButton createOfferButton(PurchaseItem item, boolean highlighted, Function0<Unit> onClick) {
		FreeTypeFontAsset regularFont = this.regularFont;
		if (regularFont == null) {
			Intrinsics.throwUninitializedPropertyAccessException("regularFont");
		}
		FreeTypeFontAsset boldFont = this.boldFont;
		if (boldFont == null) {
			Intrinsics.throwUninitializedPropertyAccessException("boldFont");
		}
		
		PurchaseButton.ButtonStyle styles = PurchaseButtonStyles.create(regularFont, boldFont, getAtlas());
		return new PurchaseButton(styles, localizer, item, highlighted, onClick);
	}
	
	private final IconLabel createDescriptionItem(String regionName, String localizationKey) {
		// The text width limit leaves room for an offer button plus 10 px: with inset 0 and margin
		// 92 the span is 952, so a 300 px button leaves 642.
		float availableWidth = 1136.0F - this.getSideMargin() * 2.0F - this.getViewportInset() * 2.0F;
		float maxWidth = availableWidth - PurchaseButton.getButtonSize().x - 10.0F;
		TextureAtlas.AtlasRegion region = getAtlas().findRegion(regionName);
		
		Intrinsics.checkExpressionValueIsNotNull(region, "atlas.findRegion(region)");
		TextureRegion icon = (TextureRegion) region;
		
		FreeTypeFontAsset font = regularFont;
		if (font == null) {
			Intrinsics.throwUninitializedPropertyAccessException("regularFont");
		}
		BitmapFont bitmapFont = font.getFont();
		
		Color textColor = Color.WHITE;
		Intrinsics.checkExpressionValueIsNotNull(textColor, "Color.WHITE");
		String text = localizer.localizeText(localizationKey);
		return new IconLabel(icon, bitmapFont, textColor, text, maxWidth);
	}
	
	/**
	 * Unboxes the cached margin; whatever the inset is on the first call fixes this value for the
	 * rest of the screen's life.
	 */
	private final float getSideMargin() {
		return ((Number) this.sideMarginLazy.getValue()).floatValue();
	}
	
	public static final class Companion {
		private Companion() {
		}
	}
}
