package com.android.billingclient.api;

/** Stand-in for the store's billing service: the offer a billing flow buys, made by its builder a(). */
public class BillingFlowParams {

    SkuDetails skuDetails;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams a() {
            return params;
        }
    }
}
