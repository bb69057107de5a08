package com.tornelor.inapplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callbacks are Kotlin function types, so a Java lambda passed for any of them must return
 * Unit.INSTANCE.
 */
public interface InAppBilling {

	/**
	 * Companion declares no members; this field always holds the single instance built in
	 * Companion's static block.
	 */
	static final Companion Companion = InAppBilling.Companion.INSTANCE;

	// purchase a product
	/**
	 * @param productId        Android product id
	 * @param productType      Android product type
	 * @param onPurchaseReady  ok, product purchase successful
	 * @param onPurchaseCancel user canceled purchase
	 * @param onError          purchase failed
	 */
	void purchase(Activity context,
				  String productId,
				  IaProduct.ProductType productType,
				  Function2<? super String, ? super String, Unit> onPurchaseReady,
				  Function1<? super String, Unit> onPurchaseCancel,
				  Function2<? super String, ? super Throwable, Unit> onError);

	// settle the owned purchases after init: bought consumables are consumed
	/**
	 * @param onRestoreSuccess ok, purchases settled
	 * @param onRestoreError   consuming failed
	 */
	void loadPurchases(Activity context,
				 Function0<Unit> onRestoreSuccess,
				 Function1<? super Throwable, Unit> onRestoreError);

	// connect to the store
	/**
	 * @param purchases list of products to query
	 * @param onSuccess ok, connected and the products queried
	 * @param onError   connection or query failed
	 */
	void init(Context context,
						  List<IaProduct> purchases,
						  Function0<Unit> onSuccess,
						  Function1<? super Throwable, Unit> onError);

	boolean handleActivityResult(int requestCode,
								 int resultCode,
								 Intent data);

	/**
	 * Consume every owned purchase.
	 */
	void cancelAllPurchases(Store.StoreListener listener);

	/**
	 * Consume the purchase of one product.
	 */
	void cancelPurchase(String key, Store.StoreListener listener);

	boolean isPurchased(String key);

	long getTrialPeriod(String key);

	String getCurrency(String key);

	float getPriceAmount(String key);

	long getPriceAmountMicros(String key);

	String getOrderId(String key);

	String getPrice(String key);

	String getSkuTitle(String key);

	final class Companion {

		static final Companion INSTANCE;

		/**
		 * Private, so INSTANCE stays the only Companion.
		 */
		private Companion() {

		}

		static {
			INSTANCE = new Companion();
		}
	}
}
