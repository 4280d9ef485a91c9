/*
 * Shows each non-empty message through the shared CardSettings instance, paired with the
 * no-internet drawable and the checkout activity.
 */
package app.ui.observers;

import androidx.lifecycle.Observer;

import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.uisdk.R;

import app.payment.validation.CardSettings;

/**
 * Shows each non-empty message in a dialog with the no-internet icon.
 */
public final class NoInternetObserver implements Observer<String> {
    public final CheckoutActivity activity;

    public NoInternetObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String message) {
        // Null and zero-length messages are skipped, so posting either shows nothing.
        if (message != null && message.length() > 0) {
            CardSettings.INSTANCE.showSnackbar(message, R.drawable.payu_no_internet, activity);
        }
    }
}
