package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.d.b.j;
import kotlin.d.b.w;
import kotlin.f.c;
import kotlin.r;

/**
 * Forwards a two-argument call to StoreListener.onClearError with the SKU and the throwable.
 */
final class OnClearErrorReference extends j implements
		kotlin.d.a.m {

	@Override
	public final Object a(Object p1, Object p2) {
		((Store.StoreListener) this.b).onClearError((String) p1,
				(Throwable) p2);
		return r.a;
	}

	OnClearErrorReference(Store.StoreListener $receiver) {
		super(2, $receiver);
	}

	@Override
	public final c a() {
		return w.a(Store.StoreListener.class);
	}

	@Override
	public final String b() {
		return "onClearError";
	}

	@Override
	public final String c() {
		return "onClearError(Ljava/lang/String;Ljava/lang/Throwable;)" +
				"V";
	}
}
