// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

public interface OnFetchPaymentOptionsListener {
    void onQuickOptionsFetched(ArrayList<PaymentMode> list, boolean expanded);

    void onMoreOptionsFetched(ArrayList<PaymentMode> list);
}
