// Stand-in for Google Play Billing's BillingFlowParams: the item a purchase flow is launched for.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The SKU is dropped here, while the library keeps it.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
