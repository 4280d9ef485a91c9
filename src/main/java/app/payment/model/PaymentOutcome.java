package app.payment.model;

/**
 * Result status: success, failure or cancellation.
 */
public enum PaymentOutcome {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
     * lookup.
     */
    SUCCESS, FAILED, CANCELLED
}
