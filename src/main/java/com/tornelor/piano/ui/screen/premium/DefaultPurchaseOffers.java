/*
 * Picks the two offers the premium screen shows, special and ordinary, from a map of purchase
 * items and the SKUs that PurchaseOffersFeature names. Each derived value is a kotlin Lazy that is
 * computed once on first access and then cached. The resolvers read each other's lazies and none
 * of them depends on itself, so the getters may be called in any order. A configured offer is used
 * only when its item is found and no fallback is needed. Otherwise the offer comes from the
 * default weekly or unlimited SKU, taken from the map when present or else built new.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.features.PurchaseOffersFeature;
import com.tornelor.piano.purchase.PurchaseItem;

import java.util.Iterator;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class DefaultPurchaseOffers implements PurchaseScreenContract.PurchaseOffers {

    /**
     * Used only by refresh and reset, which forward to it; offer selection never reads it.
     */
    private final PromoView configResolver;
    /**
     * Lookups go by each value's getSku, not by the map key, so the keys play no part in choosing
     * offers.
     */
    private final Map<String,PurchaseItem> items;
    private final PurchaseOffersFeature purchaseOffersFeature;
    /**
     * SKU of the fallback special offer, built as a WEEKLY item when the map has no item with it.
     */
    private final String defaultWeeklySku;
    /**
     * SKU of the fallback ordinary offer, built as an UNLIMITED item when the map has no item with
     * it.
     */
    private final String defaultUnlimitedSku;

    /**
     * These three lazies back the interface getters; once computed they keep their value even if
     * the items map or the feature's SKUs change later.
     */
    private final Lazy specialPurchaseOffer$delegate;
    private final Lazy ordinaryPurchaseOffer$delegate;
    private final Lazy isNeedOrdinaryOffer$delegate;

    /**
     * Internal lazies shared by the resolvers, so each SKU lookup and the fallback decision happen
     * at most once per instance.
     */
    private final Lazy itemWithSpecialSku$delegate;
    private final Lazy itemWithOrdinarySku$delegate;
    private final Lazy isNeedDefaultOffers$delegate;
    private final Lazy defaultSpecialPurchaseOffer$delegate;
    private final Lazy defaultOrdinaryPurchaseOffer$delegate;

    public DefaultPurchaseOffers(PromoView configResolver, Map<String,PurchaseItem> items,
            PurchaseOffersFeature purchaseOffersFeature, String defaultWeeklySku,
            String defaultUnlimitedSku) {
        Intrinsics.checkParameterIsNotNull(configResolver, "configResolver");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(purchaseOffersFeature, "purchaseOffersFeature");
        Intrinsics.checkParameterIsNotNull(defaultWeeklySku, "defaultWeeklySku");
        Intrinsics.checkParameterIsNotNull(defaultUnlimitedSku, "defaultUnlimitedSku");
        this.configResolver = configResolver;
        this.items = items;
        this.purchaseOffersFeature = purchaseOffersFeature;
        this.defaultWeeklySku = defaultWeeklySku;
        this.defaultUnlimitedSku = defaultUnlimitedSku;
        // Each initializer below calls a static resolver with this instance; nothing is resolved
        // until the matching getValue is first called.
        this.specialPurchaseOffer$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem specialOffer;
                specialOffer = DefaultPurchaseOffers.resolveSpecialPurchaseOffer(DefaultPurchaseOffers.this);
                return specialOffer;
            }
        });
        this.ordinaryPurchaseOffer$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem ordinaryOffer;
                ordinaryOffer = DefaultPurchaseOffers.resolveOrdinaryPurchaseOffer(DefaultPurchaseOffers.this);
                return ordinaryOffer;
            }
        });
        this.isNeedOrdinaryOffer$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                boolean needOrdinaryOffer;
                needOrdinaryOffer = DefaultPurchaseOffers.resolveNeedOrdinaryOffer(DefaultPurchaseOffers.this);
                return Boolean.valueOf(needOrdinaryOffer);
            }
        });
        this.itemWithSpecialSku$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem specialItem;
                specialItem = DefaultPurchaseOffers.resolveItemWithSpecialSku(DefaultPurchaseOffers.this);
                return specialItem;
            }
        });
        this.itemWithOrdinarySku$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem ordinaryItem;
                ordinaryItem = DefaultPurchaseOffers.resolveItemWithOrdinarySku(DefaultPurchaseOffers.this);
                return ordinaryItem;
            }
        });
        this.isNeedDefaultOffers$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                boolean needDefaultOffers;
                needDefaultOffers = DefaultPurchaseOffers.resolveNeedDefaultOffers(DefaultPurchaseOffers.this);
                return Boolean.valueOf(needDefaultOffers);
            }
        });
        this.defaultSpecialPurchaseOffer$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem defaultSpecialOffer;
                defaultSpecialOffer = DefaultPurchaseOffers.resolveDefaultSpecialPurchaseOffer(DefaultPurchaseOffers.this);
                return defaultSpecialOffer;
            }
        });
        this.defaultOrdinaryPurchaseOffer$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                PurchaseItem defaultOrdinaryOffer;
                defaultOrdinaryOffer = DefaultPurchaseOffers.resolveDefaultOrdinaryPurchaseOffer(DefaultPurchaseOffers.this);
                return defaultOrdinaryOffer;
            }
        });
    }

    /**
     * Scans the map values in iteration order and returns the first item whose SKU equals the
     * argument, compared with a null-aware equals; gives null when none matches or the map is
     * empty, and with duplicate SKUs the first one reached wins.
     */
    public final PurchaseItem findItemBySku(String sku) {
        Object found;
        Iterator it = ((Iterable)items.values()).iterator();
        while (true) {
            if (it.hasNext()) {
                Object candidate = it.next();
                if (Intrinsics.areEqual(((PurchaseItem)candidate).getSku(), sku)) {
                    found = candidate;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        return (PurchaseItem)found;
    }

    @Override
    public PurchaseItem getOrdinaryPurchaseOffer() {
        return (PurchaseItem)ordinaryPurchaseOffer$delegate.getValue();
    }

    @Override
    public PurchaseItem getSpecialPurchaseOffer() {
        return (PurchaseItem)specialPurchaseOffer$delegate.getValue();
    }

    @Override
    public boolean isNeedOrdinaryOffer() {
        return (Boolean)isNeedOrdinaryOffer$delegate.getValue();
    }

    @Override
    public void refresh() {
        // Only forwards to the PromoView; the cached offers are not recomputed.
        this.configResolver.onPromoClose();
    }

    @Override
    public void reset() {
        // Likewise only forwards, leaving every lazy value as it was.
        this.configResolver.onPromoAction();
    }

    // The configured offer is replaced by the default one when it is missing or defaults are needed.
    private static PurchaseItem resolveSpecialPurchaseOffer(DefaultPurchaseOffers offers) {
        // Trace: the special SKU is found and no defaults are needed, so that item is returned;
        // the item is found but isNeedDefaultOffers is true, so the default special is returned;
        // the item is missing, so the default special is returned. The default is never null, so
        // neither is the result.
        PurchaseItem item = (PurchaseItem)offers.itemWithSpecialSku$delegate.getValue();
        if (item != null) {
            if ((Boolean)offers.isNeedDefaultOffers$delegate.getValue()) {
                item = (PurchaseItem)offers.defaultSpecialPurchaseOffer$delegate.getValue();
            }
            if (item != null) {
                return item;
            }
        }
        return (PurchaseItem)offers.defaultSpecialPurchaseOffer$delegate.getValue();
    }

    private static PurchaseItem resolveOrdinaryPurchaseOffer(DefaultPurchaseOffers offers) {
        // Same scheme as the special offer, with one result worth noting: when the special item is
        // missing, the ordinary offer also falls back, even if its own configured item was found.
        PurchaseItem item = (PurchaseItem)offers.itemWithOrdinarySku$delegate.getValue();
        if (item != null) {
            if ((Boolean)offers.isNeedDefaultOffers$delegate.getValue()) {
                item = (PurchaseItem)offers.defaultOrdinaryPurchaseOffer$delegate.getValue();
            }
            if (item != null) {
                return item;
            }
        }
        return (PurchaseItem)offers.defaultOrdinaryPurchaseOffer$delegate.getValue();
    }

    private static boolean resolveNeedOrdinaryOffer(DefaultPurchaseOffers offers) {
        // isBlank is also true for a string that holds only whitespace, so such a SKU counts as
        // "no ordinary offer".
        return !StringsKt.isBlank(offers.purchaseOffersFeature.getOrdinaryOfferSku());
    }

    private static PurchaseItem resolveItemWithSpecialSku(DefaultPurchaseOffers offers) {
        // The configured special SKU is looked up on every path, whether or not an ordinary offer
        // is needed.
        return offers.findItemBySku(offers.purchaseOffersFeature.getSpecialOfferSku());
    }

    private static PurchaseItem resolveItemWithOrdinarySku(DefaultPurchaseOffers offers) {
        return offers.findItemBySku(offers.purchaseOffersFeature.getOrdinaryOfferSku());
    }

    // Defaults are used when a required configured offer was not found among the items.
    private static boolean resolveNeedDefaultOffers(DefaultPurchaseOffers offers) {
        // Example: the special item is found, the ordinary SKU is not blank and its item is
        // missing, so this is true and both offers switch to defaults together. If the ordinary
        // SKU is blank, the missing ordinary item alone does not force defaults.
        return offers.itemWithOrdinarySku$delegate.getValue() == null && offers.isNeedOrdinaryOffer()
                || offers.itemWithSpecialSku$delegate.getValue() == null;
    }

    private static PurchaseItem resolveDefaultSpecialPurchaseOffer(DefaultPurchaseOffers offers) {
        // Prefers a real map item with the weekly SKU; only when it is absent is a new WEEKLY item
        // built from the SKU and fixed values.
        PurchaseItem item = offers.findItemBySku(offers.defaultWeeklySku);
        return item == null
                ? new PurchaseItem(offers.defaultWeeklySku, true, Product.Type.WEEKLY, null, 0.0F, 24) : item;
    }

    private static PurchaseItem resolveDefaultOrdinaryPurchaseOffer(DefaultPurchaseOffers offers) {
        // Mirror of the special fallback, using the unlimited SKU and type UNLIMITED, with false
        // as the second argument where the special fallback passes true.
        PurchaseItem item = offers.findItemBySku(offers.defaultUnlimitedSku);
        return item == null
                ? new PurchaseItem(offers.defaultUnlimitedSku, false, Product.Type.UNLIMITED, null, 0.0F, 24) : item;
    }

    /**
     * Holds one KProperty reference per lazy field, in the same order as the delegate fields,
     * naming each property and its getter signature.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "specialPurchaseOffer", "getSpecialPurchaseOffer()Lcom/tornelor/piano/purchase/PurchaseItem;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "ordinaryPurchaseOffer", "getOrdinaryPurchaseOffer()Lcom/tornelor/piano/purchase/PurchaseItem;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "isNeedOrdinaryOffer", "isNeedOrdinaryOffer()Z")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "itemWithSpecialSku", "getItemWithSpecialSku()Lcom/tornelor/piano/purchase/PurchaseItem;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "itemWithOrdinarySku", "getItemWithOrdinarySku()Lcom/tornelor/piano/purchase/PurchaseItem;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "isNeedDefaultOffers", "isNeedDefaultOffers()Z")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "defaultSpecialPurchaseOffer", "getDefaultSpecialPurchaseOffer()Lcom/tornelor/piano/purchase/PurchaseItem;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DefaultPurchaseOffers.class), "defaultOrdinaryPurchaseOffer", "getDefaultOrdinaryPurchaseOffer()Lcom/tornelor/piano/purchase/PurchaseItem;"))};
}
