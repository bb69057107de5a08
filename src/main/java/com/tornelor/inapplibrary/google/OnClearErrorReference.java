/*
 * Wraps a StoreListener as a two-argument Kotlin function reference, so cancelPurchase can pass
 * its onFailure method where a Function2 is expected.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Forwards a two-argument call to StoreListener.onFailure with the SKU and the throwable.
 */
final class OnClearErrorReference extends FunctionReference implements
		kotlin.jvm.functions.Function2 {

	@Override
	public final Object invoke(Object p1, Object p2) {
		((Store.StoreListener) this.receiver).onFailure((String) p1,
				(Throwable) p2);
		return Unit.INSTANCE;
	}

	OnClearErrorReference(Store.StoreListener $receiver) {
		super(2, $receiver);
	}

	/**
	 * getOwner, getName and getSignature describe the referenced member to Kotlin reflection; the
	 * signature is the JVM descriptor of onFailure taking a String and a Throwable and returning
	 * void.
	 */
	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Store.StoreListener.class);
	}

	@Override
	public final String getName() {
		return "onFailure";
	}

	@Override
	public final String getSignature() {
		return "onFailure(Ljava/lang/String;Ljava/lang/Throwable;)" +
				"V";
	}
}
