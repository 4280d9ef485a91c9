/*
 * TextWatcher for the wallet fragment that sends the field's full text to the view model's
 * validateNumber after every edit; the before-change and on-change callbacks are left empty.
 */
package app.ui.binding;

import android.text.Editable;
import android.text.TextWatcher;

import org.jetbrains.annotations.Nullable;

import app.payment.viewmodel.PaymentOptionViewModel;

public final class InputTextWatcher implements TextWatcher {
    public final WalletFragment holder;

    public InputTextWatcher(WalletFragment fragment) {
        this.holder = fragment;
    }

    public void afterTextChanged(@Nullable Editable editable) {
        PaymentOptionViewModel paymentOptionViewModel = this.holder.viewModel;
        if (paymentOptionViewModel != null) {
            // String.valueOf turns a null Editable into the text "null" instead of failing, and
            // edits made while the view model is null are not validated.
            paymentOptionViewModel.validateNumber(String.valueOf(editable));
        }
    }

    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }
}
