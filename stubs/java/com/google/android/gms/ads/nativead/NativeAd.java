package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoController;

/** Stand-in for the ads service (no network): a native ad with a headline, a body, a call to action and no video. */
public class NativeAd {

    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return "A stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return headline;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class MediaContent {
        public VideoController getVideoController() {
            return new VideoController();
        }
    }
}
