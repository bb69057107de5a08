/*
 * Runs billing setup and publishes which product SKUs are owned. startPurchase stores a
 * done-callback and startPurchaseFlow stores product descriptors, and both call launchPurchaser,
 * which, unless a launch is in progress, maps the descriptors or a default product to IaProducts
 * and builds an InAppManager around the billing listener. On success, purchased SKUs go to
 * boughtItemsSubject and the stored purchase feature is applied to the SKU-keyed item map; on
 * failure, SKUs cached in preferences are pushed instead. Either outcome clears the purchasing
 * flag and runs the stored done-callback once. setPurchaseListener must be called before
 * launching.
 */
package com.tornelor.piano;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornelor.analytics.Analyst;
import com.tornelor.flavor.BuildFlavor;
import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.InAppBilling;
import com.tornelor.inapplibrary.InAppManager;
import com.tornelor.inapplibrary.Store;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.features.ProductKt;
import com.tornelor.piano.features.PurchaseFeature;
import com.tornelor.piano.purchase.PurchaseCatalog;
import com.tornelor.piano.purchase.PurchaseItem;
import com.bellatix.appinnit.billing.PurchaseDescr;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import rx.Observable;

public final class PurchaseController implements PurchaseCatalog {
    private final Analyst analyst;
    /**
     * Insertion-ordered map from SKU to item, filled by applyPurchaseFeature; getItems returns
     * this same map, so callers see later updates.
     */
    private final Map<String, PurchaseItem> productsBySku;
    /**
     * BehaviorSubject replays the latest SKU set to each new subscriber; it holds no value until
     * the first purchaser finish or error.
     */
    private final rx.subjects.BehaviorSubject<Set<String>> boughtItemsSubject;
    /**
     * Runs when the current launch finishes, then is cleared.
     */
    private volatile Function0<Unit> onDone;
    private PurchaseFeature purchaseFeature;
    private InAppBilling purchaseListener;
    private InAppManager purchaser;
    /**
     * Last descriptors given to startPurchaseFlow; they remain in use for later launches from
     * startPurchase.
     */
    private volatile Set<? extends PurchaseDescr> purchaseDescrs;
    /**
     * Set while a manager is being initialised; blocks a second launch until done runs.
     */
    private volatile boolean purchasing;
    public static final Companion Companion = new Companion((byte) 0);
    private static final String TAG;

    public PurchaseController(Analyst analyst) {
        this.analyst = analyst;
        this.productsBySku = new LinkedHashMap();
        this.boughtItemsSubject = rx.subjects.BehaviorSubject.create();
    }

    private final void launchPurchaser(Activity activity) {
        // An early return still leaves values stored by the caller: startPurchase has already
        // replaced onDone, so the newest callback is the one that runs when the active launch
        // finishes.
        if (this.purchasing) {
            return;
        }
        this.purchasing = true;
        AnalyticsEventsKt.logPurchaseInitStarted(this.analyst);
        Log.d(TAG, "known products: " + this.purchaseDescrs);
        Set<? extends PurchaseDescr> set = this.purchaseDescrs;
        List<IaProduct> products;
        if (set != null) {
            // A Set is a Collection, so its size is the capacity and 10 is never used; each
            // descriptor becomes an IaProduct with its id and product type.
            List<IaProduct> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(set, 10));
            for (PurchaseDescr descr : set) {
                mapped.add(new IaProduct(descr.id, descr.productType));
            }
            products = mapped;
        } else {
            // With no descriptors, the flavor's default product is the only product requested.
            products = CollectionsKt.listOf(BuildFlavor.getDefaultProduct());
        }
        // Shared by both outcomes: clears purchasing, runs onDone if set, then clears it, so a
        // stored callback fires at most once.
        Function0<Unit> done = () -> {
            access$setPurchasing$p(this, false);
            Function0<Unit> callback = access$getOnDone$p(this);
            if (callback != null) {
                callback.invoke();
            }
            access$setOnDone$p(this, null);
            return Unit.INSTANCE;
        };
        InAppBilling inAppBilling = this.purchaseListener;
        InAppManager inAppManager;
        // With no billing listener, no manager is built and done is never invoked, so purchasing
        // stays true and later launches return early.
        if (inAppBilling != null) {
            // Both handlers update boughtItemsSubject before done runs, so onDone sees the new set
            // already emitted.
            Function0<Unit> onFinished = () -> {
                access$onPurchaseFinished(this);
                done.invoke();
                return Unit.INSTANCE;
            };
            Function1<Throwable, Unit> onError = error -> {
                access$onPurchaseError(this, activity, error);
                done.invoke();
                return Unit.INSTANCE;
            };
            inAppManager = new InAppManager(activity, inAppBilling, products, onFinished, onError);
        } else {
            inAppManager = null;
        }
        // Replaces any earlier manager; when no listener was set this stores null, and getStore
        // then returns null too.
        this.purchaser = inAppManager;
    }

    @Override
    public final Store getStore() {
        return (Store) this.purchaser;
    }

    @Override
    public final Map<String, PurchaseItem> getItems() {
        return this.productsBySku;
    }

    public final void setPurchaseListener(InAppBilling listener) {
        this.purchaseListener = listener;
    }

    public final InAppManager getPurchaser() {
        return this.purchaser;
    }

    public final Observable<Set<String>> getBoughtItemsObservable() {
        // asObservable hides the subject, so callers can observe but not push sets.
        Observable<Set<String>> b = this.boughtItemsSubject.asObservable();
        return b;
    }

    public final void startPurchase(Activity activity, Function0<Unit> onDone) {
        this.onDone = onDone;
        launchPurchaser(activity);
    }

    public final void startPurchaseFlow(Activity activity, Set<? extends PurchaseDescr> purchaseDescrs) {
        this.purchaseDescrs = purchaseDescrs;
        launchPurchaser(activity);
    }

    public static Set<String> loadCachedPurchases(Context context) {
        // Duplicate entries in the cached list collapse into one set entry.
        List<String> cachedPurchases = PrefsHelper.getPurchasedItems(context);
        return CollectionsKt.toSet(cachedPurchases);
    }

    /**
     * Products reported null or undefined are skipped. An existing item for a SKU is updated in
     * place; otherwise a new item is built from the SKU and trial flag, typed by the subscription
     * type, filled from the store and added. Before any manager exists the store passed is null;
     * onPurchaseFinished later reapplies the same feature with the manager.
     */
    public final void applyPurchaseFeature(PurchaseFeature purchaseFeature) {
        this.purchaseFeature = purchaseFeature;
        for (Product product : purchaseFeature.getProducts()) {
            if (!ProductKt.isNullOrUndefined(product)) {
                PurchaseItem purchaseItem = this.productsBySku.get(product.getSku());
                if (purchaseItem != null) {
                    purchaseItem.updateFromStore(product, (Store) this.purchaser);
                } else {
                    Map<String, PurchaseItem> items = this.productsBySku;
                    String sku = product.getSku();
                    PurchaseItem newItem = new PurchaseItem(product.getSku(), product.isWithTrial(), null, null, 0.0F, 28);
                    newItem.setType(product.getSubscriptionType());
                    newItem.updateFromStore(product, (Store) this.purchaser);
                    items.put(sku, newItem);
                }
            }
        }
    }

    /**
     * Keeps, in their original order, only products the manager reports as purchased.
     */
    private static List<IaProduct> purchasedOnly(InAppManager purchaser, List<IaProduct> products) {
        List<IaProduct> purchased = new ArrayList<>();
        for (IaProduct product : products) {
            if (purchaser.isProductPurchased(product)) {
                purchased.add(product);
            }
        }
        return purchased;
    }

    /**
     * Duplicate SKUs collapse into one set entry.
     */
    private static Set<String> skusOf(List<IaProduct> products) {
        List<String> skus = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
        for (IaProduct product : products) {
            skus.add(product.getSku());
        }
        return CollectionsKt.toSet(skus);
    }

    public static final Function0<Unit> access$getOnDone$p(PurchaseController $this) {
        return $this.onDone;
    }

    /**
     * Logs init completion with the error, then emits SKUs cached in preferences so subscribers
     * still receive a set.
     */
    public static final void access$onPurchaseError(PurchaseController $this, Context context, Throwable t) {
        AnalyticsEventsKt.logPurchaseInitCompleted($this.analyst, t);
        Set<String> loadCachedPurchases = loadCachedPurchases(context);
        Log.e(TAG, "purchaser initiated finished with error: " + t + ",/n used cached items: " + loadCachedPurchases);
        $this.boughtItemsSubject.onNext(loadCachedPurchases);
    }

    /**
     * With a null manager nothing is emitted or applied. Otherwise it emits only purchased SKUs,
     * then reapplies the stored feature so items get store data; with no feature stored yet it
     * stops after emitting.
     */
    public static final void access$onPurchaseFinished(PurchaseController $this) {
        AnalyticsEventsKt.logPurchaseInitCompleted($this.analyst, (Throwable) null);
        InAppManager inAppManager = $this.purchaser;
        if (inAppManager != null) {
            List<IaProduct> products = inAppManager.getProducts();
            Log.d(TAG, "purchaser initiated finished: " + products);
            Set<String> set = skusOf(purchasedOnly(inAppManager, products));
            Log.d(TAG, "bought products: " + set);
            $this.boughtItemsSubject.onNext(set);
            PurchaseFeature purchaseFeature = $this.purchaseFeature;
            if (purchaseFeature == null) {
                return;
            }
            $this.applyPurchaseFeature(purchaseFeature);
        }
    }

    // The passed value is ignored; the callback is always cleared.
    public static final void access$setOnDone$p(PurchaseController $this, Function0 onDone) {
        $this.onDone = null;
    }

    // The passed value is ignored; the flag is always reset.
    public static final void access$setPurchasing$p(PurchaseController $this, boolean purchasing) {
        $this.purchasing = false;
    }

    static {
        // Computed once when the class loads; the null check leaves TAG non-null.
        String simpleName = PurchaseController.class.getSimpleName();
        if (simpleName == null) {
            simpleName = "";
        }
        TAG = simpleName;
    }

    /**
     * Holds no members; the byte constructor only calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
