// Stand-in for the anjlab billing library's SkuDetails: the listing of a product in the stand-in
// store.
package com.anjlab.android.iab.v3;

public class SkuDetails {

    public final String productId;
    public final Double priceValue;

    /**
     * The library's SkuDetails is built from store JSON.
     */
    public SkuDetails(String productId, Double priceValue) {
        this.productId = productId;
        this.priceValue = priceValue;
    }

    @Override
    public String toString() {
        return "SkuDetails{productId=" + productId + ", priceValue=" + priceValue + "}";
    }
}
