/*
 * Hosts the onboarding carousel on a 1136 by 640 adaptive viewport: a background, three cards and
 * a three-dot page indicator. Dependencies arrive by injection in the constructor. createSounds
 * then registers the atlas and two fonts, and setupStage, which reads those fonts, builds the
 * actors and attaches the presenter last. Card swipes go to the presenter through onSelected and
 * come back through setPageIndicator, while the presenter changes cards through showCard. Back
 * key, pause and session events are forwarded to the presenter or to the injected intimidation
 * dialog resolver.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.analytics.Analyst;
import com.tornelor.assets.Asset;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.di.module.OnboardingScreenModule;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.ui.screen.AdaptiveViewport;
import com.tornelor.piano.ui.screen.OffsetScreen;
import com.tornelor.piano.ui.widget.CarouselGroup;
import com.tornelor.piano.ui.widget.PageIndicator;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AppConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class OnboardingScreen
    extends OffsetScreen<AdaptiveViewport>
    implements CarouselGroup.Callback, OnboardingContract.OnboardingView {

  public static final ConstructorMarker companion = new ConstructorMarker((byte) 0);
  private CarouselGroup cardsView;
  private Actor background;
  private PageIndicator pageIndicator;
  private PurchaseCardScreen thirdScreen;
  private FreeTypeFontAsset boldFont;
  private FreeTypeFontAsset regularFont;
  public OnboardingContract.OnboardingPresenter presenter;
  public ScreenNavigator screenNavigator;
  public Analyst analyst;
  public SessionListener intimidationDialogResolver;

  public OnboardingScreen(final PianoGame game) {
    super(game, new AdaptiveViewport(1136.0F, 640.0F));
    // Fills the public presenter, screenNavigator, analyst and intimidationDialogResolver fields;
    // every method that uses them depends on this having run.
    game.getComponentRegistry().createScreenDInjector(new OnboardingScreenModule()).inject(this);
  }

  @Override
  protected Asset<?>[] createSounds() {
    this.setAtlas(new AtlasAsset(((PianoGame) this.game).assets, AppConfig.ATLASES_PATH + "onboarding/onboarding.pack"));
    // Each font is generated with only the characters of the localized onboarding text, which are
    // passed to addCharacters.
    String characters = this.localizer.localizeKey("onboarding");
    this.boldFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.FONTS_PATH)
        .setFontType(FreeTypeFontAsset.FontType.BOLD).params().addCharacters(characters, false).setSize(36).build();
    this.regularFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.FONTS_PATH)
        .setFontType(FreeTypeFontAsset.FontType.REGULAR).params().addCharacters(characters, false).setSize(24).build();
    // The returned assets are the atlas and both fonts; setupStage calls getFont on the fonts, so
    // it relies on them being loaded first.
    return new Asset[]{this.getAtlas(), this.boldFont, this.regularFont};
  }

  @Override
  protected void setupStage(Stage stage) {
    super.setupStage(stage);
    this.background = ActorExtensionsKt.createImage(this.getAtlas(), "background");
    this.background.setSize(1136.0F, 640.0F);
    Object purchaseCardCompanion = PurchaseCardScreen.companion;

    this.thirdScreen = new PurchaseCardScreen(this.getAtlas(), this.boldFont.getFont(), this.regularFont.getFont(), this.localizer, (ScreenCallbacks) this.presenter, this.getViewportInset());
    // Cards are added in order, so the tiles card is index 0, instruments is 1 and purchase is 2.
    // The page indicator is built with 3 dots to match. The purchase card is kept in a field so
    // onShown can reach it.
    CarouselGroup.Builder cardsBuilder = (new CarouselGroup.Builder()).setSpacing(0.0F).setCallback((CarouselGroup.Callback) this).setSize(1136.0F, 640.0F);

    TilesOnboardingScreen tilesCardScreen = new TilesOnboardingScreen(this.getAtlas(), this.boldFont.getFont(), this.regularFont.getFont(), this.localizer, (ScreenCallbacks) this.presenter, this.getViewportInset());
    cardsBuilder = cardsBuilder.addCard((Actor) tilesCardScreen);

    InstrumentsCardScreen instrumentsCardScreen = new InstrumentsCardScreen(this.getAtlas(), this.boldFont.getFont(), this.regularFont.getFont(), this.localizer, (ScreenCallbacks) this.presenter, this.getViewportInset());
    cardsBuilder = cardsBuilder.addCard((Actor) instrumentsCardScreen);
    cardsBuilder = cardsBuilder.addCard((Actor) this.thirdScreen);
    this.cardsView = new CarouselGroup(cardsBuilder, (byte) 0);
    TextureAtlas.AtlasRegion region = this.getAtlas().findRegion("dot");
    TextureRegion regionDot = region;
    Color selectedColor = new Color(226151423);
    Color unselectedColor = new Color(226151270);
    this.pageIndicator = new PageIndicator(3, regionDot, selectedColor, unselectedColor, 0, 16);
    this.pageIndicator.setX(788.0F);
    this.pageIndicator.setY(52.0F);
    // The background is added before the carousel and the indicator, so it draws beneath them.
    ActorExtensionsKt.addActors(this, this.background, (Actor) this.cardsView, (Actor) this.pageIndicator);

    // The presenter is attached last, after cardsView and pageIndicator are assigned, so any view
    // call it makes from then on finds them set.
    this.presenter.attachView(this);
  }

  @Override
  public void onShown() {
    this.thirdScreen.addShimmerOverlay();
  }

  @Override
  public void showCard(int index) {
    this.cardsView.selectIndex(index);
  }

  @Override
  public void onScreenChanged(OnboardingListener intimidationDialogClickListener) {
    this.intimidationDialogResolver.onScreenChanged(intimidationDialogClickListener);
  }

  @Override
  public void onSessionStarted() {
    this.intimidationDialogResolver.onSessionStarted();
  }

  @Override
  public void onPrevious() {
    this.screenNavigator.resumeCurrentScreen(this.analyst);
  }

  @Override
  protected boolean onBackKey() {
    // The back key result is whatever the presenter's isIntimidationShown returns.
    return this.presenter.isIntimidationShown();
  }

  @Override
  public void pause() {
    // The presenter is notified before the base class pauses.
    this.presenter.onSessionStarted();
    super.pause();
  }

  @Override
  public void dispose() {
    super.dispose();
    this.cardsView.dispose();
  }

  @Override
  public void onSelected(int x) {
    // The selection goes through the presenter instead of updating the dots here; setPageIndicator
    // below does the actual update.
    this.presenter.setPageIndicator(x);
  }

  @Override
  public void setPageIndicator(int index) {
    this.pageIndicator.setSelected(index);
  }

  public static final class ConstructorMarker {
    private ConstructorMarker() {
    }

    public ConstructorMarker(byte b) {
      this();
    }
  }
}
