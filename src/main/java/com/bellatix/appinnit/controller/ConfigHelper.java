/*
 * Keeps one shared promo manager that builds the module pipe, follows activity lifecycle and app
 * visibility, and forwards promo calls to the controller that the promos module produces. The
 * first created activity subscribes to the config's manager state and feeds managerSubject. Every
 * controller and feature lookup is a flatMap over that subject, so calls made earlier wait for it
 * instead of failing. Events and day impressions also wait for the whenReady signal through
 * readySubject, while the listener, adapter and filter setters wait only for the controller.
 * Launch, foreground and background events also drive session bookkeeping in PrefsHelper, using
 * the session timeout from the "promotions" feature.
 */
package com.bellatix.appinnit.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.AppConfig.ConfigDefaults;
import com.bellatix.appinnit.AppVisibility;
import com.bellatix.appinnit.ConfigModule;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.ModulePipe;
import com.bellatix.appinnit.PromoEnums;
import com.bellatix.appinnit.PromoEnums.ScreenEvent;
import com.bellatix.appinnit.PromoSubscriber;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseConfigurator;
import com.bellatix.appinnit.inapp.InAppFeatureValidator;
import com.bellatix.appinnit.core.LifecycleAdapter;
import com.bellatix.appinnit.common.contract.ItemResolver;
import com.bellatix.appinnit.common.contract.StringListProvider;
import com.bellatix.appinnit.common.contract.model.PromoConfig;
import com.bellatix.appinnit.exceptions.ModuleNotFoundException;
import com.bellatix.appinnit.features.FeatureDependencies;
import com.bellatix.appinnit.features.FeaturesModule;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.lifecycle.ScreenListener;
import com.bellatix.appinnit.promos.PromoInterceptor;
import com.bellatix.appinnit.promos.PromoManager;
import com.bellatix.appinnit.promos.PromosModule;
import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.rx.PrefsHelper;
import com.bellatix.appinnit.segments.SegmentsModule;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Promo manager to track app flow and forward events to the promo controller.
 */

public final class ConfigHelper implements PromoManager {

    /**
     * Shared instance, set by the first create call and returned unchanged after that.
     */
    private static ConfigHelper instance;
    /**
     * Built config: it supplies the logger, the pipe whose Context must be the Application, the
     * manager-state stream and each module's output.
     */
    final AppConfig manager;
    /**
     * Holds whenReady's signal so later subscribers still see it; an error from whenReady is kept
     * and reaches every later event or impression delivery.
     */
    private BehaviorSubject<Void> readySubject = BehaviorSubject.create();
    Logger logger;
    /**
     * Latest manager state, fed only by LifecycleTracker. Until it has a value, each stream
     * flat-mapped from it waits; after that, true or false decides between a module's output and
     * an error.
     */
    BehaviorSubject<Boolean> managerSubject = BehaviorSubject.create();
    private Subscription lifecycleSubscription;
    /**
     * Recreated on each SUBSCRIBE pipe event and unsubscribed on RELEASE.
     */
    private CompositeSubscription subscriptions;
    /**
     * Latest features resolver, read by onFeature. It gets an error instead if the manager reports
     * false or the features module is not found, and it then replays that error to every later
     * onFeature subscriber.
     */
    private BehaviorSubject<ItemResolver> featuresSubject = BehaviorSubject.create();

    private ConfigHelper(AppConfig config, Observable<Void> whenReady) {

        // A new subscription holder is created on subscribe and released on release
        config.getPipe().observeEvents().subscribe(new Action1<ActivityEvent>() {

            @Override
            public final void call(ActivityEvent event) {

                switch (event.type) {
                    case ActivityEvent.Type.SUBSCRIBE:
                        logger.debug("ConfigHelper", "fromLibrary new subscription");

                        subscriptions = new CompositeSubscription();
                        break;
                    case ActivityEvent.Type.RELEASE:
                        logger.debug("ConfigHelper", "release subscription");
                        subscriptions.unsubscribe();
                        break;

                }
            }
        });
        logger = config.getLogger();
        manager = config;
        // DefaultSubscriber drops completion, so readySubject does not complete and keeps
        // replaying the last whenReady value to each new zip in readyPromoController.
        whenReady.subscribe(new DefaultSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                readySubject.onNext(aVoid);
            }

            @Override
            public void onError(Throwable error) {
                readySubject.onError(error);
            }
        });

        // The pipe's Context must be the Application itself; any other Context fails this cast.
        Application app = (Application) config.getPipe().getContext();

        // The tracker's first onActivityCreated starts manager observation, so nothing flat-mapped
        // from managerSubject emits before an activity is created.
        app.registerActivityLifecycleCallbacks(new LifecycleTracker());
        // App visibility changes, with at most one buffered under backpressure.
        Observable<AppVisibility> screenStream = ScreenListener.listen(app, logger).onBackpressureBuffer(1);

        // Foreground and background become counter keys passed to onEvent, which also handles
        // session tracking; other visibility values are ignored.
        Action1<AppVisibility> onScreen = new Action1<AppVisibility>() {
            @Override
            public void call(AppVisibility event) {
                switch (event) {
                    case FOREGROUND:
                        onEvent(ScreenEvent.OnEnterForeground.toCounterKey());
                        break;
                    case BACKGROUND:
                        onEvent(ScreenEvent.OnEnterBackground.toCounterKey());
                        break;
                }
            }
        };

        if (lifecycleSubscription != null) {
            lifecycleSubscription.unsubscribe();
        }
        lifecycleSubscription = screenStream.subscribe(onScreen);
        // Each manager-state value is mapped to the features module output, which is logged and
        // then pushed into featuresSubject.
        managerSubject.flatMap(moduleFunction(FeaturesModule.class))
                .doOnNext(new Action1<ItemResolver>() {

                    @Override
                    public final void call(ItemResolver provider) {
                        logger.debug("ConfigHelper", "FeaturesProvider received : " + provider);
                    }
                }).subscribe(featuresSubject);
    }

    /**
     * Builds the shared instance on the first call only; later calls return it and ignore their
     * arguments. The pipe runs the purchase, segments, features and promos modules in that order.
     * The features module gets an InAppFeatureValidator only when in-app is disabled in the
     * defaults.
     */
    public static ConfigHelper create(ConfigDefaults defaults, Observable<Void> whenReady) {
        if (instance == null) {
            ConfigModule<StringListProvider,
                    ItemResolver,
                    FeatureDependencies> featuresModule = new FeaturesModule();

            if (!defaults.isInAppEnabled()) {
                featuresModule = featuresModule.withValidator(new InAppFeatureValidator());
            }

            AppConfig appConfig = defaults.configure(
                    ModulePipe.builder(new PurchaseConfigurator())
                            .then(new SegmentsModule())
                            .then(featuresModule)
                            .then(new PromosModule())
                            .build())
                    .build();

            instance = new ConfigHelper(appConfig, whenReady);
        }
        return instance;
    }

    /**
     * The shared instance for a config built without its module pipe: the pipe is built and the
     * config is built again with it.
     */
    public static ConfigHelper instance(AppConfig config, Observable<Void> whenReady) {
        return create(config.defaults, whenReady);
    }

    /**
     * Has the same effect as subscribe: both hand the listener to setActionListener.
     */
    public final void addListener(BasePromo.PromoListener listener) {
        setActionListener(listener);
    }

    @Override
    public final void subscribe(PromoSubscriber subscriber) {
        setActionListener(subscriber);
    }

    /**
     * Lets through only the promo events that the filter accepts.
     */
    public final void refresh(Func1<String, Boolean> filter) {
        setFilter(filter);
    }

    /**
     * Lets all promo events through again.
     */
    public final void fetch() {
        reset();
    }

    /**
     * Fires an OnSession event when PrefsHelper.isSessionExpired reports expiry for the timeout
     * taken from the "promotions" feature. If that feature can't be read, a five-minute timeout of
     * 300000 ms is used instead.
     */
    private void trackPromotions(final Context context) {
        onFeature("promotions", PromoConfig.class).subscribe(new DefaultSubscriber<PromoConfig>() {
            @Override
            public void onNext(PromoConfig config) {
                // Converts minutes to milliseconds: a 30-minute timeout gives 30 * 60 * 1000 =
                // 1800000 ms.
                int minutes = config.getSessionTimeout();
                if (PrefsHelper.isSessionExpired(context, minutes * 60 * 1000)) {
                    logger.debug("ConfigHelper", "sessionExpired");
                    onEvent(ScreenEvent.OnSession.toCounterKey());
                }
            }

            @Override
            public void onError(Throwable error) {
                if (PrefsHelper.isSessionExpired(context, 5 * 60 * 1000)) {
                    logger.debug("ConfigHelper", "sessionExpired");
                    onEvent(ScreenEvent.OnSession.toCounterKey());
                }
            }
        });
    }

    /**
     * Turns a manager-state flag into the output of module mClass. True yields that output, or its
     * ModuleNotFoundException as an error; false yields an IllegalStateException error. Because it
     * is used with flatMap on managerSubject, each subscriber fetches the output anew.
     */
    private <T> Func1<Boolean, Observable<T>> moduleFunction(final Class<? extends ConfigModule<?, T, ?>> mClass) {
        return new Func1<Boolean, Observable<T>>() {
            @Override
            public final Observable<T> call(Boolean managerIsReady) {
                return moduleResult(managerIsReady);
            }

            @SuppressWarnings("unchecked")
            private Observable<T> moduleResult(final Boolean managerIsReady) {
                if (managerIsReady) {
                    try {
                        // Unchecked cast: the module class's second type parameter fixes T.
                        return Observable.just((T) manager.getModuleOutput(mClass));
                    } catch (ModuleNotFoundException e) {
                        return Observable.error(e);
                    }
                } else {
                    return Observable.error(new IllegalStateException("ModulesPipe broken, see logs for details"));
                }
            }
        };
    }

    /**
     * Read-only view of managerSubject; a subscriber gets the latest manager state, or waits for
     * the first one.
     */
    public final Observable<Boolean> isManagerEnabled() {
        return managerSubject.asObservable();
    }

    /**
     * Each subscription flat-maps the current manager state into the promos module output, so the
     * controller is looked up again on every call.
     */
    private Observable<PromoManager> promoControllerStream() {
        return managerSubject.flatMap(moduleFunction(PromosModule.class))
                .doOnNext(new Action1<PromoManager>() {

                    @Override
                    public final void call(PromoManager controller) {
                        logger.debug("ConfigHelper", "PromoController received : " + controller);
                    }
                });
    }

    /**
     * Delivers the event to the controller once both the controller and the whenReady signal are
     * available. Session bookkeeping then runs at once: a launch or foreground event checks for an
     * expired session, and a background event records the session time. Events match by name
     * alone.
     */
    @Override
    public final void onEvent(final EventCounterKey event) {
        readyPromoController().subscribe(new DefaultSubscriber<PromoManager>() {

            @Override
            public void onNext(PromoManager controller) {
                controller.onEvent(event);
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable != null) {
                    logger.error("ConfigHelper", "Error occurred when trying to handle event");
                }
            }
        });

        boolean isLaunch = ScreenEvent.OnLaunch.get().equals(event.getEventName());
        boolean isEnterForeground = ScreenEvent.OnEnterForeground.get().equals(event.getEventName());

        boolean isBackground = ScreenEvent.OnEnterBackground.get().equals(event.getEventName());
        Context context = manager.getPipe().getContext();

        if (isLaunch || isEnterForeground) {
            trackPromotions(context);
        } else if (isBackground) {
            logger.debug("ConfigHelper", "reset of session...");
            PrefsHelper.recordSession(context);
        }
    }

    /**
     * Pairs the replayed whenReady signal with the controller and keeps only the controller. The
     * zip emits once both sides have a value and fails if either side fails.
     */
    private Observable<PromoManager> readyPromoController() {
        return Observable.zip(readySubject, promoControllerStream(), new rx.functions.Func2<Void, PromoManager, PromoManager>() {
            @Override
            public final PromoManager call(Void vVoid, PromoManager controller) {
                return controller;
            }
        });
    }

    /**
     * Same path as onEvent for the day count, without session bookkeeping.
     */
    @Override
    public final void onImpression(final int day) {
        readyPromoController().subscribe(new DefaultSubscriber<PromoManager>() {

            @Override
            public void onNext(PromoManager controller) {
                controller.onImpression(day);
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable != null) {
                    logger.error("ConfigHelper", "Error occurred when trying to handle onDayEvent");
                }
            }
        });
    }

    /**
     * This setter and the ones below go through withPromoController, which does not wait for
     * whenReady.
     */
    @Override
    public final void setActionListener(final BasePromo.PromoListener listener) {

        withPromoController("addActionListener", new Action1<PromoManager>() {

            @Override
            public void call(PromoManager controller) {
                controller.setActionListener(listener);
            }
        });
    }

    @Override
    public final void setAdapter(final PromoEnums.PromoType type, final PromoInterceptor interceptor) {
        withPromoController("setAdapter", new Action1<PromoManager>() {
            public void call(PromoManager promoManager) {
                promoManager.setAdapter(type, interceptor);
            }
        });
    }

    @Override
    public final void setFilter(final Func1<String, Boolean> filter) {
        withPromoController("setEventFilter", new Action1<PromoManager>() {

            @Override
            public void call(PromoManager controller) {
                controller.setFilter(filter);
            }
        });
    }

    @Override
    public final void reset() {
        withPromoController("resetEventFilter", new Action1<PromoManager>() {

            @Override
            public void call(PromoManager controller) {
                controller.reset();
            }
        });
    }

    /**
     * Applies action1 to the first controller only, then unsubscribes. When no controller can be
     * obtained, the error is logged with the action name and the throwable.
     */
    private void withPromoController(final String action, final Action1<PromoManager> action1) {
        promoControllerStream().first().subscribe(new DefaultSubscriber<PromoManager>() {
            @Override
            public void onError(Throwable throwable) {
                logger.error("ConfigHelper", "Can't get PromoController when trying to handle " + action);
                if (throwable != null) {
                    logger.debug("ConfigHelper", throwable);
                }
            }

            @Override
            public void onNext(PromoManager controller) {
                action1.call(controller);
            }
        });
    }

    /**
     * Find feature by {@code  name} key in json file (see {@link FeaturesModule}) and return it as rx stream.
     *
     * @param name  -feature key
     * @param clazz - feature POJO
     * @return the stream which emits {@code feature}
     */
    public final <T> Observable<T> onFeature(final String name, final Class<T> clazz) {

        // Each resolver is asked for name: a supported name is turned into an instance of clazz,
        // and an unknown one becomes an IllegalStateException error.
        return featuresSubject.flatMap(new Func1<ItemResolver, Observable<T>>() {

            @Override
            public Observable<T> call(ItemResolver resolver) {
                if (resolver.isSupported(name)) {
                    return Observable.just(resolver.getItem(name).create(clazz));
                } else {
                    return Observable.error(new IllegalStateException("Json doesn't contain feature : " + name));
                }
            }
        });
    }

    /**
     * Starts manager observation and the launch events on the first activity creation only; later
     * activities pass through unchanged.
     */
    private final class LifecycleTracker extends LifecycleAdapter {

        /**
         * Set when the first activity is created and never cleared.
         */
        private boolean fromLibrary;

        @Override
        public final void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            if (!fromLibrary) {
                fromLibrary = true;
                // Manager states are copied into managerSubject; completion and errors are only
                // logged, so managerSubject keeps its last value.
                manager.observeManager()
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onNext(Boolean aBoolean) {
                                logger.debug("ConfigHelper", "onNext manager : " + manager);
                                managerSubject.onNext(aBoolean);

                            }

                            @Override
                            public void onCompleted() {
                                logger.debug("ConfigHelper", "onCompleted");

                            }

                            @Override
                            public void onError(Throwable error) {
                                logger.error("ConfigHelper", "onError " + error);
                            }
                        });

                // Sent after observation starts; both calls wait on managerSubject and
                // readySubject before reaching the controller. The impression carries the days
                // since install from PrefsHelper.
                onEvent(ScreenEvent.OnLaunch.toCounterKey());
                onImpression(PrefsHelper.getDaysSinceInstall(activity));
            }
        }
    }
}
