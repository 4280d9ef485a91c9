package app.ui.binding;

import android.view.View;

import app.payment.viewmodel.PaymentOptionsViewModel;

/**
 * Clears the search: empty query, focus on the search field and the clear button hidden.
 */
public final class ClearFieldClickListener implements View.OnClickListener {
    public final BasePaymentFragment holder;

    public ClearFieldClickListener(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    public final void onClick(View it) {
        PaymentOptionsViewModel viewModel = this.holder.getNetBankingViewModel();
        if (viewModel != null) {
            // Does nothing if the fragment has no view model yet.
            viewModel.getTitle().setValue("");
            viewModel.getFocusSearch().setValue(true);
            viewModel.getShowClearButton().setValue(false);
        }
    }
}
