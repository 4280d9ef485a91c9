package app.ui.binding;

import android.view.View;

import app.payment.viewmodel.PaymentOptionsViewModel;

/**
 * Returns the options screen to its loading state: list and clear button hidden, progress and
 * empty message shown.
 */
public final class ResetPaymentClickListener implements View.OnClickListener {
    public final BasePaymentFragment holder;

    public ResetPaymentClickListener(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    public final void onClick(View it) {
        PaymentOptionsViewModel viewModel = this.holder.getNetBankingViewModel();
        if (viewModel != null) {
            viewModel.getShowList().setValue(false);
            viewModel.getShowClearButton().setValue(false);
            viewModel.getShowProgress().setValue(true);
            // The -1 margin is passed through as-is to whatever observes clearButtonMargin.
            viewModel.getClearButtonMargin().setValue(-1);
            viewModel.getShowEmptyMessage().setValue(true);
        }
    }
}
