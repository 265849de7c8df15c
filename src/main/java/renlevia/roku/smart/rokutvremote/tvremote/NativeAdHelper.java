package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads a native ad and shows it inside the activity's FrameLayout with id
 * ViewIds.highAdContainer. loadHighAd requests an ad for the unit id held in string resource
 * StringIds.highAdUnitId. When the ad arrives, the listener stores it in adHigh, sets highLoaded
 * and inflates it at once. showAd inflates one of its arguments by priority high, medium, low, and
 * starts a new load when no flag is set. Ads and flags are static, so every activity using this
 * class shares them.
 */
public abstract class NativeAdHelper {

    /**
     * Assigned by the listener in loadHighAd when an ad arrives; the medium and low fields are
     * never assigned here.
     */
    public static NativeAd adHigh;
    public static NativeAd adMedium;
    public static NativeAd adLow;


    /**
     * showAd reads these to choose an argument; within this class only the loadHighAd listener
     * sets one, highLoaded.
     */
    private static boolean highLoaded = false;
    private static boolean mediumLoaded = false;
    private static boolean lowLoaded = false;


    public static void loadHighAd(Activity activity) {

        // inflateAd posts its view work to the UI thread, so the thread this listener runs on does
        // not matter.
        loadAd(activity,StringIds.highAdUnitId,new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                highLoaded = true;
                adHigh = loadedAd;
                inflateAd(activity,adHigh);
                Log.d("N_Helper_", "HIGH");

            }
        });
    }

    // Builds an ad loader for the given ad unit id and starts loading a native ad
    private static void loadAd(Activity activity, int adUnitId, NativeAd.OnNativeAdLoadedListener listener) {

        // adUnitId is a string resource id, resolved to the actual unit id through the activity.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(adUnitId));
        builder.forNativeAd(listener);
        VideoOptions videoOptions =
                new VideoOptions.Builder().b(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).d(2).f(true).build();
        builder.withNativeAdOptions(adOptions);

        // On failure nothing is stored and the flags stay as they were, so a later showAd with no
        // flag set starts another load.
        AdLoader adLoader = builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Load failures are ignored
                    }
                })
                .build();

        // A NullPointerException while starting the load is printed and swallowed, so the caller
        // goes on with no ad.
        try {
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    // Binds the native ad's assets to the given NativeAdView
    private static void populateAdView(
            NativeAd nativeAd, NativeAdView nativeAdView) {
        // A null ad leaves the inflated view unbound, yet inflateAd still adds that empty view to
        // the container.
        if (nativeAd == null) {
            return;
        }
        // The layout must contain these four ids, with the headline and body views being TextViews
        // and the call to action a Button, to match the casts below.
        nativeAdView.setMediaView(nativeAdView.findViewById(ViewIds.adMediaView));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(ViewIds.adHeadlineView));
        nativeAdView.setBodyView(nativeAdView.findViewById(ViewIds.adBodyView));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(ViewIds.adCallToActionView));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the body view when the ad has no body text
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space, so the layout does not shift between ads with and
            // without body text.
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        // Hide the call to action view when the ad has no call to action
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The ad is attached only after its asset views are registered and filled.
        nativeAdView.setNativeAd(nativeAd);

        // Register video callbacks when the ad has video content
        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        // The overridden callback only calls the superclass method, so it adds no behavior.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }

    }

    /**
     * The arguments are used, not the static fields of the same names. For example, highLoaded
     * true with a null adHigh argument inflates an empty ad view. With no flag set, the arguments
     * are ignored and a load starts; its listener shows the ad later.
     */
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

        // If the current layout has no such container, nothing is shown, though any stored ad
        // remains.
        final FrameLayout container = activity.findViewById(ViewIds.highAdContainer);

        if (container != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Clears the previous ad so repeated calls replace it instead of stacking
                    // views.
                    container.removeAllViews();

                    // Inflated without a parent and added to the container below; the cast needs a
                    // NativeAdView root.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
                    populateAdView(nativeAd, adView);
                    container.addView(adView);
                }
            });
        }

    }
}
