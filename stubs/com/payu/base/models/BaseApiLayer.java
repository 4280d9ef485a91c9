// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import com.payu.base.listeners.OnCardBinInfoListener;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnFetchPaymentOptionsListener;
import com.payu.base.listeners.VerifyServiceListener;

public abstract class BaseApiLayer {
    private PaymentParams paymentParams;
    private PaymentConfig config;

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public void setPaymentParams(PaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public PaymentConfig getConfig() {
        return config;
    }

    public void setConfig(PaymentConfig config) {
        this.config = config;
    }

    public abstract void fetchPaymentOptions(OnFetchPaymentOptionsListener listener);

    public abstract void makePayment(PaymentModel paymentModel, PayuToolbar toolbar);

    public abstract void getCardBinInfo(String cardBin, OnCardBinInfoListener listener);

    public abstract void verifyEligibilityAPI(PaymentOption paymentOption, VerifyServiceListener listener);

    public abstract void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener);
}
