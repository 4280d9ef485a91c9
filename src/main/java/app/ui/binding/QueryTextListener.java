/*
 * Forwards search view text to the payment options view model, so both a submitted query and each
 * text change go to onSearchTextChanged.
 */
package app.ui.binding;

import androidx.appcompat.widget.SearchView;

import org.jetbrains.annotations.Nullable;

import app.payment.viewmodel.PaymentOptionsViewModel;

public final class QueryTextListener implements SearchView.OnQueryTextListener {
    public final BasePaymentFragment holder;

    public QueryTextListener(BasePaymentFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(@Nullable String query) {
        PaymentOptionsViewModel viewModel = this.holder.getNetBankingViewModel();
        if (viewModel != null) {
            viewModel.onSearchTextChanged(query);
        }
        // Returning false lets the SearchView perform its default submit action as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(@Nullable String newText) {
        PaymentOptionsViewModel viewModel = this.holder.getNetBankingViewModel();
        if (viewModel != null) {
            viewModel.onSearchTextChanged(newText);
        }
        // Returning false here lets the SearchView keep its default behaviour for text changes,
        // such as showing suggestions.
        return false;
    }
}
