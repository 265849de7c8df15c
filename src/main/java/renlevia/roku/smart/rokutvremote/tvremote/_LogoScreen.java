/*
 * Splash screen that loads saved ad-removal flags, the saved device name and URL, and a launch
 * count into public static fields that later screens read. It starts interstitial and native ad
 * loading unless removed, and starts the in-app review-info request that
 * RemoteActivity_Roku.requestReview waits on. It then opens MainActivity_Roku after 1 second if
 * either ad kind is removed, or after 4 seconds otherwise, and finishes. Each launch adds one to
 * the stored count, and onDestroy cancels a pending switch to the main screen.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class _LogoScreen extends Activity {

    public static boolean splashDone=false;
    public static boolean removeNativeAds=false;
    public static boolean removeInterstitialAds;
    public static boolean reviewPending = false;
    /**
     * The launch count read from preferences, before this launch adds one.
     */
    public static int previousUseCount=0;
    public static int useCount;
    public static ReviewManager reviewManager;
    /**
     * Null until this screen's onCreate runs. RemoteActivity_Roku.requestReview skips the review
     * while it is null.
     */
    public static Task reviewInfoTask;

    public static String deviceName;
    public static String deviceUrl;

    public static LogoAdManager adManager;

    boolean logoShown = false;

    private long splashDelay = 6;

    /**
     * Created on the main thread, so the delayed navigation runs there.
     */
    private final Handler handler = new Handler();


    private void loadReviewInfo(){

            reviewManager = ReviewManagerFactory.create(_LogoScreen.this);
            // The request starts here and completes later. Listeners added afterwards still
            // receive its result.
            reviewInfoTask = reviewManager.requestReviewFlow();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

       SharedPreferences nativeAdPref  = getSharedPreferences("roku_remove_native_ads", Context.MODE_PRIVATE);
        removeNativeAds = nativeAdPref.getBoolean("roku_remove_native_ads_id", false);

        SharedPreferences interstitialAdPref  = getSharedPreferences("roku_remove_interstitial_ads", Context.MODE_PRIVATE);
        removeInterstitialAds = interstitialAdPref.getBoolean("roku_remove_interstitial_ads_id", false);


        /////////In-app code
        SharedPreferences useCountPref  = getSharedPreferences("user_use_count_inappReview", Context.MODE_PRIVATE);
        useCount = useCountPref.getInt("user_use_count_inappReview_id", 0);
        Log.d("user_use_count_fs", String.valueOf(useCount));


        SharedPreferences preferences = getSharedPreferences("roku_saved_device", MODE_PRIVATE);
        deviceName = preferences.getString("roku_device", "");

        SharedPreferences preferencesUrl = getSharedPreferences("roku_url", MODE_PRIVATE);
        deviceUrl = preferencesUrl.getString("roku_url_string", "");


        super.onCreate(savedInstanceState);
        setContentView(R.layout.roku_activity_splash);

        adManager = LogoAdManager.getInstance();

        if (!removeInterstitialAds) {
            adManager.loadAds(this);
        }

        if (!removeNativeAds) {
            NativeAdHelper.loadHighAd(this);
            SmallNativeAdHelper.loadHighAd(this);
        }


        // Removing either ad kind is enough for the short 1000 ms wait. Only when both are kept
        // does the screen wait 4000 ms.
        if (removeInterstitialAds || removeNativeAds) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(_LogoScreen.this, MainActivity_Roku.class);
                    startActivity(intent);
                    finish();
                }
            }, 1000);

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(_LogoScreen.this, MainActivity_Roku.class);
                    startActivity(intent);
                    finish();
                }
            }, 4000);
        }


        loadReviewInfo();
        previousUseCount = useCount;

        if (useCount >= 0) {
            // On a first launch the default 0 becomes 1 and is saved. apply writes it in the
            // background.
            useCount = useCount+1; //increase user use count
            Log.d("user_use_count", String.valueOf(previousUseCount));
            ////////////COUNTS user use
            SharedPreferences sharedPreferences = getSharedPreferences("user_use_count_inappReview", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("user_use_count_inappReview_id", useCount);
            editor.apply();
        }

        // Both flags are reset on every launch of this screen.
        splashDone = false;
        reviewPending = false;



    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The main screen is not opened by a splash that has gone
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
