// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public class PaymentParams {
    private String amount;
    private String merchantName;
    private int merchantLogo = -1;
    private String phone;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /** A drawable id, or -1 for no logo. */
    public int getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(int merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
