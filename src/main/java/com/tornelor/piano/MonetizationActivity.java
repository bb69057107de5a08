/*
 * Activity layer that wires purchases, promos, rewarded video ads and the split screen into
 * BaseActivity. After injection, onCreate binds the promo adapters, hands SKU loading to
 * initIabProducts and registers a rewarded video ad. The lifecycle callbacks then keep the ad
 * manager and the split screen in step with the activity. Purchases go through the purchase
 * controller's store, log analytics and report to a PurchaseContract callback or an error dialog.
 * Owned products decide whether the onboarding promo closes and whether sound is enabled.
 */
package com.tornelor.piano;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tornelor.GdxEvents;
import com.tornelor.PianoAndroidApplication;
import com.tornelor.ads.AdManager;
import com.tornelor.ads.AdType;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.ads.rewarded.RewardedVideoAd;
import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.Store;
import com.tornelor.inapplibrary.google.GooglePlayBilling;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.tornelor.piano.features.PurchaseFeature;
import com.tornelor.piano.features.SplitScreenFeatureFirebaseImpl;
import com.tornelor.piano.features.UnlockSongFeature;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.RateUsFeatureFirebaseImpl;
import com.tornelor.piano.promo.PromoEventHandler;
import com.tornelor.piano.promo.PromoFlowHandler;
import com.tornelor.piano.promo.RateUsPromo;
import com.bellatix.appinnit.PromoEnums;
import com.tornelor.piano.promo.htmlinapp.HtmlInAppPromoHandler;
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenController;
import com.tornelor.piano.ui.splitscreen.SplitScreenManagerImpl;
import com.tornelor.resolver.AndroidRewardedVideoResolver;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.rx.PrefsHelper;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class MonetizationActivity extends BaseActivity implements GdxEvents {

    PurchaseController purchaseManager;
    AdManager adManager;
    private PromoEventHandler promoController;
    private HtmlInAppPromoHandler htmlInAppController;

    PurchaseTracker billing;
    private static final String TAG = "MonetizationActivity";
    private SplitScreenController splitScreen;

    /**
     * Holds the action stored by setOnTerminate, which runs at most once, on the next onStart.
     */
    private Function0<Unit> pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because the lines below read billing, featureManager,
        // promoManager, purchaseManager and adManager.
        getAppComponent().inject(this);

        // This promo handler gets the purchase manager only later, in initIabProducts, after the
        // purchase flow has started.
        promoController = new PromoEventHandler(this, billing);
        FeatureContainer<PianoGeneralFeature> generalFeature = featureManager.getFeatureContainer(PianoGeneralFeature.class);
        htmlInAppController = new HtmlInAppPromoHandler(this, generalFeature);
        // Each promo type is routed to its own handler: in-app, HTML in-app, custom action, and a
        // rate-us simple alert.
        promoManager.setAdapter(PromoEnums.PromoType.InAppPromo, promoController);
        promoManager.setAdapter(PromoEnums.PromoType.HtmlInAppPromo, htmlInAppController);
        promoManager.setAdapter(PromoEnums.PromoType.CustomAction, new PromoFlowHandler(this, generalFeature, analytics));
        promoManager.setAdapter(PromoEnums.PromoType.SimpleAlert, new RateUsPromo(new RateUsFeatureFirebaseImpl()));

        PurchaseController purchaseController = purchaseManager;
        // The store's public key is not in the tree; the billing stand-in checks no signatures.
        purchaseController.setPurchaseListener(new GooglePlayBilling(""));
        PianoAndroidApplication app = (PianoAndroidApplication) getApplication();
        // SKU loading is delegated to initIabProducts, which receives the set of purchase items.
        app.skuSubject.setDelegate(this::initIabProducts);

        featureManager.subscribe(PianoGeneralFeature.class);


        String appKey = getString(R.string.mopub_rewarded_video_token);
        Log.d(TAG, "init mopub with rewarded token: " + appKey);

        // One rewarded video ad, keyed by the unit id from resources, is added to the ad manager
        // and the rewarded type is enabled.
        RewardedVideoAd ad = new RewardedVideoAd(this);
        ad.setAdUnitId(appKey);
        ad.setTestMode(true);
        adManager.addAd(ad);
        adManager.enable(AdType.REWARDED_VIDEO);
    }

    @Override
    protected final void registerFeatures() {
        super.registerFeatures();
        // Each PurchaseFeature delivered is passed to the purchase controller through
        // onPurchaseFeature.
        featureManager.subscribe(PurchaseFeature.class,this::onPurchaseFeature);
    }

    private Unit onPurchaseFeature(PurchaseFeature feature) {
        purchaseManager.applyPurchaseFeature(feature);
        return null;
    }

    @Override
    public final void postWhenReady(Function0<Unit> callback) {
        // Waiting for readiness is handed to the purchase controller's startPurchase together with
        // the callback.
        purchaseManager.startPurchase(this, callback);
    }

    @Override
    public final void setOnTerminate(Function0<Unit> action) {
        pendingAction = action;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The action is cleared after it runs, so a second onStart does nothing unless
        // setOnTerminate is called again.
        if (pendingAction != null) {
            pendingAction.invoke();
            pendingAction = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The split screen may not exist yet, because getSplitScreen creates it only on first
        // request.
        if (splitScreen != null) splitScreen.hide();
        // The ad manager is pointed at this activity on every resume.
        adManager.updateActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HTML in-app promo activity is started for result 666; its promo flow goes on now.
        if (requestCode == 666) htmlInAppController.releasePendingFlow();
    }

    @Override
    protected void onPause() {
        if (splitScreen != null) splitScreen.pause();
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adManager.resume();
        super.onDestroy();

    }

    @Override
    public final rx.Observable<Boolean> getReady() {
        // Only the androidGo flavour reports ready at once
        if ("google".equals("androidGo")) {
            return rx.Observable.just(Boolean.TRUE);
        }
        return super.getReady();
    }

    @Override
    public final void onPurchaseEvent(
            String eventName, PurchaseInfo purchaseInfo,
            PurchaseContract.Callback purchaseCallback
    ) {
        purchase(eventName, purchaseInfo, purchaseCallback);
    }

    /**
     * Buys the product through the store of the purchase controller. Without a connected store or
     * with a store error, the callback gets the error (its callers show the store-error dialog);
     * without a callback the dialog shows here.
     */
    @Override
    public final void purchase(String sku, PurchaseInfo purchaseInfo, PurchaseContract.Callback callback) {
        Store store = purchaseManager.getStore();
        // A missing store and an unknown SKU are handled the same way: both end in onStoreError.
        IaProduct product = store != null ? store.findProduct(sku) : null;
        if (product == null) {
            // Example: a sku the store does not offer sends an IllegalStateException naming it to
            // the callback, or shows the store-error dialog when callback is null.
            onStoreError(new IllegalStateException("No store product " + sku), callback);
            return;
        }
        // The purchase-pressed event is logged before the store flow starts, with event data built
        // from the store product.
        AnalyticsEventsKt.logPurchasePressed(billing, PurchaseEvent.ofProduct(purchaseInfo, product));
        store.purchase(product, new Store.PurchaseCallback() {
            @Override
            public void onCancel() {
                // A cancel reaches only the callback; with no callback, nothing is shown.
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onError(Throwable error) {
                onStoreError(error, callback);
            }

            @Override
            public void onSuccess() {
                // The SKU is saved as purchased before the completed event is logged and the
                // callback is told.
                AppUtils.addPurchasedSku(MonetizationActivity.this, sku, settings);
                AnalyticsEventsKt.logPurchaseCompleted(billing, PurchaseEvent.ofIapProduct(purchaseInfo, product));
                if (callback != null) callback.onSuccess();
            }
        });
    }

    private void onStoreError(Throwable error, PurchaseContract.Callback callback) {
        // showStoreError gets no action here, so the dialog's OK only closes it, and premium users
        // see nothing at all.
        if (callback != null) callback.onError(error);
        else DialogHelper.showStoreError(this, null);
    }

    @Override
    public final SplitScreenController getSplitScreen() {
        // Built once on first request and then cached, using the resolvers, settings, audio
        // processor, game screen manager, analytics, a rewarded video resolver over adManager and
        // the UnlockSongFeature container.
        if (splitScreen == null) {
            splitScreen = new SplitScreenManagerImpl(this, this.getResolver().getPurchaseResolver(),
                    this.getResolver().getConfigResolver(), this.settings,
                    new SplitScreenFeatureFirebaseImpl(),
                    this.getAudioProcessor(),
                    this.getHolder().getGame().gameScreenManager, this.analytics,
                    new AndroidRewardedVideoResolver(this, adManager),
                    featureManager.getFeatureContainer(UnlockSongFeature.class)
            );
        }
        return splitScreen;
    }

    public rx.Observable<Set<String>> initIabProducts(Set<PurchaseItem> purchasesSet){
        // Premium users skip the purchase flow entirely. Both branches answer at once with the
        // cached purchases, while owned products from the store arrive later through
        // handleOwnedProducts.
        if (AppUtils.isPremium(this)) {
            return rx.Observable.just(PurchaseController.loadCachedPurchases(this));
        } else {
            purchaseManager.startPurchaseFlow(this, purchasesSet);
            promoController.setInAppHelper(purchaseManager);

            purchaseManager.getBoughtItemsObservable().subscribe(this::handleOwnedProducts);
            return rx.Observable.just(PurchaseController.loadCachedPurchases(this));
        }
    }

    private void handleOwnedProducts(Set<String> ownedProducts) {
        PrefsHelper.setPurchasedItems(this, ownedProducts);
        // Any owned product counts: an empty set gives false, and one or more SKUs give true.
        boolean isPurchased = ownedProducts.size() > 0;
        // Buying before onboarding is done closes the promo through the config resolver.
        if (!this.settings.isOnboardingDone() && isPurchased) {
            getResolver().getConfigResolver().onPromoClose();
        }
        // Sound stays on only while at least one product is owned; an empty set turns it off.
        this.settings.setSoundEnabled(isPurchased);
    }

    @Override
    public final boolean isAdsEnabled() {
        // Ads are reported as enabled only until onboarding is done.
        return !settings.isOnboardingDone();
    }
}
