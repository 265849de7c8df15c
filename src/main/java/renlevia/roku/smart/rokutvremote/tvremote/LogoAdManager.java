package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one lazily created instance that loads interstitial ads into slots and shows them. There
 * is one slot per entry of adUnitIds. loadAds fills loadedAds asynchronously from the load
 * callbacks. showAd finds a slot through adRequestCodes, whose entries line up by index with
 * adUnitIds, shows the first loaded ad it finds and at once starts a fresh load. getInstance does
 * no locking, so it should be called from one thread.
 */
public class LogoAdManager {
    private static LogoAdManager instance;
    private static final String[] adUnitIds = { "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" };
    private static final int[] adRequestCodes = { 1 };
    /**
     * Slot i holds the latest ad loaded for adUnitIds[i] and stays null until that load succeeds.
     */
    private final InterstitialAd[] loadedAds = new InterstitialAd[adUnitIds.length];

    private LogoAdManager() {}
    /**
     * With codes { 1 }, a request for 1 checks slot 0 and returns its ad if loaded; any other code
     * returns null.
     */
    private InterstitialAd getLoadedAd(int requestCode) {
        for (int i = 0; i < adRequestCodes.length; i++) {
            if (adRequestCodes[i] == requestCode) {
                InterstitialAd ad = loadedAds[i];
                if (ad != null) {
                    return ad;
                }
            }
        }
        return null;
    }
    public static LogoAdManager getInstance() {
        if (instance == null) {
            instance = new LogoAdManager();
        }
        return instance;
    }
    public void loadAds(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        for (int i = 0; i < adUnitIds.length; i++) {
            // Copies the loop index so each callback writes into its own slot rather than the
            // final index.
            final int slot = i;
            InterstitialAd.load(activity, adUnitIds[i], adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("Ad_Manager_LogoScreen","Ad failed to load: " + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    setLoadedAd(ad);
                }

                public void setLoadedAd(InterstitialAd ad) {
                    loadedAds[slot] = ad;
                }
            });
        }
    }
    public void showAd(Activity activity) {
        for (int requestCode : adRequestCodes) {
            InterstitialAd ad = getLoadedAd(requestCode);
            if (ad != null) {
                ad.show(activity);
                // The shown ad stays in its slot until this new load succeeds and overwrites it.
                loadAds(activity);
                break;
            }
        }
    }
}
