/*
 * Shows a dialog-sized purchase screen for removing ads and runs the billing exchange for it.
 * onCreate builds the billing client with a purchase-update listener and then connects; a
 * successful setup queries two one-time products, and SkuDetailsListener wires the two buy
 * buttons, which set a pending flag and launch the billing flow. Results come back to the
 * purchase-update listener, which reads the pending flags to decide whether to switch off all ads
 * or only full-screen ads. It records that choice in two SharedPreferences files that the main
 * screen reads when it resumes.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import renlevia.roku.smart.rokutvremote.tvremote.R.layout;
import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingConnectionListener;
import billing.PurchaseUpdateListener;

public class InAppActivity extends Activity {


    Button allAdsButton;
    Button interstitialAdsButton;

    String allAds30DaysSku = "remove_all_ads_30days_roku";
    String interstitialAds30DaysSku = "remove_interstitials_30days_roku";

    /**
     * These are the two product ids sent in the details query, all-ads first, and
     * SkuDetailsListener binds list positions 0 and 1 to the all-ads and interstitial buttons.
     */
    String allAdsSku = "remove_all_ads_roku";
    String interstitialAdsSku = "remove_interstitial_ads_roku";

    /**
     * Built once in onCreate; the buy-button listeners reach it through SkuDetailsListener to
     * launch the billing flow.
     */
    BillingClient billingClient;

    /**
     * Both flags are set to false in onCreate and to true by the matching buy-button listener just
     * before its billing flow starts; the purchase and acknowledgement callbacks read them to pick
     * which ads to remove.
     */
    boolean allAdsPending;
    boolean interstitialAdsPending;


    /**
     * Connects the billing client. A setup whose b() returns 0 leads straight into the product
     * query, while any other result leaves the buy buttons without listeners.
     */
    private void startBillingConnection() {

        billingClient.startConnection(new BillingConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.b() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void onDisconnected() {
                // Each disconnect starts a fresh connection with a new listener, so a later
                // successful setup queries the products again.
                startBillingConnection();
            }
        });

    }

    private void querySkuDetails() {


        List<String> skuList = new ArrayList<>();

        skuList.add(allAdsSku);
        skuList.add(interstitialAdsSku);

        // Queries one-time ("inapp") products; this activity is passed to SkuDetailsListener
        // twice, once as the owner of the buttons and once as the host of the billing flow.
        SkuDetailsParams params = SkuDetailsParams.c().setSkusList(skuList).setType("inapp").a();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsListener(this, this));


    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The window is 94% of the screen width, truncated to whole pixels: 1080 px gives 1015.2,
        // so the window is 1015 px wide, and its height wraps the content.
        int width = (int) (dm.widthPixels * .94);
        this.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout.in_app_activity_layout);

        allAdsPending = false;
        interstitialAdsPending = false;


        // The purchase-update listener is attached while the client is built, so it is in place
        // before the connection starts at the end of onCreate.
        billingClient = BillingClient.newBuilder(InAppActivity.this).b().setListener(new PurchaseUpdateListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                // When b() returns 0 and a list is present, each purchase is examined; a null list
                // with code 0 falls through to the final else branch and is only logged.
                if (billingResult.b() == 0 && list != null) {

                    for (final Purchase purchase : list) {

                        // Only purchases whose b() returns 1 are handled, and of those only the
                        // ones with e() false are acknowledged, using the token from c().
                        if (purchase.b() == 1) {

                            // Acknowledge the purchase if it hasn't already been acknowledged.
                            if (!purchase.e()) {
                                AcknowledgeParams acknowledgePurchaseParams =
                                        AcknowledgeParams.newBuilder().setPurchaseToken(purchase.c()).build();
                                AcknowledgeListener acknowledgeListener = new AcknowledgeListener() {
                                    @Override
                                    public void onAcknowledged(BillingResult billingResult) {

                                        // An acknowledged all-ads purchase writes true to both the
                                        // native-ads and the interstitial-ads preference files, so
                                        // buying all ads also removes full-screen ads.
                                        if (billingResult.b() == 0) {
                                            if (allAdsPending) {
                                                Toast toast = Toast.makeText(getApplicationContext(), "All Ads are removed from the app", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 200);
                                                toast.show();
                                                SharedPreferences prefNativeAds2 = getSharedPreferences("roku_remove_native_ads", MODE_PRIVATE);
                                                SharedPreferences.Editor editorNativeAds2 = prefNativeAds2.edit();
                                                editorNativeAds2.putBoolean("roku_remove_native_ads_id", true);
                                                editorNativeAds2.apply();

                                                SharedPreferences prefInterstitialAds2 = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
                                                SharedPreferences.Editor editorInterstitialAds2 = prefInterstitialAds2.edit();
                                                editorInterstitialAds2.putBoolean("roku_remove_interstitial_ads_id", true);
                                                editorInterstitialAds2.apply();
                                            }
                                        }

                                        // This is checked separately from the all-ads case, so
                                        // when both pending flags are true both toasts are shown
                                        // and the interstitial preference is written twice.
                                        if (billingResult.b() == 0) {
                                            if (interstitialAdsPending) {
                                                Toast toast = Toast.makeText(getApplicationContext(), "Full Screen Ads are removed from the app", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 200);
                                                toast.show();

                                                SharedPreferences prefInterstitialAds2 = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
                                                SharedPreferences.Editor editorInterstitialAds2 = prefInterstitialAds2.edit();
                                                editorInterstitialAds2.putBoolean("roku_remove_interstitial_ads_id", true);
                                                editorInterstitialAds2.apply();
                                            }
                                        }
                                    }

                                };
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                        acknowledgeListener);
                            }
                        }
                    }


                } else if (billingResult.b() == 1) {

                    // Code 1 turns both ad-removal preferences back to false and returns before
                    // finish, so the purchase screen stays open.
                    SharedPreferences prefNativeAds2 = getSharedPreferences("roku_remove_native_ads", MODE_PRIVATE);
                    SharedPreferences.Editor editorNativeAds2 = prefNativeAds2.edit();
                    editorNativeAds2.putBoolean("roku_remove_native_ads_id", false);
                    editorNativeAds2.apply();

                    SharedPreferences prefInterstitialAds2 = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
                    SharedPreferences.Editor editorInterstitialAds2 = prefInterstitialAds2.edit();
                    editorInterstitialAds2.putBoolean("roku_remove_interstitial_ads_id", false);
                    editorInterstitialAds2.apply();

                    return;
                } else if (billingResult.b() == 7) {

                    // Code 7 grants the pending product without an acknowledgement step. All-ads
                    // takes precedence over interstitial through the else-if, and the flag that
                    // was acted on is cleared.
                    if (allAdsPending) {
                        SharedPreferences prefNativeAds = getSharedPreferences("roku_remove_native_ads", MODE_PRIVATE);
                        SharedPreferences.Editor editorNativeAds = prefNativeAds.edit();
                        editorNativeAds.putBoolean("roku_remove_native_ads_id", true);
                        editorNativeAds.apply();

                        SharedPreferences prefInterstitialAds = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
                        SharedPreferences.Editor editorInterstitialAds = prefInterstitialAds.edit();
                        editorInterstitialAds.putBoolean("roku_remove_interstitial_ads_id", true);
                        editorInterstitialAds.apply();


                        Toast toast = Toast.makeText(getApplicationContext(), "All Ads are removed without any charges", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        allAdsPending = false;
                    } else if (interstitialAdsPending) {

                        SharedPreferences prefInterstitialAds = getSharedPreferences("roku_remove_interstitial_ads", MODE_PRIVATE);
                        SharedPreferences.Editor editorInterstitialAds = prefInterstitialAds.edit();
                        editorInterstitialAds.putBoolean("roku_remove_interstitial_ads_id", true);
                        editorInterstitialAds.apply();


                        Toast toast = Toast.makeText(getApplicationContext(), "Full Screen Ads are removed without any charges", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        interstitialAdsPending = false;
                    }
                } else {
                    // Every other code, including 0 with a null list, is only logged, and the
                    // early return keeps the activity open.
                    Log.d("TAG", "Other code"+billingResult);
                    return;
                }
                // This is reached only from the code-0-with-list branch and the code-7 branch; the
                // other two branches return first.
                finish();
            }
        }).a();


        // Starts the chain: connection setup, then the product query, then SkuDetailsListener
        // binding the buy buttons.
        startBillingConnection();


    }


}
