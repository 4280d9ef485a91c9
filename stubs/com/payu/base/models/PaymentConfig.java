// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import java.util.ArrayList;

public class PaymentConfig {
    private boolean disableUIBackButton;
    private ArrayList<OrderDetails> orderDetails;

    public boolean getDisableUIBackButton() {
        return disableUIBackButton;
    }

    public void setDisableUIBackButton(boolean disableUIBackButton) {
        this.disableUIBackButton = disableUIBackButton;
    }

    /** The merchant's order details, or null when there are none. */
    public ArrayList<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(ArrayList<OrderDetails> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
