package app.ui.observers;

import androidx.lifecycle.Observer;

import com.payu.base.models.PaymentOption;
import com.payu.ui.view.activities.CheckoutActivity;

/**
 * Stores each non-null payment option on the checkout activity and binds it into the sheet view.
 */
public final class BankOptionObserver implements Observer<PaymentOption> {
    public final CheckoutActivity activity;

    /**
     * The option is stored on this activity and bound into its sheet view.
     */
    public BankOptionObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(PaymentOption option) {
        if (option != null) {
            // Stored before binding, so code run during binding already sees the new option.
            activity.paymentOption = option;
            activity.bindBankOptionView(option, activity.sheetView);
        }
    }
}
