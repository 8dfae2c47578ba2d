// Stand-in for Google Play Billing's SkuDetails: carries the queried id; the store is not reached, so no price.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }

    public String a() {
        return "";
    }
}
