/*
 * Wraps StoreBillingService behind the callback API of a billing helper. startSetup connects and
 * reports success on the main thread. queryInventoryAsync, launchPurchaseFlow and consumeAsync
 * each make their service calls on the calling thread and report before returning. A single
 * asyncOperation name guards them: flagStartAsync refuses a second operation while one is named,
 * and flagEndAsync or endAsyncOperation clears it. The last query's Inventory is cached, and later
 * purchases and consumes keep it current. A purchase stores its request code, item type and
 * listener so that handleActivityResult can match the result and finish the flow.
 */
package com.tornelor.inapplibrary.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.StoreBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service: setup, inventory queries, the purchase flow and consuming.
 * One operation runs at a time; results come back through the listeners.
 */
public final class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    static final String RESPONSE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    private final Context context;
    private boolean debugLog;
    private StoreBillingService service;
    /**
     * Name of the running operation, or null when idle; it is also the text shown in the
     * in-progress exception.
     */
    private String asyncOperation;
    /**
     * Null until a query succeeds; purchases and consumes update it only when it exists.
     */
    private Inventory cachedInventory;
    /**
     * Kept together with purchasingItemType and purchaseListener from launchPurchaseFlow until
     * handleActivityResult uses them.
     */
    private int requestCode;
    private String purchasingItemType;
    private PurchaseFinishedListener purchaseListener;

    // The store's signatures are not checked here, so the key is not kept.
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public final void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /** The service connects as a bound service does: setup finishes on a later turn of the main thread. */
    public final void startSetup(OnSetupFinishedListener listener) {
        service = StoreBillingService.connect(context);
        // The listener always gets an OK result, on the main thread, after startSetup has
        // returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            logDebug("Billing service connected.");
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    public final void endAsyncOperation() {
        asyncOperation = null;
    }

    public final Inventory getCachedInventory() {
        return cachedInventory;
    }

    public final void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                          OnQueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws IabAsyncInProgressException before touching the service if another operation is
        // named.
        flagStartAsync("refresh inventory");
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            queryPurchases(inventory, ITEM_TYPE_INAPP);
            queryPurchases(inventory, ITEM_TYPE_SUBS);
            // Purchases are always queried for both types, but details are fetched only on request
            // and only for the SKUs passed in.
            if (querySkuDetails) {
                querySkuDetails(inventory, ITEM_TYPE_INAPP, moreItemSkus);
                querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
            }
            // Reached only when all queries parsed, so a JSON failure leaves the previous cache in
            // place.
            cachedInventory = inventory;
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (JSONException e) {
            // The listener then receives a -1002 result with a null inventory.
            inventory = null;
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        // Cleared before the listener runs, so the listener may start another operation.
        flagEndAsync();
        listener.onQueryInventoryFinished(result, inventory);
    }

    private void queryPurchases(Inventory inventory, String itemType) throws JSONException {
        for (String purchaseData : service.getPurchases(itemType)) {
            inventory.addPurchase(new Purchase(itemType, purchaseData));
        }
    }

    private void querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws JSONException {
        // A null or empty list skips the service call for that type.
        if (skus == null || skus.isEmpty()) return;
        for (String details : service.getSkuDetails(itemType, skus)) {
            inventory.addSkuDetails(new SkuDetails(details));
        }
    }

    /**
     * The store answers at once; its answer goes through handleActivityResult as an activity
     * result for requestCode would.
     */
    public final void launchPurchaseFlow(Activity activity, String sku, String itemType, String oldSku, int requestCode,
                                         PurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        // Stored before buying because handleActivityResult, called below, matches on these
        // fields.
        this.requestCode = requestCode;
        this.purchasingItemType = itemType;
        this.purchaseListener = listener;
        String purchaseData = service.buy(sku, itemType, extraData);
        Intent data = new Intent();
        data.putExtra(RESPONSE_PURCHASE_DATA, purchaseData);
        // A null answer from buy is treated as a cancel, which reports -1005 to the listener.
        handleActivityResult(requestCode, purchaseData != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False means the result is not for the pending flow: either the code does not match or no
        // flow is waiting. For example, with 10001 pending, a result for 7 returns false and
        // leaves the operation named.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a second delivery of the same result returns false.
        purchaseListener = null;
        flagEndAsync();
        String purchaseData = data != null ? data.getStringExtra(RESPONSE_PURCHASE_DATA) : null;
        // OK with data parses a Purchase; a parse failure reports -1002 with a null purchase.
        if (resultCode == Activity.RESULT_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(purchasingItemType, purchaseData);
                // Keyed by SKU, so a new purchase replaces any cached purchase of the same SKU.
                if (cachedInventory != null) cachedInventory.addPurchase(purchase);
                listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else {
            logDebug("Purchase canceled.");
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public final void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        IabResult result = consume(purchase);
        flagEndAsync();
        listener.onConsumeFinished(result);
    }

    public final void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        List<IabResult> results = new ArrayList<>();
        // Purchases are consumed in order; a failure is recorded and the loop goes on, so results
        // lines up index by index with purchases.
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        flagEndAsync();
        listener.onConsumeMultiFinished(results);
    }

    private IabResult consume(Purchase purchase) {
        int response = service.consume(purchase.getToken());
        // A non-zero service code is passed through unchanged in the result.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error consuming sku " + purchase.getSku());
        }
        // Only a successful consume removes the SKU from the cache.
        if (cachedInventory != null) cachedInventory.erasePurchase(purchase.getSku());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        asyncOperation = null;
    }

    private void logDebug(String message) {
        if (debugLog) Log.d("IabHelper", message);
    }

    public static final class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<IabResult> results);
    }
}
