/*
 * Builds a two-level object graph for the app's screens from one ResolverModule. The outer factory
 * wires fifteen memoized providers that every screen can use; each create method returns a new
 * inner injector that null-checks its screen module, wires its own providers on top of the shared
 * ones, and fills one screen type. Objects from the shared providers are therefore the same across
 * all injectors made by one factory, while models and presenters are shared only within a single
 * injector. initialize calls no get(), so objects are first requested when an inject method runs.
 */
package com.tornelor.piano.di.component;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.manager.BoardingPassTrackerFactory;
import com.tornelor.piano.analytics.manager.BoardingTrackerFactory;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.contracts.NavigationView;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.contracts.StringStore;
import com.tornelor.piano.di.module.AnalystFromModuleProvider;
import com.tornelor.piano.di.module.AppFacadeProvider;
import com.tornelor.piano.di.module.AppResolverProvider;
import com.tornelor.piano.di.module.AppSettingsFactory;
import com.tornelor.piano.di.module.AudioEngineFactory;
import com.tornelor.piano.di.module.ConfigScreenModelProvider;
import com.tornelor.piano.di.module.ConfigScreenModule;
import com.tornelor.piano.di.module.ConfigScreenPresenterProvider;
import com.tornelor.piano.di.module.FeatureDataStoreFactory;
import com.tornelor.piano.di.module.FeatureManagerFactory;
import com.tornelor.piano.di.module.FunModeModelFactory;
import com.tornelor.piano.di.module.FunModeScreenModule;
import com.tornelor.piano.di.module.GameScreenModelFactory;
import com.tornelor.piano.di.module.GameScreenModule;
import com.tornelor.piano.di.module.GameScreenPresenterFactory;
import com.tornelor.piano.di.module.IntimidationDialogFactory;
import com.tornelor.piano.di.module.InstrumentFactory;
import com.tornelor.piano.di.module.KeyboardFactory;
import com.tornelor.piano.di.module.OnboardingModelFactory;
import com.tornelor.piano.di.module.OnboardingPresenterFactory;
import com.tornelor.piano.di.module.OnboardingScreenModule;
import com.tornelor.piano.di.module.PianoResolverFactory;
import com.tornelor.piano.di.module.PianoScreenProvider;
import com.tornelor.piano.di.module.PreferencesFactory;
import com.tornelor.piano.di.module.ProgressTrackerFactory;
import com.tornelor.piano.di.module.PurchaseResolverFactory;
import com.tornelor.piano.di.module.ResolverModule;
import com.tornelor.piano.di.module.ResultsProvider;
import com.tornelor.piano.di.module.ScreenModule;
import com.tornelor.piano.di.module.SettingsModelProvider;
import com.tornelor.piano.di.module.SettingsPresenterProvider;
import com.tornelor.piano.di.module.SoundPlayerFactory;
import com.tornelor.piano.di.module.TopBannerFeatureFactory;
import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.features.TopBannerRotatatorFeature;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.ui.screen.play.PresenterBinder;
import com.tornelor.piano.ui.screen.complete.CompleteScreen;
import com.tornelor.piano.ui.screen.complete.ScoreContract;
import com.tornelor.piano.ui.screen.learn.MagicTilesContract;
import com.tornelor.piano.ui.screen.learn.MagicTilesScreen;
import com.tornelor.piano.ui.screen.mode.ModeContract;
import com.tornelor.piano.ui.screen.mode.MainScreen;
import com.tornelor.piano.ui.screen.mode.MainScreenBase_MembersInjector;
import com.tornelor.piano.ui.screen.onboarding.OnboardingContract;
import com.tornelor.piano.ui.screen.onboarding.OnboardingScreen;
import com.tornelor.piano.ui.screen.premium.PurchaseScreenContract;
import com.tornelor.piano.ui.screen.premium.PremiumScreen;
import com.tornelor.piano.util.RecordingManager;
import com.tornelor.io.cache.DiskCache;

public final class ScreenInjectorFactoryImpl implements ScreenInjectorFactory {
  /**
   * PianoGame provider at the root: appComponent, recordingManager, audioPlayer, screenNavigator
   * and the game-screen and fun-mode models are all built from it.
   */
  private javax.inject.Provider<PianoGame> game;

  /**
   * Derived from game and memoized, so every screen's resolvers come from one object for the whole
   * factory.
   */
  private javax.inject.Provider<AppComponent> appComponent;

  private javax.inject.Provider<PromoView> promoView;

  /**
   * Any get() on this shared provider returns the same PurchaseContract, whichever screen asks for
   * it.
   */
  private javax.inject.Provider<PurchaseContract> purchaseContract;

  /**
   * Built from the module alone; it is passed into a provider of each of the five screen injectors
   * and injected directly into OnboardingScreen and MainScreen, always as the same instance.
   */
  private javax.inject.Provider<Analyst> analyst;

  private javax.inject.Provider<ScreenController> screenController;

  private javax.inject.Provider<SettingsStore> settings;

  private javax.inject.Provider<FeatureDataStore> featureDataStore;

  private javax.inject.Provider<RecordingManager> recordingManager;

  private javax.inject.Provider<BaseAudioPlayer> audioPlayer;

  private javax.inject.Provider<StringStore> stringStore;

  /**
   * Built from stringStore, so its assignment must follow that provider's.
   */
  private javax.inject.Provider<DiskCache> diskCache;

  private javax.inject.Provider<IntimidationDialogFeature> intimidationDialogFeature;

  /**
   * Built from game; OnboardingScreen is its only reader.
   */
  private javax.inject.Provider<ScreenNavigator> screenNavigator;

  /**
   * SessionListener built from appComponent; OnboardingScreen receives it as its
   * intimidationDialogResolver.
   */
  private javax.inject.Provider<SessionListener> sessionListener;

  /**
   * Private; instances come only from Builder.build after its module check.
   */
  private ScreenInjectorFactoryImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // game goes first because appComponent and four other providers take it as input; a field
    // passed before its assignment would reach its factory as null.
    this.game =
        dagger.internal.DoubleCheck.provider(new AppSettingsFactory(builder.module));
    // appComponent is the AppComponent feeding most factories below, so nothing using it may move
    // above this line.
    this.appComponent =
        dagger.internal.DoubleCheck.provider(new PianoResolverFactory(builder.module, game));
    this.promoView =
        dagger.internal.DoubleCheck.provider(
            new InstrumentFactory(builder.module, appComponent));
    this.purchaseContract =
        dagger.internal.DoubleCheck.provider(
            new PurchaseResolverFactory(builder.module, appComponent));
    // Needs neither game nor appComponent, so it could sit anywhere in this sequence.
    this.analyst =
        dagger.internal.DoubleCheck.provider(
            new AnalystFromModuleProvider(builder.module));
    this.screenController =
        dagger.internal.DoubleCheck.provider(
            new KeyboardFactory(builder.module, appComponent));
    this.settings =
        dagger.internal.DoubleCheck.provider(
            new PreferencesFactory(builder.module, appComponent));
    this.featureDataStore =
        dagger.internal.DoubleCheck.provider(
            new FeatureDataStoreFactory(builder.module, appComponent));
    this.recordingManager =
        dagger.internal.DoubleCheck.provider(new SoundPlayerFactory(builder.module, game));
    this.audioPlayer =
        dagger.internal.DoubleCheck.provider(new AudioEngineFactory(builder.module, game));
    this.stringStore =
        dagger.internal.DoubleCheck.provider(new AppFacadeProvider(builder.module, appComponent));
    // Follows stringStore because it is built from that provider.
    this.diskCache =
        dagger.internal.DoubleCheck.provider(new AppResolverProvider(builder.module, stringStore));
    this.intimidationDialogFeature =
        dagger.internal.DoubleCheck.provider(
            new IntimidationDialogFactory(builder.module, appComponent));
    this.screenNavigator =
        dagger.internal.DoubleCheck.provider(new ProgressTrackerFactory(builder.module, game));
    this.sessionListener =
        dagger.internal.DoubleCheck.provider(new FeatureManagerFactory(builder.module, appComponent));
  }

  /**
   * Each call makes a new injector with its own providers: two CompleteScreens injected through
   * one injector get the same presenter, while screens injected through two separate injectors get
   * different ones.
   */
  @Override
  public ScreenAInjector createScreenAInjector(ScreenModule screenModule) {
    return new ScreenAInjectorImpl(screenModule);
  }

  @Override
  public ScreenCInjector createScreenCInjector(GameScreenModule module) {
    return new ScreenCInjectorImpl(module);
  }

  @Override
  public ScreenDInjector createScreenDInjector(OnboardingScreenModule module) {
    return new ScreenDInjectorImpl(module);
  }

  @Override
  public ScreenEInjector createScreenEInjector(FunModeScreenModule module) {
    return new ScreenEInjectorImpl(module);
  }

  @Override
  public ScreenFInjector createScreenFInjector(ConfigScreenModule module) {
    return new ScreenFInjectorImpl(module);
  }

  /**
   * An inner class rather than a static one, so it reads the enclosing factory's shared providers,
   * such as screenController and appComponent, directly.
   */
  private final class ScreenAInjectorImpl implements ScreenAInjector {
    private ScreenModule screenModule;

    private javax.inject.Provider<ScoreContract.ScoreModel> modelProvider;

    private javax.inject.Provider<ScoreContract.ScorePresenter> presenterProvider;

    /**
     * NavigationView provider built from the module and appComponent; CompleteScreen receives it
     * as its saveProgressDialogResolver.
     */
    private javax.inject.Provider<NavigationView> proxyProvider;

    private ScreenAInjectorImpl(ScreenModule screenModule) {
      initialize(screenModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ScreenModule screenModule) {
      // The module goes through Preconditions.checkNotNull before any provider below reads it.
      this.screenModule = dagger.internal.Preconditions.checkNotNull(screenModule);
      // The model takes only the shared screenController; the presenter below takes this model
      // provider plus four shared providers, so it has to be wired after the model.
      this.modelProvider =
          dagger.internal.DoubleCheck.provider(new SettingsModelProvider(this.screenModule, screenController));
      this.presenterProvider =
          dagger.internal.DoubleCheck.provider(
              new SettingsPresenterProvider(
                  this.screenModule,
                  modelProvider,
                  screenController,
                  purchaseContract,
                  promoView,
                  analyst));
      this.proxyProvider =
          dagger.internal.DoubleCheck.provider(new ResultsProvider(this.screenModule, appComponent));
    }

    @Override
    public void inject(CompleteScreen screen) {
      injectCompleteScreen(screen);
    }

    /**
     * Both values come from memoized providers, so injecting a second screen through this injector
     * hands it the same presenter and resolver.
     */
    private CompleteScreen injectCompleteScreen(CompleteScreen instance) {
      instance.presenter = presenterProvider.get();
      instance.saveProgressDialogResolver = proxyProvider.get();
      return instance;
    }
  }

  /**
   * Its model is built from both game and appComponent, and its presenter adds the shared
   * audioPlayer and analyst.
   */
  private final class ScreenCInjectorImpl implements ScreenCInjector {
    private GameScreenModule gameScreenModule;

    private javax.inject.Provider<MagicTilesContract.Model> modelProvider;

    private javax.inject.Provider<MagicTilesContract.Presenter> presenterProvider;

    private ScreenCInjectorImpl(GameScreenModule gameScreenModule) {
      initialize(gameScreenModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GameScreenModule gameScreenModule) {
      this.gameScreenModule = dagger.internal.Preconditions.checkNotNull(gameScreenModule);
      this.modelProvider =
          dagger.internal.DoubleCheck.provider(
              new GameScreenModelFactory(
                  this.gameScreenModule, game, appComponent));
      this.presenterProvider =
          dagger.internal.DoubleCheck.provider(
              new GameScreenPresenterFactory(
                  this.gameScreenModule, modelProvider, audioPlayer, analyst));
    }

    @Override
    public void inject(MagicTilesScreen screen) {
      injectMagicTilesScreen(screen);
    }

    /**
     * Hands the presenter to PresenterBinder instead of writing a field on the screen.
     */
    private MagicTilesScreen injectMagicTilesScreen(MagicTilesScreen instance) {
      PresenterBinder.bindPresenter(instance, presenterProvider.get());
      return instance;
    }
  }

  /**
   * Injector for OnboardingScreen. The two tracker factories are passed to the presenter factory
   * directly, without DoubleCheck.provider.
   */
  private final class ScreenDInjectorImpl implements ScreenDInjector {
    private OnboardingScreenModule onboardingScreenModule;

    private javax.inject.Provider<OnboardingContract.ProductInfo> productInfoProvider;

    private BoardingTrackerFactory boardingTrackerFactory;

    private BoardingPassTrackerFactory boardingPassTrackerFactory;

    private javax.inject.Provider<OnboardingContract.OnboardingPresenter> presenterProvider;

    private ScreenDInjectorImpl(OnboardingScreenModule onboardingScreenModule) {
      initialize(onboardingScreenModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final OnboardingScreenModule onboardingScreenModule) {
      this.onboardingScreenModule = dagger.internal.Preconditions.checkNotNull(onboardingScreenModule);
      // The product info is built from the shared featureDataStore and intimidationDialogFeature
      // providers.
      this.productInfoProvider =
          dagger.internal.DoubleCheck.provider(
              new OnboardingModelFactory(
                  this.onboardingScreenModule, featureDataStore, intimidationDialogFeature)
              );
      // Both factories read the same settings and analyst providers that the presenter receives,
      // so they see the factory-wide instances.
      this.boardingTrackerFactory = new BoardingTrackerFactory(settings,analyst);
      this.boardingPassTrackerFactory = new BoardingPassTrackerFactory(settings,analyst);
      this.presenterProvider =
          dagger.internal.DoubleCheck.provider(
              new OnboardingPresenterFactory(
                  this.onboardingScreenModule, productInfoProvider, purchaseContract, settings, analyst,
                  boardingTrackerFactory,boardingPassTrackerFactory));
    }

    @Override
    public void inject(OnboardingScreen screen) {
      injectOnboardingScreen(screen);
    }

    /**
     * Of the four fields, only the presenter is specific to this injector; analyst,
     * screenNavigator and the session listener are the factory-wide instances.
     */
    private OnboardingScreen injectOnboardingScreen(OnboardingScreen instance) {
      instance.analyst = analyst.get();
      instance.presenter = presenterProvider.get();
      instance.screenNavigator = screenNavigator.get();
      instance.intimidationDialogResolver = sessionListener.get();
      return instance;
    }
  }

  private final class ScreenEInjectorImpl implements ScreenEInjector {
    private FunModeScreenModule funModeScreenModule;

    private javax.inject.Provider<ModeContract.SettingsView> settingsViewProvider;

    private javax.inject.Provider<TopBannerRotatatorFeature> topBannerFeatureProvider;

    private javax.inject.Provider<ModeContract.ChordsView> chordsViewProvider;

    private ScreenEInjectorImpl(FunModeScreenModule funModeScreenModule) {
      initialize(funModeScreenModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final FunModeScreenModule funModeScreenModule) {
      this.funModeScreenModule = dagger.internal.Preconditions.checkNotNull(funModeScreenModule);
      // The settings-view model combines four shared providers: game, appComponent, settings and
      // featureDataStore.
      this.settingsViewProvider =
          dagger.internal.DoubleCheck.provider(
              new FunModeModelFactory(
                  this.funModeScreenModule, game, appComponent, settings, featureDataStore)
              );
      // Memoized per injector, so the chords view built below and the keyboard feature injected
      // into MainScreen get the same TopBannerRotatatorFeature.
      this.topBannerFeatureProvider =
          dagger.internal.DoubleCheck.provider(new TopBannerFeatureFactory(this.funModeScreenModule, featureDataStore));
      // Takes seven inputs, including the two per-injector providers above; it must come after
      // them so that neither is passed as null.
      this.chordsViewProvider =
          dagger.internal.DoubleCheck.provider(
              new PianoScreenProvider(
                  this.funModeScreenModule,
                  settingsViewProvider,
                  appComponent,
                  recordingManager,
                  audioPlayer,
                  topBannerFeatureProvider,
                  analyst));
    }

    @Override
    public void inject(MainScreen screen) {
      injectMainScreen(screen);
    }

    /**
     * Binds the presenter first and then fills three MainScreenBase members; MainScreen is the
     * only reader of the shared diskCache provider.
     */
    private MainScreen injectMainScreen(MainScreen instance) {
      PresenterBinder.bindPresenter(instance, chordsViewProvider.get());
      MainScreenBase_MembersInjector.injectKeyboardFeature(instance, topBannerFeatureProvider.get());
      MainScreenBase_MembersInjector.injectDiskCache(instance, diskCache.get());
      MainScreenBase_MembersInjector.injectAnalyst(instance, analyst.get());
      return instance;
    }
  }

  private final class ScreenFInjectorImpl implements ScreenFInjector {
    private ConfigScreenModule configScreenModule;

    private javax.inject.Provider<PurchaseScreenContract.PurchaseOffers> modelProvider;

    private javax.inject.Provider<PurchaseScreenContract.PurchaseView> presenterProvider;

    private ScreenFInjectorImpl(ConfigScreenModule configScreenModule) {
      initialize(configScreenModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConfigScreenModule configScreenModule) {
      this.configScreenModule = dagger.internal.Preconditions.checkNotNull(configScreenModule);
      // The offers model is built from the shared promoView and purchaseContract providers.
      this.modelProvider =
          dagger.internal.DoubleCheck.provider(
              new ConfigScreenModelProvider(this.configScreenModule, promoView, purchaseContract));
      this.presenterProvider =
          dagger.internal.DoubleCheck.provider(
              new ConfigScreenPresenterProvider(
                  this.configScreenModule, modelProvider, purchaseContract, analyst));
    }

    @Override
    public void inject(PremiumScreen screen) {
      injectPremiumScreen(screen);
    }

    /**
     * purchaseResolver is the same instance that every get() on the shared purchaseContract
     * returns, because that provider is memoized.
     */
    private PremiumScreen injectPremiumScreen(PremiumScreen instance) {
      instance.presenter = presenterProvider.get();
      instance.purchaseResolver = purchaseContract.get();
      return instance;
    }
  }

  /**
   * Requires a ResolverModule: setModule throws NullPointerException on null, and build throws
   * IllegalStateException if the module was never set.
   */
  public static final class Builder {
    private ResolverModule module;

    private Builder() {
    }

    /**
     * Each build creates a separate factory whose shared providers are not shared with any other
     * factory.
     */
    public ScreenInjectorFactory build() {
      if (module == null) {
        throw new IllegalStateException(ResolverModule.class.getCanonicalName() + " must be set");
      }
      return new ScreenInjectorFactoryImpl(this);
    }

    public Builder setModule(ResolverModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
