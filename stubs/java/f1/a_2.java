package f1;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ads service (no network): an interstitial ad. A load answers at once with an
 * ad; showing it only logs that it was shown.
 */
public class a_2 {

    private final String adUnitId;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void b(Activity activity, String adUnitId, S0.g_2 request, b_2 callback) {
        callback.b(new a_2(adUnitId));
    }

    public void e(Activity activity) {
        Log.i("InterstitialAd", "shown: " + adUnitId + " on " + activity.getClass().getSimpleName());
    }
}
