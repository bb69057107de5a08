/*
 * Builds the application-wide object graph from one AppModule and hands its objects to the
 * application, the activities, the fragment and the HTML promo activity. The Builder requires a
 * module, and the constructor then wires thirteen providers, each wrapped by DoubleCheck.provider
 * so it creates its object on the first get() and returns that same object afterwards. initialize
 * itself calls no get(), so objects are first requested when an inject method runs. Every inject
 * call on one component therefore receives the same instances, except the BoardingPassTracker that
 * is built anew for the application each time.
 */
package com.tornelor.piano.di.component;

import com.tornelor.PianoAndroidApplication;
import com.tornelor.ads.AdManager;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.piano.ActivityInjector;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.FeatureRegistry;
import com.tornelor.piano.FeatureRegistryFactory;
import com.tornelor.piano.MonetizationActivity;
import com.tornelor.piano.MonetizationActivityInjector;
import com.tornelor.piano.PianoFragment;
import com.tornelor.piano.PurchaseController;
import com.tornelor.piano.PurchaseControllerFactory;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.di.module.AppInnitClientProvider;
import com.tornelor.piano.di.module.AppInnitServiceProvider;
import com.tornelor.piano.di.module.AppInnitSettingsProvider;
import com.tornelor.piano.di.module.AppInnitStateSubjectProvider;
import com.tornelor.piano.di.module.AppModule;
import com.tornelor.piano.di.module.AnalystProvider;
import com.tornelor.piano.di.module.ConfigResolverProvider;
import com.tornelor.piano.di.module.EnvironmentProvider;
import com.tornelor.piano.di.module.IntimidationDialogFeatureProvider;
import com.tornelor.piano.di.module.PianoGameProvider;
import com.tornelor.piano.di.module.PromoServiceProvider;
import com.tornelor.piano.di.module.RxSubjectProvider;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.promo.htmlinapp.HtmlInAppPromoActivity;
import com.tornelor.piano.promo.analytics.PromoAnalyticsBridge;
import com.tornelor.piano.analytics.manager.BoardingPassTracker;
import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.controller.ConfigHelper;
import com.bellatix.appinnit.rx.RxUtils;

import java.util.Set;

import rx.Observable;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each field holds a provider wrapped by DoubleCheck.provider, and each inject call gets its value through   * a().
   */
  private javax.inject.Provider<AppConfig.MarketType> appInnitFactory;

  private javax.inject.Provider<Logger> appInnitConfigProvider;

  /**
   * ConfigHelper provider, the most connected one: it is built from five other providers and is
   * itself an input to the PurchaseTracker, FeatureRegistry and PromoView providers, and it is set
   * on both activity types.
   */
  private javax.inject.Provider<ConfigHelper> appInnitRepositoryProvider;

  /**
   * The same function instance goes to the application as skuSubject and into the ConfigHelper
   * factory, because the provider is memoized.
   */
  private javax.inject.Provider<RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>>> featureSetProvider;

  /**
   * One BehaviorSubject is shared: the application's ready field and the ConfigHelper factory's
   * input provider return the same subject.
   */
  private javax.inject.Provider<rx.subjects.BehaviorSubject<Void>> signalProvider;

  private javax.inject.Provider<PromoAnalyticsBridge> promoProvider;

  /**
   * PurchaseTracker built from the ConfigHelper; a MonetizationActivity receives this one instance
   * twice, through setConfig and setBillingClient.
   */
  private javax.inject.Provider<PurchaseTracker> analyticsProvider;

  private javax.inject.Provider<SettingsStore> settingsProvider;

  private javax.inject.Provider<PurchaseController> featureProvider;

  private javax.inject.Provider<FeatureRegistry> preferencesProvider;

  private javax.inject.Provider<PromoView> audioProvider;

  private javax.inject.Provider<AdManager> configProvider;

  private javax.inject.Provider<IntimidationDialogFeature> intimidationProvider;

  /**
   * Private, so a component only comes from Builder.build, which has already rejected a missing
   * module.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The suppression covers the two raw Provider casts below, which pass signalProvider and
   * analyticsProvider without their generic types.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each provider is created after the providers it depends on.
    this.appInnitConfigProvider =
        dagger.internal.DoubleCheck.provider(new AppInnitClientProvider(builder.module));
    this.promoProvider =
        dagger.internal.DoubleCheck.provider(new PromoServiceProvider(builder.module));
    this.appInnitFactory = dagger.internal.DoubleCheck.provider(new AppInnitSettingsProvider(builder.module));
    this.featureSetProvider =
        dagger.internal.DoubleCheck.provider(new AppInnitStateSubjectProvider(builder.module));
    this.signalProvider = dagger.internal.DoubleCheck.provider(new RxSubjectProvider(builder.module));
    // Every provider passed here must already be assigned; fields start as null, and a null handed
    // to this factory would only fail later when a get() reaches it.
    this.appInnitRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            new AppInnitServiceProvider(
                builder.module,
                appInnitConfigProvider,
                promoProvider,
                appInnitFactory,
                featureSetProvider,
                (javax.inject.Provider) signalProvider));
    this.analyticsProvider =
        dagger.internal.DoubleCheck.provider(
            new AnalystProvider(builder.module, appInnitRepositoryProvider));
    this.settingsProvider =
        dagger.internal.DoubleCheck.provider(new PianoGameProvider(builder.module));
    this.featureProvider =
        dagger.internal.DoubleCheck.provider(new PurchaseControllerFactory((javax.inject.Provider) analyticsProvider));
    this.preferencesProvider =
        dagger.internal.DoubleCheck.provider(new FeatureRegistryFactory(appInnitRepositoryProvider));
    // The PromoView needs both the SettingsStore and ConfigHelper providers, so it has to follow
    // both assignments.
    this.audioProvider =
        dagger.internal.DoubleCheck.provider(
            new ConfigResolverProvider(
                builder.module, settingsProvider, appInnitRepositoryProvider));
    this.configProvider =
        dagger.internal.DoubleCheck.provider(new EnvironmentProvider(builder.module));
    this.intimidationProvider =
        dagger.internal.DoubleCheck.provider(new IntimidationDialogFeatureProvider(builder.module));
  }

  /**
   * Each public inject delegates to a private method that returns its argument; that return value
   * is discarded here.
   */
  @Override
  public void inject(PianoAndroidApplication arg0) {
    injectPianoAndroidApplication(arg0);
  }

  @Override
  public void inject(BaseActivity arg0) {
    injectTargetActivity(arg0);
  }

  @Override
  public void inject(MonetizationActivity arg0) {
    injectMonetizationActivity(arg0);
  }

  @Override
  public void inject(PianoFragment arg0) {
    injectPianoFragment(arg0);
  }

  /**
   * Fills the four fields directly, with no helper, using the same shared SettingsStore,
   * PromoView, PurchaseTracker and PurchaseController instances that other inject calls receive.
   */
  @Override
  public void inject(HtmlInAppPromoActivity arg0) {
    arg0.promoHelper = settingsProvider.get();
    arg0.promoController = audioProvider.get();
    arg0.purchaseAnalyst = analyticsProvider.get();
    arg0.billingFacade = featureProvider.get();
  }

  private PianoAndroidApplication injectPianoAndroidApplication(
      PianoAndroidApplication instance) {
    instance.analyst = analyticsProvider.get();
    instance.preferences = settingsProvider.get();
    instance.piano = featureProvider.get();
    instance.ready = signalProvider.get();
    instance.skuSubject = featureSetProvider.get();
    instance.promoAnalyst = promoProvider.get();
    // Not cached: each call makes a new BoardingPassTracker, though its SettingsStore and
    // PurchaseTracker are the same instances already assigned to preferences and analyst.
    instance.onBoardingPassAnalyticsManager = new BoardingPassTracker(settingsProvider.get(), analyticsProvider.get());
    return instance;
  }

  /**
   * Sets the five activity dependencies through ActivityInjector's static setters instead of
   * writing fields.
   */
  private BaseActivity injectTargetActivity(BaseActivity instance) {
    ActivityInjector.setPrimaryManager(instance, settingsProvider.get());
    ActivityInjector.setFeatureManager(instance, preferencesProvider.get());
    ActivityInjector.setRepository(instance, appInnitRepositoryProvider.get());
    ActivityInjector.setFeatureRegistry(instance, audioProvider.get());
    ActivityInjector.setConfig(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * Repeats the five BaseActivity setters and then adds three more, so a dependency added only to
   * injectTargetActivity does not reach a MonetizationActivity.
   */
  private MonetizationActivity injectMonetizationActivity(MonetizationActivity instance) {
    ActivityInjector.setPrimaryManager(instance, settingsProvider.get());
    ActivityInjector.setFeatureManager(instance, preferencesProvider.get());
    ActivityInjector.setRepository(instance, appInnitRepositoryProvider.get());
    ActivityInjector.setFeatureRegistry(instance, audioProvider.get());
    ActivityInjector.setConfig(instance, analyticsProvider.get());
    MonetizationActivityInjector.setPurchaseController(instance, featureProvider.get());
    // The tracker slot is filled with the AdManager; configProvider is read nowhere else.
    MonetizationActivityInjector.setTracker(instance, configProvider.get());
    // Same PurchaseTracker instance as the setConfig call above, since analyticsProvider is
    // memoized.
    MonetizationActivityInjector.setBillingClient(instance, analyticsProvider.get());
    return instance;
  }

  /**
   * intimidationProvider is read only here, so the fragment is the single receiver of the
   * IntimidationDialogFeature in this component.
   */
  private PianoFragment injectPianoFragment(PianoFragment instance) {
    instance.purchaseAnalyst = analyticsProvider.get();
    instance.purchaseProvider = featureProvider.get();
    instance.featureDataStore = preferencesProvider.get();
    instance.preferences = settingsProvider.get();
    instance.configResolver = audioProvider.get();
    instance.intimidationDialogFeature = intimidationProvider.get();
    return instance;
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming AppModule when setModule was never called; each
     * successful call creates a separate component, so two builds share no instances.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new com.tornelor.piano.di.component.AppComponentImpl(this);
    }

    /**
     * A null module throws NullPointerException here, so the check in build only fires when
     * setModule was skipped entirely.
     */
    public Builder setModule(AppModule module) {
      // Goes through Preconditions.checkNotNull before storing the module, so the value reaching build is whatever
      // that call returns.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      // Returning the builder allows chaining, as in builder().setModule(m).build().
      return this;
    }
  }
}
