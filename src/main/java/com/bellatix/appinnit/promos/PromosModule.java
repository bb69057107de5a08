/*
 * Turns the JSON config into a PromoManagerImpl. parsePromos reads the "promo_templates" object
 * and takes the promotion names from the "promotions" config item; buildPromoList then creates one
 * model and one display wrapper per named template, chosen by its "promoType" string. Every
 * wrapper joins a PromoList, which forwards promo events to a single delegate. Along the way the
 * module hooks the app-state stream so newly created PromoActivity instances receive the promo
 * dependencies, preloads images for image promos, and zeroes a promo's counters after an app
 * version change when the promo asks for that.
 */
package com.bellatix.appinnit.promos;

import android.app.Activity;
import android.util.Log;

import com.bellatix.appinnit.ConfigModule;
import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.PackageResolver;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.PromoEnums;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.common.contract.ItemResolver;
import com.bellatix.appinnit.common.contract.model.PromoConfig;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.promos.activities.PromoActivity;
import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.promos.display.CustomPromo;
import com.bellatix.appinnit.promos.display.DialogPromo;
import com.bellatix.appinnit.promos.display.GraphicsPromo;
import com.bellatix.appinnit.promos.display.HtmlBannerPromo;
import com.bellatix.appinnit.promos.display.InterstitialPromo;
import com.bellatix.appinnit.promos.display.InterstitialStaticPromo;
import com.bellatix.appinnit.promos.display.InterstitialVideoPromo;
import com.bellatix.appinnit.promos.display.ModalDialogPromo;
import com.bellatix.appinnit.promos.display.MusicEditorPromo;
import com.bellatix.appinnit.promos.display.SimplePromo;
import com.bellatix.appinnit.promos.model.ActionPromo;
import com.bellatix.appinnit.promos.model.BannerPromo;
import com.bellatix.appinnit.promos.model.CloseablePromo;
import com.bellatix.appinnit.promos.model.ImagePromo;
import com.bellatix.appinnit.promos.model.Promo;
import com.bellatix.appinnit.promos.model.UrlSchemePromo;
import com.bellatix.appinnit.promos.model.WebPromo;
import com.bellatix.appinnit.promos.storage.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromosModule extends ConfigModule<ItemResolver, PromoManager, PromosDependencies> {

    private Map<PromoEnums.PromoType, PromoInterceptor> promosByType;

    private PromosModule(Map<PromoEnums.PromoType, PromoInterceptor> promosByType) {
        this.promosByType = promosByType;
    }

    public PromosModule() {
        this(Collections.<PromoEnums.PromoType, PromoInterceptor>emptyMap());
    }

    @Override
    protected final Object configure(JSONObject json, AppDependenciesHolder deps, Object config) {
        // Casts assume the holder is a PromosDependencies (see wrapDependencies) and the config is
        // an ItemResolver; anything else throws ClassCastException.
        return parsePromos(json, (PromosDependencies) deps, (ItemResolver) config);
    }

    /**
     * Wraps the supplier so every call yields a fresh PromosDependenciesImpl built around the
     * AppDependencies the original supplier returns; the cast in configure relies on holders
     * coming from here.
     */
    @Override
    protected final rx.functions.Func0 wrapDependencies(final rx.functions.Func0 dependencies) {
        return new rx.functions.Func0() {
            @Override
            public final Object call() {
                return new PromosDependenciesImpl((com.bellatix.appinnit.dependencies.AppDependencies) dependencies.call());
            }
        };
    }

    /**
     * Builds the manager from the parsed promo list plus app info, counters, logger, app state and
     * activity filter. If "promo_templates" is absent or not an object, the JSONException is
     * logged together with the whole config and rethrown as IllegalArgumentException, so a bad
     * config fails module setup instead of yielding an empty manager.
     */
    private PromoManager parsePromos(JSONObject json, PromosDependencies promosDependencies, ItemResolver config) {
        final Logger l = promosDependencies.getAppDependencies().getLogger();
        try {
            JSONObject promosJson = json.getJSONObject("promo_templates");
            // The "promotions" item selects which templates get built and in what order; templates
            // not named there are ignored, and when the item is unsupported the list is empty, so
            // the manager gets no promos.
            List<String> promoNames = !config.isSupported("promotions")
                    ? Collections.<String>emptyList()
                    : Arrays.asList(config.getItem("promotions").create(PromoConfig.class).getPromotions());
            PromoList promoList = buildPromoList(promosJson, promoNames, promosDependencies);
            PromoCounters counters = promosDependencies.getCounters();
            PromoManagerImpl promoManager = new PromoManagerImpl(promoList,
                    promosDependencies.getAppDependencies().getAppInfo(), counters,
                    l, promosDependencies.getAppDependencies().getAppState(), promosDependencies.getActivityFilter());
            l.verbose("PromosModule", "result : " + promoManager);
            return promoManager;
        } catch (JSONException e) {
            l.error("PromosModule", "Can't find promos in config : " + json);
            throw new IllegalArgumentException("can't find promos in json");
        }
    }

    /**
     * First subscribes to the app-state stream so each created PromoActivity gets its dependencies
     * on the main thread; every call adds another subscription, which is not stored here. Then
     * each name is looked up in json, its type is parsed and mapped to a model plus display class,
     * and the result is appended, keeping the order of promoNames.
     */
    private static PromoList buildPromoList(JSONObject json, List<String> promoNames,
                                            final PromosDependencies promosDependencies) {
        // set delegate for promo activity
        promosDependencies.getAppDependencies().getAppState()
                .filter(new rx.functions.Func1<com.bellatix.appinnit.lifecycle.ActivityEvent, Boolean>() {

                    @Override
                    public final Boolean call(com.bellatix.appinnit.lifecycle.ActivityEvent activityEvent) {
                        Activity activity = activityEvent.activity.get();
                        // Only CREATED events whose activity is a PromoActivity pass; a null
                        // activity fails instanceof and is dropped.
                        return activityEvent.type == com.bellatix.appinnit.lifecycle.ActivityEvent.Type.CREATED
                                && activity instanceof PromoActivity;
                    }
                })
                .map(new rx.functions.Func1<com.bellatix.appinnit.lifecycle.ActivityEvent, PromoActivity>() {

                    @Override
                    public final PromoActivity call(com.bellatix.appinnit.lifecycle.ActivityEvent activityEvent) {
                        // The activity is fetched a second time rather than carried over from the
                        // filter, so the subscriber below still guards against null.
                        return (PromoActivity) activityEvent.activity.get();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PromoActivity>() {

                    @Override
                    public final void call(PromoActivity promoActivity) {
                        if (promoActivity != null) {
                            promoActivity.setDependencies(promosDependencies);
                        }
                    }
                });

        PromoList promoList = new PromoList();


        for (String name : promoNames) {
            JSONObject promoJson = json.optJSONObject(name);
            // A name with no matching template is logged and skipped; a template without a
            // "promoType" string has its stack trace printed and is skipped too, so one bad entry
            // does not stop the rest.
            if (promoJson == null) {
                promosDependencies.getAppDependencies().getLogger().error("PromosModule", "can't find promo with name " + name);
                continue;
            }
            PromoEnums.PromoType promoType;
            try {
                String promoTypeString = promoJson.getString("promoType");
                promoType = PromoEnums.PromoType.fromName(promoTypeString);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            PromoCounters counters = promosDependencies.getCounters();
            UrlSchemePromo.SchemeChecker schemeChecker = promosDependencies.getPackageFilter();
            ImageLoader promoStore = promosDependencies.getPromoStore();
            AppDependencies appDeps = promosDependencies.getAppDependencies();

            BasePromo basePromo = null;

            // Each listed type pairs a model parser with a display wrapper; a type not listed here
            // falls through to default and is shown as a SimplePromo over a WebPromo.
            switch (promoType) {
                case HtmlInAppPromo: {
                    // HTML banners take the image store and context from AppDependencies, not the
                    // PromosDependencies store used by the image promos below.
                    BannerPromo p = new BannerPromo(promoJson, appDeps.getPromoStore(), appDeps.getContext());
                    basePromo = new HtmlBannerPromo(p);
                    break;
                }

                case Interstitial: {
                    Promo p = new Promo(promoJson);
                    basePromo = new InterstitialPromo(p);
                    break;
                }

                case INTERSTITIAL_STATIC: {
                    Promo p = new Promo(promoJson);
                    basePromo = new InterstitialStaticPromo(p);
                    break;
                }

                case INTERSTITIAL_VIDEO: {
                    Promo p = new Promo(promoJson);
                    basePromo = new InterstitialVideoPromo(p);
                    break;
                }

                case CustomAction: {
                    ActionPromo a = new ActionPromo(promoJson);
                    basePromo = new CustomPromo(a);
                    break;
                }

                case InAppPromo: {
                    CloseablePromo p = CloseablePromo.createCloseable(promoJson, counters,
                            schemeChecker);
                    // Every image URL of the promo is preloaded before the wrapper is created, so
                    // loading starts at config time rather than at display time.
                    for (String url : p.getImageUrls().values()) promoStore.preload(url);
                    basePromo = new MusicEditorPromo(p, promoStore, promosDependencies.getDayLimit());
                    break;
                }

                case GraphicsPromo: {
                    ImagePromo imagePromo = ImagePromo.createImage(promoJson, counters, schemeChecker);
                    for (String url : imagePromo.getImageUrls().values()) promoStore.preload(url);
                    basePromo = new GraphicsPromo(imagePromo, promoStore, promosDependencies.getDayLimit());
                    break;
                }

                case SimpleCrossPromo: {
                    UrlSchemePromo p = UrlSchemePromo.createUrlScheme(promoJson, counters, schemeChecker);
                    // A cross promo without indices leaves basePromo null, so it is neither
                    // version-checked nor added to the list.
                    if (p.hasIndices()) {
                        basePromo = new ModalDialogPromo(p);
                    }
                    break;
                }

                case SimpleAlert: {
                    com.bellatix.appinnit.promos.model.DialogPromo p = new com.bellatix.appinnit.promos.model.DialogPromo(promoJson, counters);
                    basePromo = new DialogPromo(p);
                    break;
                }

                default: {
                    WebPromo promo = new WebPromo(promoJson, counters);
                    basePromo = new SimplePromo(promo);
                }
            }

            // For reset-on-update promos, a changed version code zeroes both the total and daily
            // counters. Example: saved version 41, installed 42, so the counters reset and 42 is
            // saved; on the next parse 42 equals 42 and the counters keep counting.
            if (basePromo != null && basePromo.getPromo().isResetOnUpdate()) {
                Log.d("Promo", "checking if app updated");
                PackageResolver packageResolver = appDeps.getPackageResolver();
                Promo promo = basePromo.getPromo();
                boolean isVersionChanged = hasVersionChanged(promo.getPromoName(), packageResolver, counters);
                if (isVersionChanged) {
                    counters.getTotalCounter(promo.getPromoName()).setValue(0);
                    counters.getDailyCounter(promo.getPromoName()).setValue(0);
                }
            }

            if (basePromo != null) {
                promoList.addPromo(basePromo);
            }

        }

        return promoList;
    }

    /**
     * Compares the installed version code with the one saved in the promo's version counter, then
     * stores the current code, so a given upgrade is reported only on the first check. If the
     * package can't be resolved it returns true without saving anything, so such promos have their
     * counters zeroed on every parse.
     */
    private static boolean hasVersionChanged(String promoName, PackageResolver packageResolver,
                                             PromoCounters counters) {
        try {
            int currentVersion = packageResolver.getVersionCode();
            Log.d("Promo", "current version code : " + currentVersion);
            Counter savedVersionCounter = counters.getVersionCounter(promoName);
            int savedVersionCode = savedVersionCounter.getValue();
            Log.d("Promo", "saved version for : " + promoName + " is : " + savedVersionCode);
            boolean isChanged = savedVersionCode != currentVersion;
            Log.d("Promo", "result : " + isChanged);
            savedVersionCounter.setValue(currentVersion);
            return isChanged;
        } catch (PackageResolver.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Collects display promos and acts as the listener on each one, forwarding every event to one
     * delegate. Events that arrive while no delegate is set are dropped. getPromos hands out the
     * internal mutable list itself.
     */
    public static final class PromoList extends BasePromo.PromoListener {

        private final List<BasePromo> promos = new ArrayList<>();
        private BasePromo.PromoListener delegate;

        public final void setDelegate(BasePromo.PromoListener promoListener) {
            delegate = promoListener;
        }

        /**
         * Registers this list as the promo's listener at add time, so only promos added through
         * here reach the delegate.
         */
        public final void addPromo(BasePromo p) {
            promos.add(p);
            p.addListener(this);
        }

        public final List<BasePromo> getPromos() {
            return promos;
        }

        /**
         * Called when promo sends some event
         *
         * @param promoEvent - an event
         * @param p          - a promo
         */
        @Override
        public final void onEvent(BasePromo.PromoEvent promoEvent, Promo p) {
            if (delegate != null) {
                delegate.onEvent(promoEvent, p);
            }
        }

    }
}
