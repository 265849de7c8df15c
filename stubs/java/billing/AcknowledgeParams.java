package billing;

/** Stand-in for the store's billing service: the token of a purchase to acknowledge. */
public class AcknowledgeParams {

    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgeParams params = new AcknowledgeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgeParams build() {
            return params;
        }
    }
}
