/*
 * Implements InAppBilling on top of IabHelper. init stores the products and starts helper setup,
 * and once setup succeeds it queries the inventory for in-app and subscription SKUs. The Inventory
 * is kept as shared state that the price, title, ownership and order getters read, each falling
 * back to a default until it loads or when the SKU is unknown. Purchases go through
 * launchPurchaseFlow with a fixed request code that handleActivityResult matches. Consumes go
 * through consumeAsync with listener classes in this package, which reach private state through
 * the static accessors, and failed IabResults become IaException via checkResult.
 */
package com.tornelor.inapplibrary.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tornelor.inapplibrary.IaException;
import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.InAppBilling;
import com.tornelor.inapplibrary.Store;
import com.tornelor.inapplibrary.google.billing.IabHelper;
import com.tornelor.inapplibrary.google.billing.IabResult;
import com.tornelor.inapplibrary.google.billing.Inventory;
import com.tornelor.inapplibrary.google.billing.Purchase;
import com.tornelor.inapplibrary.google.billing.SkuDetails;
import com.tornelor.inapplibrary.util.TrialPeriodParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class GooglePlayBilling implements InAppBilling {
	/**
	 * Passed unchanged to the IabHelper constructor in init.
	 */
	private final String key;
	/**
	 * Products registered by init; loadInventory splits them by type and QueryInventoryAction
	 * sends all their SKUs.
	 */
	private final List<IaProduct> products;
	/**
	 * Result of the last successful inventory query, which stays null until one succeeds.
	 */
	private Inventory inventory;
	/**
	 * Created in init; every method that uses it needs init to have run first.
	 */
	private IabHelper helper;

	public GooglePlayBilling(String key) {
		this.key = key;
		products = new ArrayList<>();
	}

	/**
	 * These static accessors let the listener classes in this package read and write the private
	 * fields.
	 */
	public static final List<IaProduct> getProducts(GooglePlayBilling billing) {
		return billing.products;
	}

	/**
	 * billing is not read; only result is checked, and a failure throws IaException.
	 */
	public static final void applyResult(GooglePlayBilling billing, IabResult result) {
		checkResult(result);
	}

	public static final void setInventory(GooglePlayBilling billing, Inventory inventory) {
		billing.inventory = inventory;
	}

	public static final Inventory getInventory(GooglePlayBilling billing) {
		return billing.inventory;
	}

	public static final IabHelper getHelper(GooglePlayBilling billing) {
		return billing.helper;
	}

	@Override
	public final void init(Context context, List<IaProduct> productsList,
			kotlin.jvm.functions.Function0<Unit> onInited,
			kotlin.jvm.functions.Function1<? super Throwable, Unit> onError) {
		// Rejects an empty list before any state changes, so no helper is created.
		if (!(!productsList.isEmpty())) {
			throw new IllegalArgumentException(
					"products list is empty".toString());
		}

		products.addAll(productsList);

		helper = new IabHelper(context, key);
		helper.enableDebugLogging(true);
		helper.startSetup(new IabHelper.OnSetupFinishedListener() {
			@Override
			public final void onSetupFinished(IabResult result) {
				try {
					// A failed setup throws here, so the inventory query never starts; that
					// failure and any thrown synchronously by loadInventory are logged and passed
					// to onError.
					checkResult(result);
					loadInventory(onInited, onError);
				} catch (Exception e1) {
					Log.d("InApp", "catch {" + e1 + "}");
					onError.invoke(e1);
				}
			}
		});
	}

	@Override
	public final void loadPurchases(
			final Activity activity, final kotlin.jvm.functions.Function0<Unit> onCleared,
			final kotlin.jvm.functions.Function1<? super Throwable, Unit> onError) {
		// The filter and consume run on the activity's UI thread, and any throwable inside is
		// rethrown there unchanged.
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				Iterable<IaProduct> filtered;
				Collection<IaProduct> list1;
				Iterator<IaProduct> iterator;
				Iterable<IaProduct> filtered2;
				Collection<Purchase> list2;
				Iterable<Purchase> iterable;
				List<Purchase> allPurchases;

				try {
					filtered = (Iterable)products;
					{
						list1 = (Collection)new ArrayList();
						iterator = filtered.iterator();

						while (iterator.hasNext()) {
							Object element;
							IaProduct it = (IaProduct)(element = iterator.next());
							// Only consumables marked bought qualify; for example, a bought
							// consumable A and an unbought consumable B yield [A].
							if (IaProduct.ProductType.CONSUMABLE == it.getProductType() && it.isBought()) {
								list1.add((IaProduct) element);
							}
						}
					}
					filtered2 = (Iterable)list1;
					list2 = (Collection<Purchase>)new ArrayList();
					for (IaProduct item : filtered2) {
						Inventory inv = getInventory(GooglePlayBilling.this);
						// Products with no purchase in the loaded inventory are skipped, and so
						// are all of them while no inventory is loaded, so the batch may be empty.
						Purchase purchase = inv != null ? inv.getPurchase(item.getSku()) : null;
						if (purchase != null) list2.add(purchase);
					}
					iterable = (Iterable<Purchase>)list2;

					allPurchases = (List<Purchase>) iterable;
					helper.endAsyncOperation();
					helper.consumeAsync(allPurchases, new IabHelper.OnConsumeMultiFinishedListener() {
						@Override
						public final void onConsumeMultiFinished(List<IabResult> results) {
							try {
								// Stops at the first failed result, so onError gets at most one
								// exception; onCleared runs either way.
								checkResults(GooglePlayBilling.this, results);
							} catch (Exception e1) {
								onError.invoke(e1);
							}
							onCleared.invoke();
						}
					});
					return;
				} catch (Throwable t) {
					throw rethrow(t);
				}
			}
		});
	}

	public final void loadInventory(kotlin.jvm.functions.Function0<Unit> onInited,
			kotlin.jvm.functions.Function1<? super Throwable, Unit> onError) throws
			IabHelper.IabAsyncInProgressException {
		// Called before each new async request on the helper, both here and in the other request
		// methods.
		helper.endAsyncOperation();

		Iterable<IaProduct> iterable;
		Collection<String> list;
		Iterable<IaProduct> iterable1;
		Collection<String> iterable2;
		Collection<IaProduct> collection;

		iterable = (Iterable)products;
		{
			collection = (Collection)new ArrayList();

			// In-app SKUs are the consumables and non-consumables, kept in product-list order.
			for (Object element : iterable) {
				IaProduct t = (IaProduct)element;
				if (t.getProductType() == IaProduct.ProductType.CONSUMABLE
						|| t.getProductType() == IaProduct.ProductType.NON_CONSUMABLE) {
					collection.add(t);
				}
			}
		}
		iterable1 = (Iterable<IaProduct>)collection;
		iterable2 = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable1, 10)));
		for (Object iterator : iterable1) {
			IaProduct it = (IaProduct)iterator;
			iterable2.add(it.getSku());
		}
		list = iterable2;
		final List<String> inAppSkus = (List<String>) list;

		iterable = (Iterable)products;
		{
			collection = (Collection)new ArrayList();
			// For example, a consumable A, a subscription B and a non-consumable C give inAppSkus
			// [A, C] and subsSkus [B].
			for (Object element : iterable) {
				IaProduct t = (IaProduct)element;
				if (t.getProductType() == IaProduct.ProductType.SUBSCRIPTION) {
					collection.add(t);
				}
			}
		}
		iterable1 = (Iterable<IaProduct>)collection;
		iterable2 = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable1, 10)));
		for (Object iterator : iterable1) {
			IaProduct it = (IaProduct)iterator;
			iterable2.add(it.getSku());
		}
		list = iterable2;
		final List<String> subsSkus = (List<String>) list;

		helper.queryInventoryAsync(true, inAppSkus, subsSkus,
				new IabHelper.OnQueryInventoryFinishedListener() {
					@Override
					public final void onQueryInventoryFinished(
							IabResult result, Inventory inv) {
						// The inventory is stored before onInited runs, so getters called from
						// onInited already see it; a failure keeps the old inventory and sends
						// IaException with the result's message.
						if (result.isSuccess()) {
							setInventory(GooglePlayBilling.this,
									inv);
							onInited.invoke();
						}
						else {
							kotlin.jvm.functions.Function1 errorHandler = onError;
							String s = result.getMessage();
							errorHandler.invoke(new IaException(s));
						}
					}
				});
	}

	@Override
	public final void purchase(Activity activity, final String sku,
			IaProduct.ProductType productType,
			kotlin.jvm.functions.Function2<? super String, ? super String, Unit> onPurchased,
			kotlin.jvm.functions.Function1<? super String, Unit> onCanceled,
			kotlin.jvm.functions.Function2<? super String,? super Throwable,Unit> onError) {
		// A blank or whitespace-only SKU is rejected before the purchase flow starts.
		if (!(!kotlin.text.StringsKt.isBlank((CharSequence)sku))) {
			throw new IllegalArgumentException(
					"Failed requirement.".toString());
		}

		final class PurchaseHandler extends Lambda implements
				kotlin.jvm.functions.Function2 {
			@Override
			public final Object invoke(Object p1, Object p2) {
				IabResult result = (IabResult) p1;
				Purchase purchase = (Purchase) p2;
				// -1005: the user cancelled the purchase flow
				if (result.getResponse() == -1005) {
					onCanceled.invoke(sku);
				}
				else if (purchase != null) {
					try {
						// A failed result that still carries a purchase throws here and goes to
						// onError instead of onPurchased; an exception thrown by onPurchased also
						// lands in onError.
						applyResult(GooglePlayBilling.this, result);
						kotlin.jvm.functions.Function2 successHandler = onPurchased;
						String s1 = sku;
						String s2 = purchase.getOrderId();
						successHandler.invoke(s1,
								s2);
					}
					catch (Exception e2) {
						onError.invoke(sku, e2);
					}
				}

				return Unit.INSTANCE;
			}

			PurchaseHandler() {
				super(2);
			}
		}

		kotlin.jvm.functions.Function2<IabResult, Purchase, Unit> handler = (kotlin.jvm.functions.Function2) (new PurchaseHandler());
		try {
			helper.endAsyncOperation();
			String itemType;
			// Both one-time product types map to the in-app item type. A null productType throws
			// NullPointerException at the switch and, like any failure in this block, reaches
			// onError with the SKU.
			switch (productType) {
				case NON_CONSUMABLE:
				case CONSUMABLE:
					itemType = "inapp";
					break;
				case SUBSCRIPTION:
					itemType = "subs";
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			// 5446 is the request code that handleActivityResult checks before handing the result
			// to the helper.
			helper.launchPurchaseFlow(activity, sku,
					itemType, (String) null,
					5446, new PurchaseCallbackAdapter(handler), "");
		} catch (Exception e1) {
			onError.invoke(sku, e1);
		}
	}

	@Override
	public final void cancelPurchase(final String sku,
			final Store.StoreListener listener) {
		kotlin.jvm.functions.Function1 onCleared = (kotlin.jvm.functions.Function1)(new OnClearedReference(listener));
		kotlin.jvm.functions.Function2 onError = (kotlin.jvm.functions.Function2)(new OnClearErrorReference(listener));
		Purchase purchase;
		// Uses the helper's cached inventory rather than the inventory field; when no purchase is
		// found there, neither listener method is called.
		Inventory inv = helper.getCachedInventory();
		purchase = inv != null ? inv.getPurchase(sku) : null;
		if (purchase != null) {
			try {
				helper.endAsyncOperation();
				helper.consumeAsync(
						purchase,
						new ConsumeFinishedListener(this, onError, sku, onCleared));
			}
			catch (Exception e1) {
				onError.invoke(sku, e1);
			}
		}
	}

	@Override
	public final void cancelAllPurchases(final Store.StoreListener listener) {
		// Once the batch consume finishes, QueryInventoryAction re-queries the inventory, and the
		// listener then hears onFinished or an onFailure with an empty SKU.
		kotlin.jvm.functions.Function0 onCleared = (kotlin.jvm.functions.Function0)(new QueryInventoryAction(this, listener));
		kotlin.jvm.functions.Function1 onError = (kotlin.jvm.functions.Function1)(new ErrorForwarder(listener));
		try {
			helper.endAsyncOperation();
			helper.consumeAsync(
					this.inventory != null ? this.inventory.getAllPurchases() : null,
					new CompletionCallback(onCleared));
		}
		catch (Exception e1) {
			// Only failures thrown while starting the consume arrive here, reported through
			// ErrorForwarder as onFailure with an empty SKU.
			onError.invoke(e1);
		}
	}

	/**
	 * Each getter below returns its default (an empty string, 0 or false) when no inventory is
	 * loaded or the SKU has no entry.
	 */
	@Override
	public final String getSkuTitle(String sku) {
		Inventory inv = this.inventory;
		if (inv != null) {
			SkuDetails details = inv.getSkuDetails(sku);
			if (details != null) {
				String title = details.getTitle();
				if (title != null) {
					return title;
				}
			}
		}

		return "";
	}

	@Override
	public final float getPriceAmount(String sku) {
		Inventory inv = this.inventory;
		if (inv != null) {
			SkuDetails details = inv.getSkuDetails(sku);
			if (details != null) {
				return details.getPriceAmount();
			}
		}

		return 0.0F;
	}

	@Override
	public final String getPrice(String sku) {
		Inventory inv = this.inventory;
		if (inv != null) {
			SkuDetails details = inv.getSkuDetails(sku);
			if (details != null) {
				String price = details.getPriceString();
				if (price != null) {
					return price;
				}
			}
		}

		return "";
	}

	@Override
	public final boolean isPurchased(String sku) {
		// Stays false until the first inventory load succeeds, even for owned products.
		Inventory inv = this.inventory;
		Purchase purchase;
		if (inv != null) {
			purchase = inv.getPurchase(sku);
		} else {
			purchase = null;
		}

		return purchase != null;
	}

	@Override
	public final long getPriceAmountMicros(String sku) {
		Inventory inv = this.inventory;
		if (inv != null) {
			SkuDetails details = inv.getSkuDetails(sku);
			if (details != null) {
				return details.getPriceMicros();
			}
		}

		return 0L;
	}

	@Override
	public final String getCurrency(String sku) {
		Inventory inv = this.inventory;
		SkuDetails details = inv != null ? inv.getSkuDetails(sku) : null;
		return details != null ? details.getPriceCurrencyCode() : "";
	}

	// Days of the subscription's free trial, 0 without one.
	@Override
	public final long getTrialPeriod(String sku) {
		Inventory inv = this.inventory;
		SkuDetails details = inv != null ? inv.getSkuDetails(sku) : null;
		return details != null ? TrialPeriodParser.parseTrialDays(details.getFreeTrialPeriod()) : 0L;
	}

	@Override
	public final String getOrderId(String sku) {
		Inventory inv = this.inventory;
		String orderId;
		Purchase purchase;
		if (inv != null && (purchase = inv.getPurchase(sku)) != null) {
			orderId = purchase.getOrderId();
		} else {
			orderId = null;
		}

		// A purchase whose order id is null also gives an empty string.
		return orderId == null ? "" : orderId;
	}

	@Override
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes return false so the caller can route them elsewhere.
		if (5446 != requestCode) {
			return false;
		}
		switch (resultCode) {
			// -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other result code returns
			// false without reaching the helper.
			case -1:
			case 0:
				return this.helper.handleActivityResult(requestCode, resultCode, data);
			default:
				return false;
		}
	}

	/**
	 * Turns a failed IabResult into IaException carrying its message, and rethrow lets it escape
	 * without a throws clause.
	 */
	private static void checkResult(IabResult result) {
		if (!result.isSuccess()) {
			String message = result.getMessage();
			throw rethrow(new IaException(message));
		}
	}

	/**
	 * billing is not read; results are checked in order, and the first failure throws and leaves
	 * later results unchecked.
	 */
	public static final void checkResults(GooglePlayBilling
			billing, List results) {

		Iterator iterator = results.iterator();

		while (iterator.hasNext()) {
			IabResult result = (IabResult) iterator.next();
			checkResult(result);
		}
	}

	// Throws any exception, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
