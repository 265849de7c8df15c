/*
 * Handles a tap on the remove-all-ads buy button. It raises the allAdsPending flag on the
 * InAppActivity reached through its SkuDetailsListener, then starts the billing flow for the
 * stored SkuDetails, hosted by that listener's activity.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

class BuyAllAdsClickListener implements View.OnClickListener {
    final SkuDetailsListener skuDetailsListener;
    final SkuDetails details;

    BuyAllAdsClickListener(SkuDetailsListener skuDetailsListener, SkuDetails details) {
        this.skuDetailsListener = skuDetailsListener;
        this.details = details;

    }

    @Override
    public void onClick(View view) {

        // The flag is set before the flow starts because InAppActivity's purchase callbacks read
        // it to choose which ad preferences to turn off.
        skuDetailsListener.inAppActivity.allAdsPending = true;
        skuDetailsListener.inAppActivity.billingClient.launchBillingFlow(skuDetailsListener.activity, BillingFlowParams.a().setSkuDetails(details).a());
    }


}
