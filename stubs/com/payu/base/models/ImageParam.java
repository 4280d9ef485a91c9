// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public class ImageParam {
    private final PaymentOption paymentOption;
    private final boolean cardOption;
    private final int defaultIcon;

    public ImageParam(PaymentOption paymentOption, boolean cardOption, int defaultIcon) {
        this.paymentOption = paymentOption;
        this.cardOption = cardOption;
        this.defaultIcon = defaultIcon;
    }

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public boolean isCardOption() {
        return cardOption;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }
}
