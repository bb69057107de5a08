/*
 * Adapts an AppDependencies instance to PurchaseProvider by delegating every lookup to it.
 */
package com.bellatix.appinnit.billing;

import java.util.Set;

import com.bellatix.appinnit.billing.finder.PurchaseMapFinder;
import com.bellatix.appinnit.billing.finder.PurchaseMapFinderImpl;
import com.bellatix.appinnit.dependencies.AppDependencies;

import rx.Observable;

public final class PurchaseProviderImpl implements PurchaseProvider {

	private AppDependencies provider;
	
	public PurchaseProviderImpl(AppDependencies provider) {
		this.provider = provider;
	}

	@Override
	public AppDependencies getAppDependencies() {
		return provider;
	}

	@Override
	public rx.functions.Func1<Set<PurchaseItem>, Observable<Set<String>>> getPurchaseMapper() {
		// The dependencies' segment filter serves as the mapper from declared items to purchased
		// ids.
		return provider.getSegmentFilter();
	}

	@Override
	public PurchaseMapFinder getPurchaseFinder() {
		// A new finder is built on each call and logs through the dependencies' logger.
		return new PurchaseMapFinderImpl(provider.getLogger());
	}
	 
}
