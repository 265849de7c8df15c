package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the store's billing service: the skus of an offers query, made by its builder c(). */
public class SkuDetailsParams {

    List<String> skus;

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams a() {
            return params;
        }
    }
}
