package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingConnectionListener;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsCallback;

/**
 * Stand-in for the store's billing service: it answers unpaid. Connection, queries and
 * acknowledgements answer OK (0), with one SkuDetails per sku asked, in order. A billing flow
 * answers USER_CANCELED (1) with no purchase, unless a test's own call to answerNextFlowWith set
 * the next answer: OK (0) with a purchase of the sku, not acknowledged, or ITEM_ALREADY_OWNED (7).
 */
public class BillingClient {

    private static int nextFlowResponse = 1;

    private final PurchaseUpdateListener listener;

    private BillingClient(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    /** For tests only */
    public static void answerNextFlowWith(int responseCode) {
        nextFlowResponse = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingConnectionListener connectionListener) {
        connectionListener.onSetupFinished(new BillingResult(0));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsCallback callback) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        callback.onSkuDetailsResult(new BillingResult(0), details);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        int response = nextFlowResponse;
        nextFlowResponse = 1;
        listener.onPurchasesUpdated(new BillingResult(response),
                response == 0 ? Collections.singletonList(new Purchase(params.skuDetails.a())) : null);
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeListener acknowledgeListener) {
        acknowledgeListener.onAcknowledged(new BillingResult(0));
    }

    public static class Builder {
        private PurchaseUpdateListener listener;

        /** Enables pending purchases */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
