// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public class PaymentFlowState {
    private PaymentState paymentState;

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }
}
