/*
 * Checks the ad-removal purchases and the ads themselves. The purchase screen is reached from the
 * main screen's in_app_button, and BillingClient.answerNextFlowWith sets what the next purchase
 * flow returns. Each purchase test then reads the two SharedPreferences flags, the latest toast
 * and whether the screen finished. The ad tests run a TV through discovery and compare each
 * screen's ad headline with that screen's ad unit id, or set both flags beforehand and expect the
 * ad views hidden and no interstitial logged.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {

    /**
     * False when the flag was never written.
     */
    private static boolean nativeAdsRemoved() {
        return prefs("roku_remove_native_ads").getBoolean("roku_remove_native_ads_id", false);
    }

    private static boolean interstitialAdsRemoved() {
        return prefs("roku_remove_interstitial_ads").getBoolean("roku_remove_interstitial_ads_id", false);
    }

    /**
     * The ad view is the container's first child, and its headline view holds the text.
     */
    private static String headline(Activity activity, int container) {
        return ((TextView) ((ViewGroup) activity.findViewById(container)).getChildAt(0)
                .findViewById(ViewIds.adHeadlineView)).getText().toString();
    }

    @Test
    public void purchaseScreenListsBothOffersAndBuyingIsUnpaid() throws Exception {
        startApp(0).findViewById(R.id.in_app_button).performClick();
        InAppActivity screen = (InAppActivity) openStarted();
        Button allAds = screen.findViewById(R.id.buy_all_ads_button);
        assertEquals("remove_all_ads_roku", allAds.getText().toString());
        assertEquals("remove_interstitial_ads_roku",
                ((Button) screen.findViewById(R.id.buy_interstitial_ads_button)).getText().toString());
        allAds.performClick();
        // With no answer prepared, tapping buy sets no flag and leaves the screen open.
        assertFalse(nativeAdsRemoved() || interstitialAdsRemoved() || screen.isFinishing());
    }

    @Test
    public void boughtAllAdsAreRemoved() throws Exception {
        startApp(0).findViewById(R.id.in_app_button).performClick();
        InAppActivity screen = (InAppActivity) openStarted();
        // Set before the tap, because the flow's answer is taken during it.
        BillingClient.answerNextFlowWith(0);
        screen.findViewById(R.id.buy_all_ads_button).performClick();
        assertTrue(nativeAdsRemoved() && interstitialAdsRemoved() && screen.isFinishing());
        assertEquals("All Ads are removed from the app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachAnswerOfTheStoreSetsTheFlagsItNames() {
        // Each row gives the store's answer, the button tapped, the expected native and
        // interstitial flags, the toast (null for none) and whether the screen finishes; for
        // example answer 7 on the all-ads button sets both flags with the no-charge toast, while 6
        // sets nothing and keeps the screen open.
        Object[][] cases = {
                {0, R.id.buy_interstitial_ads_button, false, true, "Full Screen Ads are removed from the app", true},
                {7, R.id.buy_all_ads_button, true, true, "All Ads are removed without any charges", true},
                {7, R.id.buy_interstitial_ads_button, false, true, "Full Screen Ads are removed without any charges", true},
                {6, R.id.buy_all_ads_button, false, false, null, false}};
        for (Object[] answer : cases) {
            // Flags and toasts are cleared for each row, so one row's result cannot satisfy the
            // next.
            prefs("roku_remove_native_ads").edit().clear().commit();
            prefs("roku_remove_interstitial_ads").edit().clear().commit();
            ShadowToast.reset();
            // A fresh purchase screen for each row, built directly without the splash.
            InAppActivity screen = Robolectric.buildActivity(InAppActivity.class).setup().get();
            BillingClient.answerNextFlowWith((int) answer[0]);
            screen.findViewById((int) answer[1]).performClick();
            assertEquals(answer[2], nativeAdsRemoved());
            assertEquals(answer[3], interstitialAdsRemoved());
            assertEquals(answer[4], ShadowToast.getTextOfLatestToast());
            assertEquals(answer[5], screen.isFinishing());
        }
    }

    @Test
    public void nativeAdsAndInterstitialsShow() throws Exception {
        runTvs(livingRoom);
        MainActivity_Roku main = startApp(1);
        // The headline must read "Ad of " plus that screen's unit id, so an ad loaded for the
        // wrong unit fails here.
        assertEquals("Ad of " + main.getString(StringIds.highAdUnitId), headline(main, ViewIds.highAdContainer));
        RemoteActivity_Roku remote = chooseTv(main, 0);
        assertEquals("Ad of " + main.getString(StringIds.smallAdUnitId), headline(remote, ViewIds.smallAdContainer));
        // Exactly one interstitial event is logged by the time the remote is open.
        assertEquals(1, logs("InterstitialAd").size());
    }

    @Test
    public void removedAdsAreGoneAndTheSplashIsShort() throws Exception {
        runTvs(livingRoom);
        prefs("roku_remove_native_ads").edit().putBoolean("roku_remove_native_ads_id", true).commit();
        prefs("roku_remove_interstitial_ads").edit().putBoolean("roku_remove_interstitial_ads_id", true).commit();
        Robolectric.buildActivity(_LogoScreen.class).setup();
        // With both flags set, one second of looper time is enough for the main screen to be
        // started, where startApp idles four.
        idleFor(1000);
        assertEquals(MainActivity_Roku.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity().getComponent().getClassName());
        MainActivity_Roku main = (MainActivity_Roku) openStarted();
        waitFor(() -> MainActivity_Roku.deviceAdapter.getCount() == 1);
        // The native-ad area is invisible and the purchase button gone when both removals are
        // owned.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_main_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.in_app_button).getVisibility());
        RemoteActivity_Roku remote = chooseTv(main, 0);
        assertEquals(View.GONE, remote.findViewById(R.id.nativeAdLayout).getVisibility());
        remote.getOnBackPressedDispatcher().onBackPressed();
        // Even leaving the remote with back logs no interstitial.
        assertTrue(logs("InterstitialAd").isEmpty());
    }
}
