package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.util.Log;

public class LogoAdManager {
    private static LogoAdManager instance;
    private static final String[] adUnitIds = { "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" };
    private static final int[] adRequestCodes = { 1 };
    private final f1.a_2[] loadedAds = new f1.a_2[adUnitIds.length];

    private LogoAdManager() {}
    private f1.a_2 getLoadedAd(int requestCode) {
        for (int i = 0; i < adRequestCodes.length; i++) {
            if (adRequestCodes[i] == requestCode) {
                f1.a_2 ad = loadedAds[i];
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
        S0.g_2 adRequest = new S0.g_2.a_2().g();
        for (int i = 0; i < adUnitIds.length; i++) {
            final int slot = i;
            f1.a_2.b(activity, adUnitIds[i], adRequest, new f1.b_2() {
                @Override
                public void a(S0.m_2 loadAdError) {
                    Log.d("Ad_Manager_LogoScreen","Ad failed to load: " + loadAdError.c());
                }

                @Override
                public void b(f1.a_2 ad) {
                    setLoadedAd(ad);
                }

                public void setLoadedAd(f1.a_2 ad) {
                    loadedAds[slot] = ad;
                }
            });
        }
    }
    public void showAd(Activity activity) {
        for (int requestCode : adRequestCodes) {
            f1.a_2 ad = getLoadedAd(requestCode);
            if (ad != null) {
                ad.e(activity);
                loadAds(activity);
                break;
            }
        }
    }
}
