package com.android.billingclient.api;

/** Stand-in for the store's billing service: a purchase of one sku, purchased and not acknowledged. */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /** The purchase state: 1, purchased */
    public int b() {
        return 1;
    }

    /** The purchase token */
    public String c() {
        return "token-" + sku;
    }

    /** Whether it is acknowledged */
    public boolean e() {
        return false;
    }
}
