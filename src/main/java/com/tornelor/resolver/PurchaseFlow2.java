/*
 * Implements PurchaseContract by sending purchase actions to the hosting BaseActivity and reading
 * purchase state from a PurchaseCatalog. Purchase starts, success and failure callbacks, dialogs
 * and navigation go to the activity or DialogHelper, while getLocalizedPrice and isPurchased walk
 * the catalog's item map on every call, so they reflect its current contents. The two SKU strings
 * are lazy values produced by constant-returning singletons and cached after the first read.
 * Purchase source, params and promo listener are plain mutable state set and read through the
 * contract's accessors.
 */
package com.tornelor.resolver;

import android.app.Activity;

import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.DialogHelper;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseParams;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.features.PurchaseOffersFeature;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.promo.PromoDismissListener;
import com.tornelor.piano.purchase.PurchaseCatalog;
import com.tornelor.piano.purchase.PurchaseItem;
import com.tornelor.piano.util.ValueUtils;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PurchaseFlow2 implements PurchaseContract {

	/**
	 * Target for navigation, dialogs, purchase events and the success callback.
	 */
	private final BaseActivity activity;
	private final PurchaseOffersFeature purchaseOffersFeature;
	/**
	 * Catalog whose item map is scanned by getLocalizedPrice and isPurchased.
	 */
	private final PurchaseCatalog purchaseProvider;
	private PurchaseSource purchaseSource;
	/**
	 * May be null; no method here checks it.
	 */
	private PurchaseParams purchaseParams;
	/**
	 * Reflective handles for the two lazy SKU properties, in the order weekly then unlimited,
	 * naming the getters they describe.
	 */
	static final KProperty[] SKU_PROPERTIES = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PurchaseFlow2.class), "defaultWeeklySku", "getDefaultWeeklySku()Ljava/lang/String;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PurchaseFlow2.class), "defaultUnlimitedSku", "getDefaultUnlimitedSku()Ljava/lang/String;"))};
	private final Lazy defaultWeeklySku;
	private final Lazy defaultUnlimitedSku;
	/**
	 * Stays null until setPromo is called.
	 */
	private PromoDismissListener promoOffer;

	@Override
	public final String getSku() {
		// The first call runs the weekly lookup and caches its string; later calls return the
		// cached value without invoking the lookup again.
		return (String)this.defaultWeeklySku.getValue();
	}

	@Override
	public final String getProductName() {
		// Reads the unlimited-tier SKU string from the second lazy value, cached the same way as
		// the weekly one.
		return (String)this.defaultUnlimitedSku.getValue();
	}

	@Override
	public final PurchaseOffersFeature getOffersFeature() {
		return this.purchaseOffersFeature;
	}

	@Override
	public final PurchaseCatalog getPurchaseCatalog() {
		return this.purchaseProvider;
	}

	private PurchaseFlow2(BaseActivity activity, PurchaseOffersFeature purchaseOffersFeature, PurchaseCatalog purchaseProvider, PurchaseSource purchaseSource, PurchaseParams purchaseParams) {
		super();
		// purchaseParams is the only argument allowed to be null; any of the other four being null
		// fails here with an exception.
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		Intrinsics.checkParameterIsNotNull(purchaseOffersFeature, "purchaseOffersFeature");
		Intrinsics.checkParameterIsNotNull(purchaseProvider, "purchaseProvider");
		Intrinsics.checkParameterIsNotNull(purchaseSource, "purchaseSource");
		this.activity = activity;
		this.purchaseOffersFeature = purchaseOffersFeature;
		this.purchaseProvider = purchaseProvider;
		this.purchaseSource = purchaseSource;
		this.purchaseParams = purchaseParams;
		this.defaultWeeklySku = LazyKt.lazy((Function0)PurchaseFlow2$WeeklySkuLookup.INSTANCE);
		this.defaultUnlimitedSku = LazyKt.lazy((Function0)PurchaseFlow2$UnlimitedSkuLookup.INSTANCE);
	}

	@Override
	public final void setPurchaseListener(PurchaseSource listener) {
		// The source must stay non-null because getPurchaseEvent returns it as is.
		Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
		this.purchaseSource = listener;
	}

	@Override
	public final PurchaseSource getPurchaseEvent() {
		return this.purchaseSource;
	}

	@Override
	public final void setPurchaseParams(PurchaseParams value) {
		this.purchaseParams = value;
	}

	@Override
	public final PurchaseParams getPurchaseParams() {
		return this.purchaseParams;
	}

	@Override
	public final void setPromo(PromoDismissListener value) {
		this.promoOffer = value;
	}

	@Override
	public final PromoDismissListener getPromo() {
		return this.promoOffer;
	}

	@Override
	public final void restorePurchases() {
		// This opens the premium screen instead of contacting the store. The last two arguments
		// are left at their defaults.
		this.activity.getGame().gameScreenManager.navigateTo(ScreenRoute.PREMIUM, null, null);
	}

	@Override
	public final void close() {
		DialogHelper.showTermsDialog((Activity)this.activity);
	}

	@Override
	public final void startPurchase(String sku, PurchaseInfo purchaseInfo, Callback callback) {
		Intrinsics.checkParameterIsNotNull(sku, "sku");
		Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
		// callback is passed on without a null check; the activity carries out the purchase.
		this.activity.onPurchaseEvent(sku, purchaseInfo, callback);
	}

	@Override
	public final String getLocalizedPrice() {
		// For each item in map iteration order, appends the formatted currency when it is
		// non-empty and the price only while the item is unpurchased. Example: items (currency
		// "USD", price "2.99", unpurchased) and (currency "", purchased) give the formatted "USD"
		// followed by "2.99"; an empty catalog gives "".
		StringBuilder builder = new StringBuilder();
		Iterator iterator = this.purchaseProvider.getItems().values().iterator();

		while(iterator.hasNext()) {
			PurchaseItem item = (PurchaseItem)iterator.next();
			String currency = item.getCurrency();
			if (currency.length() > 0) {
				builder.append(ValueUtils.format(currency));
			}

			if (!item.isPurchased()) {
				builder.append(item.getPrice());
			}
		}

		String result = builder.toString();
		Intrinsics.checkExpressionValueIsNotNull(result, "builder.toString()");
		return result;
	}

	@Override
	public final void setOnSuccess(Function0<Unit> onTerminate) {
		Intrinsics.checkParameterIsNotNull(onTerminate, "onTerminate");
		// The callback is kept by the activity, which decides when to run it.
		this.activity.setOnTerminate(onTerminate);
	}

	@Override
	public final boolean isPurchased() {
		Iterable items = (Iterable)this.purchaseProvider.getItems().values();
		boolean found = false;
		Iterator iterator;
		// An empty item collection skips the scan and leaves false; otherwise the loop stops at
		// the first purchased item, so one purchased item is enough for true.
		if (!(items instanceof Collection) || !((Collection)items).isEmpty()) {
			iterator = items.iterator();

			while(iterator.hasNext()) {
				PurchaseItem item = (PurchaseItem)iterator.next();
				if (item.isPurchased()) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	@Override
	public final void setOnFailure(Function0<Unit> onFailure) {
		// onFailure is not stored; it is handed to the store-error dialog that this call shows.
		DialogHelper.showStoreError((Activity)this.activity, onFailure);
	}

	// Always starts with an empty purchase source and no purchase params.
	public PurchaseFlow2(BaseActivity activity, PurchaseOffersFeature purchaseOffersFeature, PurchaseCatalog purchaserProvider, PurchaseSource purchaseSource, PurchaseParams purchaseParams, int defaultsMask) {
		// The given purchaseSource, purchaseParams and defaultsMask are not read; ResolverRegistry
		// passes null, null and 24.
		this(activity, purchaseOffersFeature, purchaserProvider, new PurchaseSource(""), (PurchaseParams)null);
	}

}
