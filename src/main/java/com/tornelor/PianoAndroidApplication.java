/*
 * Application entry point. Only in the main process, it builds the dependency component, injects
 * the public fields, and then runs a fixed startup sequence: it raises the stored level, wires
 * analytics into the promo bridge, logs app-open and display-size events, records the boarding
 * pass, installs an adapter as the global tracker, and registers an activity callback. Each
 * injected field is null-checked before use, and a missing one throws
 * `UninitializedPropertyAccessException` naming that field. Other processes skip all of this.
 */
package com.tornelor;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.tornelor.analytics.Analyst;
import com.tornelor.customlocalization.analytics.AnalyticsHub;
import com.tornelor.customlocalization.analytics.AnalyticsTracker;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.PurchaseController;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsAdapter;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.manager.BoardingPassTracker;
import com.tornelor.piano.di.component.AppComponent;
import com.tornelor.piano.di.component.AppComponentImpl;
import com.tornelor.piano.di.module.AppModule;
import com.tornelor.piano.promo.analytics.PromoAnalyticsBridge;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.core.LifecycleAdapter;
import com.bellatix.appinnit.rx.RxUtils;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PianoAndroidApplication extends MultiDexApplication {

    /**
     * Public so injection can assign these fields. Each one is null until `inject(this)` runs in
     * `onCreate`.
     */
    public PromoAnalyticsBridge promoAnalyst;
    private AppComponent appComponent;
    public SettingsStore preferences;
    public BoardingPassTracker onBoardingPassAnalyticsManager;
    public PurchaseController piano;
    public RxUtils.DelegatingFunc1<Set<PurchaseItem>, rx.Observable<Set<String>>> skuSubject;
    public rx.Observer<Void> ready;
    public Analyst analyst;

    /**
     * Throws if called before `onCreate` has run in the main process, or at any time in another
     * process, because the field is then never set.
     */
    public final AppComponent getAppComponent() {
        if (appComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appComponent");
        }
        return appComponent;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (AppUtils.isMainProcess(this)) {
            AppComponentImpl.Builder builder = AppComponentImpl.builder();
            // The module receives this application instance. `build()` must not return null, or
            // the check below throws.
            AppComponent component = builder.setModule(new AppModule((Application) this)).build();
            Intrinsics.checkExpressionValueIsNotNull(component, "DaggerAppComponent.build\u2026is))\n            .build()");
            appComponent = component;
            AppComponent appComponent = this.appComponent;
            if (appComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appComponent");
            }
            // Injection has to come before every field read below; without it each read throws.
            appComponent.inject(this);

            final SettingsStore settings = preferences;
            if (settings == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
            }
            // Runs on every main-process start. Example: a high score of 4 sets the level to 5.
            settings.setLevel(settings.getHighScore() + 1);
            final PromoAnalyticsBridge promoBridge = promoAnalyst;
            if (promoBridge == null) {
                Intrinsics.throwUninitializedPropertyAccessException("promoAnalyst");
            }
            final Analyst analystForPromo = analyst;
            if (analystForPromo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyst");
            }
            // The promo bridge gets the analyst before any events are logged.
            promoBridge.setAnalytics(analystForPromo);

            final Analyst analystForOpened = analyst;
            if (analystForOpened == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyst");
            }
            Intrinsics.checkParameterIsNotNull(analystForOpened, "receiver$0");
            analystForOpened.trackEvent("application_opened");

            final Analyst analystForSize = analyst;
            if (analystForSize == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyst");
            }
            Float displayDensity;
            // `DENSITY_DEVICE_STABLE` exists only from API 24. On older devices the density ratio
            // is sent as null.
            if (Build.VERSION.SDK_INT >= 24) {
                Resources system = Resources.getSystem();
                Intrinsics.checkExpressionValueIsNotNull(system, "Resources.getSystem()");
                // The cast avoids integer division. Example: densityDpi 480 over stable 420 gives
                // about 1.14, whereas integer division would give 1.
                displayDensity = (float) system.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
            } else {
                displayDensity = null;
            }
            AnalyticsEventsKt.logDisplaySize(analystForSize, displayDensity);
            final BoardingPassTracker boardingPassManager = onBoardingPassAnalyticsManager;
            if (boardingPassManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onBoardingPassAnalyticsManager");
            }
            boardingPassManager.trackPassedBoardingPass();

            Analyst analystForCustom = analyst;
            if (analystForCustom == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyst");
            }
            // From here on, events sent through `AnalyticsHub` reach the injected analyst via this
            // adapter.
            AnalyticsHub.setTracker((AnalyticsTracker) new AnalyticsAdapter(analystForCustom));
            registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) new PianoAndroidApplication.ActivityTracker());
        }
    }

    /**
     * Lifecycle callback registered in `onCreate`. `onActivityCreated` ignores its arguments, and
     * `onActivityResumed` only calls `LifecycleAdapter`'s version.
     */
    private final class ActivityTracker extends LifecycleAdapter {
        private boolean firstLaunch = true;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
        }
    }

}
