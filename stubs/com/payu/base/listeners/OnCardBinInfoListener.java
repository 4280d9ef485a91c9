// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import com.payu.base.models.CardBinInfo;
import com.payu.base.models.ErrorResponse;

public interface OnCardBinInfoListener {
    void onCardBinInfo(CardBinInfo info);

    void onError(ErrorResponse errorResponse);

    void showProgressDialog(boolean show);
}
