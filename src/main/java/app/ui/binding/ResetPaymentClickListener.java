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
        PaymentOptionsViewModel viewModel = this.holder.viewModel;
        if (viewModel != null) {
            viewModel.showList.setValue(false);
            viewModel.showClearButton.setValue(false);
            viewModel.showProgress.setValue(true);
            // The -1 margin is passed through as-is to whatever observes clearButtonMargin.
            viewModel.clearButtonMargin.setValue(-1);
            viewModel.showEmptyMessage.setValue(true);
        }
    }
}
