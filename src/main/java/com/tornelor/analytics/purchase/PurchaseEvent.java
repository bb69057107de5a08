/*
 * Describes one purchase as a product, a source and optional extra parameters. On the first call
 * of getParams it builds from them a flat string map for analytics. The map is computed once
 * through a Kotlin Lazy and then cached. equals, hashCode and toString use the three constructor
 * values, not that map.
 */
package com.tornelor.analytics.purchase;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PurchaseEvent {
	private final PurchaseProduct product;

	private final String source;

	/**
	 * May be null. When present, its entries are added after the fixed keys, so an extra with the
	 * same key, such as "source", replaces the fixed value.
	 */
	private final Map<String, String> extraParams;

	private final Lazy params$delegate = LazyKt.lazy((Function0)(new Function0() {

		@Override
		public final Object invoke() {
			// The five fixed keys come from the product and the source. Booleans become "1" or "0"
			// through BooleanFlags, so a trial, non-lifetime product gives trial=1 and lifetime=0.
			Map params = MapsKt.mutableMapOf(TuplesKt.to("current_product_id", product.getSku()), TuplesKt.to("lifetime", BooleanFlags.toFlag(product.isLifetime())), TuplesKt.to("trial", BooleanFlags.toFlag(product.isTrial())), TuplesKt.to("order_id", product.getOrderId()), TuplesKt.to("source", source));
			if(extraParams != null) {
				params.putAll((Map)extraParams);
			}

			return params;
		}
	}));
	 static final KProperty[] delegatedProperties;
	public static final  PurchaseEvent.ConstructorMarker  Companion;

	public final  Map<String, String> getParams() {
		Lazy delegate = this.params$delegate;
		// The first call runs the lambda, and later calls return the same mutable map instance, so
		// a change one caller makes to it is seen by later callers.
		return (Map)delegate.getValue();
	}

	public PurchaseEvent( PurchaseProduct product,  String source,  Map<String, String> extraParams) {
		super();
		Intrinsics.checkParameterIsNotNull(product, "product");
		Intrinsics.checkParameterIsNotNull(source, "source");
		this.product = product;
		this.source = source;
		this.extraParams = extraParams;
	}

	@Override
	public final  boolean equals(Object other) {
		if(this != other) {
			if(other instanceof PurchaseEvent) {
				PurchaseEvent that = (PurchaseEvent)other;
				if(Intrinsics.areEqual(this.product, that.product) && Intrinsics.areEqual(this.source, that.source) && Intrinsics.areEqual(this.extraParams, that.extraParams)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public final  int hashCode() {
		PurchaseProduct productValue = this.product;
		int extrasHash = 0;
		// Combines the fields with the multiplier 31, and a null field contributes 0: hash =
		// (product*31 + source)*31 + extras.
		int result = (productValue != null?productValue.hashCode():0) * 31;
		String sourceValue = this.source;
		result = (result + (sourceValue != null?sourceValue.hashCode():0)) * 31;
		Map extras = this.extraParams;
		if(extras != null) {
			extrasHash = extras.hashCode();
		}

		return result + extrasHash;
	}

	@Override
	public final  String toString() {
		return "PurchaseEvent(product=" + this.product + ", source=" + this.source + ", extraParams=" + this.extraParams + ")";
	}

	static {
		KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PurchaseEvent.class), "params", "getParams()Ljava/util/Map;"))};
		delegatedProperties = properties;
		Companion = new ConstructorMarker((byte) 0);
	}

	public static final class ConstructorMarker {
		private ConstructorMarker() {
		}

		public ConstructorMarker(byte marker) {
			this();
		}
	}
}
