/*
 * Builds the SDK from a builder. ConfigDefaults gathers the app's settings, and build() makes an
 * AppConfig that, when a module pipe was given, creates the app dependencies, waits for the first
 * resumed activity and then loads the remote config on the io scheduler. Each load attempt goes
 * through AttemptLimitFunc, and applyResponse takes a loaded config: a good one goes down the
 * ModulePipe, and a failed one is kept so the loop asks again. When the attempts run out, the
 * stored or bundled config goes down the pipe instead. The activity events exposed by the
 * dependencies and Pipe are the Android lifecycle plus visibility events derived from it.
 */
package com.bellatix.appinnit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.common.AttemptLimitFunc;
import com.bellatix.appinnit.common.FilteredLogger;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesImpl;
import com.bellatix.appinnit.exceptions.ModuleNotFoundException;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.lifecycle.LifecycleObservable;
import com.bellatix.appinnit.loader.BaseLoader;
import com.bellatix.appinnit.loader.LoadCallback;
import com.bellatix.appinnit.loader.network.HttpConfigLoader;
import com.bellatix.appinnit.promos.activities.PromoActivity;

import java.util.Collections;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The SDK's setup: builds the app dependencies, loads the config (retrying a failed load) and
 * feeds it to the module pipe.
 */
public final class AppConfig {

    /**
     * Chooses the store. start() turns it into the Platform of the same name, so both enums must
     * keep matching constant names, or Platform.valueOf throws IllegalArgumentException.
     */
    public enum MarketType { GOOGLE, AMAZON }

    /**
     * DEBUG makes isDebug() return true once an AppConfig is built with it.
     */
    public enum BuildMode { DEBUG, RELEASE }

    /** The store the app runs on, as the segments' "platform" condition names it. */
    public enum Platform { GOOGLE, AMAZON }

    /** Ordered as android.util.Log's priorities. */
    public static final class LogLevel {
        public static final int VERBOSE = Log.VERBOSE;
        public static final int DEBUG = Log.DEBUG;
        public static final int INFO = Log.INFO;
        public static final int ERROR = Log.ERROR;
    }

    public static final class Orientation {
        public static final int PORTRAIT = 1;
        public static final int LANDSCAPE = 2;
    }

    public static final class Defaults {
        /** Maps purchases to none: the user has bought nothing. */
        public static final Func1<Set<PurchaseItem>, Observable<Set<String>>> PURCHASE_MAPPER =
                new Func1<Set<PurchaseItem>, Observable<Set<String>>>() {
                    @Override
                    public Observable<Set<String>> call(Set<PurchaseItem> items) {
                        // Each call emits one empty set and completes, whatever items it is given.
                        return Observable.just(Collections.<String>emptySet());
                    }
                };
    }

    /**
     * Used both as the attempt limit of the config load and as the count handed to the app
     * dependencies.
     */
    static final int MAX_ATTEMPTS = 3;

    /**
     * Static, so it is shared: each AppConfig constructor overwrites it, and the last one built
     * decides isDebug() for the whole process.
     */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static ConfigDefaults builder(Application application) {
        return new ConfigDefaults(application);
    }

    public final ConfigDefaults defaults;
    private final Logger logger;
    private final ModulePipe<?> modules;
    private final Pipe pipe;
    private AppDependencies dependencies;
    private ConfigResponse lastResponse;

    private AppConfig(ConfigDefaults defaults) {
        debug = defaults.buildMode == BuildMode.DEBUG;
        this.defaults = defaults;
        // All SDK logging, including the load-attempt messages in start(), goes through this
        // filter built from the chosen level and logger.
        this.logger = new FilteredLogger(defaults.logLevel, defaults.logger);
        this.modules = defaults.pipe;
        this.pipe = new Pipe();
        // Without configure(pipe) nothing starts: no dependencies are built, no config is loaded,
        // and dependencies stays null.
        if (modules != null) {
            start();
        }
    }

    private void start() {
        final Application application = defaults.application;
        // Platform.valueOf maps the market by name. For example, MarketType.AMAZON gives "AMAZON"
        // and so Platform.AMAZON. The app-state stream is the activity lifecycle with the derived
        // events from withAppState.
        dependencies = new AppDependenciesImpl(application, defaults.analyticsTracker, logger, MAX_ATTEMPTS,
                Platform.valueOf(defaults.marketType.name()),
                withAppState(LifecycleObservable.observeActivities(application)),
                defaults.iabProvider, NOT_PROMO_ACTIVITY);
        // The supplier reads the field when it is called rather than capturing a value, so modules
        // get whatever dependencies holds at that time. The field is set just above.
        modules.addConfigListener(new Func0<AppDependencies>() {
            @Override
            public AppDependencies call() {
                return dependencies;
            }
        });
        final BaseLoader loader = new HttpConfigLoader(application);
        // A configUrl from the builder wins; otherwise the appinnit_config_url string resource is
        // used. The package name and version name go along as the other load parameters.
        loader.setParams(defaults.configUrl != null ? defaults.configUrl : application.getString(R.string.appinnit_config_url),
                application.getPackageName(), versionName(application));
        // Each attempt loads and then returns the loader's remote config as it stands once load
        // returns. The callback only logs; the result travels through the return value.
        final AttemptLimitFunc attempts = new AttemptLimitFunc(this, loader, new Func2<BaseLoader, Integer, ConfigResponse>() {
            @Override
            public ConfigResponse call(BaseLoader baseLoader, final Integer attempt) {
                baseLoader.load(new LoadCallback() {
                    @Override
                    public void onSuccess(ConfigResponse response) {
                        logger.debug("AppConfig", "config loaded on attempt " + attempt);
                    }

                    @Override
                    public void onError() {
                        logger.error("AppConfig", "config load failed on attempt " + attempt);
                    }
                });
                return baseLoader.getRemoteConfig();
            }
        }, MAX_ATTEMPTS);
        // The purchase module asks the store provider that the app's activity sets in its onCreate,
        // so the config is loaded once the first activity has resumed.
        dependencies.getAppState().first(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent event) {
                return event.type == ActivityEvent.Type.RESUMED;
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<ActivityEvent>() {
            // Runs once, for the first RESUMED event only, since first() completes after it. It
            // runs on an io thread because observeOn(Schedulers.io()) moves the blocking loads off
            // the main thread that lifecycle callbacks arrive on.
            @Override
            public void call(ActivityEvent event) {
                // Loops until lastResponse, which only applyResponse sets, holds a config without
                // error. If it is already good, the body never runs. The attempt number starts at
                // 1 and is passed as both arguments of attempts.call.
                for (int attempt = 1; lastResponse == null || lastResponse.hasError(); attempt++) {
                    if (!attempts.call(attempt, attempt)) {
                        // every attempt failed: the stored config (or the bundled one) stands in
                        ConfigResponse cached = loader.getCachedConfig();
                        // getCachedConfig gives the stored body, or else the bundled asset, or
                        // null when neither can be read. Only in that last case does the last,
                        // failed response go down the pipe.
                        modules.handleConfig(cached != null ? cached : lastResponse);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Takes a loaded config: a good one goes down the module pipe, a failed one waits for the
     * next attempt.
     */
    public void applyResponse(ConfigResponse response) {
        // Kept even when it failed or is null, so the loop in start() sees that it still needs
        // another attempt.
        lastResponse = response;
        if (response != null && !response.hasError()) {
            modules.handleConfig(response);
        }
    }

    public Pipe getPipe() {
        return pipe;
    }

    public Logger getLogger() {
        return logger;
    }

    @SuppressWarnings("unchecked")
    public <T> T getModuleOutput(Class<? extends ConfigModule<?, T, ?>> moduleClass) throws ModuleNotFoundException {
        // The cast is unchecked: the caller's T has to be the output type that moduleClass
        // declares, or a ClassCastException comes where the value is used.
        return (T) modules.getModuleOutput(moduleClass);
    }

    /**
     * Emits for each config that went down the pipe: true when every module gave its output.
     */
    public Observable<Boolean> observeManager() {
        return modules.observe().map(new Func1<ModuleResult<?>, Boolean>() {
            @Override
            public Boolean call(ModuleResult<?> result) {
                // A result carrying an error maps to false; one with a value, even a null value,
                // maps to true.
                return result.error == null;
            }
        });
    }

    /**
     * The app's context and the events of its activities.
     */
    public final class Pipe {
        public Observable<ActivityEvent> observeEvents() {
            // The field is only set by start(), so this needs an AppConfig built with a pipe.
            return dependencies.getAppState();
        }

        public Context getContext() {
            return defaults.application;
        }
    }

    /**
     * Adds the app-state events to the activities' lifecycle: an activity is VISIBLE once resumed
     * and HIDDEN once paused; its creation SUBSCRIBEs and its destruction RELEASEs.
     */
    private static Observable<ActivityEvent> withAppState(Observable<ActivityEvent> lifecycle) {
        // concatMap keeps the order: each lifecycle event comes out first, then its derived event,
        // for example RESUMED then VISIBLE. Any other type passes through alone.
        return lifecycle.concatMap(new Func1<ActivityEvent, Observable<ActivityEvent>>() {
            @Override
            public Observable<ActivityEvent> call(ActivityEvent event) {
                // May be null if the activity was already collected; the derived event then wraps
                // a reference to null.
                Activity activity = event.activity.get();
                switch (event.type) {
                    case ActivityEvent.Type.CREATED:
                        return Observable.just(event, new ActivityEvent(activity, ActivityEvent.Type.SUBSCRIBE));
                    case ActivityEvent.Type.RESUMED:
                        return Observable.just(event, new ActivityEvent(activity, ActivityEvent.Type.VISIBLE));
                    case ActivityEvent.Type.PAUSED:
                        return Observable.just(event, new ActivityEvent(activity, ActivityEvent.Type.HIDDEN));
                    case ActivityEvent.Type.DESTROYED:
                        return Observable.just(event, new ActivityEvent(activity, ActivityEvent.Type.RELEASE));
                    default:
                        return Observable.just(event);
                }
            }
        });
    }

    /** Promos show over the app's activities, not over the promos' own. */
    private static final Func1<Activity, Boolean> NOT_PROMO_ACTIVITY = new Func1<Activity, Boolean>() {
        @Override
        public Boolean call(Activity activity) {
            // False for every PromoActivity subclass, such as GraphicsActivity or the HTML promo
            // activities.
            return !(activity instanceof PromoActivity);
        }
    };

    /**
     * Reads the app's versionName for the load parameters. An unknown package gives an empty
     * string instead of an exception.
     */
    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Mutable builder whose defaults are ERROR logging, the default logger, the Google market,
     * release mode, no analytics and no in-app purchases. Outside this package only
     * builder(application) creates one, since the constructor is package-private.
     */
    public static final class ConfigDefaults {
        private final Application application;
        private int logLevel = LogLevel.ERROR;
        private Logger logger = Logger.DEFAULT;
        private MarketType marketType = MarketType.GOOGLE;
        private BuildMode buildMode = BuildMode.RELEASE;
        private AnalyticsTracker analyticsTracker = AnalyticsTracker.EMPTY;
        private Func1<Set<PurchaseItem>, Observable<Set<String>>> iabProvider = Defaults.PURCHASE_MAPPER;
        private String configUrl;
        private ModulePipe<?> pipe;

        ConfigDefaults(Application application) {
            this.application = application;
        }

        public ConfigDefaults logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ConfigDefaults logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public ConfigDefaults marketType(MarketType marketType) {
            this.marketType = marketType;
            return this;
        }

        public ConfigDefaults buildMode(BuildMode buildMode) {
            this.buildMode = buildMode;
            return this;
        }

        public ConfigDefaults analyticsTracker(AnalyticsTracker analyticsTracker) {
            this.analyticsTracker = analyticsTracker;
            return this;
        }

        public ConfigDefaults iabProvider(Func1<Set<PurchaseItem>, Observable<Set<String>>> iabProvider) {
            this.iabProvider = iabProvider;
            return this;
        }

        /** Where the config is loaded from; the setting appinnit_config_url when not given. */
        public ConfigDefaults configUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public boolean isInAppEnabled() {
            // An identity check against the default mapper. Any other provider counts as enabled,
            // even one that also returns no purchases, while passing Defaults.PURCHASE_MAPPER
            // itself reads as disabled.
            return iabProvider != Defaults.PURCHASE_MAPPER;
        }

        public ConfigDefaults configure(ModulePipe<?> pipe) {
            this.pipe = pipe;
            return this;
        }

        public AppConfig build() {
            // Each call builds a new AppConfig. With a pipe set, each one starts its own load and
            // overwrites the shared debug flag.
            return new AppConfig(this);
        }
    }
}
