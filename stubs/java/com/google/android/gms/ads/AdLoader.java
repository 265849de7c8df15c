package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the ads service (no network): a native ad loader. A load answers at once with one
 * ad whose headline names the ad unit asked for.
 */
public class AdLoader {

    private String adUnitId;
    private NativeAd.OnNativeAdLoadedListener listener;

    public void loadAd(AdRequest request) {
        listener.onNativeAdLoaded(new NativeAd("Ad of " + adUnitId));
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
            loader.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
