package com.google.android.gms.ads.nativead;

import S0.w_2;

/** Stand-in for the ads service (no network): a native ad with a headline, a body, a call to action and no video. */
public class NativeAd {

    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    /** The body */
    public String a() {
        return "A stand-in ad";
    }

    /** The call to action */
    public String b() {
        return "Open";
    }

    /** The headline */
    public String c() {
        return headline;
    }

    /** The media content */
    public MediaContent d() {
        return new MediaContent();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class MediaContent {
        public w_2 getVideoController() {
            return new w_2();
        }
    }
}
