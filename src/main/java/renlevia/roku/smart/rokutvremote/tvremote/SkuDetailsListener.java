/*
 * Receives the product-details result for InAppActivity and, on success, sets the text of the two
 * buy buttons. It binds each button to a click listener that carries its own SkuDetails.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import renlevia.roku.smart.rokutvremote.tvremote.R.id;
import billing.SkuDetailsCallback;

class SkuDetailsListener implements SkuDetailsCallback {

    /**
     * inAppActivity supplies the buttons and billing state, activity hosts the billing flow, and
     * querySkuDetails passes the same object for both.
     */
    final InAppActivity inAppActivity;
    final Activity activity;

    @Override
    public void onSkuDetailsResult(BillingResult billingResult, List skuDetailsList) {

        // The buttons get their text and listeners only here, so before a successful result they
        // have none. Positions 0 and 1 are taken as the all-ads and interstitial details, matching
        // the order in which the ids were added to the query, and each label comes from a().
        if (billingResult.b() == 0 && skuDetailsList != null) {
            inAppActivity.allAdsButton = inAppActivity.findViewById(id.buy_all_ads_button);
            inAppActivity.interstitialAdsButton = inAppActivity.findViewById(id.buy_interstitial_ads_button);


            SkuDetails allAdsDetails = (SkuDetails) skuDetailsList.get(0);
            inAppActivity.allAdsButton.setText(allAdsDetails.a());

            SkuDetails interstitialDetails = (SkuDetails) skuDetailsList.get(1);
            inAppActivity.interstitialAdsButton.setText(interstitialDetails.a());

            inAppActivity.allAdsButton.setOnClickListener(new BuyAllAdsClickListener(this, allAdsDetails));
            inAppActivity.interstitialAdsButton.setOnClickListener(new BuyInterstitialAdsClickListener(this, interstitialDetails));

        }

    }

    SkuDetailsListener(InAppActivity inAppActivity, Activity activity) {
        this.inAppActivity = inAppActivity;
        this.activity = activity;
    }
}
