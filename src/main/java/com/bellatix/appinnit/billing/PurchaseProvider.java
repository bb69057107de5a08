/*
 * Supplies PurchaseConfigurator with the finder that reads declared items from JSON and the mapper
 * that turns them into an observable of purchased ids.
 */
package com.bellatix.appinnit.billing;

import java.util.Set;

import com.bellatix.appinnit.billing.finder.PurchaseMapFinder;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;

import rx.Observable;

public interface PurchaseProvider extends AppDependenciesHolder {
	
	rx.functions.Func1<Set<PurchaseItem>, Observable<Set<String>>> getPurchaseMapper();
	
	PurchaseMapFinder getPurchaseFinder();

}
