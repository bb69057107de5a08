/*
 * Coordinates in-app billing for a list of IaProduct objects through an InAppBilling resolver. It
 * keeps only a weak reference to the activity, so a destroyed screen can be collected.
 * Construction starts resolver.init, whose success path onStoreInited copies store data into each
 * product and then loads purchases. After that, InitCallback runs any pending cancellation from
 * the CancelStore before the caller's onInit fires. Failures on that path end in notifyError,
 * which logs and calls the caller's onError. A purchase hands three callbacks to the resolver;
 * they update the product and forward to the caller's PurchaseCallback.
 */
package com.tornelor.inapplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class InAppManager implements Store {
    public static final Companion Companion = new Companion((byte) 0);
    private static String TAG = "InApp";
    /**
     * Read by purchase and onStoreInited. Once it is cleared, purchase returns silently and
     * onStoreInited reports ContextMissingException.
     */
    private WeakReference<Activity> activityRef;
    private CancelStore cancelStore;
    private final InAppBilling resolver;
    /**
     * Holds the caller's list itself, so the caller sees the prices and bought flags that
     * onStoreInited writes into its products.
     */
    private final List<IaProduct> products;
    /**
     * Both callbacks may be null; each call site checks before invoking.
     */
    private final Function0<Unit> onInit;
    private final Function1<Throwable, Unit> onError;
    
    public final List<IaProduct> getProducts() {
        return this.products;
    }

    public final CancelStore getCancelStore() {
        return this.cancelStore;
    }

    /**
     * Asks the resolver on every call instead of reading the product's stored bought flag.
     */
    public final boolean isProductPurchased(IaProduct product) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        return resolver.isPurchased(product.getSku());
    }

    @Override
    public final void purchase(final IaProduct product, final Store.PurchaseCallback callback) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // If the activity has been collected, no purchase starts and the callback is never called.
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            InAppBilling inAppBilling = this.resolver;
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            inAppBilling.purchase(activity, product.getSku(), product.getProductType(), (Function2) new Function2() {
                @Override
                public final Object invoke(Object sku, Object orderId) {
                    final String sku2 = (String) sku;
                    final String orderId2 = (String) orderId;
                    Intrinsics.checkParameterIsNotNull(sku2, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(orderId2, "orderId");
                    // The order ID is stored before onPurchaseSuccess marks the product bought and
                    // notifies the caller, so the callback already sees it.
                    product.setOrderId(orderId2);
                    InAppManager.onPurchaseSuccess(InAppManager.this, product, callback);
                    return Unit.INSTANCE;
                }
            }, (Function1) new Function1() {
                @Override
                public final Object invoke(Object sku) {
                    final String sku2 = (String) sku;
                    Intrinsics.checkParameterIsNotNull(sku2, "<anonymous parameter 0>");
                    // Cancel and error leave the product untouched and only forward to the
                    // callback.
                    InAppManager.onPurchaseCancel(InAppManager.this, product, callback);
                    return Unit.INSTANCE;
                }
            }, (Function2) new Function2() {
                @Override
                public final Object invoke(Object sku, Object errorObj) {
                    final String sku2 = (String) sku;
                    final Throwable error = (Throwable) errorObj;
                    Intrinsics.checkParameterIsNotNull(sku2, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(error, "error");
                    InAppManager.onPurchaseError(InAppManager.this, product, error, callback);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public final IaProduct findProduct(final String sku) {
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        for (IaProduct product : this.products) {
            if (Intrinsics.areEqual((Object) product.getSku(), (Object) sku)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Passes the activity result straight to the resolver and returns its answer.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return resolver.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the weak reference, so later purchases and the post-init purchase load use this
     * activity.
     */
    public final void setActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Logs with the "InApp" tag even when no onError was supplied.
     */
    private final void notifyError(Throwable error) {
        Log.w(TAG, error);
        Function1<Throwable, Unit> onError = this.onError;
        if (onError != null) {
            onError.invoke(error);
        }
    }

    /**
     * Reported through notifyError when the activity is gone by the time store init succeeds.
     */
    private static final class ContextMissingException extends NullPointerException {
        public ContextMissingException() {
            super("Context missed. Activity is null");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte defconstructormarker) {
            this();
        }
    }

    /**
     * Every argument except the two callbacks is null-checked. All fields, including the cancel
     * store, are set before resolver.init, because the init callbacks read them.
     */
    public InAppManager(Activity context, InAppBilling storeResolver, List<IaProduct> products, Function0<Unit> onInit, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(storeResolver, "storeResolver");
        Intrinsics.checkParameterIsNotNull(products, "products");
        this.resolver = storeResolver;
        this.products = products;
        this.onInit = onInit;
        this.onError = (Function1<Throwable, Unit>) onError;
        this.activityRef = new WeakReference<>(context);
        this.cancelStore = new CancelPreferences((Context) context);

        // Bound reference that calls onStoreInited on this manager when the resolver finishes
        // init.
        final class StoreInitedReference extends FunctionReference implements Function0 {
            @Override
            public final Object invoke() {
                InAppManager.onStoreInited((InAppManager) receiver);
                return Unit.INSTANCE;
            }

            StoreInitedReference(InAppManager manager) {
                super(0, manager);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(InAppManager.class);
            }

            @Override
            public final String getName() {
                return "onStoreInited";
            }

            @Override
            public final String getSignature() {
                return "onStoreInited()V";
            }
        }
        // Same shape as ErrorHandler: it routes an init failure to handleInitError.
        final class StoreInitErrorReference extends FunctionReference implements Function1 {
            @Override
            public final Object invoke(Object arg) {
                Throwable error = (Throwable) arg;
                Intrinsics.checkParameterIsNotNull(error, "p1");
                InAppManager.handleInitError((InAppManager) receiver, error);
                return Unit.INSTANCE;
            }

            StoreInitErrorReference(InAppManager manager) {
                super(1, manager);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(InAppManager.class);
            }

            @Override
            public final String getName() {
                return "onStoreInitError";
            }

            @Override
            public final String getSignature() {
                return "onStoreInitError(Ljava/lang/Throwable;)V";
            }
        }
        this.resolver.init((Context) context, products, (Function0<Unit>) new StoreInitedReference(this), (Function1<? super Throwable, Unit>) new StoreInitErrorReference(this));
    }

    /**
     * Static accessor that lets the callback classes in this package read the private onInit.
     */
    public static final Function0 getOnInit(InAppManager $this) {
        return $this.onInit;
    }

    /**
     * Static entry that lets callback objects holding only the manager reach the private
     * notifyError.
     */
    public static final void handleInitError(InAppManager $this, Throwable error) {
        $this.notifyError(error);
    }

    /**
     * Marks the product bought before calling onSuccess.
     */
    public static final void onPurchaseSuccess(InAppManager $this, IaProduct product, Store.PurchaseCallback callback) {
        product.setBought(true);
        callback.onSuccess();
    }

    public static final void onPurchaseCancel(InAppManager $this, IaProduct iaProduct, Store.PurchaseCallback callback) {
        callback.onCancel();
    }

    public static final void onPurchaseError(InAppManager $this, IaProduct iaProduct, Throwable error, Store.PurchaseCallback callback) {
        callback.onError(error);
    }

    // Runs a cancellation stored in the cancel preferences; returns false when none is pending.
    public static final boolean tryInit(final InAppManager $this, Function0<Unit> onInit, Function1<? super Throwable, Unit> onError) {
        // A false return makes InitCallback call onInit itself; this method never calls onInit
        // directly.
        if (!$this.cancelStore.isNeedToCancel()) {
            return false;
        }
        // The adapter later calls onInit and clears the store on success or finish. On failure it
        // only reports the error, so the request stays stored.
        StoreListenerAdapter listener = new StoreListenerAdapter($this, onError, onInit);
        // Cancel-all wins over a single SKU when both are recorded.
        if ($this.cancelStore.isNeedToCancelAll()) {
            $this.resolver.cancelAllPurchases((Store.StoreListener) listener);
        } else if ($this.cancelStore.isNeedToCancel()) {
            $this.resolver.cancelPurchase($this.cancelStore.getSku(), (Store.StoreListener) listener);
        }
        // From here, onInit depends on the listener being called by the resolver.
        return true;
    }

    public static final void onStoreInited(InAppManager $this) {
        InAppBilling resolverForInit = $this.resolver;
        // Refreshes each product from the resolver by its SKU, overwriting the values set at
        // construction.
        for (IaProduct it : $this.products) {
            it.setPrice(resolverForInit.getPrice(it.getSku()));
            // the store reports the amount in micro-units
            it.setPriceAmount(((float) resolverForInit.getPriceAmountMicros(it.getSku())) / 1000000.0f);
            it.setCurrency(resolverForInit.getCurrency(it.getSku()));
            it.setBought(resolverForInit.isPurchased(it.getSku()));
            it.setTrialPeriod(resolverForInit.getTrialPeriod(it.getSku()));
            it.setOrderId(resolverForInit.getOrderId(it.getSku()));
        }
        // Products are updated even when the activity is gone; only the purchase load needs it.
        Activity activity = (Activity) $this.activityRef.get();
        if (activity == null) {
            $this.notifyError(new ContextMissingException());
            return;
        }
        InAppBilling inAppBilling = $this.resolver;
        Intrinsics.checkExpressionValueIsNotNull(activity, "it");
        // Once purchases load, InitCallback runs the pending cancellation or onInit. ErrorHandler
        // routes a load failure to notifyError.
        inAppBilling.loadPurchases(activity, (Function0<Unit>) new InitCallback($this), (Function1<? super Throwable, Unit>) new ErrorHandler($this));
    }
}
