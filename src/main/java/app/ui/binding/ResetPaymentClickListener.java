package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import app.payment.viewmodel.PaymentOptionsViewModel;

/**
 * Opens the search: list title and clear button hidden, the expanded row collapsed, the search view
 * at full width and its hint icon shown.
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
            viewModel.getCollapseSelection().setValue(true);
            viewModel.getSearchViewWidth().setValue(ViewGroup.LayoutParams.MATCH_PARENT);
            viewModel.getShowSearchHintIcon().setValue(true);
        }
    }
}
