package com.android.billingclient.api;

/** Stand-in for the store's billing service: an offer. It knows no price, so a() gives the sku. */
public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
