package billing;

import com.android.billingclient.api.BillingResult;

/** Stand-in for the store's billing service: told when a purchase is acknowledged. */
public interface AcknowledgeListener {
    void onAcknowledged(BillingResult billingResult);
}
