package com.bellatix.appinnit.billing;

import java.util.Set;

import com.bellatix.appinnit.billing.finder.PurchaseMapFinder;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;

import rx.e_2;

/**
 * Supplies the mapper that turns declared purchases into a stream of purchased ids, and the finder
 * that reads them from config.
 */
public interface PurchaseProvider extends AppDependenciesHolder {
	
	rx.b.f<Set<PurchaseItem>, e_2<Set<String>>> getPurchaseMapper();
	
	PurchaseMapFinder getPurchaseFinder();

}
