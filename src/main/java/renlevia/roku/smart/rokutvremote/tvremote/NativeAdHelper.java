package renlevia.roku.smart.rokutvremote.tvremote;

import S0.w_2;
import S0.x_2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class NativeAdHelper {

    public static NativeAd adHigh;
    public static NativeAd adMedium;
    public static NativeAd adLow;


    private static boolean highLoaded = false;
    private static boolean mediumLoaded = false;
    private static boolean lowLoaded = false;


    public static void loadHighAd(Activity activity) {

        loadAd(activity,StringIds.highAdUnitId,new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd adHigh1) {
                highLoaded = true;
                adHigh = adHigh1;
                inflateAd(activity,adHigh);
                Log.d("N_Helper_", "HIGH");

            }
        });
    }

    // Builds an ad loader for the given ad unit id and starts loading a native ad
    private static void loadAd(Activity activity, int adUnitId, NativeAd.OnNativeAdLoadedListener listener) {

        S0.f_2.a_2 builder = new S0.f_2.a_2(activity, activity.getString(adUnitId));
        builder.b(listener);
        x_2 videoOptions =
                new x_2.a_2().b(true).a();

        j1.b_2 adOptions = new j1.b_2.a_2().h(videoOptions).d(2).f(true).a();
        builder.d(adOptions);

        S0.f_2 adLoader = builder
                .c(new S0.d_2() {
                    @Override
                    public void l(S0.m_2 loadAdError) {
                        // Load failures are ignored
                    }
                })
                .a();

        try {
            adLoader.a(new S0.g_2.a_2().g());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    // Binds the native ad's assets to the given NativeAdView
    private static void populateAdView(
            NativeAd nativeAd, NativeAdView nativeAdView) {
        if (nativeAd == null) {
            return;
        }
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(ViewIds.adMediaView));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(ViewIds.adHeadlineView));
        nativeAdView.setBodyView(nativeAdView.findViewById(ViewIds.adBodyView));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(ViewIds.adCallToActionView));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.c());

        // Hide the body view when the ad has no body text
        if (nativeAd.a() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.a());
        }

        // Hide the call to action view when the ad has no call to action
        if (nativeAd.b() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.b());
        }

        nativeAdView.setNativeAd(nativeAd);

        // Register video callbacks when the ad has video content
        w_2 videoController = nativeAd.d().getVideoController();

        if (videoController.a()) {
            videoController.b(new w_2.a_2() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }

    }

    public static void showAd(Activity activity, NativeAd adHigh, NativeAd adMedium, NativeAd adLow) {
        if (highLoaded) {
            inflateAd(activity, adHigh);
        } else if (mediumLoaded) {
            inflateAd(activity, adMedium);
        } else if (lowLoaded) {
            inflateAd(activity, adLow);
        } else {
            loadHighAd(activity);
        }
    }
    private static void inflateAd(Activity activity, NativeAd nativeAd) {

        final FrameLayout container = (FrameLayout) activity.findViewById(ViewIds.highAdContainer);

        if (container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    container.removeAllViews();

                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
                    populateAdView(nativeAd, adView);
                    container.addView(adView);
                }
            });
        }

    }
}
