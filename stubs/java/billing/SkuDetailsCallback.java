package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Stand-in for the store's billing service: given the offers a query asked for. */
public interface SkuDetailsCallback {
    void onSkuDetailsResult(BillingResult billingResult, List skuDetailsList);
}
