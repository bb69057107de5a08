/*
 * Builds the purchase state from a configuration JSON. Declared in-app items are read from the
 * JSON, and a mapper turns them into an observable of purchased product ids. That result races a
 * copy stored in preferences, and whichever emits first feeds both the purchased-id stream and a
 * derived stream of product types. The first network result is also written to preferences, so
 * later runs have a stored answer.
 */
package com.bellatix.appinnit.billing;

import android.content.Context;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.ConfigModule;
import com.bellatix.appinnit.billing.finder.PurchaseMapFinder;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.exceptions.MailformedConfigException;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public final class PurchaseConfigurator extends ConfigModule<Map<String, String>, PurchaseState, PurchaseProvider> {

	@Override
	protected rx.functions.Func0 wrapDependencies(final rx.functions.Func0 loaderFactory) {
		return new rx.functions.Func0() {
			@Override
			public Object call() {
				return new PurchaseProviderImpl((AppDependencies) loaderFactory.call());
			}};
	}
	
	@Override
	protected Object configure(final JSONObject source, AppDependenciesHolder objects, Object object) {
		final PurchaseProvider provider = (PurchaseProvider) objects;
		final Map<String, String> extras = (Map<String, String>) object;
		PurchaseMapFinder finder = provider.getPurchaseFinder();
		final Set<PurchaseItem> purchases = finder.findPurchases(source);
		rx.functions.Func1<Set<PurchaseItem>, Observable<Set<String>>> mapper = provider.getPurchaseMapper();
		// Declaring no items is allowed only with the default mapper; any other mapper causes this
		// exception before it is called.
		if((purchases == null || purchases.isEmpty()) && mapper != AppConfig.Defaults.PURCHASE_MAPPER) 
			throw new MailformedConfigException("using not-default provider without declared purchses");
		final Observable<Set<String>> networkLoader = mapper.call(purchases);
		final Context app = provider.getAppDependencies().getContext().getApplicationContext();
		// Takes only the first emitted set and stores it in preferences, replacing the stored
		// copy.
		networkLoader.first()
		.subscribe(new rx.functions.Action1<Set<String>>() {

			@Override
			public void call(Set<String> purchased) {
				provider.getAppDependencies().getLogger()
				.debug("ConfigurationModule",
						"caching purchased items : " + purchased);
				PrefsHelper.setPurchasedItems(app, purchased);
			}});
		final Observable<Set<String>> cachedLoader = Observable.create(new Observable.OnSubscribe<Set<String>>(){

			@Override
			public void call(Subscriber<? super Set<String>> s) {
				Set<String> hashSet = new HashSet<String>();
				for(String str: PrefsHelper.getPurchasedItems(app)){
					hashSet.add(str);
				}
				s.onNext(hashSet);
				s.onCompleted();
			}
			
		});
		// the cached purchases are emitted with a 4 second delay
		final Observable<Set<String>> from = cachedLoader.delay(4L, TimeUnit.SECONDS);
		// amb keeps whichever source emits first and drops the other, so a network answer within
		// four seconds beats the stored set; cache lets both streams below share that one result.
		Observable<Set<String>> combined = Observable.amb(networkLoader, from);
		final Observable<Set<String>> changedPurchases = combined.cache();
		Observable<Set<String>> cached = changedPurchases
				.map(new rx.functions.Func1<Set<String>, Set<String>>() {
					@Override
					public Set<String> call(Set<String> purchased) {
						if (purchased == null) {
							return Collections.emptySet();
						}
						if(purchased.isEmpty()) {
							return Collections.emptySet();
						}
						// Maps each purchased id to the type of the declared item with that id and
						// drops ids that are not declared, e.g. declared {a→premium} and purchased
						// {a, x} give {premium}.
						Set<String> filtered = new HashSet<String>();
						for(String p: purchased) {
							for(PurchaseItem item: purchases) {
								if(item.productId.equals(p)) {
									filtered.add(item.productType);
									break;
								}
							}
						}
						return filtered;
					}
				});
		return new PurchaseStateImpl(extras, changedPurchases, cached);
	}

}
