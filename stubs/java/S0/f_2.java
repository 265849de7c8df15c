package S0;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the ads service (no network): a native ad loader. A load answers at once with one
 * ad whose headline names the ad unit asked for.
 */
public class f_2 {

    private String adUnitId;
    private NativeAd.OnNativeAdLoadedListener listener;

    public void a(g_2 request) {
        listener.onNativeAdLoaded(new NativeAd("Ad of " + adUnitId));
    }

    public static class a_2 {
        private final f_2 loader = new f_2();

        public a_2(Context context, String adUnitId) {
            loader.adUnitId = adUnitId;
        }

        public a_2 b(NativeAd.OnNativeAdLoadedListener listener) {
            loader.listener = listener;
            return this;
        }

        public a_2 c(d_2 adListener) {
            return this;
        }

        public a_2 d(j1.b_2 options) {
            return this;
        }

        public f_2 a() {
            return loader;
        }
    }
}
