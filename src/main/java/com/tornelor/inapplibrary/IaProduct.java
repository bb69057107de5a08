/*
 * Holds one store product. Its SKU, type and name are fixed at construction. The bought flag,
 * order ID, price text and amount, currency and trial length are filled by InAppManager after the
 * store initializes. The public two-string constructor maps a type string to ProductType and sets
 * every other field to false, "" or 0, while the wider constructor picks defaults through a bit
 * mask. equals, hashCode and toString cover all nine fields, so two products with the same SKU but
 * different prices are not equal.
 */
package com.tornelor.inapplibrary;

import kotlin.jvm.internal.Intrinsics;

public final class IaProduct {
    private final String sku;
    private boolean isBought;
    private ProductType productType;
    private String orderId;
    private float priceAmount;
    private String price;
    private String name;
    private String currency;
    private long trialPeriod;
    
    /**
     * Each constant carries the string that fromType matches against.
     */
    public static enum ProductType {

        NON_CONSUMABLE("nonConsumable"),
        CONSUMABLE("consumable"),
        SUBSCRIPTION("subscription");

        public static final Companion Companion = new Companion((byte) 0);
        private final String type;

        public static final class Companion {
            private Companion() {
            }

            public Companion(byte defconstructormarker) {
                this();
            }

            /**
             * Scans the constants in declaration order and returns the first whose type string
             * equals the argument. For example, "subscription" yields SUBSCRIPTION. Null, an
             * unknown string such as "weekly", or a different case such as "Subscription" finds no
             * match and falls back to NON_CONSUMABLE.
             */
            public static ProductType fromType(String type) {
                ProductType productType2;
                ProductType[] values = ProductType.values();
                int i = 0;
                int length = values.length;
                while (true) {
                    if (i < length) {
                        productType2 = values[i];
                        if (Intrinsics.areEqual((Object) type, (Object) productType2.getType())) {
                            break;
                        }
                        i++;
                    } else {
                        productType2 = null;
                        break;
                    }
                }
                // Null here means the loop ran off the end without a match.
                return productType2 == null ? ProductType.NON_CONSUMABLE : productType2;
            }
        }

        ProductType(String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setBought(boolean z) {
        this.isBought = z;
    }

    public final boolean isBought() {
        return this.isBought;
    }

    /**
     * Each set bit of the mask replaces one argument with its default: 4 the type, 8 the order ID,
     * 16 the price amount, 32 the price text, 64 the name, 128 the currency, 256 the trial period.
     * Unset bits pass the argument through, so those positions must hold non-null strings or the
     * checks in the private constructor throw.
     */
    public IaProduct(String sku2, boolean isBought2, ProductType productType2, String orderId2, float priceAmount2, String price2, String name2, String currency2, long trialPeriod2, int i) {
        this(sku2, false, (i & 4) != 0 ? ProductType.NON_CONSUMABLE : productType2, (i & 8) != 0 ? "" : orderId2, (i & 16) != 0 ? 0.0f : priceAmount2, (i & 32) != 0 ? "" : price2, (i & 64) != 0 ? "" : name2, (i & 128) != 0 ? "" : currency2, (i & 256) != 0 ? 0 : trialPeriod2);
    }

    /**
     * Rejects a null SKU, type or any of the four strings; only the numeric fields and the flag
     * need no check.
     */
    private IaProduct(String sku2, boolean isBought2, ProductType productType2, String orderId2, float priceAmount2, String price2, String name2, String currency2, long trialPeriod2) {
        Intrinsics.checkParameterIsNotNull(sku2, "sku");
        Intrinsics.checkParameterIsNotNull(productType2, "productType");
        Intrinsics.checkParameterIsNotNull(orderId2, "orderId");
        Intrinsics.checkParameterIsNotNull(price2, "price");
        Intrinsics.checkParameterIsNotNull(name2, "name");
        Intrinsics.checkParameterIsNotNull(currency2, "currency");
        this.sku = sku2;
        this.isBought = isBought2;
        this.productType = productType2;
        this.orderId = orderId2;
        this.priceAmount = priceAmount2;
        this.price = price2;
        this.name = name2;
        this.currency = currency2;
        this.trialPeriod = trialPeriod2;
    }

    public final ProductType getProductType() {
        return this.productType;
    }

    /**
     * Each string setter rejects null, keeping the non-null rule the constructor establishes.
     */
    public final void setOrderId(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.orderId = str;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setPriceAmount(float f) {
        this.priceAmount = f;
    }

    public final float getPriceAmount() {
        return this.priceAmount;
    }

    public final void setPrice(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.price = str;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setCurrency(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.currency = str;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setTrialPeriod(long period) {
        this.trialPeriod = period;
    }

    private IaProduct(String sku2, ProductType type) {
        // Mask 506 is 2+8+16+32+64+128+256. Bit 4 is clear, so the given type is kept, while the
        // null strings become "" and the amount and trial become 0.
        this(sku2, false, type, null, 0.0f, null, null, null, 0, 506);
    }

    /**
     * Main entry for callers: the type string goes through fromType, so an unknown value yields a
     * non-consumable product.
     */
    public IaProduct(String sku2, String productType2) {
        this(sku2, ProductType.Companion.fromType(productType2));
    }

    public final boolean isTrial() {
        // Zero, the default, and any negative value both count as no trial.
        return this.trialPeriod > 0;
    }

    /**
     * Compares all nine fields. Float.compare treats two NaN amounts as equal and 0.0f as
     * different from -0.0f, matching the Float.floatToIntBits used in hashCode.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IaProduct) {
                IaProduct iaProduct = (IaProduct) other;
                if (Intrinsics.areEqual((Object) this.sku, (Object) iaProduct.sku)) {
                    if (this.isBought == iaProduct.isBought) {
                        if (Intrinsics.areEqual(this.productType, iaProduct.productType)) {
                            if (Intrinsics.areEqual((Object) this.orderId, (Object) iaProduct.orderId)) {
                                if (Float.compare(this.priceAmount, iaProduct.priceAmount) == 0) {
                                    if (Intrinsics.areEqual((Object) this.price, (Object) iaProduct.price)) {
                                        if (Intrinsics.areEqual((Object) this.name, (Object) iaProduct.name)) {
                                            if (Intrinsics.areEqual((Object) this.currency, (Object) iaProduct.currency)) {
                                                if (this.trialPeriod == iaProduct.trialPeriod) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order as equals, multiplying the running value by 31 before
     * each; a null field contributes 0. The bought flag adds 1 or 0, and the long trial period is
     * reduced to an int by XOR-ing its high and low halves, so equal products hash alike.
     */
    public final int hashCode() {
        String str = this.sku;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        boolean z = this.isBought;
        int i5 = (hashCode + (z ? 1 : 0)) * 31;
        ProductType productType2 = this.productType;
        int hashCode2 = (i5 + (productType2 != null ? productType2.hashCode() : 0)) * 31;
        String str2 = this.orderId;
        int floatToIntBits = (((hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31) + Float.floatToIntBits(this.priceAmount)) * 31;
        String str3 = this.price;
        int hashCode3 = (floatToIntBits + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.name;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.currency;
        if (str5 != null) {
            i = str5.hashCode();
        }
        long j = this.trialPeriod;
        return ((hashCode4 + i) * 31) + ((int) (j ^ (j >>> 32)));
    }

    public final String toString() {
        return "IaProduct(sku=" + this.sku + ", isBought=" + this.isBought + ", productType=" + this.productType + ", orderId=" + this.orderId + ", priceAmount=" + this.priceAmount + ", price=" + this.price + ", name=" + this.name + ", currency=" + this.currency + ", trialPeriod=" + this.trialPeriod + ")";
    }
}
