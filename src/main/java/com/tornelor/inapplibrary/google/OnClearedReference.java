/*
 * Wraps a StoreListener as a one-argument Kotlin function reference, so cancelPurchase can hand
 * its onSuccess method to ConsumeFinishedListener as the onCleared callback.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

/**
 * Forwards a one-argument call to StoreListener.onSuccess.
 */
final class OnClearedReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object p1) {
		((Store.StoreListener) this.receiver).onSuccess((String) p1);
		return Unit.INSTANCE;
	}

	OnClearedReference(Store.StoreListener $receiver) {
		super(1, $receiver);
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(Store.StoreListener.class);
	}

	@Override
	public final String getName() {
		return "onSuccess";
	}

	/**
	 * The JVM descriptor of onSuccess taking a String and returning void, reported to Kotlin
	 * reflection along with getOwner and getName.
	 */
	@Override
	public final String getSignature() {
		return "onSuccess(Ljava/lang/String;)V";
	}
}
