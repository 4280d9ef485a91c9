// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PaymentModel;

import java.util.HashMap;

public interface BaseTransactionListener {
    void onPaymentSuccess(Object response);

    void onPaymentFailed(Object response);

    void onTxnCancelled();

    void generateHash(HashMap<String, Object> map, HashGenerationListener hashGenerationListener);

    void loadNextState(PaymentModel paymentModel);

    void onError(ErrorResponse errorResponse);

    void showProgressDialog(boolean show);
}
