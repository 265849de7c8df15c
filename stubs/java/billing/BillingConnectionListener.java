package billing;

import com.android.billingclient.api.BillingResult;

/** Stand-in for the store's billing service: told when the connection is set up or lost. */
public interface BillingConnectionListener {
    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
