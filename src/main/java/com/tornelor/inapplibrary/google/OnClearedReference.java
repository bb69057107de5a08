package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.d.b.j;
import kotlin.d.b.w;
import kotlin.f.c;
import kotlin.r;

/**
 * Forwards a one-argument call to StoreListener.onCleared.
 */
final class OnClearedReference extends j implements kotlin.d.a.b_2 {
	@Override
	public final Object invoke(Object p1) {
		((Store.StoreListener) this.b).onCleared((String) p1);
		return r.a;
	}

	OnClearedReference(Store.StoreListener $receiver) {
		super(1, $receiver);
	}

	@Override
	public final c a() {
		return w.a(Store.StoreListener.class);
	}

	@Override
	public final String b() {
		return "onCleared";
	}

	@Override
	public final String c() {
		return "onCleared(Ljava/lang/String;)V";
	}
}
