/*
 * Unit tests of DefaultPurchaseOffers built directly from a no-op PromoView, a map of store items
 * and a PurchaseOffersFeature that returns fixed SKUs. Each test first fills the map with the
 * items the store should have, then builds the offers. It then checks which items fill the special
 * and ordinary slots, and whether an ordinary offer is wanted at all. "weekly" and "unlimited" are
 * the fallback SKUs given to the constructor.
 */
package com.tornelor.piano.ui.screen.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.features.PurchaseOffersFeature;
import com.tornelor.piano.purchase.PurchaseItem;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class DefaultPurchaseOffersTest {
    /**
     * A PromoView whose callbacks do nothing; these tests only read which offers are chosen.
     */
    private static final PromoView PROMOS = new PromoView() {
        @Override
        public void onPromoAction() {
        }

        @Override
        public void onPromoClose() {
        }
    };

    /**
     * Store contents keyed by SKU, filled by item(); JUnit makes a new instance per test, so each
     * test starts with an empty map.
     */
    private final Map<String, PurchaseItem> items = new LinkedHashMap<>();

    /**
     * Builds the offers from the given special and ordinary SKUs, with weekly and unlimited as
     * fallbacks, over whatever the map holds at this point.
     */
    private DefaultPurchaseOffers offers(final String special, final String ordinary) {
        PurchaseOffersFeature feature = new PurchaseOffersFeature() {
            @Override
            public String getOrdinaryOfferSku() {
                return ordinary;
            }

            @Override
            public String getSpecialOfferSku() {
                return special;
            }
        };
        return new DefaultPurchaseOffers(PROMOS, items, feature, "weekly", "unlimited");
    }

    private PurchaseItem item(String sku, Product.Type type) {
        // Every item gets the same price of 2.99 and the same false flag, so only the SKU and type
        // tell the items apart.
        PurchaseItem item = new PurchaseItem(sku, false, type, "$", 2.99f, 0);
        items.put(sku, item);
        return item;
    }

    @Test
    public void theConfiguredOffersAreShownWhenTheStoreHasThem() {
        PurchaseItem trial = item("trial", Product.Type.WEEKLY);
        PurchaseItem yearly = item("yearly", Product.Type.UNLIMITED);
        item("weekly", Product.Type.WEEKLY);

        // Both configured SKUs are in the map, so each is returned as the very same object, not a
        // copy.
        DefaultPurchaseOffers offers = offers("trial", "yearly");
        assertSame(trial, offers.getSpecialPurchaseOffer());
        assertSame(yearly, offers.getOrdinaryPurchaseOffer());
        assertTrue(offers.isNeedOrdinaryOffer());
    }

    @Test
    public void aMissingSpecialOfferSwitchesBothOffersToTheDefaults() {
        item("yearly", Product.Type.UNLIMITED);
        PurchaseItem weekly = item("weekly", Product.Type.WEEKLY);

        // "gone" is not in the map, so the special slot falls back to the weekly item; the
        // ordinary SKU "yearly" is present yet is replaced as well, which is the rule under test.
        DefaultPurchaseOffers offers = offers("gone", "yearly");
        assertSame(weekly, offers.getSpecialPurchaseOffer());
        // The default unlimited offer is not in the store, so a built-in inactive one stands in.
        PurchaseItem unlimited = offers.getOrdinaryPurchaseOffer();
        assertEquals("unlimited", unlimited.getSku());
        assertEquals(Product.Type.UNLIMITED, unlimited.getType());
        assertFalse(unlimited.isActive());
    }

    @Test
    public void aBlankOrdinarySkuMeansNoOrdinaryOffer() {
        item("trial", Product.Type.WEEKLY);
        // A SKU of only whitespace counts as blank, so no ordinary offer is wanted even though the
        // special SKU is found.
        assertFalse(offers("trial", " ").isNeedOrdinaryOffer());
    }
}
