/*
 * Refreshes the inventory after cancelAllPurchases has consumed everything. invoke gathers the SKU
 * of every registered product, in list order, and starts an inventory query with them as in-app
 * SKUs and no subscription list. QueryInventoryCallback then stores the new inventory on the owner
 * and tells the listener.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.Store;
import com.tornelor.inapplibrary.google.billing.IabHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class QueryInventoryAction extends Lambda implements kotlin.jvm.functions.Function0 {
	
	final GooglePlayBilling owner;
	final Store.StoreListener listener;

	@Override
	public final Object invoke() {
		try {
			IabHelper helper = GooglePlayBilling.getHelper(owner);
			Iterable products = GooglePlayBilling.getProducts(owner);
			Collection skus = new ArrayList(CollectionsKt.collectionSizeOrDefault(products, 10));
			Iterator iterator = products.iterator();

			while (iterator.hasNext()) {
				Object item = iterator.next();
				IaProduct product = (IaProduct) item;
				skus.add(product.getSku());
			}

			// Any throwable from starting the query, including a checked one, leaves invoke
			// through rethrow instead of reaching the listener.
			helper.queryInventoryAsync(true, (List)skus, (List)null, new QueryInventoryCallback(this));
			return Unit.INSTANCE;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	QueryInventoryAction(GooglePlayBilling _owner, Store.StoreListener _listener) {
		super(0);
		owner = _owner;
		listener = _listener;
	}

	// Throws any exception, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
